/*
 * Lists the exported activities of installed apps, grouped by app, so the user can search them,
 * launch one directly or pick one to return to the caller. onCreate starts a main-thread coroutine
 * that builds the list with queryActivities on a background dispatcher and sorts it by app name.
 * Only then is the adapter created and the progress bar hidden. Search text from the menu's
 * SearchView goes through filter, which does nothing until that adapter exists. The listener
 * handed to the adapter either starts the chosen activity in a new task or returns it as this
 * activity's result and finishes.
 */
package com.evrelix.volumepanem.app.ui.shortcutpicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.DeadObjectException
import android.view.Menu
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseSlideActivity
import app.apps.ActivityIntents
import app.featurelist.header.ChildData
import app.featurelist.header.ParentData
import app.featurelist.header.ParentListAdapter
import app.ui.binding.ListScreenBinding
import app.permission3.ThemeManager
import com.evrelix.dropdowntipslist.DropDownList
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.controller.ads.InterstitialManager
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.LinkedList
import java.util.Locale

class ActivityListActivity : BaseSlideActivity(), SearchView.OnQueryTextListener {

    private lateinit var binding: ListScreenBinding

    /**
     * Stays null until the background load completes, so searches typed before then are ignored.
     */
    private var adapter: ParentListAdapter? = null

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
     * Rebuilds adapter.parents from copyParents(visibleParents) on each keystroke and matches
     * case-insensitively on activity names only. For example, "main" keeps a child named
     * "com.x.MainActivity" but drops an app whose activities all lack "main", even if the app's
     * name contains it.
     */
    private fun filter(query: String) {
        val adapter = adapter ?: return
        adapter.parents.clear()
        if (query.isEmpty()) {
            // An empty query restores every visible parent without filtering.
            adapter.parents.addAll(adapter.copyParents(adapter.visibleParents))
        } else {
            val locale = Locale.getDefault()
            val lowerQuery = query.lowercase(locale)
            for (parent in adapter.copyParents(adapter.visibleParents)) {
                parent.isExpanded = false
                val children = LinkedList<ChildData>()
                for (child in parent.children) {
                    if (child.activityName.lowercase(locale).contains(lowerQuery)) {
                        children.add(child)
                    }
                }
                parent.children = children
                // Apps with no matching activity are left out, and the ones kept are expanded so
                // their matches show without a tap.
                if (children.isNotEmpty()) {
                    parent.isExpanded = true
                    adapter.parents.add(parent)
                }
            }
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
        // Applied before super.onCreate so that views inflated afterwards pick up the theme.
        ThemeManager.applyTheme(this)

        super.onCreate(savedInstanceState)

        val contentView = layoutInflater.inflate(R.layout.activity_activity_list, null, false)
        binding = ListScreenBinding.bind(contentView)
        setContentView(contentView)

        ThemeManager.applyWindowStyle(
            this, findViewById(R.id.root_coord), listOf(binding.contentLayout), listOf(binding.recyclerView)
        )

        val listener = object : ItemActionListener {
            override fun openActivity(info: ActivityIntents.ActivityInfo) {
                try {
                    // Any failure here, such as an activity that cannot be resolved or is refused
                    // at launch, shows an error toast instead of crashing the picker.
                    val intent = ActivityIntents.toIntent(info).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    Toasty.error(this@ActivityListActivity, R.string.error_message, Toast.LENGTH_SHORT, true).show()
                    e.printStackTrace()
                }
            }
            override fun selectActivity(info: ActivityIntents.ActivityInfo) {
                // The caller reads the chosen ActivityInfo from "extra_activity_info" once it
                // receives RESULT_OK.
                setResult(
                    Activity.RESULT_OK,
                    Intent("result_activity")
                        .putExtra("extra_activity_info", info)
                )
                finish()
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        GlobalScope.launch(Dispatchers.Main) {
            // GlobalScope.async with no dispatcher runs on Dispatchers.Default, which keeps the
            // package scan off the main thread while await suspends the outer main-thread
            // coroutine.
            val list = GlobalScope.async {
                val list = queryActivities()
                // Sorted by app name
                list.sortWith(Comparator<ParentData> { first, second ->
                    val result = first.appName.compareTo(second.appName)
                    result
                })
                list
            }.await()

            adapter = ParentListAdapter(list, listener).also {
                binding.recyclerView.adapter = it
            }

            binding.progressBar.visibility = View.GONE
        }

        // Stays 0 if the package lookup fails, and the tip is still configured with that value.
        var installDate = 0L
        try {
            installDate = packageManager.getPackageInfo(packageName, 0).firstInstallTime
        } catch (e: PackageManager.NameNotFoundException) { } catch (e: DeadObjectException) { }

        val tips = LinkedList<DropDownList.Item>()
        val longPressTip = DropDownList.Item(getString(R.string.long_press_open), getString(R.string.long_press_open_item_desc))
        longPressTip.configure(installDate, 0, "activity_list_long_press_open")
        tips.add(longPressTip)

        binding.dropDownList.apply {
            setPreferences(getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE))
            setItems(tips)
        }

        InterstitialManager.getInstance(this).isAdAllowed(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search, menu)

        (menu.findItem(R.id.action_search).actionView as SearchView)
            .setOnQueryTextListener(this)

        return true
    }

    companion object {
        /**
         * Runs on a background thread and returns apps in the package manager's order, with
         * sorting left to the caller.
         */
        private fun ActivityListActivity.queryActivities(): LinkedList<ParentData> {
            val pm = packageManager
            val packs = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES)

            val parentList = LinkedList<ParentData>()
            for (packInfo in packs) {
                val packName = packInfo.packageName
                // Packages that report no activities are skipped.
                val activities = packInfo.activities ?: continue

                val appIcon: Drawable?
                val appName: String
                try {
                    val appInfo = pm.getApplicationInfo(packName, 0)
                    appIcon = pm.getApplicationIcon(packName)
                    appName = pm.getApplicationLabel(appInfo).toString()
                } catch (e: PackageManager.NameNotFoundException) { continue }

                val childList = LinkedList<ChildData>()
                for (activityInfo in activities) {
                    // Other apps can start only exported activities, so non-exported ones are not
                    // offered.
                    if (!activityInfo.exported) continue
                    childList.add(ChildData(packName, activityInfo.name, appIcon))
                }
                // An app with no exported activity gets no group at all.
                if (childList.size == 0) continue

                parentList.add(ParentData(packName, appName, appIcon, childList, false))
            }
            return parentList
        }
    }

    interface ItemActionListener {
        fun openActivity(info: ActivityIntents.ActivityInfo)
        fun selectActivity(info: ActivityIntents.ActivityInfo)
    }
}
