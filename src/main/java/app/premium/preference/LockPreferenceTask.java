/*
 * Switches a premium preference to its fallback premium type and marks the paired overlay as
 * locked.
 */
package app.premium.preference;

import app.ui.overlay.OverlayPreference;

import java.util.Objects;

public final class LockPreferenceTask implements Runnable {

    public final PremiumPreference preference;
    public final OverlayPreference lockableView;

    public LockPreferenceTask(PremiumPreference preference, OverlayPreference lockableView) {
        this.preference = preference;
        this.lockableView = lockableView;
    }

    public final void run() {
        PremiumPreference.PreferenceState state = this.preference.getState();
        PremiumPreference.PremiumType fallbackType = this.preference.getState().fallbackType;
        // fallbackType must be set beforehand; if it is null, this throws before the type or the
        // lock state changes.
        Objects.requireNonNull(fallbackType);
        state.setType(fallbackType);
        this.lockableView.setIsLocked(true);
    }
}
