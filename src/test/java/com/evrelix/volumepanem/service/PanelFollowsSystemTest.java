package com.evrelix.volumepanem.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static com.evrelix.volumepanem.service.ServiceTestSupport.idle;
import static com.evrelix.volumepanem.service.ServiceTestSupport.press;

import android.content.ContentResolver;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import androidx.preference.PreferenceManager;
import app.bluetooth.OverlayPopup;
import app.panel.PanelController;
import app.shortcut.ShortcutItemEntity;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.room.AppDatabase;
import com.evrelix.volumepanem.service.ui.panels.PanelAndroid;
import com.evrelix.volumepanem.service.ui.shortcuts.PanelShortcuts;
import com.evrelix.volumepanem.service.ui.shortcuts.ShortcutItemView;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** B7, B9: the running panel's shortcuts follow torch, auto-brightness and rotation changed elsewhere; the output chooser opens again. */
@RunWith(RobolectricTestRunner.class)
public class PanelFollowsSystemTest {
    // The stored shortcut row: torch, rotation, auto-brightness, output chooser
    private static final int TORCH = 0, ROTATION = 1, AUTO_BRIGHTNESS = 2, OUTPUT = 3;
    private final Context app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @After
    public void reset() {
        ServiceTestSupport.resetStatics();
        AppDatabase.getInstance(app).close();
        AppDatabase.instance = null;
    }

    /** Stores the shortcut row, connects the service and shows the panel (expanded or not) with its row loaded. */
    private MyAccessibilityService panelWithShortcuts(boolean expanded) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_panel_as_expanded", expanded).commit();
        Thread store = new Thread(() -> AppDatabase.getInstance(app).shortcutItemDao().insertAll(
                new ShortcutItemEntity("torch", TORCH, 7, "", ""), new ShortcutItemEntity("rotation", ROTATION, 8, "", ""),
                new ShortcutItemEntity("auto", AUTO_BRIGHTNESS, 11, "", ""), new ShortcutItemEntity("output", OUTPUT, 21, "", "")));
        store.start();
        store.join();
        MyAccessibilityService service = ServiceTestSupport.connectedService();
        press(service, KeyEvent.KEYCODE_VOLUME_UP);
        // The row loads from Room on a worker, then joins the panel on the main thread
        for (int i = 0; i < 200 && row().getAdapter().getItemCount() < 4; i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertEquals(4, row().getAdapter().getItemCount());
        return service;
    }

    private static PanelShortcuts row() {
        return PanelController.instance.getPanel().getPanelView().panelShortcuts;
    }

    private static ShortcutItemView item(int position) {
        return (ShortcutItemView) row().layoutManager.findViewByPosition(position);
    }

    private static int icon(int position) {
        return Shadows.shadowOf(item(position).getCustomShortcut().getDrawable()).getCreatedFromResId();
    }

    @Test
    public void torchIconFollowsTorchSwitchedElsewhere() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        Shadows.shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        panelWithShortcuts(true);
        assertEquals(R.drawable.ic_torch_off, icon(TORCH));

        cameras.setTorchMode("0", true);
        idle(100);
        assertEquals(R.drawable.ic_torch, icon(TORCH));
    }

    @Test
    public void autoBrightnessIconFollowsModeChangedElsewhere() throws Exception {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        panelWithShortcuts(true);
        int manual = icon(AUTO_BRIGHTNESS);

        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        idle(100);
        assertNotEquals(manual, icon(AUTO_BRIGHTNESS));
    }

    @Test
    public void rotationChangedElsewhereUnderACollapsedPanelThrowsNothingAndTheIconFollows() throws Exception {
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
        panelWithShortcuts(false);
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
            for (int i = 0; i < 20; i++) {
                Thread.sleep(10);
                idle(10);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), thrown);

        ((PanelAndroid) PanelController.instance.getPanel().getPanelView()).getExpandBtn().performClick();
        idle(600);
        assertEquals(R.drawable.ic_rotate_auto, icon(ROTATION));
    }

    @Test
    public void outputChooserOpensAgainAfterAVolumeKey() throws Exception {
        MyAccessibilityService service = panelWithShortcuts(true);
        item(OUTPUT).getCustomShortcut().performClick();
        idle(600);
        OverlayPopup first = PanelController.instance.getChooser();
        assertNotNull(first.getContainerView().getParent());

        press(service, KeyEvent.KEYCODE_VOLUME_UP);
        assertNull(first.getContainerView().getParent());
        item(OUTPUT).getCustomShortcut().performClick();
        idle(600);
        OverlayPopup second = PanelController.instance.getChooser();
        assertNotSame(first, second);
        assertNotNull(second.getContainerView().getParent());
        assertEquals(View.VISIBLE, second.getContainerView().getVisibility());
    }
}
