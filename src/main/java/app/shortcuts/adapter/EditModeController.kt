package app.shortcuts.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Drag-to-reorder (long press) and swipe-to-remove of the panel's shortcuts while edit mode is on. */
class EditModeController(private val callback: ItemTouchCallback) : ItemTouchHelper.Callback() {

    interface ItemTouchCallback {
        fun onItemMove(fromPosition: Int, toPosition: Int)
        fun onItemDismiss(position: Int)
        fun onSelectedChanged(vd: RecyclerView.ViewHolder?, actionState: Int)
        fun onClearView(recyclerView: RecyclerView, vd: RecyclerView.ViewHolder)
        fun reindexItems(fromPosition: Int, toPosition: Int)
    }

    @JvmField var editMode = false
    private var dragFrom = -1
    private var dragTo = -1

    override fun isLongPressDragEnabled() = editMode

    override fun isItemViewSwipeEnabled() = editMode

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        if (dragFrom == -1) dragFrom = viewHolder.adapterPosition
        dragTo = target.adapterPosition
        callback.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = callback.onItemDismiss(viewHolder.adapterPosition)

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) callback.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        callback.onClearView(recyclerView, viewHolder)
        if (dragFrom != -1) callback.reindexItems(dragFrom, dragTo)
        dragFrom = -1
    }
}
