package com.evrelix.volumepanem.app.ui.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.media.capture.ScreenRecorder;
import app.permission3.PermissionUtils.PermissionType;
import com.evrelix.volumepanem.R;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** F8: the permission screen lists what is missing, opens its settings screen, and finishes once all is granted. F9: the adb/root screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest {
    @After
    public void tearDown() {
        ScreenRecorder.Companion.setResultIntent(null);
        ScreenRecorder.instance = null;
    }

    @Test
    public void missingPermissionOpensSettingsAndFinishesWhenGranted() {
        PermissionActivity activity = permissionScreen(PermissionType.DRAW_OVERLAY);
        LinearLayout list = activity.findViewById(R.id.permission_list);
        assertEquals(1, list.getChildCount());
        assertEquals(activity.getString(R.string.permission_draw_overlay),
                ((TextView) list.getChildAt(0).findViewById(R.id.permission_title)).getText().toString());

        list.getChildAt(0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), request.intent.getDataString());
        assertFalse(activity.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void settingsScreensNameThisApp() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), pkg, AppOpsManager.MODE_ERRORED);
        PermissionActivity activity = permissionScreen(PermissionType.MODIFY_SETTINGS, PermissionType.DO_NOT_DISTURB, PermissionType.NOTIFICATION_LISTENER);
        LinearLayout list = activity.findViewById(R.id.permission_list);
        list.getChildAt(0).performClick();
        assertEquals("package:" + pkg, shadowOf(activity).getNextStartedActivity().getDataString());
        list.getChildAt(1).performClick();
        assertEquals(pkg, shadowOf(activity).getNextStartedActivity().getStringExtra(":settings:fragment_args_key"));
        list.getChildAt(2).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(":settings:fragment_args_key").startsWith(pkg + "/"));
    }

    @Test
    public void screenCaptureIsRememberedOnceAccepted() {
        PermissionActivity activity = permissionScreen(PermissionType.SCREEN_CAPTURE);
        View item = ((LinearLayout) activity.findViewById(R.id.permission_list)).getChildAt(0);
        item.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());

        item.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        assertTrue(activity.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE)
                .getBoolean("key_has_accepted_screen_capture_once", false));
    }

    @Test
    public void grantedPermissionsFinishAtOnce() {
        ShadowSettings.setCanDrawOverlays(true);
        PermissionActivity activity = permissionScreen(PermissionType.DRAW_OVERLAY);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void noPermissionsGivenShowsErrorAndFinishes() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rootGrantWithoutSuReportsNotGranted() {
        AdbPermissionActivity activity = Robolectric.buildActivity(AdbPermissionActivity.class).setup().get();
        activity.findViewById(R.id.grant_with_root_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.permission_not_granted_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.permission_granted_view).getVisibility());
        activity.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void adbCommandIsCopied() {
        AdbPermissionActivity activity = Robolectric.buildActivity(AdbPermissionActivity.class).setup().get();
        activity.findViewById(R.id.adb_permission_command).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("adb shell pm grant " + activity.getPackageName() + " android.permission.WRITE_SECURE_SETTINGS",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void adbGrantedPermissionShowsAndReturnsOk() {
        AdbPermissionActivity activity = Robolectric.buildActivity(AdbPermissionActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
        activity.findViewById(R.id.refresh_status_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.permission_granted_view).getVisibility());
        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private static PermissionActivity permissionScreen(PermissionType... types) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class)
                .putExtra("extra_permissions", new ArrayList<>(Arrays.asList(types)));
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }
}
