/*
 * Toggles one app group between expanded and collapsed when its header is tapped, reading the
 * current state from the child list's layout height and calling the holder's collapse or expand
 * for the group's data.
 */
package app.featurelist.header;

import android.view.View;

public final class ParentClickListener implements View.OnClickListener {
    public final GroupHeaderViewHolder holder;
    public final ParentData parent;

    public ParentClickListener(GroupHeaderViewHolder groupHeaderViewHolder, ParentData parentData) {
        this.holder = groupHeaderViewHolder;
        this.parent = parentData;
    }

    @Override
    public final void onClick(View view) {
        // A child list of zero height means the group is collapsed.
        if (this.holder.childrenList.getLayoutParams().height != 0) {
            // Passes true as the second argument, whereas ParentListAdapter passes false when it
            // restores the state during binding.
            this.holder.collapse(this.parent, true);
        } else {
            this.holder.expand(this.parent, true);
        }
    }
}
