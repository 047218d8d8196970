/*
 * Tap handler for one app row; it passes the row's ProviderItem to AppListAdapter's selection
 * listener.
 */
package app.ui.appselect;

import android.view.View;

import app.apps.AppItemProvider;

public final class AppClickListener implements View.OnClickListener {
    public final AppListAdapter.AppSelectListener listener;
    public final AppItemProvider.ProviderItem app;

    public AppClickListener(AppListAdapter.AppSelectListener appSelectListener, AppItemProvider.ProviderItem providerItem) {
        this.listener = appSelectListener;
        this.app = providerItem;
    }

    @Override
    public final void onClick(View view) {
        this.listener.onAppSelected(this.app);
    }
}
