package com.evrelix.volumepanem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import androidx.preference.PreferenceManager;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A1: the application migrates old settings and builds billing and the premium state (unpaid). */
@RunWith(RobolectricTestRunner.class)
public class VolumeAppTest {
    @Test
    public void startMigratesOldSettingsAndPremiumIsNotBought() throws Exception {
        VolumeApp app = (VolumeApp) RuntimeEnvironment.getApplication();
        SharedPreferences user = PreferenceManager.getDefaultSharedPreferences(app);
        SharedPreferences priv = app.getSharedPreferences("com.example.volumepanem.private_prefs", 0);
        priv.edit().putInt("app_prev_version_code", 60).commit();
        user.edit().putFloat("panel_timeout", 2.5f).commit();

        app.onCreate();

        assertEquals(2500, user.getInt("panel_timeout", 0));
        assertTrue(user.getStringSet("app_blacklist", null).contains("com.zhiliaoapp.musically"));
        assertEquals(142, priv.getInt("app_prev_version_code", 0));
        Boolean premium = (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FlowKt.first(VolumeApp.getPurchaseManager(app).observeSku("premium"), cont));
        assertFalse(premium);
    }
}
