/*
 * Handles a choice in the language dialog: the chosen code is written to the app's private
 * preferences, then the activity is recreated, the accessibility service restarted and the dialog
 * dismissed, in that order.
 */
package app.ui.settings;

import android.content.SharedPreferences;

import com.evrelix.volumepanem.service.MyAccessibilityService;

import java.util.Objects;

import app.ui.languagepicker.adapter.AppLanguageAdapter;

public final class LanguageDialogListener implements AppLanguageAdapter.OnLanguageSelectedListener {

    public final SettingsFragment fragment;

    public final androidx.fragment.app.FragmentActivity activity;

    public final androidx.appcompat.app.AlertDialog dialog;

    public LanguageDialogListener(SettingsFragment settingsFragment, androidx.fragment.app.FragmentActivity pVar, androidx.appcompat.app.AlertDialog lVar) {
        this.fragment = settingsFragment;
        this.activity = pVar;
        this.dialog = lVar;
    }

    @Override
    public void onLanguageSelected(String str) {
        // Mode 0 is MODE_PRIVATE; this is the same file and key that ResetLanguageListener clears.
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("com.example.volumepanem.private_prefs", 0);
        // A blank code, whether empty or whitespace only, removes app_language_code instead of
        // storing it, so a blank value is never saved.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        (kotlin.text.StringsKt.isBlank(str) ? edit.remove("app_language_code") : edit.putString("app_language_code", str)).apply();
        SettingsViewModel viewModel = (SettingsViewModel) this.fragment.languageViewModel.getValue();
        // requireNonNull throws NullPointerException if the view model value is null, after the
        // preference is written but before any restart happens.
        Objects.requireNonNull(viewModel);
        // Restart the screen and the service so the new language is applied
        this.activity.recreate();
        MyAccessibilityService.companion.restart(this.activity);
        this.dialog.dismiss();
    }
}
