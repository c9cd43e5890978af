// Stand-in for androidx.recyclerview (no registry here serves it): one view made and bound per adapter item.
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

open class RecyclerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var layoutManager: LayoutManager? = null

    var adapter: Adapter<*>? = null
        set(value) {
            field = value
            value?.recyclerView = this
            value?.notifyDataSetChanged()
        }

    fun setHasFixedSize(hasFixedSize: Boolean) {}

    abstract class LayoutManager

    abstract class ViewHolder(val itemView: View)

    abstract class Adapter<VH : ViewHolder> {
        internal var recyclerView: RecyclerView? = null

        abstract fun getItemCount(): Int
        abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH
        abstract fun onBindViewHolder(holder: VH, position: Int)

        fun notifyDataSetChanged() = recyclerView?.run {
            removeAllViews()
            // Makes and binds a view for every item at once. The real RecyclerView binds only the
            // items on screen and recycles their holders.
            for (i in 0 until getItemCount()) addView(onCreateViewHolder(this, 0).also { onBindViewHolder(it, i) }.itemView)
        }
    }
}

class LinearLayoutManager(context: Context) : RecyclerView.LayoutManager()
