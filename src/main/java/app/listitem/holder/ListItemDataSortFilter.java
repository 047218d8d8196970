/*
 * Value object for the sort and filter header row, holding its SortFilterListener and the list of
 * active filter names. filters is the only mutable field, and the list is kept by reference.
 * Replacing it, or changing the list's contents, changes equals and hashCode for an instance
 * already in use.
 */
package app.listitem.holder;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ListItemDataSortFilter {

    public final SortFilterViewHolder.SortFilterListener listener;
    public ArrayList<String> filters;

    public ListItemDataSortFilter(SortFilterViewHolder.SortFilterListener listenerCallback, ArrayList<String> filters) {
        this.listener = listenerCallback;
        this.filters = filters;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ListItemDataSortFilter) {
                ListItemDataSortFilter otherData = (ListItemDataSortFilter) other;
                return Intrinsics.areEqual(this.listener, otherData.listener)
                        && Intrinsics.areEqual(this.filters, otherData.filters);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public int hashCode() {
        SortFilterViewHolder.SortFilterListener listener = this.listener;
        // The listener's hash times 31 plus the list's content hash; with both fields null the
        // result is 0.
        int result = (listener != null ? listener.hashCode() : 0) * 31;
        ArrayList filters = this.filters;

        return result + (filters != null ? filters.hashCode() : 0);
    }

    public String toString() {
        return "ListItemDataSortFilter(listenerCallback=" + this.listener + ", filters=" + this.filters + ")";
    }
}
