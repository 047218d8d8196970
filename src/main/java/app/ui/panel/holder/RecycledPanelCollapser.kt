/*
 * When a list item's holder is recycled, hides its panel's wrappers so a reused view doesn't keep
 * them shown; other holders are ignored.
 */
package app.ui.panel.holder

import androidx.recyclerview.widget.RecyclerView
import app.listitem.holder.ListItemViewHolder

object RecycledPanelCollapser: RecyclerView.RecyclerListener {
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? ListItemViewHolder)?.apply {
            this.panel?.setWrappersShown(false)
        }
    }
}
