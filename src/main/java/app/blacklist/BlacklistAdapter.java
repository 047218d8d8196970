/*
 * Shows BlacklistItem rows in a RecyclerView, each with a label, an icon and a checkbox. Every
 * bound row gets a BlacklistCheckListener that flips the checkbox and the item's checked flag
 * together. Counting and binding both read apps; filtered starts as a copy of it.
 */
package app.blacklist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;

import java.util.LinkedList;

public final class BlacklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LinkedList<BlacklistItem> apps;
    public LinkedList<BlacklistItem> filtered;

    public BlacklistAdapter(LinkedList<BlacklistItem> linkedList) {
        this.apps = linkedList;
        // The copy is shallow, so the two lists hold the same item objects, but adding or removing
        // in one does not change the other.
        this.filtered = new LinkedList<>(linkedList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BlacklistViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blacklist_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // Counts apps rather than filtered, so the full list is what gets shown.
        return this.apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (!(holder instanceof BlacklistViewHolder)) {
            return;
        }
        BlacklistItem data = (BlacklistItem) this.apps.get(i);
        BlacklistViewHolder holder2 = (BlacklistViewHolder) holder;
        holder2.text.setText(data.appName);
        holder2.icon.setImageDrawable(data.appIcon);
        holder2.checkBox.setChecked(data.checked);
        // A new listener is made on every bind and captures this holder and item, so a recycled
        // row toggles the item it is currently bound to.
        holder.itemView.setOnClickListener(new BlacklistCheckListener(holder, data));
    }
}
