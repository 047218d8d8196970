/*
 * Value object carrying the RetryClickListener for the row shown after loading fails;
 * RetryButtonClickListener calls it when the retry button is pressed. Equality and hash come from
 * that listener alone, so two instances are equal exactly when their listeners are equal or both
 * null.
 */
package app.listitem.holder;

import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ListItemDataLoadFailed {

    public final LoadFailedViewHolder.RetryClickListener retryListener;

    public ListItemDataLoadFailed(LoadFailedViewHolder.RetryClickListener retryClickListener) {
        this.retryListener = retryClickListener;
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof ListItemDataLoadFailed) {
                ListItemDataLoadFailed otherData = (ListItemDataLoadFailed) other;
                return Intrinsics.areEqual(this.retryListener, otherData.retryListener);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public int hashCode() {
        LoadFailedViewHolder.RetryClickListener listener = this.retryListener;
        // A null listener hashes to 0, which matches equals treating two nulls as equal.
        return listener != null ? listener.hashCode() : 0;
    }

    public String toString() {
        return "ListItemDataLoadFailed(retryClickListener=" + this.retryListener + ")";
    }
}
