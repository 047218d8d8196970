/*
 * Adapter listing the activities of one app group as rows inside a nested list. It inflates a
 * child row layout, shows each ChildData's activity name and icon, and wires a tap to the
 * listener's selectActivity and a long press to its openActivity. The list is held by reference,
 * so changes to it appear only after the adapter is notified of them.
 */
package app.featurelist.header;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.shortcutpicker.ActivityListActivity;

import java.util.LinkedList;

public final class ChildListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LinkedList<ChildData> children;
    public final ActivityListActivity.ItemActionListener listener;

    public ChildListAdapter(LinkedList<ChildData> children, ActivityListActivity.ItemActionListener listener) {
        this.children = children;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        return new ChildViewHolder(from.inflate(R.layout.recyclerview_dropdown_child, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so the list must not change without a
        // matching notify call, or positions fall out of step.
        return this.children.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ChildViewHolder) {
            // LinkedList.get walks the list, so each bind takes time linear in the position.
            ChildData childData = this.children.get(position);
            ChildViewHolder childViewHolder = (ChildViewHolder) viewHolder;
            childViewHolder.textView.setText(childData.activityName);
            childViewHolder.iconView.setImageDrawable(childData.icon);
            ActivityListActivity.ItemActionListener itemActionListener = this.listener;
            // New listeners are attached on every bind, replacing those left from the row a
            // recycled holder showed before, so a tap always reports the child now displayed.
            childViewHolder.itemView.setOnClickListener(new ChildClickListener(itemActionListener, childData));
            childViewHolder.itemView.setOnLongClickListener(new ChildLongClickListener(itemActionListener, childData));
        }
    }
}
