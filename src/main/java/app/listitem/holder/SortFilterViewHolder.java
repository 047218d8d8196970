/*
 * Holder for the sort and filter header row, caching its sort spinner, filter button and chip
 * group by id. SortModePair is a value type combining a sort mode with a duration.
 * SortFilterListener receives the row's events: filter button clicks through onFilterButtonClick,
 * spinner choices through onSortModeSelected and chip removals through onChipRemoved.
 */
package app.listitem.holder;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.evrelix.volumepanem.R;

import kotlin.jvm.internal.Intrinsics;

public final class SortFilterViewHolder extends RecyclerView.ViewHolder {
    public final Spinner sortSpinner;
    public final View filterButton;
    public final ChipGroup chipGroup;

    public SortFilterViewHolder(@NonNull View v) {
        super(v);

        this.sortSpinner = v.findViewById(R.id.sort_by_spinner);
        this.filterButton = v.findViewById(R.id.filter_btn);
        this.chipGroup = v.findViewById(R.id.filter_chip_group);
    }

    public static final class SortModePair {
        public final String sortMode;
        public final String duration;

        public SortModePair(String sortMode, String duration) {
            this.sortMode = sortMode;
            this.duration = duration;
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof SortModePair) {
                    SortModePair otherPair = (SortModePair) other;
                    // Both strings must match, with two nulls counting as equal.
                    return Intrinsics.areEqual(sortMode, otherPair.sortMode) && Intrinsics.areEqual(duration, otherPair.duration);
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }

        public int hashCode() {
            // For example, null for both strings hashes to 0, and a null sortMode alone leaves
            // just the duration's hash.
            return ((sortMode != null ? sortMode.hashCode() : 0) * 31) + (duration != null ? duration.hashCode() : 0);
        }

        public String toString() {
            return "SortModePair(sortMode=" + sortMode + ", duration=" + duration + ")";
        }
    }

    public interface SortFilterListener {
        void onFilterButtonClick();

        SortModePair getSortMode();

        void onSortModeSelected(SortModePair sortModePair);

        void onChipRemoved(String chip);
    }
}
