/*
 * Reads stored shortcut items, migrates them and publishes the result as the view model's list.
 */
package app.items

import android.content.Context
import app.appbar.ShortcutMigration
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

suspend fun loadItems(viewModel: ItemListViewModel, context: Context) {
    // Call from the main thread, since setting value there requires it.
    viewModel.items.value = GlobalScope.async {
        val infos = viewModel.database.shortcutItemDao().getAll()
        ShortcutMigration.migrateShortcuts(context, infos)
    }.await()
}
