/*
 * Panel update for the overall corner radius. It stores the radius in dp in the style data and
 * gives the panel the pixel value. When the radii are linked, it also sets the slider corner
 * radius seek bar in StyleCreatorPreferenceFragment to match. It mirrors PanelCornerRadiusUpdate,
 * which links in the other direction.
 */
package app.ui.panel.holder;

import com.evrelix.preferences.AdvancedSeekBarPreference;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.ui.panels.PanelCustom;

import app.common.CollectionUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StyleCornerRadiusUpdate extends Lambda implements Function1 {
    public final CornerRadiusCapture source;
    public final int radius;
    public final boolean animate;

    public StyleCornerRadiusUpdate(CornerRadiusCapture source, int radius, boolean animate) {
        super(1);
        this.source = source;
        this.radius = radius;
        this.animate = animate;
    }

    @Override
    public Object invoke(Object o) {
        PanelCustom it = (PanelCustom) o;
        int value = it.getCustomStyleData().cornerRadius = this.radius;
        // The data keeps dp while the panel receives a float pixel value converted using
        // source.captured.
        it.setCornerRadiusPx(CollectionUtils.dpToPxFloat(this.source.captured, Integer.valueOf(value)));
        if (it.getCustomStyleData().isCornerRadiusLinked(this.source.captured)) {
            // Uses the same parent-fragment lookup as PanelCornerRadiusUpdate, and likewise passes
            // the inverse of animate to the seek bar.
            StyleCreatorPreferenceFragment fragment = CollectionUtils.findFragment(this.source.outer.requireParentFragment(), StyleCreatorPreferenceFragment.class);
            ((AdvancedSeekBarPreference) fragment.findPreference(fragment.getString(R.string.key_custom_style_slider_corner_radius)))
                    .setValueSilently(this.radius, this.animate ^ true);
        }

        return Unit.INSTANCE;
    }
}
