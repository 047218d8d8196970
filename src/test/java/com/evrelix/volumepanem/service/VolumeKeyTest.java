package com.evrelix.volumepanem.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import app.panel.PanelController;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** B2: the first volume-up press shows the panel, the next one steps the volume; the key never reaches the system. */
@RunWith(RobolectricTestRunner.class)
public class VolumeKeyTest {
    @After
    public void reset() {
        MyAccessibilityService.isRunning = false;
        PanelController.instance = null;
    }

    private static boolean press(MyAccessibilityService service, int code) {
        long t = SystemClock.uptimeMillis();
        boolean down = service.onKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0));
        boolean up = service.onKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, code, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        return down && up;
    }

    @Test
    public void firstPressShowsPanelThenVolumeSteps() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.example.volumepanem.private_prefs", 0).edit().putBoolean("start_on_boot", true).commit();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        service.onServiceConnected();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertFalse(PanelController.instance.getPanel().isOnScreen());

        assertTrue(press(service, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(PanelController.instance.getPanel().isOnScreen());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        assertTrue(press(service, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
