package com.evrelix.volumepanem.app.ui.stylecreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;
import app.model.style.CustomStyleData;
import app.style.creator.sheets.StyleResetSheet;
import com.evrelix.volumepanem.R;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** E2-E5: the creator's three editor tabs store what the user picks in the custom style, and reset puts the defaults back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // legacy graphics takes seconds to lay out each row of toggle buttons
public class CreatorTabsTest {
    private StyleCreatorActivity activity;

    private PreferenceFragmentCompat tab(int position) {
        activity = Robolectric.buildActivity(StyleCreatorActivity.class).setup().get();
        idle();
        Fragment creator = activity.getSupportFragmentManager().findFragmentByTag("style_creator");
        ((TabLayout) creator.requireView().findViewById(R.id.tab_layout)).getTabAt(position).select();
        idle();
        return (PreferenceFragmentCompat) creator.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    /** The list row the user sees for this preference, scrolled into view. */
    private View row(PreferenceFragmentCompat tab, int keyRes) {
        RecyclerView list = tab.getListView();
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter())
                .getPreferenceAdapterPosition(activity.getString(keyRes));
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void toggle(PreferenceFragmentCompat tab, int keyRes, int button) {
        MaterialButtonToggleGroup group = row(tab, keyRes).findViewById(R.id.toggle_group);
        group.getChildAt(button).performClick();
        idle();
    }

    private void click(PreferenceFragmentCompat tab, int keyRes) {
        row(tab, keyRes).performClick();
        idle();
    }

    private CustomStyleData stored() {
        return CustomStyleData.fromSharedPreferences(activity);
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sliderTabStoresTypeAndJumpToTouch() {
        PreferenceFragmentCompat slider = tab(0);
        toggle(slider, R.string.key_custom_style_slider_type, 2);
        click(slider, R.string.key_custom_style_slider_jump_to_touch);

        assertEquals("wave", stored().sliderType);
        assertFalse(stored().sliderJumpToTouch);
        assertEquals("wave", activity.panel.getCustomStyleData().sliderType);
        assertTrue(slider.findPreference("custom_style_slider_wave_settings").isVisible());
    }

    @Test
    public void sliderLayoutTabStoresAccentIconsAndExpandButton() {
        PreferenceFragmentCompat layout = tab(1);
        click(layout, R.string.key_custom_style_accent_icons);
        toggle(layout, R.string.key_custom_style_expand_btn_position, 1);

        assertTrue(stored().useAccentForIcons);
        assertEquals("outside_wrapper_end", stored().expandBtnPosition);
    }

    @Test
    public void panelTabStoresPositionAndItsOrientation() {
        PreferenceFragmentCompat panel = tab(2);
        toggle(panel, R.string.key_custom_style_panel_position, 2);

        assertEquals("top", stored().panelPosition);
        assertEquals("horizontal", stored().sliderOrientation);
    }

    @Test
    public void resetRestoresDefaultStyle() {
        PreferenceFragmentCompat layout = tab(1);
        click(layout, R.string.key_custom_style_accent_icons);
        assertTrue(stored().useAccentForIcons);

        activity.binding.toolbar.getMenu().performIdentifierAction(R.id.menu_reset_style, 0);
        idle();
        activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof StyleResetSheet).findFirst().get()
                .requireView().findViewById(R.id.positive_btn).performClick();
        idle();

        // CustomStyleData.equals compares its arrays by identity: compare the values
        assertEquals(CustomStyleData.defaultStyle(activity).toString(), stored().toString());
        assertFalse(activity.panel.getCustomStyleData().useAccentForIcons);
    }
}
