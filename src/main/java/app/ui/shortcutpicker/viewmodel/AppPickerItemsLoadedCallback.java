/*
 * Handles the end of app loading for the app picker. It hides the progress bar, builds a list
 * adapter whose selection finishes the picker with the chosen item, and attaches that adapter to
 * the picker's RecyclerView. It writes the activity's adapter field and reads its binding, so the
 * binding must already be set.
 */
package app.ui.shortcutpicker.viewmodel;

import androidx.recyclerview.widget.RecyclerView;

import app.apps.AppItemProvider;
import app.ui.appselect.AppListAdapter;
import app.ui.binding.ProgressListBinding;
import com.evrelix.volumepanem.app.ui.shortcutpicker.AppPickerActivity;

import java.util.LinkedList;
import java.util.Objects;

public final class AppPickerItemsLoadedCallback implements AppItemProvider.ItemsLoadedCallback {
    public final AppPickerActivity activity;

    public AppPickerItemsLoadedCallback(AppPickerActivity appPickerActivity) {
        this.activity = appPickerActivity;
    }

    @Override // app.apps.AppItemProvider.ItemsLoadedCallback
    public void onItemsLoaded(LinkedList<AppItemProvider.ProviderItem> linkedList) {
        ProgressListBinding progressListBinding = this.activity.binding;
        // Throws NullPointerException if the activity's layout binding has not been set yet.
        Objects.requireNonNull(progressListBinding);
        // 8 is View.GONE, so the spinner stops taking space once the list is ready.
        progressListBinding.progressBar.setVisibility(8);
        // The adapter is stored on the activity before it is attached, so other code can reach it
        // through that field.
        this.activity.adapter = new AppListAdapter(linkedList, new AppListAdapter.AppSelectListener() {
            @Override // app.ui.appselect.AppListAdapter.AppSelectListener
            public void onAppSelected(AppItemProvider.ProviderItem providerItem) {
                // Choosing an app ends the picker with that item as its result.
                AppPickerItemsLoadedCallback.this.activity.finishWithResult(providerItem);
            }
        });
        AppPickerActivity appPickerActivity = this.activity;
        ProgressListBinding progressListBinding2 = appPickerActivity.binding;
        Objects.requireNonNull(progressListBinding2);
        RecyclerView recyclerView = progressListBinding2.recyclerView;
        AppListAdapter appListAdapter = appPickerActivity.adapter;
        // Re-reads the field just assigned, so it is non-null here unless other code cleared it in
        // between.
        Objects.requireNonNull(appListAdapter);
        recyclerView.setAdapter(appListAdapter);
    }
}
