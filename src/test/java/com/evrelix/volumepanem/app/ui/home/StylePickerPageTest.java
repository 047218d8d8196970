package com.evrelix.volumepanem.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.panel.PanelController;
import app.panel.style.PanelStyleManager;
import app.panel.style.PanelStyleManager.PanelStyle;
import app.theme.ThemeAdapter;
import app.theme.ThemeData;
import app.ui.panel.wrapper.PanelView;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity;
import com.evrelix.volumepanem.service.MyAccessibilityService;
import com.evrelix.volumepanem.service.ServiceTestSupport;
import com.evrelix.volumepanem.service.ui.panels.PanelCustom;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * D1: a style tapped on the styles page is stored and shown in the preview, and after a visit to the creator the custom style
 * is one of them; D3: its settings go to all styles, or back to its defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class StylePickerPageTest {
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static PanelStyle previewStyle(MainActivity activity) {
        ViewGroup holder = activity.findViewById(R.id.preview_holder);
        return ((PanelView) holder.getChildAt(0)).getStyle();
    }

    /** Scrolls page 0 to the card of the given style and taps it. */
    private static void tapStyle(MainActivity activity, PanelStyle style) {
        RecyclerView list = activity.findViewById(R.id.preview_theme_recyclerview);
        ThemeAdapter adapter = (ThemeAdapter) list.getAdapter();
        int position = 0;
        while (!(adapter.getItems().get(position).data instanceof ThemeData)
                || ((ThemeData) adapter.getItems().get(position).data).style != style) position++;
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.clickable).performClick();
        idle();
    }

    /** Opens page 1 and taps its preference with the given key. */
    private static void tapStylePref(MainActivity activity, String key) {
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        idle();
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("f1");
        page.findPreference(key).performClick();
        idle();
    }

    @Test
    public void tappedStyleIsStoredAndPreviewed() {
        MainActivity activity = start();
        assertEquals(PanelStyle.ANDROID, previewStyle(activity));

        tapStyle(activity, PanelStyle.IOS);

        assertEquals(PanelStyleManager.getPrefKey(PanelStyle.IOS, "slider_style"),
                PreferenceManager.getDefaultSharedPreferences(activity).getString("slider_style", null));
        assertEquals(PanelStyle.IOS, previewStyle(activity));
    }

    @After
    public void reset() {
        ServiceTestSupport.resetStatics();
    }

    @Test
    public void customStyleIsListedAfterTheCreatorAndRunsInTheService() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("slider_style", PanelStyleManager.getPrefKey(PanelStyle.IOS, "slider_style")).apply();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = main.get().findViewById(R.id.preview_theme_recyclerview);
        list.findViewById(R.id.create_custom_style_btn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        StyleCreatorActivity creator = Robolectric.buildActivity(StyleCreatorActivity.class, request.intent).setup().get();
        idle();
        creator.finish();
        shadowOf(main.get()).receiveResult(request.intent, shadowOf(creator).getResultCode(), shadowOf(creator).getResultIntent());
        idle();

        tapStyle(main.get(), PanelStyle.CUSTOM);
        MyAccessibilityService service = ServiceTestSupport.connectedService();
        assertTrue(ServiceTestSupport.press(service, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(PanelController.instance.getPanel().getPanelView() instanceof PanelCustom);
    }

    @Test
    public void unknownStoredStyleStartsAsAndroid() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("slider_style", "gone_slider_style").apply();
        assertEquals(PanelStyle.ANDROID, previewStyle(start()));
    }

    @Test
    public void colorsApplyToAllStyles() {
        Context context = RuntimeEnvironment.getApplication();
        PanelStyleManager.setAccentColor(context, PanelStyle.ANDROID, 0xFF123456);
        PanelStyleManager.setPanelCornerRadius(context, PanelStyle.ANDROID, 30);
        int iosRadius = PanelStyleManager.getPanelCornerRadius(context, PanelStyle.IOS);
        MainActivity activity = start();

        tapStylePref(activity, "apply_settings_to_all_styles");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(0xFF123456, PanelStyleManager.getAccentColor(context, PanelStyle.IOS));
        assertEquals(0xFF123456, PanelStyleManager.getAccentColor(context, PanelStyle.WAVE));
        assertEquals(iosRadius, PanelStyleManager.getPanelCornerRadius(context, PanelStyle.IOS));
    }

    @Test
    public void positionAppliesOnlyToStylesOfTheSameAxis() {
        Context context = RuntimeEnvironment.getApplication();
        String left = context.getString(R.string.key_panel_position_left);
        PanelStyleManager.setPanelPosition(context, PanelStyle.ANDROID, left);
        MainActivity activity = start();

        tapStylePref(activity, "apply_settings_to_all_styles");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(left, PanelStyleManager.getPanelPosition(context, PanelStyle.IOS));
        assertEquals(context.getString(R.string.key_panel_position_top), PanelStyleManager.getPanelPosition(context, PanelStyle.ANDROID_HORIZONTAL));
    }

    @Test
    public void resetRestoresTheStyleDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        PanelStyleManager.setAccentColor(context, PanelStyle.ANDROID, 0xFF123456);
        PanelStyleManager.setPanelCornerRadius(context, PanelStyle.ANDROID, 30);
        MainActivity activity = start();

        tapStylePref(activity, activity.getString(R.string.key_reset_to_default));
        ShadowDialog.getLatestDialog().findViewById(dev.shreyaspatil.MaterialDialog.R.id.button_positive).performClick();
        idle();

        assertEquals(PanelStyleManager.getAccentColorRes(context, PanelStyle.ANDROID), PanelStyleManager.getAccentColor(context, PanelStyle.ANDROID));
        assertEquals(PanelStyleManager.getDefaultCornerRadius(context, PanelStyle.ANDROID), PanelStyleManager.getPanelCornerRadius(context, PanelStyle.ANDROID));
    }
}
