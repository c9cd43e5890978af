/*
 * Robolectric tests drive JkDetailActivity against a local question server started from a Python
 * script. They check question text, answer status, tips, images and closing. Each test opens the
 * screen through start. Helpers then click views and poll the main looper until the asynchronous
 * fetch has updated the UI.
 */
package com.norvilor.artcall.jk

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.happybrush.luckly.app.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JkDetailActivityTest {
    companion object {
        /**
         * Reading one byte blocks until the server writes to stdout, so no test runs before the
         * server is up. It starts once per class, and stop destroys it after all tests.
         */
        val server: Process = ProcessBuilder("python3", "stubs/jk_server.py").start().apply { inputStream.read() }

        @AfterClass @JvmStatic
        fun stop() = server.destroy()
    }

    lateinit var screen: JkDetailActivity

    /**
     * Up to 100 rounds of running pending main-looper tasks and sleeping 50 ms, so about 5 seconds
     * before failing.
     */
    fun waitFor(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    fun <T : View> view(id: Int) = screen.findViewById<T>(id)!!
    fun shown(vararg ids: Int) = ids.map { view<View>(it).isShown }
    /**
     * Type label and question text joined, as 判断题 and "Stop at red?" give "判断题Stop at red?".
     */
    fun question() = view<TextView>(R.id.q_type_text).text.toString() + view<TextView>(R.id.question_tx).text
    /**
     * Remembers the current question and waits until it changes, so the next question has rendered
     * before the test continues.
     */
    fun next() = question().let { view<View>(R.id.next_btn).performClick(); waitFor { question() != it } }
    fun row(i: Int) = view<ViewGroup>(R.id.rv_answer).getChildAt(i) as TextView
    fun pick(vararg rows: Int) = rows.forEach { row(it).performClick() }
    /**
     * Reads the activity's answer list directly: 0 unpicked, 1 right, 2 wrong.
     */
    fun status() = screen.mAnswerList.map { it.status }

    fun open() {
        val home = buildActivity(Activity::class.java).setup().get()
        JkDetailActivity.start(home, "1", "1")
        // Launches the screen with the intent that start fired from the bare host activity, so it
        // receives the extras start puts in it.
        screen = buildActivity(JkDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Longer than three characters means question text has arrived after the type label.
        waitFor { question().length > 3 }
    }

    @Test
    fun opensFirstQuestion() {
        open()
        assertEquals("判断题Stop at red?", question())
        assertEquals("B. No", row(1).text)
        assertEquals(listOf(false, false), shown(R.id.answer_tip_ly1, R.id.explain_tx))
    }

    @Test
    fun nextSkipsSwfAndOtherSuThenFetchesNextPage() {
        open()
        next()
        assertEquals("单选题This sign?", question())
        next()
        assertEquals("多选题Carry?", question())
    }

    @Test
    fun wrongPickShowsTipAndLaterPicksAreIgnored() {
        open()
        next()
        // The first pick is wrong and marked 2. The second pick is ignored.
        pick(0, 1)
        assertEquals(listOf(2, 0, 0, 0), status())
        assertEquals(listOf(true, true), shown(R.id.answer_tip_ly1, R.id.explain_tx))
    }

    @Test
    fun typesJudgeByTextLetterOrLettersHeld() {
        open()
        // In the judge question, row 0 is right and the later pick of row 1 changes nothing.
        pick(0, 1)
        assertEquals(listOf(1, 0), status())
        next()
        pick(1, 0)
        assertEquals(listOf(0, 1, 0, 0), status())
        next()
        // In the multiple-choice question, rows 2 and 1 are marked right and row 0 wrong, while
        // row 3 stays unpicked.
        pick(2, 0, 1, 3)
        assertEquals(listOf(1, 2, 1, 0), status())
    }

    @Test
    fun pictureShowsOnlyWhenTheQuestionHasOne() {
        // a fresh Glide: Robolectric's looper reset may have lost an earlier test's load
        Glide::class.java.getDeclaredField("glide").apply { isAccessible = true }.set(null, null)
        open()
        // The first question has no picture, so neither the image area nor the loading view shows.
        assertEquals(listOf(false, false), shown(R.id.question_img_rl, R.id.webview_loading))
        next()
        assertEquals(listOf(true), shown(R.id.question_img_rl))
        // Passes only once Glide has actually set a drawable.
        waitFor { view<ImageView>(R.id.question_img).drawable != null }
    }

    @Test
    fun backClosesTheScreen() {
        open()
        view<View>(R.id.back).performClick()
        assertEquals(true, screen.isFinishing)
    }
}
