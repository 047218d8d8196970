/*
 * Keeps the shortcut item list as LiveData backed by a database that callers must assign before
 * adding, loading, removing or replacing items. addItem stores the entity on a background
 * coroutine, then on the main thread appends it to a copy of the list and asks the panel
 * controller to reload shortcuts. The task functions keep this order: storage, then list, then
 * panel. Two ad controllers are destroyed in onCleared.
 */
package app.items

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.response.RecommendedAppVersionResponse
import app.billing.BillingManager
import app.model.style.StyleApiClient
import app.panel.PanelController
import app.shortcut.ShortcutItemEntity
import com.evrelix.volumepanem.app.controller.ads.nativeads.SingleAdController
import com.evrelix.volumepanem.app.controller.ads.nativeads.ThemePickerAdController
import com.evrelix.volumepanem.room.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ItemListViewModel(private val repository: BillingManager) : ViewModel() {

    interface ItemListListener {
        fun onReset()
        fun onItemsLoaded(items: List<RecommendedAppVersionResponse>)
    }

    /**
     * Unset until assigned from outside; any database call before that throws.
     */
    lateinit var database: AppDatabase

    var loaded = false

    var themeAdController: ThemePickerAdController = ThemePickerAdController()
        private set

    var singleAdController: SingleAdController = SingleAdController("ca-app-pub-0000000000000000/0000000000")
        private set

    private val itemsLiveData: MutableLiveData<List<ShortcutItemEntity>> by lazy {
        MutableLiveData()
    }
    /**
     * Returns the same lazily created object, so outside writers change this list too.
     */
    val items: MutableLiveData<List<ShortcutItemEntity>>
        get() = itemsLiveData

    private val service: StyleApiClient.StyleApi = StyleApiClient.buildRetrofit().create(StyleApiClient.StyleApi::class.java)

    fun createItem(type: Int, position: Int, packageName: String): ShortcutItemEntity {
        // Only builds the entity; nothing is stored until it is passed to addItem.
        return ShortcutItemEntity(null, position, type, "", packageName, 1)
    }

    fun addItem(entity: ShortcutItemEntity) {
        GlobalScope.launch(Dispatchers.Main) {
            // The insert runs on the default dispatcher and is awaited, so the list changes only
            // after it returns.
            GlobalScope.async {
                database.shortcutItemDao().insertAll(entity)
            }.await()
            // A new list is set instead of mutating the old one; a null current value gives a
            // one-item list.
            val items = ArrayList<ShortcutItemEntity>()
            itemsLiveData.value?.let { items.addAll(it) }
            items.add(entity)
            itemsLiveData.value = items

            PanelController.instance?.loadShortcuts()
        }
    }

    override fun onCleared() {
        themeAdController.destroy()
        singleAdController.destroy()
    }

    class ViewModelFactory(private val repository: BillingManager) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ItemListViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return ItemListViewModel(repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
