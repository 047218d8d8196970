/*
 * Binds a style-filter panel: an apply button, a chip group and eight filter chips under a
 * LinearLayout root. bind looks up ten children by ID in a fixed order, stops at the first one
 * absent and throws an exception naming it. Otherwise it passes all ten to the constructor, which
 * keeps every one except the all-styles chip.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.evrelix.volumepanem.R;

public final class StyleFilterBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton applyFiltersBtn;

  @NonNull
  public final ChipGroup chipGroupStyleSettings;

  @NonNull
  public final Chip filterGradients;

  @NonNull
  public final Chip filterHorizontal;

  @NonNull
  public final Chip filterPresets;

  @NonNull
  public final Chip filterUserFavorites;

  @NonNull
  public final Chip filterUserStyles;

  @NonNull
  public final Chip filterVertical;

  @NonNull
  public final Chip filterWave;

  /**
   * filterAllStyles is accepted but not stored, so it has no field, and code that needs that chip
   * cannot get it from this binding.
   */
  public StyleFilterBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton applyFiltersBtn,
      @NonNull ChipGroup chipGroupStyleSettings, @NonNull Chip filterAllStyles,
      @NonNull Chip filterGradients, @NonNull Chip filterHorizontal, @NonNull Chip filterPresets,
      @NonNull Chip filterUserFavorites, @NonNull Chip filterUserStyles,
      @NonNull Chip filterVertical, @NonNull Chip filterWave) {
    this.rootView = rootView;
    this.applyFiltersBtn = applyFiltersBtn;
    this.chipGroupStyleSettings = chipGroupStyleSettings;
    this.filterGradients = filterGradients;
    this.filterHorizontal = filterHorizontal;
    this.filterPresets = filterPresets;
    this.filterUserFavorites = filterUserFavorites;
    this.filterUserStyles = filterUserStyles;
    this.filterVertical = filterVertical;
    this.filterWave = filterWave;
  }

  @NonNull
  public static StyleFilterBinding bind(@NonNull View rootView) {
    String missingId;
    // When a lookup fails, missingId is set and control breaks to the throw. When all lookups
    // succeed, the return inside the block is taken, so the throw is not reached in that case.
    missingId: {
      MaterialButton applyFiltersBtn = rootView.findViewById(R.id.apply_filters_btn);
      if (applyFiltersBtn == null) {
        missingId = "applyFiltersBtn";
        break missingId;
      }

      ChipGroup chipGroupStyleSettings = rootView.findViewById(R.id.chip_group_style_settings);
      if (chipGroupStyleSettings == null) {
        missingId = "chipGroupStyleSettings";
        break missingId;
      }

      // This chip is checked like the others even though the constructor drops it, so a layout
      // without filter_all_styles still fails to bind.
      Chip filterAllStyles = rootView.findViewById(R.id.filter_all_styles);
      if (filterAllStyles == null) {
        missingId = "filterAllStyles";
        break missingId;
      }

      Chip filterGradients = rootView.findViewById(R.id.filter_gradients);
      if (filterGradients == null) {
        missingId = "filterGradients";
        break missingId;
      }

      Chip filterHorizontal = rootView.findViewById(R.id.filter_horizontal);
      if (filterHorizontal == null) {
        missingId = "filterHorizontal";
        break missingId;
      }

      Chip filterPresets = rootView.findViewById(R.id.filter_presets);
      if (filterPresets == null) {
        missingId = "filterPresets";
        break missingId;
      }

      Chip filterUserFavorites = rootView.findViewById(R.id.filter_user_favorites);
      if (filterUserFavorites == null) {
        missingId = "filterUserFavorites";
        break missingId;
      }

      Chip filterUserStyles = rootView.findViewById(R.id.filter_user_styles);
      if (filterUserStyles == null) {
        missingId = "filterUserStyles";
        break missingId;
      }

      Chip filterVertical = rootView.findViewById(R.id.filter_vertical);
      if (filterVertical == null) {
        missingId = "filterVertical";
        break missingId;
      }

      Chip filterWave = rootView.findViewById(R.id.filter_wave);
      if (filterWave == null) {
        missingId = "filterWave";
        break missingId;
      }

      // Arguments follow the constructor's order. All eight chips share the Chip type, so a
      // swapped pair would compile and wire the wrong chip to a field.
      return new StyleFilterBinding((LinearLayout) rootView, applyFiltersBtn, chipGroupStyleSettings,
          filterAllStyles, filterGradients, filterHorizontal, filterPresets, filterUserFavorites,
          filterUserStyles, filterVertical, filterWave);
    }
    // For example, a layout missing only filter_wave and filter_presets fails with "Missing
    // required view with ID: filterPresets", because presets is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
