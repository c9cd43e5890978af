package com.norvilor.artcall.module.api

// status: 0 not picked, 1 right, 2 wrong
data class JkAnswerBean(val xx: String, val content: String, var status: Int)
