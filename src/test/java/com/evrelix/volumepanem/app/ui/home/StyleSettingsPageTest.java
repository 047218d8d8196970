package com.evrelix.volumepanem.app.ui.home;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.panel.style.PanelStyleManager;
import app.panel.style.PanelStyleManager.PanelStyle;
import app.ui.settings.StylePrefsFragment;
import com.evrelix.preferences.AdvancedSeekBarPreference;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.preferences.CustomSwitchPreference;
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** D2, E1: the style-settings page (page 1) for the chosen style. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleSettingsPageTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private StylePrefsFragment openPage(PanelStyle style) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("slider_style", PanelStyleManager.getPrefKey(style, "slider_style")).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        StylePrefsFragment page = (StylePrefsFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        RecyclerView list = page.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return page;
    }

    @Test
    public void sliderLengthStoresValuesOfTheStylesRange() {
        StylePrefsFragment page = openPage(PanelStyle.ANDROID);
        AdvancedSeekBarPreference length = page.findPreference("slider_length");
        length.getLayout().setProgress(150);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(150), PanelStyleManager.getSliderLength(app, PanelStyle.ANDROID));
    }

    /** A style's own switch shows the stored choice and leaves it stored: iOS dim, iOS overlay swiping, MIUI original style. */
    @Test
    public void styleSwitchesKeepTheStoredSetting() {
        Object[][] cases = {
                {PanelStyle.IOS, R.string.key_ios_dim_background_while_sliding, false},
                {PanelStyle.IOS_OVERLAY, R.string.key_ios_overlay_allow_swiping_sliders, false},
                {PanelStyle.MIUI, R.string.key_miui_use_original_style, true}};
        for (Object[] c : cases) {
            String key = app.getString((int) c[1]);
            boolean stored = (boolean) c[2];
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, stored).commit();
            CustomSwitchPreference pref = openPage((PanelStyle) c[0]).findPreference(key);
            assertEquals(key, stored, pref.isChecked());
            assertEquals(key, stored, PreferenceManager.getDefaultSharedPreferences(app).getBoolean(key, !stored));
        }
    }

    @Test
    public void customStylePageOpensTheCreator() {
        StylePrefsFragment page = openPage(PanelStyle.CUSTOM);
        page.getListView().findViewById(R.id.create_custom_style_btn).performClick();
        Intent started = Shadows.shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(StyleCreatorActivity.class.getName(), started.getComponent().getClassName());
    }
}
