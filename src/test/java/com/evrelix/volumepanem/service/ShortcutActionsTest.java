package com.evrelix.volumepanem.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import app.panel.PanelController;
import app.shortcut.ShortcutItemEntity;
import app.ui.panel.wrapper.PanelView;
import app.ui.panel.wrapper.PanelWrapperLayout;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.room.AppDatabase;
import com.evrelix.volumepanem.service.ui.shortcuts.PanelShortcuts;
import com.evrelix.volumepanem.service.ui.views.CustomShortcutView;
import com.evrelix.volumepanem.service.ui.shortcuts.ShortcutItemView;
import com.evrelix.volumepanem.service.ui.wrappers.WrapperAndroid;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** B8: the shortcuts stored in Room show on the running panel, and a tap on one runs its action. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutActionsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private MyAccessibilityService service;

    @After
    public void reset() {
        ServiceTestSupport.resetStatics();
        AppDatabase.getInstance(app).close();
        AppDatabase.instance = null;
    }

    /** Stores the shortcuts, connects the service, and opens the panel expanded, its shortcut row loaded. */
    private PanelShortcuts panelWith(ShortcutItemEntity... shortcuts) throws Exception {
        Thread store = new Thread(() -> AppDatabase.getInstance(app).shortcutItemDao().insertAll(shortcuts));
        store.start();
        store.join();
        app.getSharedPreferences("com.example.volumepanem.private_prefs", 0).edit().putBoolean("has_migrated_shortcuts_117", true).commit();
        service = ServiceTestSupport.connectedService();
        ServiceTestSupport.sendKey(service, KeyEvent.KEYCODE_VOLUME_UP);
        PanelView panel = PanelController.instance.getPanel().getPanelView();
        ((WrapperAndroid) ((PanelWrapperLayout) panel).getWrappers().get(0)).expandBtn.performClick();
        PanelShortcuts row = panel.panelShortcuts;
        for (int i = 0; i < 100 && row.getChildCount() < shortcuts.length; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(shortcuts.length, row.getChildCount());
        return row;
    }

    private static void tap(PanelShortcuts row, int type) {
        for (int i = 0; i < row.getChildCount(); i++) {
            CustomShortcutView shortcut = ((ShortcutItemView) row.getChildAt(i)).getCustomShortcut();
            if (shortcut.shortcut.shortcutType == type) shortcut.performClick();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static ShortcutItemEntity shortcut(int position, int type, String packageName) {
        return new ShortcutItemEntity("s" + position, position, type, "", packageName);
    }

    @Test
    public void tapRunsGlobalActionSettingsRingerDndAndAppLaunch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.game");
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.game";
        game.activityInfo.name = "com.game.Main";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, game);
        PanelShortcuts row = panelWith(shortcut(0, 6, ""), shortcut(1, 3, ""), shortcut(2, 9, ""), shortcut(3, 10, ""), shortcut(4, 4, "com.game"));

        tap(row, 6);
        assertEquals(Integer.valueOf(8), Shadows.shadowOf(service).getGlobalActionsPerformed().get(0));
        tap(row, 3);
        assertEquals("android.settings.SETTINGS", Shadows.shadowOf(app).getNextStartedActivity().getAction());
        tap(row, 9);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        tap(row, 10);
        assertEquals(NotificationManager.INTERRUPTION_FILTER_PRIORITY, notifications.getCurrentInterruptionFilter());
        tap(row, 4);
        assertEquals("com.game", Shadows.shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void missingAppShowsTheError() throws Exception {
        PanelShortcuts row = panelWith(shortcut(0, 4, "com.gone"));

        tap(row, 4);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
    }
}
