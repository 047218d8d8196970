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

    public final ArrayList<String> selectedFilters;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A sheet restored from saved state has lost its arguments, so it is closed
        if (savedInstanceState != null) {
            dismiss();
            return null;
        }

        StyleFilterBinding binding = StyleFilterBinding.bind(inflater.inflate(R.layout.style_creator_sheet_filters, container, false));
        return binding.root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final StyleFilterBinding binding = StyleFilterBinding.bind(view);

        binding.styleChipGroup.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        binding.verticalChip.setOnCheckedChangeListener(new ExclusiveCheckListener(0, binding));
        binding.horizontalChip.setOnCheckedChangeListener(new ExclusiveCheckListener(1, binding));

        binding.presetsChip.setChecked(selectedFilters.contains("preset"));
        binding.userStylesChip.setChecked(selectedFilters.contains("user_style"));
        binding.userFavoritesChip.setChecked(selectedFilters.contains("user_favorite"));
        binding.gradientsChip.setChecked(selectedFilters.contains("gradient"));

        binding.wavesChip.setChecked(selectedFilters.contains("wave"));
        binding.verticalChip.setChecked(selectedFilters.contains("vertical"));
        binding.horizontalChip.setChecked(selectedFilters.contains("horizontal"));

        binding.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ArrayList<String> filters = new ArrayList<>();

                if (binding.presetsChip.isChecked()) {
                    filters.add("preset");
                }
                if (binding.userStylesChip.isChecked()) {
                    filters.add("user_style");
                }
                if (binding.userFavoritesChip.isChecked()) {
                    filters.add("user_favorite");
                }
                if (binding.gradientsChip.isChecked()) {
                    filters.add("gradient");
                }

                if (binding.wavesChip.isChecked()) {
                    filters.add("wave");
                }
                if (binding.verticalChip.isChecked()) {
                    filters.add("vertical");
                }
                if (binding.horizontalChip.isChecked()) {
                    filters.add("horizontal");
                }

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
        public final int index;
        public final Object binding;

        public ExclusiveCheckListener(int index, Object obj) {
            this.index = index;
            this.binding = obj;
        }

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (index) {
                case 0:
                    if (isChecked) {
                        ((StyleFilterBinding)binding).horizontalChip.setChecked(false);
                        return;
                    }
                    return;
                case 1:
                    if (isChecked) {
                        ((StyleFilterBinding)binding).verticalChip.setChecked(false);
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
