package app.ui.panel.holder

import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.iconorder.SaveOrderListener
import app.ui.iconorder.WrapperItemFactory
import app.ui.iconorder.WrapperItemFactory.WrapperCategory
import app.ui.iconorder.adapter.OrderAdapter
import app.ui.iconorder.adapter.WrapperItemTouchCallback
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity
import java.util.LinkedList

/** Opens the editor that places the wrapper items (percent, value, name, icon) around and inside the slider. */
class WrapperItemsClickListener(private val activity: StyleCreatorActivity) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        val data = activity.styleData
        val groups = linkedMapOf(
            WrapperCategory.START to data.wrapperItemsStart,
            WrapperCategory.START_INSIDE_SLIDER to data.wrapperItemsStartInside,
            WrapperCategory.CENTER to data.wrapperItemsCenterInside,
            WrapperCategory.END_INSIDE_SLIDER to data.wrapperItemsEndInside,
            WrapperCategory.END to data.wrapperItemsEnd
        )
        val used = groups.values.flatMap { it?.toList() ?: emptyList() }
        groups[WrapperCategory.DISABLED] = listOf(R.string.value_custom_style_wrapper_item_percent,
            R.string.value_custom_style_wrapper_item_current_max, R.string.value_custom_style_wrapper_item_name,
            R.string.value_custom_style_wrapper_item_icon).map { activity.getString(it) }.filter { it !in used }.toTypedArray()

        val titles = activity.resources.getStringArray(R.array.wrapper_item_categories)
        val items = LinkedList<WrapperItemFactory.WrapperItemListData>()
        groups.entries.forEachIndexed { i, (category, keys) ->
            items.add(WrapperItemFactory.createItem(category, titles[i]))
            items.addAll(WrapperItemFactory.buildItems(activity, keys, category))
        }
        val adapter = OrderAdapter(items)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_slider_order, null, false)
        val list = view.findViewById<RecyclerView>(R.id.recyclerview)!!
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        adapter.touchHelper = ItemTouchHelper(WrapperItemTouchCallback(adapter)).also { it.attachToRecyclerView(list) }

        AlertDialog.Builder(activity)
            .setTitle(preference.title)
            .setView(view)
            .setPositiveButton(android.R.string.ok, SaveOrderListener(adapter) { start: Array<String>, startInside: Array<String>,
                                                                                 center: Array<String>, endInside: Array<String>, end: Array<String> ->
                activity.updatePanel(StringArraysUpdate(start, startInside, center, endInside, end))
            })
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        return true
    }
}
