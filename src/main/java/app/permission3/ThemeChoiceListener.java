/*
 * Handles a pick from a three-item theme dialog: it maps the item index to a ThemeMode, updates
 * the shared ThemeManager in memory, persists the choice to private preferences, then dismisses
 * the dialog and recreates the activity.
 */
package app.permission3;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.evrelix.volumepanem.R;

public final class ThemeChoiceListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public ThemeChoiceListener(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int choice) {
        ThemeManager.ThemeMode mode;
        switch(choice) {
            case 0:
                mode = ThemeManager.ThemeMode.LIGHT;
                break;
            case 1:
                mode = ThemeManager.ThemeMode.DARK;
                break;
            default:
                // Index 0 is light and 1 is dark; any other index, including an out-of-range one,
                // falls back to system.
                mode = ThemeManager.ThemeMode.SYSTEM;
        }

        ThemeManager themeManager = ThemeManager.helper.getInstance(this.activity);
        // The in-memory write is needed because ThemeManager reads preferences only once, when the
        // singleton is created.
        themeManager.theme = mode;
        // The file name and key must match those read by ThemeHelper.getThemeMode, or the choice
        // is lost on the next process start.
        SharedPreferences.Editor editor = themeManager.context.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE).edit();
        String key = themeManager.context.getString(R.string.key_theme);
        int valueResId;
        switch(mode.ordinal()) {
            case 0:
                valueResId = R.string.key_theme_light;
                break;
            case 1:
                valueResId = R.string.key_theme_dark;
                break;
            case 2:
                valueResId = R.string.key_theme_system;
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        editor.putString(key, themeManager.context.getString(valueResId)).apply();
        dialog.dismiss();
        this.activity.recreate();
    }
}
