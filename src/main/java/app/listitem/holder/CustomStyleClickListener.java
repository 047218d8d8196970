/*
 * Click listener that passes the StyleDataResponse held by a ListItemDataCustomStyle to that
 * item's own ListItemActionListener through onCustomStyleClick.
 */
package app.listitem.holder;

import android.view.View;

public final class CustomStyleClickListener implements View.OnClickListener {
    public final ListItemDataCustomStyle listener;

    public CustomStyleClickListener(ListItemDataCustomStyle listener) {
        this.listener = listener;
    }

    public final void onClick(View view) {
        listener.clickListener.onCustomStyleClick(this.listener.styleResponse);
    }
}
