package com.evrelix.volumepanem.app.ui.blacklist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.blacklist.BlacklistAdapter
import app.blacklist.BlacklistItem
import app.permission3.ThemeManager
import app.ui.base.BaseSlideActivity
import app.ui.binding.FabBinding
import com.evrelix.volumepanem.R
import java.util.LinkedList

// Lists the launcher apps; the checked ones are returned to CustomizeFragment as the app blacklist
class BlacklistActivity : BaseSlideActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeManager.applyTheme(this)
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_blacklist, null)
        val binding = FabBinding(root as androidx.coordinatorlayout.widget.CoordinatorLayout, root.findViewById(R.id.fab)!!,
            root.findViewById(R.id.progress_bar)!!, root.findViewById(R.id.recyclerview)!!)
        setContentView(binding.rootView)
        setTitle(R.string.app_blacklist)

        val blacklist = intent.getStringArrayExtra("extra_blacklist_array")?.toSet() ?: setOf()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val apps = packageManager.queryIntentActivities(launcher, 0)
            .distinctBy { it.activityInfo.packageName }
            .filter { it.activityInfo.packageName != packageName }
            .map { BlacklistItem(it.activityInfo.packageName, it.loadLabel(packageManager).toString(),
                it.loadIcon(packageManager), blacklist.contains(it.activityInfo.packageName)) }
            .sortedBy { it.appName.lowercase() }
        val adapter = BlacklistAdapter(LinkedList(apps))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.progressBar.visibility = View.GONE

        binding.fab.setOnClickListener {
            val checked = adapter.apps.filter { it.checked }.map { it.packageName }.toTypedArray()
            setResult(Activity.RESULT_OK, Intent().putExtra("extra_list_data_item", checked))
            finish()
        }
    }
}
