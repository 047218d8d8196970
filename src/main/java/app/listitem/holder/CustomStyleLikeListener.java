/*
 * Click listener that passes a ListItemDataCustomStyle together with the ListItemViewHolder
 * showing it to the item's ListItemActionListener.onItemClick, so the handler gets both the data
 * and the row it is bound to.
 */
package app.listitem.holder;

import android.view.View;

public final class CustomStyleLikeListener implements View.OnClickListener {
    public final ListItemViewHolder holder;
    public final ListItemDataCustomStyle listener;

    public CustomStyleLikeListener(ListItemViewHolder holder, ListItemDataCustomStyle listener)  {
        this.holder = holder;
        this.listener = listener;
    }

    public final void onClick(View view) {
        listener.clickListener.onItemClick(this.listener, this.holder);
    }
}
