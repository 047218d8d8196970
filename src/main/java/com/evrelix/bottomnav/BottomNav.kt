/*
 * A FrameLayout that builds a row of tabs from the menu XML named by its BottomNav_menu attribute
 * and styles them from its other attributes. During construction each item tag becomes a
 * BottomNavItem and an inflated BottomNavTab, the first tab is made active, and click listeners
 * move the active state and notify onNavItemSelectedListener. setTabActive and setTabInactive keep
 * activeTab pointing at the single highlighted tab, and selectTab reuses them by child index.
 * layoutTabs splits the width evenly among the tabs; it runs after inflation and on every size
 * change.
 */
package com.evrelix.bottomnav

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.graphics.drawable.AnimatedStateListDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.evrelix.volumepanem.R
import app.ui.animation.BottomNavItem
import app.ui.animation.XmlResourceReader
import org.xmlpull.v1.XmlPullParser

/**
 * These names are matched against each menu item's attribute names. id and icon are read as
 * resource references; title may be a string resource or literal text.
 */
const val ATTR_NAME_TITLE = "title"

const val ATTR_NAME_ICON = "icon"

const val ATTR_NAME_ID = "id"

class BottomNav @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0,
  defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyle, defStyleRes) {

  /**
   * Items are kept in XML order, and item i is child view i because the tabs are added in the same
   * order.
   */
  var items = emptyList<BottomNavItem>()
  /**
   * Set only by setTabActive. It stays null if the menu has no items.
   */
  var activeTab: BottomNavTab? = null

  var onNavItemSelectedListener: OnNavItemSelectedListener? = null

  /**
   * These defaults remain when the matching styled attribute is absent.
   */
  var textLines: Int = 1
  var iconSize: Int = 0
  var textSize: Float = 0f
  var textColor: Int = 0
  var textColorActive: Int = 0
  var iconColor: Int = 0
  var iconColorActive: Int = 0

  interface OnNavItemSelectedListener {
    fun onNavItemSelected(item: BottomNavItem, selected: Boolean)
  }

  init {
    isClickable = true

    // This TypedArray must stay open until every attribute is read; it is recycled after the last
    // read.
    val attrs: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomNav)

    val menuResId: Int = attrs.getResourceId(R.styleable.BottomNav_menu, 0)
    val reader = XmlResourceReader(context, menuResId)

    var parser: XmlResourceParser
    var eventType: Int
    val items = mutableListOf<BottomNavItem>()
    // Every parser event is read until END_DOCUMENT, and only start tags named item are handled.
    do {
      parser = reader.parser
      eventType = parser.next()
      if (eventType == XmlPullParser.START_TAG && parser.name == "item") {
        val numAttributes: Int = parser.attributeCount

        // get attributes
        val id: Int
        val title: String?
        val icon: Drawable?

        id = (0 until numAttributes).asSequence()
                .filter { parser.getAttributeName(it) == ATTR_NAME_ID }
                .map { parser.getAttributeResourceValue(it, 0) }
                .firstOrNull() ?: 0

        // If the value is not a resolvable string resource, the raw attribute text is used. When
        // there is no title attribute, title is null and toString() turns it into the text "null".
        title = (0 until numAttributes).asSequence()
                .filter { parser.getAttributeName(it) == ATTR_NAME_TITLE }
                .map {
                  try {
                    reader.context.getString(parser.getAttributeResourceValue(it, 0))
                  } catch (e: Resources.NotFoundException) {
                    parser.getAttributeValue(it)
                  }
                }.firstOrNull()

        icon = (0 until numAttributes).asSequence()
                .filter { parser.getAttributeName(it) == ATTR_NAME_ICON }
                .map { parser.getAttributeResourceValue(it, 0) }
                .map { resId -> ContextCompat.getDrawable(reader.context, resId) }
                .firstOrNull()

        // An item without an icon attribute stops construction with a Throwable.
        if (icon != null) items.add(BottomNavItem(id, title.toString(), icon))
        else throw Throwable("Item icon can not be null!")

      }
    } while (eventType != XmlPullParser.END_DOCUMENT)

    // The local list shadows the property, so it is copied into the property here.
    this.items = items

    // Get the rest of attributes
    iconSize = attrs.getDimension(R.styleable.BottomNav_icon_size, iconSize.toFloat()).toInt()
    textSize = attrs.getDimension(R.styleable.BottomNav_text_size, textSize)
    textLines = attrs.getInt(R.styleable.BottomNav_text_lines, textLines)
    textColor = attrs.getColor(R.styleable.BottomNav_text_color, textColor)
    textColorActive = attrs.getColor(R.styleable.BottomNav_text_color_active, textColorActive)
    iconColor = attrs.getColor(R.styleable.BottomNav_icon_color, iconColor)
    iconColorActive = attrs.getColor(R.styleable.BottomNav_icon_color_active, iconColorActive)
    elevation = attrs.getDimension(R.styleable.BottomNav_elevation, 0f)
    attrs.recycle()

    // Clearing the children keeps child indexes equal to item indexes, which selectTab and
    // layoutTabs rely on.
    removeAllViews()

    val inflater = LayoutInflater.from(context)
    for ((index, item) in items.withIndex()) {
      // The tab is inflated without a parent, so addView gives it default FrameLayout params;
      // layoutTabs later sets their width.
      val tabView = inflater.inflate(R.layout.tab_item, null) as BottomNavTab
      // This must be set before setTabActive, because the background tint there reads the tab's
      // own iconColorActive.
      tabView.iconColorActive = iconColorActive

      tabView.setIcon(item.icon)
      tabView.setIconSize(iconSize)

      tabView.setTitle(item.title)
      tabView.setTextSize(textSize)
      tabView.setTextLines(textLines)

      addView(tabView)

      if (index == 0) setTabActive(tabView)
      else setTabInactive(tabView)

      tabView.setOnClickListener {
        // Clicking the tab that is already active does nothing and sends no callback.
        val disallowInteraction = activeTab == tabView

        if (!disallowInteraction) {
          setTabInactive(activeTab)
          setTabActive(tabView)

          // Because activeTab was just set to tabView, the selected argument is true.
          onNavItemSelectedListener?.onNavItemSelected(item, activeTab == tabView)
        }
      }
    }

  }

  private fun getAllTabs(): Sequence<View> = children

  private fun setTabActive(p: BottomNavTab) {

    // Inside run, unqualified names refer to the tab, so this@BottomNav is needed to reach the
    // view's colors.
    p.run {
      // Set icon active state
      icon!!.apply {
        (drawable as? AnimatedStateListDrawable)?.setState(intArrayOf(android.R.attr.state_checked))
      }

      // Set tinted background
      background = ContextCompat.getDrawable(context, R.drawable.radial_gradient_fade)!!.apply {
        setTint(iconColorActive)
      }

      BottomNavTab.animateIconColor(this, this@BottomNav.iconColorActive, true, 0, 4)
      BottomNavTab.animateTextColor(this, this@BottomNav.textColorActive, true, 0, 4)
    }

    // Set last, so the tab previously recorded in activeTab has already been passed to
    // setTabInactive by the callers.
    activeTab = p
  }

  /**
   * A null tab is a no-op.
   */
  private fun setTabInactive(tab: BottomNavTab?) {

    tab?.run {
          // Reverse active tab icon state
          icon!!.apply {
            (drawable as? AnimatedStateListDrawable)?.setState(intArrayOf(-android.R.attr.state_checked))
          }

          // Clear background
          background = null
        }

    tab?.let { BottomNavTab.animateIconColor(it, iconColor, true, 0, 4) }
    tab?.let { BottomNavTab.animateTextColor(it, textColor, true, 0, 4) }
  }

  fun layoutTabs(width: Float) {
    // For example, width 1080 with 3 items gives 360 per tab at x = 0, 360 and 720. Width 1000
    // gives 333, leaving one pixel unused.
    val itemWidth = (width / items.size).toInt()
    getAllTabs().forEachIndexed { i, v ->
      v.layoutParams.width = itemWidth
      v.x = (i * itemWidth).toFloat()
      // The width is changed on the existing params, so a new layout pass must be requested.
      v.requestLayout()
    }
  }

  fun selectTab(i: Int) {
    // The index must name an existing child. Unlike a click, this call does not notify the
    // listener.
    val tab = getChildAt(i) as BottomNavTab
    if (activeTab != tab) {
      setTabInactive(activeTab)
      setTabActive(tab)
    }
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    // Posting defers the call until the view has been measured; width is still 0 during inflation.
    post { layoutTabs(width.toFloat()) }
  }

  override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
    super.onSizeChanged(w, h, oldW, oldH)
    // Tabs are repositioned on every resize using the new width.
    layoutTabs(w.toFloat())
  }

}
