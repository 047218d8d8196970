/*
 * Attaches an item-selected listener to a SortFilterViewHolder's spinner; the listener turns the
 * chosen position into a SortModePair and passes it to SortFilterListener.onSortModeSelected.
 */
package app.listitem.holder;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSetupTask implements Runnable {
    public final SortFilterViewHolder viewHolder;
    public final SortFilterViewHolder.SortFilterListener listener;
    /**
     * Indexed by spinner position, so its order must match the spinner's entries and it needs at
     * least as many elements as the spinner has items.
     */
    public final SortFilterViewHolder.SortModePair[] sortModes;

    public SpinnerSetupTask(SortFilterViewHolder viewHolder, SortFilterViewHolder.SortFilterListener listener,
            SortFilterViewHolder.SortModePair[] sortModes) {
        this.viewHolder = viewHolder;
        this.listener = listener;
        this.sortModes = sortModes;
    }

    public final void run() {
        this.viewHolder.sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 picks sortModes[0]; a position past the array's end throws
                // ArrayIndexOutOfBoundsException.
                listener.onSortModeSelected(sortModes[position]);
            }

            // Clearing the selection leaves the sort mode unchanged.
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
}
