package app.ui.settings;

import android.content.Context;

// The About page and its context, as its preference clicks need them
public final class SettingsPreferenceSetup {
    public final SettingsFragment settingsFragment;
    public final Context context;

    public SettingsPreferenceSetup(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
        this.context = settingsFragment.requireContext();
    }
}
