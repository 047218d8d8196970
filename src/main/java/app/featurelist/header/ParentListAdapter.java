/*
 * Adapter for the top-level list of app groups. Each bound row gets the group's name, icon and
 * child count, a nested vertical list driven by a new ChildListAdapter over the same child list,
 * and a header click handler that toggles expansion. The stored isExpanded flag decides whether
 * the row starts expanded or collapsed. The constructor also builds visibleParents, a separate
 * copy of the groups, while the item count and binding read the original list.
 */
package app.featurelist.header;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.shortcutpicker.ActivityListActivity;

import java.util.LinkedList;

public final class ParentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LinkedList<ParentData> parents;
    public final ActivityListActivity.ItemActionListener listener;
    public LinkedList<ParentData> visibleParents = new LinkedList<>();

    public ParentListAdapter(LinkedList<ParentData> parents, ActivityListActivity.ItemActionListener listener) {
        this.parents = parents;
        this.listener = listener;
        // Requires a non-null parents list; the copy is taken once here, so later edits to parents
        // or to their child lists do not reach visibleParents.
        this.visibleParents = copyParents(parents);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        return new GroupHeaderViewHolder(from.inflate(R.layout.recyclerview_dropdown_parent, viewGroup, false));
    }

    // Copies each parent with its own copy of the child list.
    public final LinkedList<ParentData> copyParents(LinkedList<ParentData> source) {
        LinkedList<ParentData> copies = new LinkedList<>();
        for (ParentData parentData : source) {
            // Only the list objects are new: ChildData elements and icons are passed by reference,
            // so each ChildData is the same object in both copies.
            copies.add(new ParentData(parentData.packageName, parentData.appName, parentData.icon, new LinkedList<>(parentData.children), parentData.isExpanded));
        }
        return copies;
    }

    @Override
    public int getItemCount() {
        return this.parents.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof GroupHeaderViewHolder) {
            ParentData parentData = this.parents.get(position);
            GroupHeaderViewHolder groupHeaderViewHolder = (GroupHeaderViewHolder) viewHolder;
            groupHeaderViewHolder.title.setText(parentData.appName);
            groupHeaderViewHolder.icon.setImageDrawable(parentData.icon);
            groupHeaderViewHolder.childCount.setText(String.valueOf(parentData.children.size()));
            // A fresh layout manager and ChildListAdapter are set on every bind because a recycled
            // holder may have shown another group before.
            groupHeaderViewHolder.childrenList.setLayoutManager(new LinearLayoutManager(groupHeaderViewHolder.itemView.getContext()));
            groupHeaderViewHolder.childrenList.setAdapter(new ChildListAdapter(parentData.children, this.listener));
            groupHeaderViewHolder.parentHeader.setOnClickListener(new ParentClickListener(groupHeaderViewHolder, parentData));
            // The stored flag is applied with false as the second argument, unlike the true passed
            // on a header tap.
            if (parentData.isExpanded) {
                groupHeaderViewHolder.expand(parentData, false);
            } else {
                groupHeaderViewHolder.collapse(parentData, false);
            }
        }
    }
}
