/*
 * Panel update that sets the slider corner radius, storing it in the style data and applying it to
 * the panel in one step. When the style data reports the radii as linked, it also sets the panel
 * corner radius seek bar in CustomPanelSettingsFragment to the same value through
 * setValueSilently.
 */
package app.ui.panel.holder;

import com.evrelix.preferences.AdvancedSeekBarPreference;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.ui.panels.PanelCustom;

import app.common.CollectionUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PanelCornerRadiusUpdate extends Lambda implements Function1 {
    public final CornerRadiusCapture source;
    public final int radius;
    public final boolean animate;

    public PanelCornerRadiusUpdate(CornerRadiusCapture source, int radius, boolean animate) {
        super(1);
        this.source = source;
        this.radius = radius;
        this.animate = animate;
    }

    @Override
    public Object invoke(Object o) {
        PanelCustom it = (PanelCustom) o;
        // The assignment yields the stored value, so the data and the panel get the same number; a
        // radius of 16 sets both to 16.
        it.setSliderCornerRadiusDp(it.getCustomStyleData().sliderCornerRadius = this.radius);
        if (it.getCustomStyleData().isCornerRadiusLinked(this.source.captured)) {
            // Searches from the parent of the capture's outer fragment; requireParentFragment
            // throws IllegalStateException when there is no parent. The seek bar's second argument
            // is the inverse of animate.
            CustomPanelSettingsFragment fragment = CollectionUtils.findFragment(this.source.outer.requireParentFragment(), CustomPanelSettingsFragment.class);
            ((AdvancedSeekBarPreference) fragment.findPreference(fragment.getString(R.string.key_custom_style_panel_corner_radius)))
                    .setValueSilently(this.radius, this.animate ^ true);
        }

        return Unit.INSTANCE;
    }
}
