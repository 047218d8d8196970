/*
 * Callback contract whose methods take the main activity, a shortcut type and a preference key, or
 * a list of action data for updating icon preferences. It also defines a value holder that pairs
 * an icon preference with its default shortcut type.
 */
package app.ui.panel;

import app.featurelist.ActionListData;

import com.evrelix.preferences.IconPreference;
import com.evrelix.volumepanem.app.ui.home.MainActivity;

import java.util.ArrayList;

public interface PanelShortcutCallback {

    void bindActivity(MainActivity mainActivity);

    void setShortcutForType(MainActivity mainActivity, int shortcutType, String key);

    void updateIconPrefs(IconPrefData iconPrefData, ArrayList<ActionListData> arrayList);

    void resetShortcutForType(MainActivity activity, int defaultShortcutType, String key);

    /**
     * Value class: two instances are equal when both fields match, and hashCode combines the same
     * two fields.
     */
    final class IconPrefData {
        public final IconPreference iconPref;
        public final int defaultShortcutType;

        public IconPrefData(IconPreference iconPref, int defaultShortcutType) {
            this.iconPref = iconPref;
            this.defaultShortcutType = defaultShortcutType;
        }

        @Override
        public boolean equals(Object obj) {
            // The same reference is equal at once. Otherwise the other object must be an
            // IconPrefData whose iconPref compares equal, null-safely, and whose
            // defaultShortcutType matches.
            if (this != obj) {
                if (!(obj instanceof IconPrefData)) {
                    return false;
                }
                IconPrefData iconPrefData = (IconPrefData) obj;
                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.iconPref, iconPrefData.iconPref) || this.defaultShortcutType != iconPrefData.defaultShortcutType) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            IconPreference iconPreference = this.iconPref;
            // A null iconPref counts as 0, so with defaultShortcutType 3 the hash is 0 * 31 + 3 =
            // 3.
            return ((iconPreference != null ? iconPreference.hashCode() : 0) * 31) + this.defaultShortcutType;
        }

        @Override
        public String toString() {
            return "IconPrefData(iconPref=" + this.iconPref + ", defaultShortcutType=" + this.defaultShortcutType + ")";
        }

    }

}
