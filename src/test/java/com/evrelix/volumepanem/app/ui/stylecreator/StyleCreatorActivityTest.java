package com.evrelix.volumepanem.app.ui.stylecreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.model.style.CustomStyleData;
import app.panel.style.StreamTypes;
import app.panel.style.StreamTypes.StreamType;
import com.evrelix.volumepanem.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** E1: the style creator opens with its live preview of the custom panel and an editor tab; E3: a stored Name item labels each slider. */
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

    @Test
    public void storedNameItemLabelsTheSliders() {
        CustomStyleData data = CustomStyleData.fromSharedPreferences(RuntimeEnvironment.getApplication());
        data.wrapperItemsEnd = new String[] {"name"};
        data.saveToSharedPreferences(RuntimeEnvironment.getApplication());

        StyleCreatorActivity activity = Robolectric.buildActivity(StyleCreatorActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(activity.panel, StreamTypes.getShortLabel(StreamType.MEDIA, activity)));
    }

    private static int count(View view, String text) {
        int found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) found += count(((ViewGroup) view).getChildAt(i), text);
        return found;
    }
}
