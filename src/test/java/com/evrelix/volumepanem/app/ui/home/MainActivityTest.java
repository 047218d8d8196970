package com.evrelix.volumepanem.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.ViewGroup;
import androidx.viewpager2.widget.ViewPager2;
import app.ui.panel.wrapper.PanelView;
import app.ui.settings.AdvancedSettingsFragment;
import com.evrelix.volumepanem.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A2: the launcher activity opens with its preview panel and five pages; a swipe moves between pages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void opensWithPreviewAndFivePages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getItemCount());
        ViewGroup preview = activity.findViewById(R.id.preview_holder);
        assertTrue(preview.getChildAt(0) instanceof PanelView);

        pager.setCurrentItem(3, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f3") instanceof AdvancedSettingsFragment);
    }
}
