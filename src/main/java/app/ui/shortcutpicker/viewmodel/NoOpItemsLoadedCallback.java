/*
 * Ignores the loaded app list; used where a callback is required but no reaction is wanted.
 */
package app.ui.shortcutpicker.viewmodel;

import app.apps.AppItemProvider;

import java.util.LinkedList;

public final class NoOpItemsLoadedCallback implements AppItemProvider.ItemsLoadedCallback {
    @Override // app.apps.AppItemProvider.ItemsLoadedCallback
    public void onItemsLoaded(LinkedList<AppItemProvider.ProviderItem> linkedList) {
    }
}
