/*
 * Holds the views of an expandable group header and opens or closes its nested children list by
 * changing that list's height. expand measures the list to get its full height, then either sets
 * that height directly or animates up to it from 0. collapse returns to 0 from the list's current
 * measured height. Both methods swap the arrow icon and record the state in ParentData.isExpanded.
 */
package app.featurelist.header

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evrelix.volumepanem.R

class GroupHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField val parentHeader = itemView.findViewById<ConstraintLayout>(R.id.parent_header)
    val expandArrow = itemView.findViewById<ImageView>(R.id.expand_arrow)!!
    @JvmField val icon = itemView.findViewById<ImageView>(R.id.icon)
    @JvmField val title = itemView.findViewById<TextView>(R.id.text)
    @JvmField val childCount = itemView.findViewById<TextView>(R.id.num_children)
    @JvmField val childrenList = itemView.findViewById<RecyclerView>(R.id.children_recyclerview)!!

    fun collapse(parent: ParentData, animate: Boolean) {
        expandArrow.setImageResource(R.drawable.ic_arrow_down)
        parent.isExpanded = false
        if (animate) animateHeight(childrenList.measuredHeight, 0)
        else {
            childrenList.layoutParams.height = 0
            childrenList.requestLayout()
        }
    }

    fun expand(parent: ParentData, animate: Boolean) {
        // Measuring first fills measuredHeight; collapse later reads that value as its starting
        // height.
        childrenList.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        expandArrow.setImageResource(R.drawable.ic_arrow_up)
        parent.isExpanded = true
        if (animate) animateHeight(0, childrenList.measuredHeight)
        else {
            childrenList.layoutParams.height = childrenList.measuredHeight
            childrenList.requestLayout()
        }
    }

    /**
     * Runs a 300 ms animation that writes each intermediate height into the list's layout params
     * and requests a layout on every frame.
     */
    fun animateHeight(start: Int, end: Int) {
        val anim = ValueAnimator.ofInt(start, end)
        anim.apply {
            anim.duration = 300
            anim.addUpdateListener { valueAnimator ->
                val layoutParams = childrenList.layoutParams
                layoutParams.height = valueAnimator.animatedValue as Int
                childrenList.requestLayout()
            }
        }
        anim.start()
    }
}
