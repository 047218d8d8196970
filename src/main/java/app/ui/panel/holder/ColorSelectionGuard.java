/*
 * Lets a multi-color preference change only after the settings fragment's view model has synced.
 * Before that, every attempt is refused and the activity's onFeatureLocked runs, with no exception
 * for any value.
 */
package app.ui.panel.holder;

import com.evrelix.volumepanem.app.ui.modules.preferences.MultiColorListPreference;
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity;

public final class ColorSelectionGuard implements MultiColorListPreference.ColorChangeGuard {
    public final CustomPanelSettingsFragment owner;
    public final StyleCreatorActivity activity;

    public ColorSelectionGuard(CustomPanelSettingsFragment owner, StyleCreatorActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public boolean canChange() {
        if (this.owner.getViewModel().hasSynced) {
            return true;
        } else {
            this.activity.onFeatureLocked();
            return false;
        }
    }
}
