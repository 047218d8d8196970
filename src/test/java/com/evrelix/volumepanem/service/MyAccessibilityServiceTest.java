package com.evrelix.volumepanem.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import app.panel.PanelController;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** B1: once the service is connected (and was switched on in the app), it builds its monitors and panel. */
@RunWith(RobolectricTestRunner.class)
public class MyAccessibilityServiceTest {
    @After
    public void reset() {
        MyAccessibilityService.isRunning = false;
        PanelController.instance = null;
    }

    @Test
    public void connectedServiceStartsOnlyWhenSwitchedOn() {
        MyAccessibilityService off = Robolectric.buildService(MyAccessibilityService.class).create().get();
        off.onServiceConnected();
        assertNull(PanelController.instance);

        RuntimeEnvironment.getApplication().getSharedPreferences("com.example.volumepanem.private_prefs", 0)
                .edit().putBoolean("start_on_boot", true).commit();
        MyAccessibilityService on = Robolectric.buildService(MyAccessibilityService.class).create().get();
        on.onServiceConnected();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MyAccessibilityService.isRunning);
        assertSame(on, MyAccessibilityService.instance);
        assertNotNull(PanelController.instance);
    }
}
