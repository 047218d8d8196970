/*
 * Decides whether a color option may be chosen in the style creator. Anything is allowed once the
 * view model has synced; before that only the solid accent type passes. Any other choice calls the
 * activity's onFeatureLocked and is refused.
 */
package app.ui.panel.holder;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.modules.preferences.ColorOptionsPreference;
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ColorOptionsGuard implements ColorOptionsPreference.SelectionListener {
    public final StyleCreatorPreferenceFragment owner;
    public final StyleCreatorActivity activity;

    public ColorOptionsGuard(StyleCreatorPreferenceFragment owner, StyleCreatorActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public boolean shouldSelect(String newValue) {
        if (this.owner.getViewModel().hasSynced) return true;
        // Compares against the solid-type string resource; a null newValue never matches it, so it
        // falls through to the locked path.
        if (Intrinsics.areEqual((Object) newValue, (Object) this.owner.getString(R.string.value_custom_style_accent_color_type_solid))) return true;
        this.activity.onFeatureLocked();
        return false;
    }
}
