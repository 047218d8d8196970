package com.evrelix.volumepanem.app.ui.premium;

import static org.junit.Assert.assertFalse;

import android.os.Looper;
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

/** F1: the premium screen offers the purchase; with no store behind it, buying leaves premium locked. */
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
}
