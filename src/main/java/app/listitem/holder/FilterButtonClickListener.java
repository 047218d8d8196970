/*
 * Click listener that forwards every click, with no arguments, to
 * SortFilterListener.onFilterButtonClick.
 */
package app.listitem.holder;

import android.view.View;

public final class FilterButtonClickListener implements View.OnClickListener {
    public final SortFilterViewHolder.SortFilterListener listener;

    public FilterButtonClickListener(SortFilterViewHolder.SortFilterListener listener) {
        this.listener = listener;
    }

    public final void onClick(View view) {
        listener.onFilterButtonClick();
    }
}
