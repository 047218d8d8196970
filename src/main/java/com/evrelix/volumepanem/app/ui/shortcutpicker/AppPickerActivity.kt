/*
 * Lets the user pick either an installed app or a shortcut item, depending on the "extra_type"
 * extra, and returns the chosen package name to the caller. The items come from a process-wide
 * provider instance that is created on first use and asked to load into an
 * AppPickerItemsLoadedCallback bound to this activity. Search text from the menu goes through
 * filter, which is ignored while adapter is still null. onDestroy clears the shared provider
 * instance of whichever kind this activity used, and finishWithResult ends the activity with
 * RESULT_OK.
 */
package com.evrelix.volumepanem.app.ui.shortcutpicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseSlideActivity
import app.apps.AppItemProvider
import app.apps.InstalledAppProvider
import app.apps.ShortcutItemProvider
import app.ui.shortcutpicker.viewmodel.AppPickerItemsLoadedCallback
import app.ui.appselect.AppListAdapter
import app.ui.binding.ProgressListBinding
import app.permission3.ThemeManager
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.controller.ads.InterstitialManager
import java.util.LinkedList

class AppPickerActivity : BaseSlideActivity(), SearchView.OnQueryTextListener {

    /**
     * Only one of the two providers is ever set, and onDestroy uses that choice to decide which
     * shared instance to clear.
     */
    private var installedProvider: InstalledAppProvider? = null
    private var shortcutProvider: ShortcutItemProvider? = null
    @JvmField var adapter: AppListAdapter? = null

    lateinit var binding: ProgressListBinding

    /*
        MENU
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        filter(query)
        return true
    }
    override fun onQueryTextChange(newText: String): Boolean {
        filter(newText)
        return true
    }

    /**
     * Rebuilds adapter.apps from filteredApps each time, so widening the query brings back items
     * that an earlier query removed.
     */
    private fun filter(query: String) {
        val adapter = adapter ?: return
        adapter.apps.clear()
        if (query.isEmpty()) {
            adapter.apps.addAll(LinkedList(adapter.filteredApps))
        } else {
            // The label match ignores case, so "cam" matches "Camera".
            val filtered = LinkedList(adapter.filteredApps).filter { it.label.contains(query, true) }
            adapter.apps.addAll(filtered)
        }
        adapter.notifyDataSetChanged()
    }
    /*
        END
     */

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeManager.applyTheme(this)

        super.onCreate(savedInstanceState)

        val contentView = layoutInflater.inflate(R.layout.activity_app_picker, null, false)
        binding = ProgressListBinding.bind(contentView)
        setContentView(binding.rootView)

        ThemeManager.applyWindowStyle(
            this, binding.rootView, listOf(binding.recyclerView), listOf(binding.recyclerView)
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // A missing extra means installed apps (1), and 2 means shortcut items. Any other value
        // loads nothing and leaves the list empty.
        when (intent.getIntExtra("extra_type", 1)) {
            1 -> {
                // An instance that already exists is reused. A new one gets the application
                // context rather than this activity.
                if (InstalledAppProvider.instance == null) {
                    InstalledAppProvider.instance = InstalledAppProvider(applicationContext)
                }
                installedProvider = InstalledAppProvider.instance?.apply {
                    loadItems(AppPickerItemsLoadedCallback(this@AppPickerActivity))
                }
            }
            2 -> {
                if (ShortcutItemProvider.instance == null) {
                    ShortcutItemProvider.instance = ShortcutItemProvider(applicationContext)
                }
                shortcutProvider = ShortcutItemProvider.instance?.apply {
                    loadItems(AppPickerItemsLoadedCallback(this@AppPickerActivity))
                }
            }
        }

        InterstitialManager.getInstance(this).isAdAllowed(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search, menu)

        (menu.findItem(R.id.action_search).actionView as SearchView)
            .setOnQueryTextListener(this)

        return true
    }

    /**
     * Clearing the instance means the next picker builds a new provider instead of reusing this
     * one.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (installedProvider != null) {
            InstalledAppProvider.instance = null
        }
        if (shortcutProvider != null) {
            ShortcutItemProvider.instance = null
        }
    }

    /**
     * Only the package name goes back to the caller, under "extra_app_package".
     */
    fun finishWithResult(item: AppItemProvider.ProviderItem) {
        setResult(
            Activity.RESULT_OK,
            Intent("result_app")
                .putExtra("extra_app_package", item.packageName)
        )
        finish()
    }
}
