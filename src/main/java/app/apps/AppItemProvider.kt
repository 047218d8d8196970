/*
 * Loads a provider's items once on a background coroutine, wrapping each raw item from the
 * subclass's four abstract methods into a ProviderItem with package name, label and icon.
 * loadItems drives the whole path: a cached non-empty list is handed back at once, calls made
 * while a load is running queue their callback, and otherwise a new job queries, caches and then
 * notifies on the main dispatcher. The list is shared by reference with every callback.
 */
package app.apps

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class AppItemProvider(context: Context, val type: ItemType) {

    data class ProviderItem(
        val packageName: String,
        @JvmField val label: String,
        @JvmField val icon: Drawable,
        val clickIntent: String,
        val type: ItemType,
        val data: Any?
    )

    enum class ItemType {
        APP,
        SHORTCUT
    }

    @JvmField var packageManager: PackageManager = context.packageManager

    private var loadJob: Job? = null
    private var items: LinkedList<ProviderItem>? = null
    private val pendingCallbacks = LinkedList<ItemsLoadedCallback>()

    abstract fun queryItems(): List<Any>
    abstract fun getPackageName(item: Any): String
    abstract fun getLabel(item: Any): String
    abstract fun loadIcon(item: Any): Drawable?

    fun loadItems(callback: ItemsLoadedCallback) {
        // A cached non-empty list is delivered synchronously; an empty cache falls through and
        // triggers a fresh query.
        items?.let {
            if (it.size > 0) {
                callback.onItemsLoaded(it)
                return
            }
        }

        // While a load is active the callback waits in pendingCallbacks instead of starting a
        // second job; the queue is drained only when that job finishes.
        loadJob?.let {
            if (it.isActive) {
                pendingCallbacks.add(callback)
                return
            }
        }

        loadJob = GlobalScope.launch(Dispatchers.Main) {
            // GlobalScope.async with no dispatcher runs on Dispatchers.Default, so querying and
            // icon loading stay off the main thread. Items whose icon is null are dropped, so the
            // list can be shorter than the query result.
            val loaded = GlobalScope.async {
                queryItems()
                    .run {
                        val ret = LinkedList<ProviderItem>()
                        this.forEach { item ->
                            val icon = loadIcon(item)
                            icon?.let {
                                ret.add(ProviderItem(
                                    getPackageName(item),
                                    getLabel(item),
                                    icon,
                                    "",
                                    type,
                                    item
                                ))
                            }
                        }
                        ret
                    }
            }.await()

            // The cache is set before any callback runs, so a callback that calls loadItems again
            // gets the list immediately; queued callbacks then run in arrival order.
            items = loaded
            callback.onItemsLoaded(loaded)
            while (pendingCallbacks.isNotEmpty()) {
                pendingCallbacks.removeFirst().onItemsLoaded(loaded)
            }
        }
    }

    interface ItemsLoadedCallback {
        fun onItemsLoaded(items: LinkedList<ProviderItem>)
    }
}
