package com.evrelix.volumepanem.app.ui.shortcutpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import app.apps.ActivityIntents;
import app.apps.InstalledAppProvider;
import app.featurelist.header.GroupHeaderViewHolder;
import app.featurelist.header.ParentListAdapter;
import com.evrelix.volumepanem.R;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** F6, F7: the app picker and the activity picker list what is installed and return the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    @After
    public void reset() {
        InstalledAppProvider.instance = null;
    }

    /** An installed app "com.maps" with an icon and an exported launcher activity. */
    private static void installMaps() throws Exception {
        ActivityInfo info = new ActivityInfo();
        info.packageName = "com.maps";
        info.name = "com.maps.Main";
        info.exported = true;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(new ComponentName("com.maps", "com.maps.Main"), filter);
        pm.setApplicationIcon("com.maps", new ColorDrawable());
    }

    /** The lists load on worker threads and come back on the main looper. */
    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static RecyclerView.ViewHolder shown(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void appPickerListsInstalledAppAndReturnsTheTappedOne() throws Exception {
        installMaps();
        AppPickerActivity picker = Robolectric.buildActivity(AppPickerActivity.class,
                new Intent().putExtra("extra_type", 1)).setup().get();
        settle();
        int position = 0;
        while (!picker.adapter.apps.get(position).getPackageName().equals("com.maps")) position++;
        shown(picker.getBinding().recyclerView, position).itemView.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("com.maps", shadowOf(picker).getResultIntent().getStringExtra("extra_app_package"));
    }

    @Test
    public void activityPickerListsExportedActivityAndReturnsTheTappedOne() throws Exception {
        installMaps();
        ActivityListActivity picker = Robolectric.buildActivity(ActivityListActivity.class).setup().get();
        settle();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        ParentListAdapter adapter = (ParentListAdapter) list.getAdapter();
        int position = 0;
        while (!adapter.parents.get(position).packageName.equals("com.maps")) position++;
        GroupHeaderViewHolder app = (GroupHeaderViewHolder) shown(list, position);
        app.parentHeader.performClick();
        settle();
        app.childrenList.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(new ActivityIntents.ActivityInfo("com.maps", "com.maps.Main"),
                shadowOf(picker).getResultIntent().getSerializableExtra("extra_activity_info"));
    }
}
