/*
 * Declares a class built from a Context and a WebView, with no body.
 */
package com.norvilor.artcall.bean

import android.content.Context
import android.webkit.WebView

class JavaScriptMoths(context: Context, webView: WebView)
