/*
 * Adapter for a list of apps, where each row shows a ProviderItem's label and icon and a tap
 * reports that item through AppSelectListener. The constructor keeps the given list by reference
 * and also copies it into filteredApps, while the item count and binding both read apps.
 */
package app.ui.appselect;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;

import java.util.LinkedList;

import app.apps.AppItemProvider;

public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LinkedList<AppItemProvider.ProviderItem> apps;
    public final AppSelectListener listener;
    public LinkedList<AppItemProvider.ProviderItem> filteredApps;

    /**
     * Receives the ProviderItem of the row that was tapped.
     */
    public interface AppSelectListener {
        void onAppSelected(AppItemProvider.ProviderItem providerItem);
    }

    public AppListAdapter(LinkedList<AppItemProvider.ProviderItem> apps, AppSelectListener appSelectListener) {
        this.apps = apps;
        this.listener = appSelectListener;
        this.filteredApps = new LinkedList<>(apps);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        return new AppViewHolder(from.inflate(R.layout.list_left_app_icon_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof AppViewHolder) {
            AppItemProvider.ProviderItem providerItem = this.apps.get(position);
            AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
            appViewHolder.textView.setText(providerItem.label);
            appViewHolder.iconView.setImageDrawable(providerItem.icon);
            // Rebinding replaces any listener left from the item a recycled holder showed before,
            // so each tap reports the current item.
            appViewHolder.itemView.setOnClickListener(new AppClickListener(this.listener, providerItem));
        }
    }
}
