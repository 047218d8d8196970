/*
 * Turns ItemTouchHelper drag events on a RecyclerView into calls on a ReorderListener. Each single
 * step of a drag goes to onMove, which passes it on right away. onMove also records the drag's
 * first source position and its latest target. When the item is released, clearView sends one
 * onItemDropped for the whole drag and resets both positions to -1. getMovementFlags allows only
 * vertical drags and no swipes, and canDropOver looks up the adapter's items to refuse some
 * targets.
 */
package app.slider.reorder

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.slider.types.SliderTypes

class ReorderCallback(listener: ReorderListener): ItemTouchHelper.Callback() {

    interface ReorderListener {
        fun onItemDismissed(position: Int)

        fun onItemMoved(from: Int, to: Int)

        fun onItemDropped(from: Int, to: Int)
    }

    private var listener: ReorderListener? = null

    init {
        this.listener = listener
    }

    /*
     * On item swipe.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDir: Int) {
        if (listener != null) listener!!.onItemDismissed(viewHolder.adapterPosition)
    }

    /*
     * On Item move.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        // Only the first step of a drag sets fromPosition, so a drag from 2 through 3 to 4 ends
        // with fromPosition 2 and toPosition 4.
        if (fromPosition == -1) fromPosition = from
        toPosition = to
        if (listener != null) listener!!.onItemMoved(from, to)
        // Returning true tells ItemTouchHelper the move took place, so it goes on dragging from
        // the new position.
        return true
    }

    /**
     * -1 means no drag is in progress; onMove sets these and clearView resets them.
     */
    private var fromPosition = -1
    private var toPosition = -1

    /*
     * Reports the whole drag once the item is released, then resets the tracked positions.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // A drag that ends where it began, such as 2 to 3 and back to 2, reports no drop.
        if (fromPosition != -1 && toPosition != -1 && fromPosition != toPosition) {
            if (listener != null) listener!!.onItemDropped(fromPosition, toPosition)
        }
        toPosition = -1
        fromPosition = toPosition
    }

    override fun getMovementFlags(recyclerView: RecyclerView,
                                  viewHolder: RecyclerView.ViewHolder): Int {
        // Items of view type 1 can't be moved
        when(viewHolder.itemViewType){
            // Zero flags mean the item can be neither dragged nor swiped.
            1 -> return 0
        }

        val dragFlags: Int
        val swipeFlags: Int

        // Items can only be dragged vertically, swiping is disabled
        dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        swipeFlags = 0

        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder,
                             target: RecyclerView.ViewHolder): Boolean {
        // The adapter is cast to SliderTypeAdapter, and a target is refused when its item's itemId
        // is the very same object as SliderTypes.EnabledState.ENABLED.
        val sta = recyclerView.adapter as SliderTypeAdapter?
        return sta!!.items[target.adapterPosition].itemId !== SliderTypes.EnabledState.ENABLED
    }
}
