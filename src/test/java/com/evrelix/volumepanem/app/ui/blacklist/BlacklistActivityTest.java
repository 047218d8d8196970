package com.evrelix.volumepanem.app.ui.blacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.home.MainActivity;
import java.util.Collections;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** D7: apps ticked in the blacklist screen, opened from the customize page, are stored as the app blacklist. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistActivityTest {
    private static final String GAME = "com.example.game";

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs one launcher app, opens the blacklist from page 2, ticks or unticks that app, and hands the result back. */
    private static MainActivity toggleGameInBlacklist() {
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = GAME;
        game.activityInfo.name = GAME + ".Main";
        game.activityInfo.applicationInfo = new ApplicationInfo();
        game.activityInfo.applicationInfo.packageName = GAME;
        game.nonLocalizedLabel = "Game";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), game);

        ((ViewPager2) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        idle();
        ((PreferenceFragmentCompat) main.getSupportFragmentManager().findFragmentByTag("f2")).findPreference("app_blacklist").performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BlacklistActivity.class.getName(), started.intent.getComponent().getClassName());

        BlacklistActivity blacklist = Robolectric.buildActivity(BlacklistActivity.class, started.intent).setup().get();
        RecyclerView list = blacklist.findViewById(R.id.recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        blacklist.findViewById(R.id.fab).performClick();
        assertTrue(blacklist.isFinishing());

        ShadowActivity shadowBlacklist = Shadows.shadowOf(blacklist);
        Shadows.shadowOf(main).receiveResult(started.intent, shadowBlacklist.getResultCode(), shadowBlacklist.getResultIntent());
        idle();
        return main;
    }

    private static Set<String> storedBlacklist(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getStringSet("app_blacklist", null);
    }

    @Test
    public void tickedAppIsStored() {
        MainActivity main = toggleGameInBlacklist();
        assertEquals(Collections.singleton(GAME), storedBlacklist(main));
    }

    @Test
    public void storedAppShowsTickedAndUntickingRemovesIt() {
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putStringSet("app_blacklist", Collections.singleton(GAME)).apply();
        MainActivity main = toggleGameInBlacklist();
        assertEquals(Collections.emptySet(), storedBlacklist(main));
    }
}
