/*
 * Shows a bottom sheet of filter chips and pre-checks them from the list of filter keys given to
 * the constructor. When the apply button is tapped, it collects the checked chips into a new key
 * list, passes that list to the callback and then closes. The vertical and horizontal chips are
 * made mutually exclusive by a listener attached to each of them. The checked state lives only in
 * the chips, and the passed list is only read with contains.
 */
package app.style.creator.sheets;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import app.ui.binding.StyleFilterBinding;
import app.sheet.BottomSheetFragment;

import com.evrelix.volumepanem.R;

import java.util.ArrayList;

public final class StyleFiltersSheet extends BottomSheetFragment {

    /**
     * Receives the new key list when the user applies the filters, and must be non-null by the
     * time the apply button is tapped.
     */
    public final FilterSelectCallback callback;

    public StyleFiltersSheet() {
        this.callback = null;
        this.selectedFilters = null;

        if (isAdded()) {
            dismiss();
        }
    }

    public StyleFiltersSheet(FilterSelectCallback callback, ArrayList<String> selectedFilters) {
        super();
        this.callback = callback;
        this.selectedFilters = selectedFilters;
    }

    @Override
    public void setUp() {

    }

    public interface FilterSelectCallback {
        void onApply(ArrayList<String> filters);
    }

    /**
     * Read with contains when the view is built, so it must be non-null by onViewCreated.
     */
    public final ArrayList<String> selectedFilters;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A sheet restored from saved state has lost its arguments, so it is closed
        if (savedInstanceState != null) {
            dismiss();
            return null;
        }

        StyleFilterBinding binding = StyleFilterBinding.bind(inflater.inflate(R.layout.style_creator_sheet_filters, container, false));
        return binding.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final StyleFilterBinding binding = StyleFilterBinding.bind(view);

        // Animates the chip group when chips change size as they are toggled.
        binding.chipGroupStyleSettings.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // The listeners are attached before the chips are restored below, so restoring both
        // directions runs the exclusion. With both "vertical" and "horizontal" in the list,
        // vertical is checked first, then checking horizontal unchecks it, which leaves only
        // horizontal checked.
        binding.filterVertical.setOnCheckedChangeListener(new ExclusiveCheckListener(0, binding));
        binding.filterHorizontal.setOnCheckedChangeListener(new ExclusiveCheckListener(1, binding));

        binding.filterPresets.setChecked(selectedFilters.contains("preset"));
        binding.filterUserStyles.setChecked(selectedFilters.contains("user_style"));
        binding.filterUserFavorites.setChecked(selectedFilters.contains("user_favorite"));
        binding.filterGradients.setChecked(selectedFilters.contains("gradient"));

        binding.filterWave.setChecked(selectedFilters.contains("wave"));
        binding.filterVertical.setChecked(selectedFilters.contains("vertical"));
        binding.filterHorizontal.setChecked(selectedFilters.contains("horizontal"));

        binding.applyFiltersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Keys are added in a fixed order, whatever order they arrived in. For example,
                // presets and wave checked gives ["preset", "wave"], and nothing checked gives an
                // empty list.
                ArrayList<String> filters = new ArrayList<>();

                if (binding.filterPresets.isChecked()) {
                    filters.add("preset");
                }
                if (binding.filterUserStyles.isChecked()) {
                    filters.add("user_style");
                }
                if (binding.filterUserFavorites.isChecked()) {
                    filters.add("user_favorite");
                }
                if (binding.filterGradients.isChecked()) {
                    filters.add("gradient");
                }

                if (binding.filterWave.isChecked()) {
                    filters.add("wave");
                }
                if (binding.filterVertical.isChecked()) {
                    filters.add("vertical");
                }
                if (binding.filterHorizontal.isChecked()) {
                    filters.add("horizontal");
                }

                // The callback runs before dismiss, so it runs while the sheet is still shown.
                StyleFiltersSheet.this.callback.onApply(filters);
                StyleFiltersSheet.this.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // Keeps the vertical and horizontal chips from being checked at the same time
    public final class ExclusiveCheckListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * 0 means the listener is attached to the vertical chip, and 1 means it is attached to the
         * horizontal chip.
         */
        public final int index;
        /**
         * Stored as Object and cast to StyleFilterBinding whenever a chip changes.
         */
        public final Object binding;

        public ExclusiveCheckListener(int index, Object obj) {
            this.index = index;
            this.binding = obj;
        }

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking a chip touches nothing else, so both chips can end up unchecked at the
            // same time.
            switch (index) {
                case 0:
                    if (isChecked) {
                        ((StyleFilterBinding)binding).filterHorizontal.setChecked(false);
                        return;
                    }
                    return;
                case 1:
                    if (isChecked) {
                        ((StyleFilterBinding)binding).filterVertical.setChecked(false);
                        return;
                    }
                    return;
                default:
                    break;
            }
            throw null;
        }
    }
}
