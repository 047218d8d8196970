package com.evrelix.volumepanem.app.ui.shortcutpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.featurelist.ActionListData;
import app.featurelist.FeatureListAdapter;
import app.panel.style.PanelStyleManager;
import app.panel.style.PanelStyleManager.PanelStyle;
import com.evrelix.billing.Billing;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.home.MainActivity;
import com.evrelix.volumepanem.app.ui.permissions.AdbPermissionActivity;
import com.evrelix.volumepanem.app.ui.premium.PremiumActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** F5: a style's shortcut preference opens the action picker; the picked action is stored where the style reads it. */
@RunWith(RobolectricTestRunner.class)
public class ActionPickerTest {
    @After
    public void tearDown() {
        Billing.setPurchasedForTest("premium", false);
    }

    @Test
    public void pickedActionIsStoredForTheStyle() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("slider_style", PanelStyleManager.getPrefKey(PanelStyle.EMUI, "slider_style")).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager2) main.findViewById(R.id.pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat stylePrefs = (PreferenceFragmentCompat) main.getSupportFragmentManager().findFragmentByTag("f1");
        stylePrefs.findPreference("emui_panel_shortcut").performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ActionPickerActivity.class.getName(), request.getComponent().getClassName());

        ActionPickerActivity picker = Robolectric.buildActivity(ActionPickerActivity.class, request).setup().get();
        for (ActionListData action : picker.adapter.getItems()) assertTrue(action.type != 4 && action.type != 20);
        tap(picker, 10);
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(10, PreferenceManager.getDefaultSharedPreferences(main).getInt("emui_panel_shortcut", 0));
    }

    @Test
    public void premiumActionNeedsPremium() {
        ActionPickerActivity picker = Robolectric.buildActivity(ActionPickerActivity.class).setup().get();
        tap(picker, 7);
        assertEquals(PremiumActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertFalse(picker.isFinishing());

        Billing.setPurchasedForTest("premium", true);
        shadowOf(Looper.getMainLooper()).idle();
        tap(picker, 7);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(7, shadowOf(picker).getResultIntent().getIntExtra("extra_list_data_item", 0));
    }

    @Test
    public void liveCaptionsAskForAdbPermissionFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionPickerActivity.class).putExtra("extra_payload", "key");
        ActionPickerActivity picker = Robolectric.buildActivity(ActionPickerActivity.class, intent).setup().get();
        tap(picker, 22);
        ShadowDialog.getLatestDialog().findViewById(dev.shreyaspatil.MaterialDialog.R.id.button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(AdbPermissionActivity.class.getName(), request.intent.getComponent().getClassName());
        assertFalse(picker.isFinishing());
        AdbPermissionActivity adb = Robolectric.buildActivity(AdbPermissionActivity.class, request.intent).setup().get();
        assertEquals(picker.getString(R.string.adb_permission_may_not_work_live_captions), adb.binding.permissionSpecificInfo.getText().toString());

        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(22, shadowOf(picker).getResultIntent().getIntExtra("extra_list_data_item", 0));
        assertEquals("key", shadowOf(picker).getResultIntent().getStringExtra("extra_payload"));
    }

    /** Taps the list row of the action with this type. */
    private static void tap(ActionPickerActivity picker, int type) {
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        FeatureListAdapter adapter = (FeatureListAdapter) list.getAdapter();
        int index = 0;
        while (adapter.getItems().get(index).type != type) index++;
        list.scrollToPosition(index);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
    }
}
