package com.evrelix.volumepanem.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Spinner;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;
import com.evrelix.billing.Billing;
import com.evrelix.volumepanem.R;
import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** D9: with premium, the advanced page writes the settings to a backup file, shares it, and restores them from it; a file that is no backup is refused. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    @Before
    public void setUp() {
        Billing.setPurchasedForTest("premium", true);
    }

    @After
    public void tearDown() {
        Billing.setPurchasedForTest("premium", false);
    }

    /** Idles the main looper until the condition holds; the backup work runs on background threads. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(3, false);
        idle();
        return activity;
    }

    /** Taps "backup and restore" on page 3, then the dialog's button with the given id. */
    private static void openBackupRestore(MainActivity activity, int button) {
        ((PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("f3")).findPreference("backup_restore").performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();

        idle();
    }

    @Test
    public void backupIsWrittenAndRestored() throws Exception {
        MainActivity activity = start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String dim = activity.getString(R.string.key_dim_background);
        prefs.edit().putBoolean(dim, true).apply();

        openBackupRestore(activity, R.id.backup);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        File[] files = new File(activity.getFilesDir(), "backups").listFiles();
        assertEquals(1, files.length);
        idleUntil(() -> files[0].length() > 0);

        prefs.edit().putBoolean(dim, false).apply();
        openBackupRestore(activity, R.id.restore);
        ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        list.getChildAt(0).findViewById(R.id.backup_file_details).performClick();

        idleUntil(() -> prefs.getBoolean(dim, false));
        assertEquals(activity.getString(R.string.restore_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupCanBeShared() {
        MainActivity activity = start();

        openBackupRestore(activity, R.id.backup);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith(".vs_backup"));
    }

    /** Writes the given text to a file and hands it to the restore dialog's "browse" as the picked file. */
    private static void restorePickedFile(MainActivity activity, String content) throws Exception {
        File picked = new File(activity.getCacheDir(), "picked.vs_backup");
        try (FileWriter writer = new FileWriter(picked)) {
            writer.write(content);
        }
        openBackupRestore(activity, R.id.restore);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        Shadows.shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
    }

    @Test
    public void fileThatIsNoBackupIsRefused() throws Exception {
        MainActivity activity = start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.edit().putBoolean(activity.getString(R.string.key_dim_background), true).apply();

        restorePickedFile(activity, "not a backup");

        assertEquals(activity.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean(activity.getString(R.string.key_dim_background), false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backupOlderThanVersion70HasItsTimeoutInSeconds() throws Exception {
        MainActivity activity = start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String timeout = activity.getString(R.string.key_panel_timeout);

        restorePickedFile(activity, "{\"backup_version\":60,\"prefs\":{\"" + timeout + "\":{\"type\":\"float\",\"value\":1.5}},\"shortcuts\":[]}");

        idleUntil(() -> prefs.getInt(timeout, 0) == 1500);
    }

    @Test
    public void backupWithoutTypesKeepsItsNumbers() throws Exception {
        MainActivity activity = start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String repeatDelay = activity.getString(R.string.key_volume_key_repeat_delay);
        prefs.edit().putInt(repeatDelay, 100).apply();

        restorePickedFile(activity, "{\"prefs\":{\"" + repeatDelay + "\":250,\"slider_types_enabled\":\"slider_type_ring\"},\"shortcuts\":[]}");

        idleUntil(() -> "slider_type_ring".equals(prefs.getString("slider_types_enabled", null)));
        assertEquals(250, prefs.getInt(repeatDelay, 0));
    }
}
