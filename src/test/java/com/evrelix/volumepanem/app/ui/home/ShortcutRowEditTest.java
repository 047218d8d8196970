package com.evrelix.volumepanem.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import app.apps.ActivityIntents;
import app.panel.PanelController;
import app.shortcut.ShortcutItemEntity;
import app.ui.panel.wrapper.PanelView;
import com.evrelix.billing.Billing;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.shortcutpicker.ActionPickerActivity;
import com.evrelix.volumepanem.room.AppDatabase;
import com.evrelix.volumepanem.service.MyAccessibilityService;
import com.evrelix.volumepanem.service.ServiceTestSupport;
import com.evrelix.volumepanem.service.ui.shortcuts.PanelShortcuts;
import com.evrelix.volumepanem.service.ui.shortcuts.ShortcutItemView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;

/** B19 (with F5-F7): the app's preview row edits the panel's shortcut row; Room and the running panel follow. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutRowEditTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() throws Exception {
        settle();
        Billing.setPurchasedForTest("premium", false);
        ServiceTestSupport.resetStatics(); // the service's singletons
        AppDatabase.instance = null;
    }

    /** Room and the pickers' lists load on worker threads and come back on the main looper. */
    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Room refuses the main thread: run on a worker and wait. */
    private static void onWorker(Runnable r) throws Exception {
        Thread t = new Thread(r);
        t.start();
        t.join();
    }

    private List<ShortcutItemEntity> stored() throws Exception {
        List<ShortcutItemEntity> out = new ArrayList<>();
        onWorker(() -> out.addAll(AppDatabase.getInstance(app).shortcutItemDao().getAll()));
        return out;
    }

    private static List<Integer> types(List<ShortcutItemEntity> items) {
        List<Integer> out = new ArrayList<>();
        for (ShortcutItemEntity e : items) out.add(e.type);
        return out;
    }

    /** The app with its preview expanded (the row shows in an expanded panel), on a row stored beforehand. */
    private MainActivity appWithRow(ShortcutItemEntity... row) throws Exception {
        app.getSharedPreferences("com.example.volumepanem.private_prefs", 0).edit().putBoolean("has_migrated_shortcuts_117", true).commit();
        onWorker(() -> AppDatabase.getInstance(app).shortcutItemDao().insertAll(row));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        previewPanel(main).findViewById(R.id.expand_btn).performClick();
        settle();
        return main;
    }

    private static PanelView previewPanel(MainActivity main) {
        return (PanelView) ((ViewGroup) main.findViewById(R.id.preview_holder)).getChildAt(0);
    }

    private static View item(PanelShortcuts row, int position) {
        return row.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(PanelShortcuts row, int position) {
        ((ShortcutItemView) item(row, position)).getCustomShortcut().performClick();
    }

    private static void touch(View row, int action, float x, float y, long downTime) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        row.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static float centerX(View v) {
        return v.getLeft() + v.getWidth() / 2f;
    }

    private static float centerY(View v) {
        return v.getTop() + v.getHeight() / 2f;
    }

    private MyAccessibilityService connectedService() throws Exception {
        MyAccessibilityService service = ServiceTestSupport.connectedService();
        settle();
        return service;
    }

    /** The running panel, shown by a volume key and expanded, as the user sees its row. */
    private PanelShortcuts runningRow(MyAccessibilityService service) throws Exception {
        ServiceTestSupport.press(service, KeyEvent.KEYCODE_VOLUME_UP);
        settle();
        PanelView panel = PanelController.instance.getPanel().getPanelView();
        panel.findViewById(R.id.expand_btn).performClick();
        settle();
        return panel.panelShortcuts;
    }

    /** Taps the row's edit item, chooses [type] in the action picker it opens, and answers the sub-picker as it would. */
    private void pick(MainActivity main, int type, Intent answer) throws Exception {
        PanelShortcuts row = previewPanel(main).panelShortcuts;
        tap(row, row.getAdapter().getItemCount() - 1);
        IntentForResult toPicker = shadowOf(main).getNextStartedActivityForResult();
        ActionPickerActivity picker = Robolectric.buildActivity(ActionPickerActivity.class, toPicker.intent).setup().get();
        settle();
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        int position = 0;
        while (picker.adapter.getItems().get(position).type != type) position++;
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        IntentForResult toSubPicker = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(toSubPicker.intent, Activity.RESULT_OK, answer);
        shadowOf(main).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    @Test
    public void appAndActivityAddedInTheAppShowInTheRunningPanelAndLaunch() throws Exception {
        Billing.setPurchasedForTest("premium", true); // "Open app" is a premium action
        ActivityInfo launcher = new ActivityInfo();
        launcher.packageName = "com.maps";
        launcher.name = "com.maps.Main";
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addOrUpdateActivity(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(new ComponentName("com.maps", "com.maps.Main"), filter);
        MyAccessibilityService service = connectedService();
        MainActivity main = appWithRow();

        pick(main, 4, new Intent("result_app").putExtra("extra_app_package", "com.maps"));
        pick(main, 20, new Intent("result_activity")
                .putExtra("extra_activity_info", new ActivityIntents.ActivityInfo("com.maps", "com.maps.Settings")));

        assertEquals(List.of(4, 20), types(stored()));
        PanelShortcuts row = runningRow(service);
        assertEquals(List.of(4, 20), types(row.adapter.data.itemDatas));
        tap(row, 0);
        assertEquals(new ComponentName("com.maps", "com.maps.Main"), shadowOf(app).getNextStartedActivity().getComponent());
        tap(runningRow(service), 1);
        assertEquals(new ComponentName("com.maps", "com.maps.Settings"), shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void providerShortcutAddedInTheAppRunsFromTheRunningPanel() throws Exception {
        Billing.setPurchasedForTest("premium", true); // "App shortcut" is a premium action, as "Open app"
        MyAccessibilityService service = connectedService();
        MainActivity main = appWithRow();
        pick(main, 5, new Intent("result_app").putExtra("extra_app_package", "com.notes"));
        IntentForResult create = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, create.intent.getAction());
        Intent note = new Intent("com.notes.OPEN_NOTE").setPackage("com.notes");
        shadowOf(main).receiveResult(create.intent, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, note));
        settle();

        tap(runningRow(service), 0);
        assertEquals("com.notes.OPEN_NOTE", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void longPressDragStoresTheNewOrder() throws Exception {
        MainActivity main = appWithRow(new ShortcutItemEntity("a", 0, 3, "", ""), new ShortcutItemEntity("b", 1, 18, "", ""));
        PanelShortcuts row = previewPanel(main).panelShortcuts;
        View a = item(row, 0), b = item(row, 1);
        long down = SystemClock.uptimeMillis();
        touch(row, MotionEvent.ACTION_DOWN, centerX(a), centerY(a), down); // held: a long press starts the drag
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        touch(row, MotionEvent.ACTION_MOVE, centerX(a) + 1, centerY(a), down);
        // past the target's centre, as a drop needs
        float x = centerX(b) + (centerX(b) - centerX(a)) / 4, y = centerY(b) + (centerY(b) - centerY(a)) / 4;
        touch(row, MotionEvent.ACTION_MOVE, x, y, down);
        touch(row, MotionEvent.ACTION_UP, x, y, down);
        settle();

        assertEquals(List.of(18, 3), types(stored()));
        assertEquals(List.of(18, 3, -1), types(row.adapter.data.itemDatas));
    }

    @Test
    public void swipedItemLeavesTheRow() throws Exception {
        MyAccessibilityService service = connectedService();
        MainActivity main = appWithRow(new ShortcutItemEntity("a", 0, 3, "", ""), new ShortcutItemEntity("b", 1, 18, "", ""));
        PanelShortcuts row = previewPanel(main).panelShortcuts;
        View first = item(row, 0);
        float x = centerX(first), y = centerY(first);
        long down = SystemClock.uptimeMillis();
        touch(row, MotionEvent.ACTION_DOWN, x, y, down);
        touch(row, MotionEvent.ACTION_MOVE, x + ViewConfiguration.get(main).getScaledTouchSlop() + 5, y, down);
        touch(row, MotionEvent.ACTION_MOVE, x + row.getWidth(), y, down);
        touch(row, MotionEvent.ACTION_UP, x + row.getWidth(), y, down);
        settle();

        assertEquals(List.of(18), types(stored()));
        assertEquals(List.of(18, -1), types(row.adapter.data.itemDatas));
        assertEquals(List.of(18), types(runningRow(service).adapter.data.itemDatas));
    }
}
