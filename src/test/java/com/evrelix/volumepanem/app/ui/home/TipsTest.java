package com.evrelix.volumepanem.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.evrelix.volumepanem.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** D12: the home screen's tips list offers the battery tip from install and the cast-volume tip a day later; a tip acted on stays gone. */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {
    /** Starts the app as installed the given hours ago and returns its tips list, expanded. */
    private static ViewGroup tipsOfInstallHoursAgo(int hours) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.example.volumepanem").firstInstallTime = System.currentTimeMillis() - hours * 3600000L;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tips = activity.findViewById(R.id.drop_down_list);
        if (tips.getVisibility() == View.VISIBLE) tips.getChildAt(0).performClick();
        return tips;
    }

    private static String text(ViewGroup tips, int index) {
        return ((TextView) tips.getChildAt(index)).getText().toString();
    }

    @Test
    public void batteryTipOpensItsLinkAndStaysGone() {
        ViewGroup tips = tipsOfInstallHoursAgo(1);
        assertTrue(text(tips, 0).startsWith("Tips (1)"));
        assertEquals(tips.getContext().getString(R.string.tip_battery_title), text(tips, 1));

        ((ViewGroup) tips.getChildAt(3)).getChildAt(0).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Intent link = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("https://dontkillmyapp.com/"));
        assertEquals(View.GONE, tipsOfInstallHoursAgo(1).getVisibility());
    }

    @Test
    public void castTipShowsOneDayAfterInstall() {
        ViewGroup tips = tipsOfInstallHoursAgo(25);
        assertTrue(text(tips, 0).startsWith("Tips (2)"));
        assertEquals(tips.getContext().getString(R.string.control_cast_volume), text(tips, 4));
    }
}
