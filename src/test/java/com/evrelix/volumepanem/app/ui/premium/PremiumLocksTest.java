package com.evrelix.volumepanem.app.ui.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import app.panel.style.PanelStyleManager;
import app.panel.style.PanelStyleManager.PanelStyle;
import app.theme.PreviewData;
import app.theme.ThemeAdapter;
import app.theme.ThemeData;
import app.ui.overlay.OverlayPreference;
import com.evrelix.billing.Billing;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.home.MainActivity;
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity;
import java.util.List;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** F2: premium styles and the creator's premium colours are locked until premium is bought, then unlocked. */
@RunWith(RobolectricTestRunner.class)
public class PremiumLocksTest {
    @After
    public void tearDown() {
        Billing.setPurchasedForTest("premium", false);
    }

    @Test
    public void stylePickerLocksRgbUntilPremium() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clearNextStartedActivities();
        View card = rgbCard(activity);
        assertEquals(View.VISIBLE, card.findViewById(R.id.premium_badge).getVisibility());

        card.findViewById(R.id.clickable).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals(rgbKey(), PreferenceManager.getDefaultSharedPreferences(activity).getString("slider_style", null));

        Billing.setPurchasedForTest("premium", true);
        card = rgbCard(activity);
        assertEquals(View.GONE, card.findViewById(R.id.premium_badge).getVisibility());
        card.findViewById(R.id.clickable).performClick();
        assertEquals(rgbKey(), PreferenceManager.getDefaultSharedPreferences(activity).getString("slider_style", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void creatorLocksPremiumColoursUntilPremium() {
        StyleCreatorActivity activity = Robolectric.buildActivity(StyleCreatorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat editor = sliderTab(activity);
        OverlayPreference accent = editor.findPreference(activity.getString(R.string.key_custom_style_primary_accent_color));
        OverlayPreference gradient = editor.findPreference(activity.getString(R.string.key_custom_style_gradient_accent_colors));
        assertTrue(accent.getOverlayData().isLocked);
        assertTrue(gradient.getOverlayData().isLocked);

        ((androidx.preference.Preference) accent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.purchase_premium_btn).performClick();
        assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Billing.setPurchasedForTest("premium", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(accent.getOverlayData().isLocked);
        assertFalse(gradient.getOverlayData().isLocked);
    }

    @Test
    public void upgradeCardOpensPremiumUntilBought() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clearNextStartedActivities();
        pickerItem(activity, item -> item.itemType == 3).findViewById(R.id.upgrade_btn).performClick();
        assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Billing.setPurchasedForTest("premium", true);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("f0").requireView().findViewById(R.id.preview_theme_recyclerview);
        for (PreviewData item : ((ThemeAdapter) list.getAdapter()).getItems()) assertNotEquals(3, item.itemType);
    }

    @Test
    public void creatorGradientColourTypeNeedsPremium() {
        StyleCreatorActivity activity = Robolectric.buildActivity(StyleCreatorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat tab = sliderTab(activity);
        layOut(tab.getListView(), 400);
        View gradient = tab.getListView().findViewById(R.id.color_type_gradient);
        String key = activity.getString(R.string.key_custom_style_accent_color_type);

        gradient.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.purchase_premium_btn).isShown());
        assertNotEquals("gradient", PreferenceManager.getDefaultSharedPreferences(activity).getString(key, null));

        Billing.setPurchasedForTest("premium", true);
        shadowOf(Looper.getMainLooper()).idle();
        gradient.performClick();
        assertEquals("gradient", PreferenceManager.getDefaultSharedPreferences(activity).getString(key, null));
    }

    private static String rgbKey() {
        return PanelStyleManager.getPrefKey(PanelStyle.RGB, "slider_style");
    }

    private static View rgbCard(MainActivity activity) {
        return pickerItem(activity, item -> item.data instanceof ThemeData && ((ThemeData) item.data).style == PanelStyle.RGB);
    }

    /** The first item of the style picker (page 0) that matches, scrolled into view. */
    private static View pickerItem(MainActivity activity, Predicate<PreviewData> match) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment picker = activity.getSupportFragmentManager().findFragmentByTag("f0");
        RecyclerView list = picker.requireView().findViewById(R.id.preview_theme_recyclerview);
        List<PreviewData> items = ((ThemeAdapter) list.getAdapter()).getItems();
        int index = 0;
        while (!match.test(items.get(index))) index++;
        list.scrollToPosition(index);
        layOut(list, 1920);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    private static void layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    /** The style creator's first editor tab (slider settings). */
    private static PreferenceFragmentCompat sliderTab(StyleCreatorActivity activity) {
        Fragment editor = activity.getSupportFragmentManager().findFragmentByTag("style_creator");
        return (PreferenceFragmentCompat) editor.getChildFragmentManager().findFragmentByTag("f0");
    }
}
