package com.evrelix.volumepanem.app.ui.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.evrelix.volumepanem.app.ui.premium.widget.PremiumFeatureItem;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.VolumeApp;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** F1: the premium screen lists what premium gives and offers the purchase; with no store behind it, buying leaves premium locked. */
@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {
    @Test
    public void buyWithoutStoreLeavesPremiumLocked() throws Exception {
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        activity.findViewById(R.id.buy_btn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        Boolean premium = (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FlowKt.first(VolumeApp.getPurchaseManager(activity.getApplication()).observeSku("premium"), cont));
        assertFalse(premium);
    }

    @Test
    public void listsWhatPremiumGives() {
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        assertEquals(activity.getString(R.string.premium_features_title),
                ((TextView) activity.findViewById(R.id.premium_features_title)).getText().toString());
        LinearLayout list = activity.findViewById(R.id.premium_item_list);
        int[] titles = {R.string.premium_feature_styles, R.string.premium_feature_creator_colors,
                R.string.premium_feature_backup, R.string.premium_feature_shortcuts, R.string.premium_feature_no_ads};
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(activity.getString(titles[i]),
                    ((PremiumFeatureItem) list.getChildAt(i)).binding.featureTitle.getText().toString());
        }
    }
}
