package com.evrelix.volumepanem.service;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import app.panel.PanelController;
import app.system.monitor.AudioManagerMonitor;
import app.system.monitor.BrightnessController;
import app.system.monitor.DndMonitor;
import app.system.monitor.MediaSessionTracker;
import app.system.monitor.RingerMonitor;
import app.system.monitor.RotationMonitor;
import app.system.monitor.TorchMonitor;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** What the service's tests share: the service connected as Android binds it, a volume key, the statics it leaves. */
public final class ServiceTestSupport {
    private ServiceTestSupport() {
    }

    /** The service, switched on in the app (private pref start_on_boot), then bound and connected. */
    public static MyAccessibilityService connectedService() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.example.volumepanem.private_prefs", 0).edit().putBoolean("start_on_boot", true).commit();
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        service.onServiceConnected();
        idle(0);
        return service;
    }

    public static void idle(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A press and release of a volume key, then 600 ms of the looper; true when the service caught both. */
    public static boolean press(MyAccessibilityService service, int code) {
        boolean caught = sendKey(service, code);
        idle(600);
        return caught;
    }

    /** A press and release of a volume key, leaving the looper to the caller; true when the service caught both. */
    public static boolean sendKey(MyAccessibilityService service, int code) {
        long t = SystemClock.uptimeMillis();
        boolean down = service.onKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0));
        boolean up = service.onKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, code, 0));
        return down && up;
    }

    /** The statics a connected service leaves behind (they outlive a test in one JVM). */
    public static void resetStatics() {
        MyAccessibilityService.isRunning = false;
        MyAccessibilityService.instance = null;
        PanelController.instance = null;
        AudioManagerMonitor.instance = null;
        BrightnessController.instance = null;
        DndMonitor.instance = null;
        MediaSessionTracker.instance = null;
        RingerMonitor.instance = null;
        RotationMonitor.instance = null;
        TorchMonitor.instance = null;
    }
}
