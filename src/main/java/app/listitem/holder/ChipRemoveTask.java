/*
 * Removes one filter chip from a SortFilterViewHolder's chip group and then tells the
 * SortFilterListener which filter name was removed.
 */
package app.listitem.holder;

import android.content.Context;
import android.view.LayoutInflater;

import com.google.android.material.chip.Chip;

public final class ChipRemoveTask implements Runnable {
    public final Chip chip;
    public final String filterName;
    public final SortFilterViewHolder viewHolder;
    public final SortFilterViewHolder.SortFilterListener listener;

    public ChipRemoveTask(Chip chip, String filterName, SortFilterViewHolder viewHolder, Context context, LayoutInflater inflater,
                          SortFilterViewHolder.SortFilterListener listener) {
        this.chip = chip;
        this.filterName = filterName;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    /**
     * The chip leaves the group before the listener runs, so a listener that inspects or rebuilds
     * the group already sees it gone.
     */
    public final void run() {
        viewHolder.chipGroup.removeView(chip);
        listener.onChipRemoved(filterName);
    }
}
