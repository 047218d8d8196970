/*
 * Shows a list of shortcut items in a RecyclerView and lets the user drag them into a new order or
 * dismiss them. All state lives in the mutable AdapterData object. Binding reads the size, radius,
 * colors, elevation, style and listeners from it for every item. The drag callbacks edit
 * AdapterData.itemDatas in place and notify the RecyclerView. reindexItems then writes each item's
 * new position and passes the whole list to ListChangeListener. After changing AdapterData from
 * outside, call refresh() so the items bound earlier are drawn again.
 */
package app.shortcuts.adapter

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.panel.style.ActionHelper
import app.panel.style.PanelStyleManager.PanelStyle
import app.shortcut.ShortcutItemEntity
import app.ui.panel.wrapper.PanelView.ItemTouchListener
import app.common.CollectionUtils
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.service.ui.shortcuts.ShortcutItemView
import java.util.LinkedList

class ShortcutAdapter(
    @JvmField val data: AdapterData,
    @JvmField var reorderable: Boolean = false,
    @JvmField var listChangeListener: ListChangeListener? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), EditModeController.ItemTouchCallback {


  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val itemView = inflater.inflate(R.layout.shortcut_item, parent, false)
    return ShortcutViewHolder(itemView)
  }


  override fun getItemCount(): Int {
    return data.itemDatas.size
  }

  /**
   * Builds the item's icon from a fresh custom entity and the shared style. The created listener
   * runs before the item's size, colors and listeners are applied, so it sees a view that is not
   * yet styled.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder !is ShortcutViewHolder) return

    val itemData = data.itemDatas[position]

    val view = holder.itemView as ShortcutItemView
    val customShortcut = view.getCustomShortcut()
    val ses = itemData.toCustomEntity()

    val style = data.style
    customShortcut.shortcut = ses
    customShortcut.loadIcon(style)

    data.shortcutCreatedListener?.onShortcutCreated(holder)

    // The width and height both come from itemSize, so each item is square.
    val lp = view.layoutParams
    lp.width = data.itemSize
    view.layoutParams.height = data.itemSize

    val backgroundColor: Int
    val elevation: Float
    // Items of type -1 get the background color at half alpha and no elevation
    if (itemData.type == -1) {
      val color = data.itemBackgroundColor
      // The float argb overload from API 26 takes channels in the range 0 to 1, so each channel is
      // divided by 255. Older versions use the int overload, where 0.5f * 255 = 127.5 is truncated
      // to an alpha of 127.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val red = Color.red(color) / 255F
        val green = Color.green(color) / 255F
        val blue = Color.blue(color) / 255F
        backgroundColor = Color.argb(0.5f, red, green, blue)
      } else {
        val alpha = (0.5f * 255).toInt()
        backgroundColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
      }
      elevation = 0F
    } else {
      backgroundColor = data.itemBackgroundColor
      elevation = data.elevation
    }
    CollectionUtils.updateColorAndElevation(view, backgroundColor, elevation)

    // The radius is capped at half the side length. For example, itemSize 48 caps it at 24, so a
    // radius of 30 becomes 24 and draws a circle.
    val maxCornerRadius = data.itemSize / 2F
    view.setRadius(if (data.itemCornerRadius < maxCornerRadius) data.itemCornerRadius else maxCornerRadius)

    // Items whose type is 4, 5, 19 or 20 get a null tint, so their icons keep their own colors;
    // all other types are tinted with itemIconColor.
    val color = if (setOf(4, 5, 20, 19).contains(itemData.type)) {
      null
    } else {
      ColorStateList.valueOf(data.itemIconColor)
    }

    view.setImageColor(color)
    // The padding is 28% of the side length, truncated. For example, 48 gives 13.44, which becomes
    // 13 px.
    view.setImagePadding((data.itemSize * 0.28f).toInt())

    val touchListener = data.itemTouchListener
    if (touchListener == null) {
      view.getCustomShortcut().setShortcutClickListener(data.shortcutClickListener)
    } else {

      // The listener returns true for every event, so it takes all touches on the item. ACTION_UP
      // always runs the action and then the release callback. ACTION_CANCEL only releases.
      view.setOnTouchListener { view, event ->
        when (event.action) {
          MotionEvent.ACTION_DOWN -> {
            touchListener.onItemPressed(view)
          }
          MotionEvent.ACTION_UP -> {
            data.shortcutClickListener.onAction(itemData.toCustomEntity())
            touchListener.onItemReleased(view)
          }
          MotionEvent.ACTION_CANCEL -> {
            touchListener.onItemReleased(view)
          }
        }
        true
      }
    }

  }

  fun refresh() = notifyDataSetChanged()

  /**
   * Returns the entity type as the view type. onCreateViewHolder ignores it and inflates the same
   * layout for every type.
   */
  override fun getItemViewType(position: Int): Int {
    return data.itemDatas[position].type
  }

  /**
   * Removing the item first shifts the later items down, so inserting at toPosition leaves it at
   * that final index. For example, moving 0 to 2 in [A,B,C] gives [B,C] and then [B,C,A].
   */
  override fun onItemMove(fromPosition: Int, toPosition: Int) {
    val itemData = data.itemDatas[fromPosition]
    data.itemDatas.removeAt(fromPosition)
    data.itemDatas.add(toPosition, itemData)
    notifyItemMoved(fromPosition, toPosition)
  }

  /**
   * Removes the item from the shared list, updates the view and then passes the removed entity to
   * the listener.
   */
  override fun onItemDismiss(position: Int) {
    val itemData = data.itemDatas.removeAt(position)
    notifyItemRemoved(position)
    listChangeListener?.onItemRemoved(itemData)
  }

  /**
   * Grows the item from its current scale to 1.1 with the animator's default duration. A null
   * holder does nothing.
   */
  override fun onSelectedChanged(vd: RecyclerView.ViewHolder?, actionState: Int) {
    vd?.let {
      val view = it.itemView
      ValueAnimator.ofFloat(view.scaleX, 1.1F).apply {
        addUpdateListener { valueAnimator ->
          val value = valueAnimator.animatedValue as Float
          view.scaleX = value
          view.scaleY = value
        }
      }.start()
    }

  }

  /**
   * Animates the scale from its current value back to 1, ending the enlargement started in
   * onSelectedChanged.
   */
  override fun onClearView(recyclerView: RecyclerView, vd: RecyclerView.ViewHolder) {
    val view = vd.itemView
    ValueAnimator.ofFloat(view.scaleX, 1F).apply {
      addUpdateListener { valueAnimator ->
        val value = valueAnimator.animatedValue as Float
        view.scaleX = value
        view.scaleY = value
      }
    }.start()
  }

  /**
   * The from and to arguments are not used. Every item is renumbered 0 to n-1 by its current list
   * order, then the full list is reported.
   */
  override fun reindexItems(fromPosition: Int, toPosition: Int) {
    data.itemDatas.forEachIndexed { index, item ->
      item.position = index
    }
    listChangeListener?.let {
      it.onListChanged(data.itemDatas)
    }
  }


  interface ListChangeListener {
    fun onListChanged(items: LinkedList<ShortcutItemEntity>)
    fun onItemRemoved(item: ShortcutItemEntity)
  }

  /**
   * Holds the state shared by all items. itemDatas is the same list that move and dismiss change
   * in place.
   */
  data class AdapterData(
    @JvmField var itemDatas: LinkedList<ShortcutItemEntity>,
    @JvmField var itemSize: Int,
    @JvmField var itemSpacing: Int,
    @JvmField var itemCornerRadius: Float,
    @JvmField var itemIconColor: Int,
    @JvmField var itemBackgroundColor: Int,
    @JvmField var style: PanelStyle,
    val shortcutClickListener: ActionHelper.ActionCallback,
    val itemTouchListener: ItemTouchListener?,
    val shortcutCreatedListener: ShortcutCreatedListener?,
    @JvmField var elevation: Float
  )

  interface ShortcutCreatedListener {
    fun onShortcutCreated(holder: ShortcutViewHolder)
  }


}
