/*
 * Callback through which JkPresenter hands a view a result tagged by a string.
 */
package com.norvilor.artcall.jk

interface IActionListener {
    interface ViewAction {
        fun showView(type: String, oj: Any)
    }
}
