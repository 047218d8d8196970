/*
 * Click listener that forwards a stored key to MainActivity.onPrefClicked. The activity and value
 * are held as Object and cast on each click, so they must be a MainActivity and a String.
 */
package app.ui.panel;

import androidx.preference.Preference;

import com.evrelix.volumepanem.app.ui.home.MainActivity;

public final class DualArgPrefListener implements Preference.OnPreferenceClickListener {
    public final int type;
    public final Object activity;
    public final Object value;

    public DualArgPrefListener(int type, Object activity, Object value) {
        this.type = type;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Both known types handle the click the same way
        if (this.type != 0 && this.type != 1) {
            // Any type other than 0 or 1 ends here, because throwing null raises
            // NullPointerException.
            throw null;
        }
        ((MainActivity) activity).onPrefClicked((String) value);
        // Returning true reports the click as handled.
        return true;
    }

}
