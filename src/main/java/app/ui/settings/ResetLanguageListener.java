/*
 * Dialog button handler that undoes a language choice: it removes the stored app_language_code,
 * clears the locale in the activity's resource configuration, and then recreates the activity,
 * restarts the accessibility service and dismisses the dialog.
 */
package app.ui.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.evrelix.volumepanem.service.MyAccessibilityService;

import java.util.Objects;

public final class ResetLanguageListener implements DialogInterface.OnClickListener {

    public final SettingsFragment fragment;

    public final androidx.fragment.app.FragmentActivity activity;

    public ResetLanguageListener(SettingsFragment settingsFragment, androidx.fragment.app.FragmentActivity pVar) {
        this.fragment = settingsFragment;
        this.activity = pVar;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("com.example.volumepanem.private_prefs", 0);
        sharedPreferences.edit().remove("app_language_code").apply();
        // Drop the forced locale so the system one is used again
        Resources resources = this.activity.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(null);
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (Build.VERSION.SDK_INT > 24) {
            this.activity.createConfigurationContext(configuration);
        }
        // updateConfiguration pushes the edited configuration, with the current display metrics,
        // into the activity's resources before the activity is recreated.
        resources.updateConfiguration(configuration, displayMetrics);
        SettingsViewModel viewModel = (SettingsViewModel) this.fragment.languageViewModel.getValue();
        // Throws NullPointerException if the view model value is null, which leaves the preference
        // removed but the activity not restarted and the dialog still open.
        Objects.requireNonNull(viewModel);
        this.activity.recreate();
        MyAccessibilityService.companion.restart(this.activity);
        dialogInterface.dismiss();
    }
}
