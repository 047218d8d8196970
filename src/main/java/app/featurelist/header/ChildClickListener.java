/*
 * Click handler for one child row of an app group: it turns the row's package and activity names
 * into an ActivityInfo and hands it to the listener's selectActivity callback.
 */
package app.featurelist.header;

import android.view.View;

import com.evrelix.volumepanem.app.ui.shortcutpicker.ActivityListActivity;

import app.apps.ActivityIntents;

public final class ChildClickListener implements View.OnClickListener {
    public final ActivityListActivity.ItemActionListener listener;
    public final ChildData child;

    public ChildClickListener(ActivityListActivity.ItemActionListener itemActionListener, ChildData childData) {
        this.listener = itemActionListener;
        this.child = childData;
    }

    @Override
    public final void onClick(View view) {
        this.listener.selectActivity(new ActivityIntents.ActivityInfo(this.child.packageName, this.child.activityName));
    }
}
