/*
 * Resets the style-dependent panel preferences to the defaults of the currently saved panel style,
 * once the user confirms. A click shows a confirmation dialog whose positive button carries
 * resetRunnable. When run, it loads the saved style and writes a default for each of these in
 * turn: color type, accent, gradient, background, corner radius, position, auto dark mode, slider
 * length and thickness, jump-to-touch, and gradient animation speed. Most defaults come from
 * switches on the style's ordinal, so reordering the style enum changes which defaults each style
 * receives. The click returns true once the dialog is shown.
 */
package app.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import com.airbnb.lottie.LottieAnimationView;
import com.jaredrummler.android.colorpicker.ColorPreferenceCompat;
import com.evrelix.preferences.AdvancedSeekBarPreference;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.modules.preferences.ColorOptionsPreference;
import com.evrelix.volumepanem.app.ui.modules.preferences.MultiColorListPreference;
import com.evrelix.volumepanem.app.ui.modules.preferences.ToggleButtonPreference;
import com.evrelix.volumepanem.app.ui.preferences.CustomSwitchPreference;
import androidx.preference.PreferenceManager;

import app.dialog.ColorFilterFactory;
import app.panel.style.PanelStyleManager;
import app.ui.panel.PanelController;
import app.common.CollectionUtils;
import app.dialog.DialogButtonAction;

public final class ResetPreferenceListener implements Preference.OnPreferenceClickListener {
    public final StylePrefsFragment settings;

    public ResetPreferenceListener(StylePrefsFragment stylePrefsFragment) {
        this.settings = stylePrefsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        androidx.fragment.app.FragmentActivity activity = this.settings.requireActivity();
        // Deferred until the positive button is pressed; the fragment, context and preferences are
        // fetched only when it runs.
        Runnable resetRunnable = new Runnable() {
            
            @Override
            public final void run() {
                StylePrefsFragment fragment = ResetPreferenceListener.this.settings;
                Context context = fragment.requireContext();
                SharedPreferences preferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                ThemePickerFragment.Companion companion = ThemePickerFragment.Companion;
                // Every default table below is keyed on this style's ordinal.
                PanelStyleManager.PanelStyle style = ThemePickerFragment.loadSavedStyle(context);

                ((ColorOptionsPreference) fragment.findPreference("panel_color_type")).setValue("solid", false);

                ColorPreferenceCompat accentPreference = (ColorPreferenceCompat) fragment.findPreference("accent_color");
                int defaultAccentColor;
                // Maps the ordinal to an accent color resource: for example, ordinal 2 gives
                // ios_slider, and ordinals 23 and 25 share the One UI 3 accent. Unlisted ordinals
                // use android_slider.
                switch (style.ordinal()) {
                    case 2:
                        defaultAccentColor = R.color.ios_slider;
                        break;
                    case 3:
                        defaultAccentColor = R.color.miui_slider;
                        break;
                    case 14:
                        defaultAccentColor = R.color.color_os_6_accent;
                        break;
                    case 18:
                        defaultAccentColor = R.color.ios_overlay_accent_color;
                        break;
                    case 19:
                        defaultAccentColor = R.color.ios_alt_horz_accent_color;
                        break;
                    case 23:
                    case 25:
                        defaultAccentColor = R.color.color_one_ui_3_accent;
                        break;
                    default:
                        defaultAccentColor = R.color.android_slider;
                        break;
                }
                // The resource id is resolved to an actual color int before it is saved.
                accentPreference.saveValue(androidx.core.content.ContextCompat.getColor(context, defaultAccentColor));

                MultiColorListPreference gradientPreference = fragment.getGradientColorsPref();
                // Gradient defaults come from PanelStyleManager for this style, not from a table
                // here.
                java.util.ArrayList<Integer> defaultGradientColors = PanelStyleManager.getGradientColors(context, style);
                gradientPreference.setColors(defaultGradientColors, true);

                ColorPreferenceCompat backgroundPreference = (ColorPreferenceCompat) fragment.findPreference("background_color");
                // Starts at panel_background, which every ordinal not matched below keeps.
                int defaultBackgroundColor = R.color.panel_background;
                switch (style.ordinal()) {
                    case 2:
                        defaultBackgroundColor = R.color.ios_panel_background;
                        break;
                    case 3:
                        defaultBackgroundColor = R.color.miui_panel_background;
                        break;
                    case 13:
                        defaultBackgroundColor = R.color.rgb_background_color;
                        break;
                    case 14:
                        defaultBackgroundColor = R.color.color_os_6_background;
                        break;
                    case 18:
                        defaultBackgroundColor = R.color.ios_overlay_background_color;
                        break;
                    case 19:
                        defaultBackgroundColor = R.color.ios_alt_horz_background_color;
                        break;
                    case 23:
                    case 25:
                        defaultBackgroundColor = R.color.color_one_ui_3_background;
                        break;
                    default:
                        break;
                }
                backgroundPreference.saveValue(androidx.core.content.ContextCompat.getColor(context, defaultBackgroundColor));

                AdvancedSeekBarPreference cornerRadiusPref = (AdvancedSeekBarPreference) fragment.findPreference("panel_corner_radius");

                // Starts at 14, which only ordinal 5 keeps. Every other ordinal from 0 to 25 has
                // its own case, and any higher ordinal throws, so a new style needs an entry here.
                // Example: ordinal 3 gives 25.
                int defaultCornerRadius = 14;
                switch (style.ordinal()) {
                    case 0:
                    case 7:
                    case 8:
                    case 11:
                    case 13:
                    case 16:
                        defaultCornerRadius = 8;
                        break;
                    case 1:
                    case 4:
                    case 9:
                        defaultCornerRadius = 5;
                        break;
                    case 2:
                    case 6:
                    case 20:
                    case 21:
                        defaultCornerRadius = 16;
                        break;
                    case 3:
                    case 24:
                        defaultCornerRadius = 25;
                        break;
                    case 5:
                        break;
                    case 10:
                    case 15:
                        defaultCornerRadius = 0;
                        break;
                    case 12:
                    case 23:
                    case 25:
                        defaultCornerRadius = 20;
                        break;
                    case 14:
                    case 17:
                    case 18:
                        defaultCornerRadius = 12;
                        break;
                    case 19:
                        defaultCornerRadius = 24;
                        break;
                    case 22:
                        defaultCornerRadius = 6;
                        break;
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
                // Converts the dp value to pixels, divides by the density scale densityDpi / 160,
                // and truncates to int; at 480 dpi the divisor is 3.0.
                cornerRadiusPref.setValueSilently((int) (CollectionUtils.dpToPxFloat(context, Integer.valueOf(defaultCornerRadius)) / (((float) context.getResources().getDisplayMetrics().densityDpi) / 160.0f)), false);

                // A null default position leaves the current panel_position untouched.
                String defaultPanelPosition = PanelStyleManager.getDefaultPosition(context, style);
                if (defaultPanelPosition != null) {
                    ((ToggleButtonPreference) fragment.findPreference("panel_position")).setValue(defaultPanelPosition, false);
                }

                ((CustomSwitchPreference) fragment.findPreference(fragment.getString(R.string.key_panel_auto_dark_mode))).setChecked(
                        context.getResources().getBoolean(R.bool.default_panel_auto_dark_mode));

                AdvancedSeekBarPreference sliderLengthPreference = (AdvancedSeekBarPreference) fragment.findPreference("slider_length");
                // Ordinals with no case here, such as 1, 4, 9 or 11, leave the value null, which
                // is saved as 0. Example: ordinal 14 gives 180.
                Integer defaultSliderLength = null;
                switch (style.ordinal()) {
                    case 0:
                    case 5:
                    case 7:
                    case 10:
                    case 13:
                    case 17:
                    case 20:
                    case 22:
                        defaultSliderLength = 120;
                        break;
                    case 2:
                    case 8:
                        defaultSliderLength = 135;
                        break;
                    case 3:
                    case 24:
                        defaultSliderLength = 160;
                        break;
                    case 6:
                        defaultSliderLength = 150;
                        break;
                    case 14:
                        defaultSliderLength = 180;
                        break;
                    case 16:
                        defaultSliderLength = 170;
                        break;
                    case 23:
                    case 25:
                        defaultSliderLength = 190;
                        break;
                }
                sliderLengthPreference.setValueSilently(defaultSliderLength != null ? defaultSliderLength : 0, false);

                AdvancedSeekBarPreference sliderThicknessPreference = (AdvancedSeekBarPreference) fragment.findPreference("slider_thickness");
                // Same scheme as slider length: unmatched ordinals such as 11 or 18 fall back to
                // 0. Example: ordinal 19 gives 35.
                Integer defaultSliderThickness = null;
                switch (style.ordinal()) {
                    case 0:
                    case 1:
                    case 4:
                    case 7:
                    case 9:
                    case 13:
                    case 21:
                    case 22:
                        defaultSliderThickness = 50;
                        break;
                    case 2:
                    case 14:
                        defaultSliderThickness = 48;
                        break;
                    case 3:
                    case 5:
                        defaultSliderThickness = 52;
                        break;
                    case 6:
                    case 24:
                        defaultSliderThickness = 42;
                        break;
                    case 8:
                        defaultSliderThickness = 46;
                        break;
                    case 10:
                    case 12:
                    case 17:
                    case 20:
                        defaultSliderThickness = 45;
                        break;
                    case 15:
                        defaultSliderThickness = 40;
                        break;
                    case 16:
                        defaultSliderThickness = 53;
                        break;
                    case 19:
                        defaultSliderThickness = 35;
                        break;
                    case 23:
                    case 25:
                        defaultSliderThickness = 38;
                        break;
                }
                sliderThicknessPreference.setValueSilently(defaultSliderThickness != null ? defaultSliderThickness : 0, false);

                CustomSwitchPreference touchSlidePref =
                        ((CustomSwitchPreference) fragment.findPreference("slider_jump_to_touch"));
                // Jump-to-touch defaults to on for every style except ordinal 2.
                touchSlidePref.setChecked(style.ordinal() != 2);

                // The fragment's panel controller, when present, is attached to the fragment again
                // after the reset; a null controller is skipped.
                PanelController styleManager = fragment.getPrefStyleHelper();
                if (styleManager != null) {
                    styleManager.attachView(fragment);
                }

                // The speed key is specific to the style, so only this style's animation speed is
                // reset, to 2000.
                String currentKey = PanelStyleManager.getPrefKey(style, "accent_gradient_anim_speed");
                preferences.edit().putInt(currentKey, 2000).apply();
                // The fragment's change handler is called directly with the same key so that it
                // processes the value written above.
                fragment.onSharedPreferenceChanged(preferences, currentKey);
            }
        };
        dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder builder = new dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.reset_dialog_title));
        builder.setCancelable(true);
        builder.setAnimation(R.raw.lottie_reset);
        // Only the positive action carries resetRunnable; the negative action has none, so
        // cancelling changes nothing.
        builder.setPositiveButton(activity.getString(android.R.string.ok), R.drawable.ic_check, new DialogButtonAction(0, resetRunnable));
        builder.setNegativeButton(activity.getString(android.R.string.cancel), R.drawable.ic_close, new DialogButtonAction(1, null));
        dev.shreyaspatil.MaterialDialog.AbstractDialog dialog = builder.build();
        int primaryColor = androidx.core.content.ContextCompat.getColor(activity, R.color.colorPrimary);
        LottieAnimationView animationView = dialog.getAnimationView();
        // The KeyPath "**" matches every layer, tinting the whole reset animation with the primary
        // color.
        animationView.addValueCallback(new com.airbnb.lottie.model.KeyPath("**"), com.airbnb.lottie.LottieProperty.COLOR_FILTER, new ColorFilterFactory<>(primaryColor));
        dialog.show();
        return true;
    }
}
