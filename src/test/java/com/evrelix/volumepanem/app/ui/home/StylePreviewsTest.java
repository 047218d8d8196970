package com.evrelix.volumepanem.app.ui.home;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import app.panel.style.PanelStyleManager;
import app.panel.style.PanelStyleManager.PanelStyle;
import app.ui.slider.item.SliderItem;
import com.evrelix.billing.Billing;
import com.evrelix.volumepanem.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** D1, C1-C25: each style picked in the app draws in MainActivity's preview at a size that holds its sliders. */
@RunWith(RobolectricTestRunner.class)
public class StylePreviewsTest {
    @Before
    public void buyPremium() {
        Billing.setPurchasedForTest("premium", true);
    }

    @After
    public void undoPremium() {
        Billing.setPurchasedForTest("premium", false);
    }

    @Test
    public void everyStylePreviewHoldsItsSliders() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup holder = activity.findViewById(R.id.preview_holder);
        List<String> failures = new ArrayList<>();
        for (PanelStyle style : PanelStyleManager.getAllStyles()) {
            activity.getCallbacks().onStyleApplied(style, false);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            List<View> sliders = new ArrayList<>();
            collectSliders(holder, sliders);
            if (sliders.isEmpty()) sliders.add(holder.getChildAt(0)); // iOS overlay: the panel is the slider
            for (View slider : sliders) {
                int[] at = new int[2], origin = new int[2];
                slider.getLocationInWindow(at);
                holder.getLocationInWindow(origin);
                int x = at[0] - origin[0], y = at[1] - origin[1], cx = x + slider.getWidth() / 2, cy = y + slider.getHeight() / 2;
                if (slider.getWidth() <= 0 || slider.getHeight() <= 0 || cx < 0 || cy < 0 || cx >= holder.getWidth() || cy >= holder.getHeight()) {
                    failures.add(style + ": slider " + slider.getWidth() + "x" + slider.getHeight() + " at " + x + "," + y
                            + " not held by the preview " + holder.getWidth() + "x" + holder.getHeight());
                }
            }
        }
        assertEquals("", String.join("\n", failures));
    }

    /** The shown sliders: each shown wrapper's slider, or the knob. */
    private static void collectSliders(View view, List<View> sliders) {
        if (!view.isShown()) return;
        if (view instanceof SliderItem || view.getId() == R.id.knob) {
            Object slider = view instanceof SliderItem ? ((SliderItem) view).getSlider() : view;
            sliders.add(slider instanceof View ? (View) slider : view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectSliders(((ViewGroup) view).getChildAt(i), sliders);
        }
    }
}
