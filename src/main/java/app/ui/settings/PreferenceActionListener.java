/*
 * Handles clicks on settings preferences by branching on the preference key. Some keys call dialog
 * methods on the owning settings fragment. The theme key builds a single-choice dialog, several
 * keys open a web link, and the email key prepares a support message. The fragment wrapper
 * supplies both the settings fragment and the context that most branches use. Link branches start
 * a VIEW intent and show a short toast when no activity handles it or starting it is refused.
 */
package app.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.preference.Preference;

import com.evrelix.volumepanem.R;

import app.appbar.Restarter;
import app.permission3.DeviceInfo;
import app.permission3.StoreLauncher;
import app.permission3.ThemeChoiceListener;
import app.permission3.ThemeManager;

public final class PreferenceActionListener implements Preference.OnPreferenceClickListener {
    public final SettingsPreferenceSetup fragment;
    public final Preference preference;

    public PreferenceActionListener(SettingsPreferenceSetup fragment, Preference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Checked row index for the theme dialog; it stays 0 unless the theme branch sets it.
        int i = 0;
        // The key comes from the preference held since construction; the clicked preference
        // argument is not consulted.
        String str = this.preference.getKey();
        Intent intent;
        Context context;
        // A null key, or any key not listed below, leaves the switch without action and still
        // reports the click as handled.
        if (str != null) {
            switch (str) {
                case "app_language":
                    this.fragment.settingsFragment.showLanguageDialog();
                    break;
                case "app_theme":
                    ThemeManager.ThemeHelper themeHelper = ThemeManager.helper;
                    androidx.fragment.app.FragmentActivity activity = this.fragment.settingsFragment.requireActivity();
                    // The theme mode's ordinal becomes the preselected row, so the enum order must
                    // match the light, dark, system order of the labels below. For example,
                    // ordinal 1 preselects dark, and any ordinal above 2 throws.
                    switch (themeHelper.getThemeMode(activity).ordinal()) {
                        case 0:
                            i = 0;
                            break;
                        case 1:
                            i = 1;
                            break;
                        case 2:
                            i = 2;
                            break;
                        default:
                            throw new kotlin.NoWhenBranchMatchedException();
                    }
                    String[] stringArray = new String[]{activity.getString(R.string.app_theme_light), activity.getString(R.string.app_theme_dark), activity.getString(R.string.app_theme_system)};
                    androidx.appcompat.app.AlertDialog.Builder aVar = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    String string = activity.getString(R.string.app_theme);
                    aVar.setTitle(string);
                    aVar.setCancelable(true);
                    // ThemeChoiceListener reacts when a row is chosen; the cancel button only
                    // dismisses, through the shared DismissClickListener.
                    DialogInterface.OnClickListener themeChoiceListener = new ThemeChoiceListener(activity);
                    aVar.setSingleChoiceItems(stringArray, i, themeChoiceListener);
                    aVar.setNegativeButton(android.R.string.cancel, DismissClickListener.INSTANCE);
                    aVar.show();
                    break;
                case "donate":
                    this.fragment.settingsFragment.showDonateDialog(this.fragment.context);
                    break;

                case "review":
                    StoreLauncher.openStorePage(this.fragment.context);
                    break;

                case "translators":
                    this.fragment.settingsFragment.showTranslatorsDialog(this.fragment.context);
                    break;
                case "licenses":
                    this.fragment.settingsFragment.showLicensesDialog(this.fragment.context);
                    break;

                case "faq":
                    context = this.fragment.context;
                    // On success, the break inside the try leaves the switch; either caught
                    // exception falls through to the toast instead. The telegram, twitter and
                    // more_apps branches use the same pattern.
                    try {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse("https://developer.example/apps/volume-styles/faq/"));
                        context.startActivity(intent);
                        break;
                    } catch (ActivityNotFoundException e) {
                    } catch (SecurityException e2) {
                    }
                    Toast.makeText(context, "No app found to open link", Toast.LENGTH_SHORT).show();
                    break;
                case "help_translate":
                    Restarter.openTranslationHelp(this.fragment.context);
                    break;
                case "telegram":
                    context = this.fragment.context;
                    try {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse("https://t.me/joinchat/EXAMPLE_INVITE"));
                        context.startActivity(intent);
                        break;
                    } catch (ActivityNotFoundException e3) {
                    } catch (SecurityException e4) {
                    }
                    Toast.makeText(context, "No app found to open link", Toast.LENGTH_SHORT).show();
                    break;
                case "twitter":
                    context = this.fragment.context;
                    try {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse("https://twitter.com/example_apps"));
                        context.startActivity(intent);
                        break;
                    } catch (ActivityNotFoundException e5) {
                    } catch (SecurityException e6) {
                    }
                    Toast.makeText(context, "No app found to open link", Toast.LENGTH_SHORT).show();
                    break;
                case "email":
                    Context context2 = this.fragment.context;
                    String string2 = context2.getString(R.string.app_name);
                    // The body is the device report followed by two newlines.
                    String stringBuilder = DeviceInfo.buildReport(context2) + "\n\n";
                    // ACTION_SENDTO with a bare mailto: URI limits resolution to email apps.
                    // Recipient, subject (the app name) and body travel as extras.
                    Intent intent2 = new Intent(Intent.ACTION_SENDTO)
                            .setData(Uri.parse("mailto:"))
                            .putExtra(Intent.EXTRA_EMAIL, new String[]{
                                    "support@developer.example"})
                            .putExtra(Intent.EXTRA_SUBJECT, string2)
                            .putExtra(Intent.EXTRA_TEXT, stringBuilder);
                    // The intent is started only when some activity resolves it; otherwise nothing
                    // happens, and unlike the link branches no toast is shown.
                    if (intent2.resolveActivity(context2.getPackageManager()) != null) {
                        context2.startActivity(intent2);
                        break;
                    }
                    break;
                case "more_apps":
                    context = this.fragment.context;
                    try {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                        context.startActivity(intent);
                        break;
                    } catch (ActivityNotFoundException e7) {
                    } catch (SecurityException e8) {
                    }
                    Toast.makeText(context, "No app found to open link", Toast.LENGTH_SHORT).show();
                    break;
                case "reset_ad_personalization":
                    this.fragment.settingsFragment.showConsentForm();
                    break;
            }
        }
        // Returning true tells the preference library that the click was handled.
        return true;
    }
}
