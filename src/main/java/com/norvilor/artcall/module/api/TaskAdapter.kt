/*
 * Shows each answer choice as a bare TextView row coloured by its status. A tap forwards the bean
 * and its position to the click callback. The adapter only reads status, so the caller must change
 * it and rebind for a row's colour to follow.
 */
package com.norvilor.artcall.module.api

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class TaskAdapter(private val context: Context, private val list: List<JkAnswerBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var taskRvClick: ((Any?, Int) -> Unit)? = null

    fun setTaskRvClick(taskRvClick: (Any?, Int) -> Unit) {
        this.taskRvClick = taskRvClick
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position]
        // The cast holds because onCreateViewHolder always wraps a TextView.
        val text = holder.itemView as TextView
        // For example, xx "B" and content "No" give "B. No". Status must stay within 0 to 2 for
        // the colour lookup below.
        text.text = bean.xx + ". " + bean.content
        // plain, right (green), wrong (red)
        text.setBackgroundColor(intArrayOf(Color.WHITE, 0xFFA5D6A7.toInt(), 0xFFEF9A9A.toInt())[bean.status])
        // With no callback registered, taps do nothing.
        text.setOnClickListener { taskRvClick?.invoke(bean, position) }
    }
}
