/*
 * Overwrites all stored items with the given list, then publishes it and reloads the panel.
 */
package app.items

import app.panel.PanelController
import app.shortcut.ShortcutItemEntity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

suspend fun replaceItems(viewModel: ItemListViewModel, items: List<ShortcutItemEntity>) {
    // Delete and insert run in one background block, awaited before the list is published.
    GlobalScope.async {
        viewModel.database.shortcutItemDao().deleteAll()
        viewModel.database.shortcutItemDao().insertList(items)
    }.await()
    viewModel.items.value = items
    PanelController.instance?.loadShortcuts()
}
