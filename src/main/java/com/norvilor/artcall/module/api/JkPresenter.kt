/*
 * Fetches one page of questions over HTTP on a new background thread. It parses the JSON array
 * into JKTjBean objects and passes the list to the registered ViewAction under the tag
 * JK_KEYWORD_LIST. The list is dropped unless setViewAction was called before the fetch finishes.
 * showView runs on the worker thread, not the main thread.
 */
package com.norvilor.artcall.module.api

import com.norvilor.artcall.jk.IActionListener

import org.json.JSONArray

import java.net.URL

import kotlin.concurrent.thread

class JkPresenter {

    companion object {
        /**
         * Mutable, so the endpoint can be reassigned before getJkList runs.
         */
        var baseUrl = "http://localhost:8765/jk"
    }

    private var viewAction: IActionListener.ViewAction? = null

    fun setViewAction(viewAction: IActionListener.ViewAction) {
        this.viewAction = viewAction
    }

    fun getJkList(page: String, ls: String, su: String) = thread {
        // A network or parse exception ends the thread before showView is called.
        val json = JSONArray(URL("$baseUrl?page=$page&ls=$ls&su=$su").readText())
        val list = (0 until json.length()).map {
            json.getJSONObject(it).run {
                // optString yields empty strings for missing keys instead of throwing.
                JKTjBean(optString("questionType"), optString("question"), optString("optionA"),
                    optString("optionB"), optString("optionC"), optString("optionD"),
                    optString("key"), optString("explains"), optString("imageURL"))
            }
        }
        viewAction?.showView("JK_KEYWORD_LIST", list)
    }
}
