/*
 * Long-press handler for a child row: it builds an ActivityInfo from the row's package and
 * activity names and hands it to the listener's openActivity callback.
 */
package app.featurelist.header;

import android.view.View;

import com.evrelix.volumepanem.app.ui.shortcutpicker.ActivityListActivity;

import app.apps.ActivityIntents;

public final class ChildLongClickListener implements View.OnLongClickListener {
    public final ActivityListActivity.ItemActionListener listener;
    public final ChildData child;

    public ChildLongClickListener(ActivityListActivity.ItemActionListener itemActionListener, ChildData childData) {
        this.listener = itemActionListener;
        this.child = childData;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.listener.openActivity(new ActivityIntents.ActivityInfo(this.child.packageName, this.child.activityName));
        // Returning true marks the long press as consumed, so the view does not also deliver a
        // click and selectActivity is not called for the same gesture.
        return true;
    }
}
