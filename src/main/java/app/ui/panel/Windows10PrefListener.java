/*
 * Click listener that ignores the clicked preference and forwards its fixed key to
 * MainActivity.onPrefClicked.
 */
package app.ui.panel;

import androidx.preference.Preference;

import com.evrelix.volumepanem.app.ui.home.MainActivity;

public final class Windows10PrefListener implements Preference.OnPreferenceClickListener {
    public final MainActivity activity;
    public final String key;

    public Windows10PrefListener(MainActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.activity.onPrefClicked(this.key);
        // Returning true reports the click as handled.
        return true;
    }

}
