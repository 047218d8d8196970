/*
 * Shows a list of feature items, each with an icon, a label and an API-level note, and reports
 * taps to an ItemClickListener. Each row is an OverlayPreference that shows a lock for premium
 * items until execute(), from the Action interface, sets locked and rebinds every row. Code that
 * holds the adapter as an Action can therefore lift all locks at once.
 */
package app.featurelist

import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evrelix.volumepanem.R
import app.appbar.Action
import app.ui.overlay.OverlayPreference
import androidx.core.widget.ImageViewCompat

class FeatureListAdapter(val items: ArrayList<ActionListData>, val listener: ItemClickListener, val tintColor: Int)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Action {

    /**
     * Once this is true, no row shows the premium lock, and nothing here sets it back to false.
     */
    var locked = false

    interface ItemClickListener {
        fun onItemClick(item: ActionListData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_left_icon_item, parent, false)
        return ActionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ActionViewHolder) return

        val context = holder.itemView.context

        val item = items[position]

        (holder.itemView as OverlayPreference).setIsLocked((!locked && item.requiresPremium))

        holder.textView.text = context.getString(item.textRes)
        holder.iconView.setImageResource(item.iconRes)

        // Items of type 19 are left untinted
        val colorTintStateList = if (item.type == 19) null else ColorStateList.valueOf(tintColor)


        ImageViewCompat.setImageTintList(holder.iconView, colorTintStateList)

        // Items that need a newer Android are greyed out, disabled and labelled with their minimum
        // version. Enabled rows clear the label because holders are reused.
        if (Build.VERSION.SDK_INT >= item.minApi) {
            holder.itemView.isEnabled = true
            holder.itemView.alpha = 1f
            holder.summaryView.visibility = View.GONE
            holder.summaryView.text = ""
        } else {
            holder.itemView.isEnabled = false
            holder.itemView.alpha = 0.5f
            holder.summaryView.visibility = View.VISIBLE
            // Maps the API level to an Android version name, so 26 gives "Android 8+". Any level
            // not listed, including those above 28, shows 10.
            val version = when (item.minApi) {
                21 -> "5"; 22 -> "5.1"; 23 -> "6"; 24 -> "7"; 25 -> "7.1"; 26 -> "8"; 27 -> "8.1"
                28 -> "9"
                else -> "10"
            }
            holder.summaryView.text = "Android $version+"
        }

        holder.itemView.setOnClickListener {
            listener.onItemClick(item)
        }
    }

    override fun execute() {
        locked = true
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
