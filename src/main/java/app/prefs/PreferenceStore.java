/*
 * Holds one SharedPreferences instance in a public final field for sharing.
 */
package app.prefs;

import android.content.SharedPreferences;

public final class PreferenceStore {
    public final SharedPreferences prefs;

    public PreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
