package com.evrelix.volumepanem.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.evrelix.volumepanem.service.ServiceTestSupport.idle;
import static com.evrelix.volumepanem.service.ServiceTestSupport.press;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import androidx.preference.PreferenceManager;
import app.panel.PanelController;
import java.util.Set;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** B1, B2, B3, B10: the accessibility service once connected, and the volume keys it catches. */
@RunWith(RobolectricTestRunner.class)
public class MyAccessibilityServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    @After
    public void reset() {
        ServiceTestSupport.resetStatics();
    }

    private MyAccessibilityService connectedService() {
        MyAccessibilityService service = ServiceTestSupport.connectedService();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        return service;
    }

    private static boolean panelOnScreen() {
        return PanelController.instance.getPanel().isOnScreen();
    }

    @Test
    public void connectedServiceStartsOnlyWhenSwitchedOn() {
        MyAccessibilityService off = Robolectric.buildService(MyAccessibilityService.class).create().get();
        off.onServiceConnected();
        assertNull(PanelController.instance);

        MyAccessibilityService on = connectedService();
        assertTrue(MyAccessibilityService.isRunning);
        assertSame(on, MyAccessibilityService.instance);
        assertNotNull(PanelController.instance);
    }

    @Test
    public void firstPressShowsPanelThenVolumeStepsThenPanelHidesOnTimeout() {
        MyAccessibilityService service = connectedService();
        assertFalse(panelOnScreen());

        assertTrue(press(service, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(panelOnScreen());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        assertTrue(press(service, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        idle(10_000);
        assertFalse(panelOnScreen());
    }

    @Test
    public void blacklistedAppGetsTheKeys() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putStringSet("app_blacklist", Set.of("com.game")).commit();
        ActivityInfo info = new ActivityInfo();
        info.packageName = "com.game";
        info.name = "com.game.Main";
        Shadows.shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        MyAccessibilityService service = connectedService();

        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.game");
        event.setClassName("com.game.Main");
        service.onAccessibilityEvent(event);

        assertFalse(press(service, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(panelOnScreen());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
