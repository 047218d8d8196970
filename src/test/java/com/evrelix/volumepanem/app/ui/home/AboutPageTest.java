package com.evrelix.volumepanem.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;
import androidx.preference.PreferenceFragmentCompat;
import androidx.viewpager2.widget.ViewPager2;
import com.evrelix.volumepanem.R;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** D10, D12: the About page's licences and links, and the rate and feedback popups by install age. */
@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private MainActivity startInstalledHoursAgo(long hours) {
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hours);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static TextView popupMessage(MainActivity activity) {
        return MainActivity.getBinding(activity).coordinatorLayout.findViewById(R.id.message);
    }

    private static PreferenceFragmentCompat aboutPage(MainActivity activity) {
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(4, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("f4");
    }

    @Test
    public void freshInstallHasNoPopupAndADayOldOneAsksForFeedback() {
        assertNull(popupMessage(startInstalledHoursAgo(0)));
        TextView message = popupMessage(startInstalledHoursAgo(30));
        assertEquals(app.getString(R.string.rate_popup_send_improvement), message.getText().toString());
    }

    @Test
    public void rateOpensTheAppsOwnStoreListing() {
        MainActivity activity = startInstalledHoursAgo(72);
        assertEquals(app.getString(R.string.rate_popup_leave_rating), popupMessage(activity).getText().toString());
        MainActivity.getBinding(activity).coordinatorLayout.findViewById(R.id.positive).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), started.getDataString());
        assertEquals("com.example.volumepanem", activity.getPackageName());
    }

    @Test
    public void reviewAndLinksOpenTheirPages() {
        MainActivity activity = startInstalledHoursAgo(0);
        PreferenceFragmentCompat page = aboutPage(activity);
        page.findPreference("review").performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        page.findPreference("faq").performClick();
        assertEquals("https://developer.example/apps/volume-styles/faq/", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void licencesOpenTheirDialog() {
        PreferenceFragmentCompat page = aboutPage(startInstalledHoursAgo(0));
        page.findPreference("licenses").performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
