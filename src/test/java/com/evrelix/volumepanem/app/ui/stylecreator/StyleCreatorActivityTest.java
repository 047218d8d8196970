package com.evrelix.volumepanem.app.ui.stylecreator;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import com.evrelix.volumepanem.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** E1: the style creator opens with its live preview of the custom panel and an editor tab. */
@RunWith(RobolectricTestRunner.class)
public class StyleCreatorActivityTest {
    @Test
    public void opensWithLivePreviewAndEditor() {
        StyleCreatorActivity activity = Robolectric.buildActivity(StyleCreatorActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.panel);
        assertTrue(activity.panel.isAttachedToWindow());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }
}
