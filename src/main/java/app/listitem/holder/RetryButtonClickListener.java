/*
 * Click listener that calls the RetryClickListener stored in a ListItemDataLoadFailed each time it
 * is clicked.
 */
package app.listitem.holder;

import android.view.View;

public final class RetryButtonClickListener implements View.OnClickListener {
    public final ListItemDataLoadFailed data;

    public RetryButtonClickListener(ListItemDataLoadFailed data) {
        this.data = data;
    }

    public final void onClick(View view) {
        data.retryListener.onRetry();
    }
}
