/*
 * One question parsed by JkPresenter from a JSON object, every field a string.
 */
package com.norvilor.artcall.module.api

data class JKTjBean(
    val questionType: String, val question: String,
    val optionA: String, val optionB: String, val optionC: String, val optionD: String,
    val key: String, val explains: String, val imageURL: String
)
