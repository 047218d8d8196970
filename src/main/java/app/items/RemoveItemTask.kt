/*
 * Deletes items with the given key from storage, then from the list, then reloads the panel.
 */
package app.items

import app.panel.PanelController
import app.shortcut.ShortcutItemEntity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

suspend fun removeItem(viewModel: ItemListViewModel, key: String) {
    GlobalScope.async { viewModel.database.shortcutItemDao().deleteByKey(key) }.await()
    val items = viewModel.items
    val updatedList = ArrayList<ShortcutItemEntity>()
    val currItems = items.value
    if (currItems != null) {
        // Keeps every item whose key differs, so all duplicates of the key go; a null list becomes
        // empty.
        for (item in currItems) {
            if (item.shortcutKey != key) {
                updatedList.add(item)
            }
        }
    }
    items.value = updatedList
    PanelController.instance?.loadShortcuts()
}
