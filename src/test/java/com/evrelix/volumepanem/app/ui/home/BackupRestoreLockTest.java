package com.evrelix.volumepanem.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import androidx.preference.PreferenceFragmentCompat;
import androidx.viewpager2.widget.ViewPager2;
import com.evrelix.billing.Billing;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.premium.PremiumActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** D9, F1, F2: backup and restore is locked until premium is bought; a start replays only the app's own result. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreLockTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        Billing.setPurchasedForTest("premium", false);
    }

    private MainActivity start(Intent intent) {
        app.getSharedPreferences("com.example.volumepanem.private_prefs", 0).edit().putBoolean("start_on_boot", false).commit();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private MainActivity tapBackupRestore() {
        MainActivity activity = start(null);
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(3, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("f3");
        page.findPreference("backup_restore").performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void lockedBackupLeadsToPremium() {
        MainActivity activity = tapBackupRestore();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), started.getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void boughtPremiumOpensTheBackupDialog() {
        Billing.setPurchasedForTest("premium", true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = tapBackupRestore();
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.backup).isShown());
    }

    @Test
    public void startReplaysOnlyTheAppsOwnRequest() {
        start(new Intent(app, MainActivity.class).putExtra("extra_call_onactivityresult", true)
                .putExtra("extra_call_onactivityresult_request_code", 4321));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
