/*
 * Shows a paged series of quiz questions and grades the option a user taps. The presenter fetches
 * a page of questions. showView filters and stores them in list and shows the first. next then
 * walks list by nowIndex and requests the following page when it runs out. showQuestion rebuilds
 * mAnswerList from the question's options and resets the hint panel. TaskAdapter reports taps back
 * through invoke, which grades them against nowBean and stops taking taps once isShowTip is set.
 */
package com.norvilor.artcall.jk

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.recyclerview.widget.LinearLayoutManager

import com.norvilor.artcall.bean.JavaScriptMoths
import com.norvilor.artcall.module.api.JKTjBean
import com.norvilor.artcall.module.api.JkAnswerBean
import com.norvilor.artcall.module.api.JkPresenter
import com.norvilor.artcall.module.api.TaskAdapter
import com.norvilor.artcall.module.base.BaseActivity
import com.norvilor.artcall.module.eventbus.ArtMessageEvent
import com.norvilor.artcall.utils.GlideUtils

import com.happybrush.luckly.app.R

import kotlinx.android.synthetic.main.activity_jk_detail.*

class JkDetailActivity : BaseActivity(), IActionListener.ViewAction, (Any?, Int) -> Unit {

    // Created in initLogic after the views exist; its results come back through showView.
    private var presenter: JkPresenter? = null

    // Tap callback from TaskAdapter: p1 is the tapped JkAnswerBean and p2 its position in
    // mAnswerList. Status 1 marks a right pick and 2 a wrong one.
    override fun invoke(p1: Any?, p2: Int) {
        // Once the hint is shown the question is closed, so taps change nothing until showQuestion
        // clears the flag.
        if (isShowTip) return
        val bean = p1 as JkAnswerBean
        when (nowBean.questionType) {
            "1" -> { // 判断题
                // A true/false answer is checked by its text against key, not by its letter.
                if (bean.content.equals(nowBean.key)) {
                    mAnswerList[p2].status = 1
                } else {
                    mAnswerList[p2].status = 2
                }
                showTip()
            }
            "2" -> { // 单选题
                Log.d("yuzhou", bean.content + "--" + nowBean.key)
                // Single choice compares the option letter with key.
                if (bean.xx.equals(nowBean.key)) {
                    mAnswerList[p2].status = 1
                } else {
                    mAnswerList[p2].status = 2
                }
                showTip()
            }
            "3" -> { // 多选题
                // key holds every right letter. With key "ABD", a tap on B sets B to status 1 and
                // the question stays open for more picks. A tap on C marks it wrong and shows the
                // hint, which closes the question.
                if (nowBean.key.contains(bean.xx)) {
                    mAnswerList[p2].status = 1
                } else {
                    mAnswerList[p2].status = 2
                    showTip()

                }
            }
        }
        // Redraws the option rows so the new status values show.
        runOnUiThread {
            rv_answer.adapter?.notifyDataSetChanged()
        }

    }

    companion object {
        @JvmStatic
        fun start(context: Context, ls: String, su: String) {
            val i = Intent(context, JkDetailActivity::class.java)
            i.putExtra("ls", ls)
            i.putExtra("su", su)
            context.startActivity(i)
        }
    }


    private var ls = "0"
    private var su = "0"
    // Next page to request; toGetJdData sends it and then advances it.
    private var page = 1


    // Questions of the current page; filled only by showView.
    private var list = ArrayList<JKTjBean>()

    // Handed to TaskAdapter in initView, then only cleared and refilled, never reassigned.
    var mAnswerList = ArrayList<JkAnswerBean>()

    override fun initLogic(savedInstanceState: Bundle?) {

        setContentView(R.layout.activity_jk_detail)

        // initView runs before the presenter is made, so the adapter and views exist before any
        // data arrives.
        initView()
        presenter = JkPresenter().apply {
            setViewAction(this@JkDetailActivity)
        }
        getData()
    }

    private fun initView() {

        back.setOnClickListener {
            finish()
        }
        rv_answer.layoutManager = LinearLayoutManager(this@JkDetailActivity)
        // The activity itself is the tap callback, through its invoke.
        val mAdapter = TaskAdapter(this@JkDetailActivity, mAnswerList)
        mAdapter.setTaskRvClick(this)
        rv_answer.adapter = mAdapter
        rv_answer.setHasFixedSize(true)


        webview_loading.webChromeClient = MyWebChromeClient()
        webview_loading.webViewClient = MyWebViewClient()
        webview_loading.settings.javaScriptEnabled = true
        webview_loading.settings.allowFileAccess = true
        webview_loading.setBackgroundColor(Color.WHITE)
        // Pages loaded into the web view can call the JavaScriptMoths object under the name
        // JavaScriptMoth.
        webview_loading.addJavascriptInterface(JavaScriptMoths(this@JkDetailActivity, webview_loading), "JavaScriptMoth")
    }

    // Position in list of the question on screen; showView resets it to 0 for each new page.
    private var nowIndex = 0

    private fun getData() {
        ls = intent.getStringExtra("ls")
        su = intent.getStringExtra("su")

        // The first call fetches a page because list starts empty.
        next()
        next_btn.setOnClickListener {
            next()

        }

    }

    fun toGetJdData(){
        // Post-increment sends the current page and then bumps it: the first call asks for "1",
        // the next for "2".
        presenter?.getJkList((page++).toString(), ls, su)
    }
    private var isShowTip = false
    // With 10 questions and nowIndex 9, a press makes nowIndex 10, which is past the end, so the
    // next page is fetched. With list empty it fetches at once.
    fun next() {
        if (list.isNotEmpty()) {
            nowIndex++
            if (nowIndex >= list.size) {
                toGetJdData()
            } else {
                showQuestion(nowIndex)
            }
        } else {
            toGetJdData()
        }
    }

    private fun showQuestion(nowIndex: Int) {
        val data = list[nowIndex]
        nowBean=data
        // Falls back to the true/false label when questionType is none of 1, 2 or 3.
        var typeStr = "判断题"
        when (data.questionType) {
            "1" -> {
                typeStr = "判断题"
            }
            "2" -> {
                typeStr = "单选题"
            }
            "3" -> {
                typeStr = "多选题"
            }
        }
        mAnswerList.clear()
        // Only non-empty options become rows, so a question may show fewer than four.
        if (!data.optionA.isNullOrEmpty()) {
            mAnswerList.add(JkAnswerBean("A", data.optionA, 0))
        }
        if (!data.optionB.isNullOrEmpty()) {
            mAnswerList.add(JkAnswerBean("B", data.optionB, 0))
        }
        if (!data.optionC.isNullOrEmpty()) {
            mAnswerList.add(JkAnswerBean("C", data.optionC, 0))
        }
        if (!data.optionD.isNullOrEmpty()) {
            mAnswerList.add(JkAnswerBean("D", data.optionD, 0))
        }
        rv_answer.adapter?.notifyDataSetChanged()

        // A picture URL containing swf plays in the web view, any other URL shows as an image, and
        // no URL hides both.
        if (data.imageURL.isNullOrEmpty()) {
            question_img_rl.visibility = View.GONE
            webview_loading.visibility = View.GONE
        } else {
            if (data.imageURL.contains("swf")) {
                Log.d("yuzhou", "有动画${data.imageURL}")
                question_img_rl.visibility = View.GONE
                webview_loading.visibility = View.VISIBLE
                webview_loading.loadUrl(data.imageURL)
            } else {
                Log.d("yuzhou", "没有动画")
                question_img_rl.visibility = View.VISIBLE
                webview_loading.visibility = View.GONE
                GlideUtils.load(this@JkDetailActivity,data.imageURL,question_img)
            }
        }

        answer_text.setText(data.key)
        q_type_text.setText(typeStr)
        question_tx.text = data.question
        explain_tx.text = data.explains

        // Reopens the question for taps and hides the answer and explanation until showTip.
        isShowTip = false
        answer_tip_ly1.visibility = View.GONE
        answer_tip_ly2.visibility = View.GONE
        explain_tx.visibility = View.GONE


    }

    // Set by showQuestion; invoke grades against it, and option rows only exist after a question
    // is shown.
    private lateinit var nowBean: JKTjBean

    override fun onPieMessageFetch(event: ArtMessageEvent) {

    }

    // For JK_KEYWORD_LIST, keeps the items whose picture is empty or not swf, replaces list with
    // them and shows the first.
    override fun showView(type: String, oj: Any) {
        when (type) {
            "JK_KEYWORD_LIST" -> {
                oj as MutableList<JKTjBean>
                list.clear()
                oj.forEach {
                    if (!it.imageURL.isNullOrEmpty()) {
                        if (!it.imageURL.contains("swf")) {
                            list.add(it)
                        }
                    } else {
                        list.add(it)
                    }
                }
                // If every item is filtered out, list stays empty and nothing is shown. The next
                // press then fetches another page.
                nowIndex = 0
                runOnUiThread {
                    if (list.isNotEmpty()) {
                        showQuestion(0)
                    }
                }

            }


        }

    }


    // Reveals the answer and explanation and closes the question for further taps.
    private fun showTip() {
        isShowTip = true
        answer_tip_ly1.visibility = View.VISIBLE
        answer_tip_ly2.visibility = View.VISIBLE
        explain_tx.visibility = View.VISIBLE
    }

    // Scans the installed packages and returns true as soon as one has the name compared below,
    // false if none does.
    private fun check(): Boolean {
        val pinfo = packageManager.getInstalledPackages(PackageManager.GET_SERVICES)
        for (i in pinfo.indices) {
            if ("com.adobe.flashplayer" == pinfo[i].packageName)
                return true

        }
        return false
    }

    private fun install() {
        // Loads a page bundled in the app assets into the web view.
        webview_loading.loadUrl("file:///android_asset/web.html")
    }

    inner class MyWebViewClient : WebViewClient() {
        /**
         * Only logs the URL after the base class handles the finished page.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Log.i("gao", "url  =  $url")
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }
    }
}
