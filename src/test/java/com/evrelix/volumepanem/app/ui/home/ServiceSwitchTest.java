package com.evrelix.volumepanem.app.ui.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityManager;
import androidx.appcompat.widget.SwitchCompat;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.MyAccessibilityService;
import com.evrelix.volumepanem.service.ServiceTestSupport;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** A3: the app bar's switch stops the service and starts it again, and follows the service's broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSwitchTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        ServiceTestSupport.resetStatics();
    }

    /** The user has enabled the accessibility service in the system settings. */
    private void enableInSettings() {
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = app.getPackageName();
        resolve.serviceInfo.name = MyAccessibilityService.class.getName();
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        ReflectionHelpers.setField(info, "mResolveInfo", resolve);
        Shadows.shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(List.of(info));
    }

    private static boolean keyCaught(MyAccessibilityService service) {
        long t = SystemClock.uptimeMillis();
        return service.onKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 0));
    }

    @Test
    public void switchStopsAndStartsTheService() {
        enableInSettings();
        MyAccessibilityService service = ServiceTestSupport.connectedService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwitchCompat serviceSwitch = activity.findViewById(R.id.service_switch);
        assertTrue(serviceSwitch.isChecked());

        serviceSwitch.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(serviceSwitch.isChecked());
        assertFalse(keyCaught(service));

        serviceSwitch.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(serviceSwitch.isChecked());
        assertTrue(keyCaught(service));

        service.stopService();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(serviceSwitch.isChecked());
    }
}
