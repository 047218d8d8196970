package com.evrelix.volumepanem.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static com.evrelix.volumepanem.service.ServiceTestSupport.idle;
import static com.evrelix.volumepanem.service.ServiceTestSupport.press;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import androidx.preference.PreferenceManager;
import app.panel.EdgeTab;
import app.panel.PanelController;
import app.permission3.WindowViewHelper;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B11, B12, B13: the panel's windows: the edge tab that opens it, the dim behind it, a new layout on rotation and locale. */
@RunWith(RobolectricTestRunner.class)
public class PanelWindowTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        ServiceTestSupport.resetStatics();
    }

    private MyAccessibilityService connectedService(String booleanPref) {
        if (booleanPref != null) PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(booleanPref, true).commit();
        return ServiceTestSupport.connectedService();
    }

    private static boolean panelOnScreen() {
        return PanelController.instance.getPanel().isOnScreen();
    }

    @Test
    public void swipeFromTheEdgeOpensThePanel() {
        connectedService("swipe_to_open");
        EdgeTab tab = PanelController.instance.getEdgeTab();
        assertTrue(WindowViewHelper.isAttached(tab.getView()));

        float inwards = tab.getPosition() == EdgeTab.HandlePosition.LEFT ? 200 : -200;
        long t = SystemClock.uptimeMillis();
        tab.getView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 500, 0));
        tab.getView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300 + inwards, 500, 0));
        idle(600);
        assertTrue(panelOnScreen());
    }

    @Test
    public void dimShowsBehindThePanelAndGoesWithIt() {
        MyAccessibilityService service = connectedService("dim_background");
        View overlay = PanelController.instance.getScreenOverlay().getView();

        press(service, KeyEvent.KEYCODE_VOLUME_UP);
        assertTrue(WindowViewHelper.isAttached(overlay));
        assertEquals(PanelController.instance.getDimColor(), ((ColorDrawable) overlay.getBackground()).getColor());

        PanelController.instance.closePanel(null);
        idle(1000);
        assertFalse(WindowViewHelper.isAttached(overlay));
    }

    @Test
    public void withTheirSwitchesOffNoEdgeTabAndNoDim() {
        MyAccessibilityService service = connectedService(null);
        assertFalse(WindowViewHelper.isAttached(PanelController.instance.getEdgeTab().getView()));

        press(service, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(0, ((ColorDrawable) PanelController.instance.getScreenOverlay().getView().getBackground()).getColor());
    }

    @Test
    public void rotationAndLocaleChangeLayTheRunningPanelOutAgain() {
        MyAccessibilityService service = connectedService(null);
        press(service, KeyEvent.KEYCODE_VOLUME_UP);
        PanelController controller = PanelController.instance;
        View window = controller.getPanel().getContainer();
        int portraitY = ((WindowManager.LayoutParams) window.getLayoutParams()).y;

        RuntimeEnvironment.setQualifiers("+land");
        service.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        idle(600);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, service.deviceConfig.orientation);
        assertNotEquals(portraitY, ((WindowManager.LayoutParams) window.getLayoutParams()).y);

        RuntimeEnvironment.setQualifiers("fr");
        service.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        idle(600);
        assertEquals(Locale.FRENCH, service.deviceConfig.locale);
        assertNotSame(controller, PanelController.instance);
    }
}
