package com.evrelix.volumepanem.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;
import com.evrelix.preferences.AdvancedSeekBarLayout;
import com.evrelix.volumepanem.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** D6: the edge-handle editor opens from the Customize page and stores what its bars set. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgeHandleEditorTest {
    @Test
    public void editorOpensAndStoresTheHandleLength() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(2, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("f2");
        page.findPreference("handle_top_bottom_styles_edit").performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.start_service_for_preview).getVisibility());
        assertEquals("Width", ((TextView) dialog.findViewById(R.id.width).findViewById(R.id.title)).getText().toString());
        ((AdvancedSeekBarLayout) dialog.findViewById(R.id.length)).setProgress(60);
        assertEquals(60, PreferenceManager.getDefaultSharedPreferences(activity).getInt("handle_top_bottom_length", 0));
    }
}
