package com.evrelix.volumepanem.app.ui.stylecreator;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import app.model.style.CustomStyleData;
import com.evrelix.preferences.AdvancedSeekBarLayout;
import com.evrelix.volumepanem.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** E2, E4: the creator's dialog seek bars store values inside the ranges the style keeps on reading it back. */
@RunWith(RobolectricTestRunner.class)
public class CreatorDialogRangesTest {
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the dialog behind the tab's preference, drags each bar past its end, and confirms. */
    private static void setToMax(Fragment creator, String tab, String key, int... bars) {
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) creator.getChildFragmentManager().findFragmentByTag(tab);
        page.findPreference(key).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int id : bars) ((AdvancedSeekBarLayout) dialog.findViewById(id)).setProgress(100000);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void dialogBarsStoreValuesInRange() {
        StyleCreatorActivity activity = Robolectric.buildActivity(StyleCreatorActivity.class).setup().get();
        idle();
        Fragment creator = activity.getSupportFragmentManager().findFragmentByTag("style_creator");
        setToMax(creator, "f0", "custom_style_slider_wave_settings", R.id.seekbar_layout_wave_height,
                R.id.seekbar_layout_wave_number, R.id.seekbar_layout_wave_velocity);
        setToMax(creator, "f0", "custom_style_slider_modifiers", R.id.seekbar_layout_slider_scale, R.id.seekbar_layout_slider_thickness);
        setToMax(creator, "f0", "custom_style_thumb_modifiers", R.id.seekbar_layout_thumb_scale);
        setToMax(creator, "f0", "custom_style_thumb_editor", R.id.seekbar_layout_thumb_size,
                R.id.seekbar_layout_thumb_outline, R.id.seekbar_layout_thumb_shadow);
        setToMax(creator, "f2", "custom_style_panel_outline_settings", R.id.anim_duration_layout);

        CustomStyleData stored = CustomStyleData.fromSharedPreferences(activity);
        assertEquals(50, stored.sliderWaveHeight);
        assertEquals(10, stored.sliderWaveNumber);
        assertEquals(20f, stored.sliderWaveVelocity, 0f);
        assertEquals(2f, stored.sliderModifierScale, 1e-4f);
        assertEquals(2f, stored.sliderModifierThicknessScale, 1e-4f);
        assertEquals(2f, stored.thumbModifierScale, 1e-4f);
        assertEquals(40, stored.thumbSize);
        assertEquals(40, stored.thumbOutlineThickness);
        assertEquals(40, stored.thumbShadowSize);
        assertEquals(10000, stored.panelOutlineAnimDuration);
    }
}
