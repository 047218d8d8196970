/*
 * Color change guard that first switches the owner's colorListener to its gradientColorListener,
 * on every call, whether or not the change is then allowed. It allows the change once the view
 * model has synced; otherwise it calls onFeatureLocked and refuses.
 */
package app.ui.panel.holder;

import com.evrelix.volumepanem.app.ui.modules.preferences.MultiColorListPreference;
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity;

public final class PendingStyleListener implements MultiColorListPreference.ColorChangeGuard {
    public final StyleCreatorPreferenceFragment owner;
    public final StyleCreatorActivity activity;

    public PendingStyleListener(StyleCreatorPreferenceFragment owner, StyleCreatorActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public boolean canChange() {
        this.owner.colorListener = this.owner.gradientColorListener;
        if (this.owner.getViewModel().hasSynced) return true;
        this.activity.onFeatureLocked();
        return false;
    }
}
