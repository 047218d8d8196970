package app.ui.settings;

import android.content.SharedPreferences;

import com.evrelix.volumepanem.service.MyAccessibilityService;

import java.util.Objects;

import app.ui.languagepicker.adapter.AppLanguageAdapter;

public final class LanguageDialogListener implements AppLanguageAdapter.OnLanguageSelectedListener {

    public final SettingsFragment fragment;

    public final l.m.d.p_2 activity;

    public final l.b.k.l_2 dialog;

    public LanguageDialogListener(SettingsFragment settingsFragment, l.m.d.p_2 pVar, l.b.k.l_2 lVar) {
        this.fragment = settingsFragment;
        this.activity = pVar;
        this.dialog = lVar;
    }

    @Override
    public void onLanguageSelected(String str) {
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("com.example.volumepanem.private_prefs", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        (s.u.g.b(str) ? edit.remove("app_language_code") : edit.putString("app_language_code", str)).apply();
        SettingsViewModel viewModel = (SettingsViewModel) this.fragment.languageViewModel.getValue();
        Objects.requireNonNull(viewModel);
        // Restart the screen and the service so the new language is applied
        this.activity.recreate();
        MyAccessibilityService.Companion.refresh(this.activity);
        this.dialog.dismiss();
    }
}
