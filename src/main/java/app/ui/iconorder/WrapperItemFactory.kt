/*
 * Builds and reads back the rows of the reorderable wrapper list. buildItems turns stored key
 * strings into key rows (itemType 0) with a localized label and drawable, all starting in one
 * category. createItem makes header rows (itemType 1) whose id is the category itself. After the
 * user moves rows, filterKeys collects the keys now placed in a given category.
 */
package app.ui.iconorder

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.evrelix.volumepanem.R
import java.util.LinkedList

object WrapperItemFactory {

    enum class WrapperCategory {
        START,
        START_INSIDE_SLIDER,
        CENTER,
        END_INSIDE_SLIDER,
        END,
        DISABLED
    }


    data class WrapperItemListData(
        // The [WrapperCategory] for category items (itemType 1), otherwise the item's key string (itemType 0)
        val id: Any,
        @JvmField val itemType: Int,
        @JvmField var category: WrapperCategory,
        @JvmField val text: String,
        @JvmField val icon: Drawable?
    )

    /**
     * Null keys yield an empty list. Each key is compared with resource string values, so a key
     * must equal one of those four values to get a label and icon.
     */
    fun buildItems(context: Context, keys: Array<String>?, defaultCategory: WrapperCategory): LinkedList<WrapperItemListData> {
        val items = LinkedList<WrapperItemListData>()
        keys?.forEach {
            val name: String = when (it) {
                context.getString(R.string.value_custom_style_wrapper_item_percent) -> context.getString(R.string.wrapper_item_percent)
                context.getString(R.string.value_custom_style_wrapper_item_current_max) -> context.getString(R.string.wrapper_item_current_max)
                context.getString(R.string.value_custom_style_wrapper_item_name) -> context.getString(R.string.wrapper_item_name)
                context.getString(R.string.value_custom_style_wrapper_item_icon) -> context.getString(R.string.wrapper_item_icon)

                else -> Exception("Should never happen. Key=$it").let { e -> e.printStackTrace(); "" }
            }

            // Same key matching as for the label, choosing the drawable shown beside it.
            val iconId = when (it) {
                context.getString(R.string.value_custom_style_wrapper_item_percent) -> R.drawable.ic_percent
                context.getString(R.string.value_custom_style_wrapper_item_current_max) -> R.drawable.ic_current_max_value_indicator
                context.getString(R.string.value_custom_style_wrapper_item_name) -> R.drawable.ic_text
                context.getString(R.string.value_custom_style_wrapper_item_icon) -> R.drawable.android_volume_media

                else -> Exception("Should never happen. Key=$it").let { e -> e.printStackTrace(); 0 }
            }
            val icon = ContextCompat.getDrawable(context, iconId)
            // id holds the key string so filterKeys can cast it back; itemType 0 marks the row as
            // draggable in the touch callback.
            items.add(WrapperItemListData(it, 0, defaultCategory, name, icon))
        }
        return items
    }

    @JvmStatic
    fun filterKeys(items: List<WrapperItemListData>, category: WrapperCategory): Array<String> {
        return items.filter {
            it.itemType == 0 && it.category == category
        }.map {
            it.id as String
        }.toTypedArray()
    }

    /**
     * id and category are both the category, which lets the touch callback recognise a header by
     * the type of its id.
     */
    fun createItem(category: WrapperCategory, text: String) = WrapperItemListData(category, 1, category, text, null)

}
