/*
 * Base for activities. onCreate runs platform setup first, then hands the saved state to the
 * subclass's initLogic; subclasses must also supply onPieMessageFetch.
 */
package com.norvilor.artcall.module.base

import android.app.Activity
import android.os.Bundle

import com.norvilor.artcall.module.eventbus.ArtMessageEvent

abstract class BaseActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLogic(savedInstanceState)
    }

    abstract fun initLogic(savedInstanceState: Bundle?)

    abstract fun onPieMessageFetch(event: ArtMessageEvent)
}
