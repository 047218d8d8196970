package com.evrelix.volumepanem.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.evrelix.volumepanem.service.ServiceTestSupport.connectedService;
import static com.evrelix.volumepanem.service.ServiceTestSupport.idle;
import static com.evrelix.volumepanem.service.ServiceTestSupport.press;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import androidx.preference.PreferenceManager;
import app.panel.PanelController;
import app.panel.style.PanelStyleManager.PanelStyle;
import app.ui.panel.wrapper.PanelWrapperLayout;
import app.ui.settings.ThemePickerFragment;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.TransparentActivity;
import com.evrelix.volumepanem.app.ui.widgetshortcut.OpenPanelShortcutActivity;
import com.evrelix.volumepanem.service.ui.wrappers.WrapperOneUi3;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** B16, B17, B18: what the service starts: its permission prompt, the launcher shortcut's panel, the capture service. */
@RunWith(RobolectricTestRunner.class)
public class ServicePromptsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        ServiceTestSupport.resetStatics();
    }

    /** Opens the prompt the service started and taps its OK; returns the screen it then starts. */
    private Intent promptOk() {
        Intent prompt = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), prompt.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(TransparentActivity.class, prompt).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(600);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void brightnessWithoutWriteSettingsPromptsThenOpensItsSettingsScreen() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("slider_types_enabled", "slider_type_brightness").commit();
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        Shadows.shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        press(connectedService(), KeyEvent.KEYCODE_VOLUME_UP);

        Intent settings = promptOk();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void castWithoutNotificationAccessPromptsForTheListenerScreen() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("slider_types_enabled", "slider_type_cast").commit();
        press(connectedService(), KeyEvent.KEYCODE_VOLUME_UP);

        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, promptOk().getAction());
    }

    @Test
    public void launcherShortcutOpensTheRunningPanel() {
        Activity creator = Robolectric.buildActivity(OpenPanelShortcutActivity.class, new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(creator).getResultCode());
        Intent result = Shadows.shadowOf(creator).getResultIntent();
        assertEquals(app.getString(R.string.open_volume_panel), result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(OpenPanelShortcutActivity.class.getName(), shortcut.getComponent().getClassName());

        connectedService();
        Robolectric.buildActivity(OpenPanelShortcutActivity.class, shortcut).setup();
        idle(600);
        assertTrue(PanelController.instance.getPanel().isOnScreen());
    }

    @Test
    public void launcherShortcutWithoutTheServiceSaysSo() {
        Robolectric.buildActivity(OpenPanelShortcutActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        assertEquals(app.getString(R.string.service_not_running), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expandedOneUi3PanelStartsTheCaptureService() {
        ThemePickerFragment.Companion.saveSliderStyle(app, PanelStyle.ONE_UI_3);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.key_one_ui_3_blur_panel), true).commit();
        press(connectedService(), KeyEvent.KEYCODE_VOLUME_UP);

        ((WrapperOneUi3) ((PanelWrapperLayout) PanelController.instance.getPanel().getPanelView()).getWrappers().get(0)).expandBtn.performClick();
        idle(600);
        assertEquals(PanelStyle.ONE_UI_3_EXPANDED, PanelController.instance.getPanel().getPanelView().getStyle());
        assertEquals(ScreenshotService.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
