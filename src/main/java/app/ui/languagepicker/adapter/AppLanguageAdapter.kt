/*
 * RecyclerView adapter that shows a list of languages as text rows and hands each row's click to
 * an ItemClickListener built from the shared listener and that row's LanguageItem. Each Item pairs
 * a view type with a payload; only type 0 is supported, inflated as a text view wrapped in
 * TitleBinding.
 */
package app.ui.languagepicker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TitleBinding
import com.evrelix.volumepanem.R

class AppLanguageAdapter(
        private val items: ArrayList<Item>,
        private val listener: OnLanguageSelectedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface OnLanguageSelectedListener {
        fun onLanguageSelected(language: String)
    }

    data class LanguageItem(
            @JvmField val code: String?,
            val languageName: String?
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                BindingViewHolder(
                        TitleBinding(LayoutInflater.from(parent.context)
                                .inflate(R.layout.view_holder_app_language, parent, false) as AppCompatTextView
                        )
                )
            }
            else -> {
                // Any view type other than 0 throws, so every Item must use viewType 0.
                throw Exception("Unexpected view type")
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is BindingViewHolder) return

        val item = items[position]
        // The cast throws if an item's data is null or not a LanguageItem.
        val languageItem = item.data as LanguageItem

        with(holder.binding) {
            label.text = languageItem.languageName
            // A fresh click listener is set on every bind, replacing the one left from the row's
            // previous item when the view is recycled.
            label.setOnClickListener(ItemClickListener(listener, languageItem))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The row type comes straight from the item, so it must match a case handled in
        // onCreateViewHolder.
        return items[position].viewType
    }

    data class Item(
            val viewType: Int,
            val data: Any?
    )

}
