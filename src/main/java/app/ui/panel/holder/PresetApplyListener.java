/*
 * Click listener that opens the icon style dialog with 2 and no key, handing it a PresetCallback.
 * The callback applies the picked style to every key in keys, reading this listener's owner,
 * activity and key array back. The click is always reported as handled.
 */
package app.ui.panel.holder;

import androidx.preference.Preference;

import app.ui.iconstyle.IconStyleDialog;

import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity;

public final class PresetApplyListener implements Preference.OnPreferenceClickListener {
    public final CustomStyleFragment owner;
    public final StyleCreatorActivity activity;
    public final String[] keys;

    public PresetApplyListener(CustomStyleFragment owner, StyleCreatorActivity activity, String[] keys) {
        this.owner = owner;
        this.activity = activity;
        this.keys = keys;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        IconStyleDialog.instance.showIconStyleDialog(this.activity, new PresetCallback(this), 2, null);
        return true;
    }
}
