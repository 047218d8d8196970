/*
 * Lets key rows be dragged vertically, reporting each step and one summary move when the gesture
 * ends. dragFrom holds the position of a gesture's first onMove and dragTo its latest target;
 * clearView reports the pair and resets both to -1. Header rows (view type 1) can't be dragged,
 * and nothing may be dropped onto the START header.
 */
package app.ui.iconorder.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.iconorder.WrapperItemFactory.WrapperCategory

@Suppress("NAME_SHADOWING")
class WrapperItemTouchCallback(
    private val listener: WrapperReorderListener
): ItemTouchHelper.Callback() {

    private var dragFrom = -1
    private var dragTo = -1

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)

        // A drag that returns to its start, such as 3 to 4 to 3, reports no finished move.
        if (dragFrom != -1 && dragTo != -1 && dragFrom != dragTo) {
            listener.onItemMoveFinished(dragFrom, dragTo)
        }

        dragFrom = -1
        dragTo = -1
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return if (viewHolder.itemViewType == 1) {
            0
        } else {
            // Swipe flags are 0 for every row, so swipes aren't enabled by this callback.
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }
    }

    override fun onMove(view: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        var fromPosition = source.adapterPosition
        val toPosition = target.adapterPosition

        // Only the first step of a gesture records the origin; later steps move fromPosition along
        // with the row.
        if (dragFrom == -1) {
            dragFrom = fromPosition
        }
        dragTo = toPosition

        listener.onItemMoved(fromPosition, toPosition)
        return true
    }

    override fun canDropOver(view: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val adapter = view.adapter as OrderAdapter

        // The adapter is cast to OrderAdapter to read the target row's data.
        val targetItem = adapter.items[target.adapterPosition]
        if (targetItem.id is WrapperCategory && targetItem.id == WrapperCategory.START) {
            return false
        }

        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        listener.onItemSwiped(viewHolder.adapterPosition)
    }

    interface WrapperReorderListener {
        fun onItemMoved(fromPosition: Int, toPosition: Int)
        fun onItemMoveFinished(fromPosition: Int, toPosition: Int)
        fun onItemSwiped(position: Int)
    }
}
