/*
 * Abstract panel with one slider knob and a row of tabs, one tab per stream type in `types`, that
 * sends slider drags and outside progress updates to the currently selected type. onFinishInflate
 * must run first: it binds the lateinit knob, tabLayout and panelCard and installs the tab click
 * handler. applyLayoutSettings then rebuilds the tabs and wires the knob listener. Progress is
 * cached per type as a percentage, so switching tabs restores the knob at once. Tab and knob icons
 * come from PanelStyleManager.getSliderValue for the current style, type and percentage.
 */
package app.ui.panel.wrapper

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.panel.PanelController.PanelState
import app.panel.PanelController.Side
import app.panel.style.ColorData
import app.panel.style.PanelStyleManager
import app.panel.style.StreamTypes.StreamType
import app.permission3.ColorUtils
import app.ui.panel.tab.TabClickListener
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.service.MyAccessibilityService
import com.evrelix.volumepanem.service.ui.panels.extensions.MyCardView
import com.evrelix.volumepanem.service.ui.panels.extensions.ServiceTabLayout
import com.evrelix.volumepanem.service.ui.panels.extensions.ServiceTabLayoutTab
import app.common.CollectionUtils
import slider.control.SliderIconControl
import slider.control.SliderListener

abstract class VolumePanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    PanelView(context, attrs, defStyleAttr) {

    lateinit var tabLayout: ServiceTabLayout
    lateinit var knob: SliderIconControl
    lateinit var panelCard: MyCardView

    /**
     * 46 dp converted to pixels for the screen density, e.g. 92 px at density 2.0.
     */
    override fun getShortcutSize(): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46f, context.resources.displayMetrics).toInt()

    /**
     * Visible size is the card's measured size, so it reads 0 before layout.
     */
    override fun getVisiblePanelHeight(): Int = panelCard.height
    override fun getVisiblePanelWidth(): Int = panelCard.width

    /**
     * Filled by setSliderProgress with percentages; a type never reported reads as 0 when its tab
     * is selected.
     */
    private val sliderValues = mutableMapOf<StreamType, Int>()

    override fun applyLayoutSettings() {
        cachedItems.clear()
        refreshShortcuts()

        // Requires a non-empty `types`, or indexing throws.
        selectedType = types[0]

        // Each callback reads selectedType when it fires, so after a tab switch, drags report the
        // new type and redraw that type's tab icon.
        knob.setSliderListener(object: SliderListener {
            override fun onStartTracking() { sliderListener?.onItemAdded(selectedType) }
            override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                sliderListener?.onItemChanged(progress, fromUser, selectedType)
                updateTabIcon(types.indexOf(selectedType), selectedType, progress)
            }
            override fun onStopTracking() { sliderListener?.onItemRemoved(selectedType) }
        })

        // Old tabs are removed first so repeated calls do not stack duplicate tabs.
        tabLayout.tabArea.removeAllViews()
        for (type in types) {
            val tab = tabLayout.inflateTab(tabLayout.inflater)
            tabLayout.tabArea.addView(tab)
            // The first tab added starts out as the current one
            if (tabLayout.tabArea.childCount == 1) tabLayout.selectedTab = tab
            tab.setOnClickListener(TabClickListener(tabLayout, tab))
            tabLayout.applyColors()
            // Each tab starts with the icon for value 100, whatever the real level, until
            // updateTabIcon replaces it.
            tab.setIcon(PanelStyleManager.getSliderValue(style, type, 100))
        }

        panelShortcuts.setMaxSpanCount(4)
    }

    /**
     * MEDIA only until onFinishInflate or applyLayoutSettings sets it to types[0].
     */
    private var selectedType: StreamType = StreamType.MEDIA

    override fun onPanelStateChanged(event: PanelState) {
        // Leaving the screen resets both the selected type and the tab to the first entry, so the
        // next showing starts there.
        if (event == PanelState.OFF_SCREEN) {
            selectedType = types[0]
            tabLayout.setSelectedTab(0)
        }
    }

    override fun onVisibilityChanged(visible: Boolean, animate: Boolean) {
        panelShortcuts.setExpanded(false)
    }

    override fun updateTouchListeners() { panelCard.setTouchListener(interceptTouchListener) }

    override fun setSliderProgress(progress: Int, max: Int, streamType: StreamType) {
        // Truncates toward zero, e.g. 7 of max 15 gives 46.67, stored as 46.
        val progressInPercent = ((progress.toFloat() / max) * 100).toInt()
        sliderValues[streamType] = progressInPercent

        // Other types are only cached; the knob and icon change only for the selected type.
        if (streamType != selectedType) return
        updateTabIcon(types.indexOf(streamType), streamType, progressInPercent)
        knob.setSliderProgressSilent(progressInPercent)
    }

    override fun onFinishInflate() {
        // Guarded here, unlike applyLayoutSettings, since types may still be empty at inflate
        // time.
        if (types.isNotEmpty()) selectedType = types[0]
        knob = findViewById<View>(R.id.knob) as SliderIconControl
        tabLayout = findViewById(R.id.tabs)
        panelCard = findViewById(R.id.panel_card)

        tabLayout.tabClickListener = object : ServiceTabLayout.TabClickListener {
            override fun onTabSelected(index: Int) {
                val type = types[index]
                // Clicking the tab that is already selected reports the type to panelActions
                // instead of changing the selection.
                if (selectedType == type) {
                    panelActions?.onStreamTypeChanged(selectedType)
                } else selectedType = type
                MyAccessibilityService.instance?.setCurrentSliderType(selectedType)

                // force makes the icon redraw even when hasIconChanged sees no change, so the knob
                // shows the newly chosen type's icon.
                val progress = sliderValues[selectedType] ?: 0
                knob.setSliderProgressSilent(progress)
                updateTabIcon(types.indexOf(selectedType), selectedType, progress, force = true)
            }
        }

        super.onFinishInflate()
    }

    override fun setAccentColorData(colorData: ColorData) {
        super.setAccentColorData(colorData)
        knob.setAccentColorData(colorData)
        // Kept so shortcuts and tabs share the primary accent.
        accentColor = colorData.primaryAccentColor
        panelShortcuts.setItemIconColor(accentColor)
        tabLayout.setPrimaryColor(accentColor)
    }

    override fun setCornerRadiusPx(radius: Float) {
        super.setCornerRadiusPx(radius)
        panelCard.setRadius(radius)
    }

    var accentColor = Color.BLACK

    override fun setPanelBackgroundColor(color: Int) {
        super.setPanelBackgroundColor(color)

        panelShortcuts.setItemBackgroundColor(color)
        CollectionUtils.updateColorAndElevation(panelCard, color, panelElevation)
        // The tab secondary color is the background blended with factor 0.25.
        tabLayout.setSecondaryColor(ColorUtils.blendForContrast(color,0.25f))
        knob.setPanelBackgroundColor(color)
    }

    /**
     * Intentionally empty: spacing to other panels has no effect here.
     */
    override fun setOtherPanelsSpacing(spacing: Int) {}
    override fun setPanelPositionSide(side: Side) {
        super.setPanelPositionSide(side)

        // OTHER centers the card; the other sides map to the matching edge gravity.
        val shortgravity = when (side) {
            Side.LEFT -> Gravity.LEFT
            Side.RIGHT -> Gravity.RIGHT
            Side.TOP -> Gravity.TOP
            Side.BOTTOM -> Gravity.BOTTOM
            Side.OTHER -> Gravity.CENTER
        }
        // Shortcuts are always centered horizontally, whatever the side; params are edited in
        // place.
        val shortcutsLayoutParams =  (panelShortcuts.layoutParams as LinearLayout.LayoutParams).apply {
            this.gravity = Gravity.CENTER_HORIZONTAL
        }

        val panelCardLayoutParams =  panelCard.layoutParams as LinearLayout.LayoutParams

        panelCardLayoutParams.gravity = shortgravity
    }

    /**
     * The icon is replaced only on a change for that type or when forced. A bad index (e.g. -1
     * from indexOf) makes getChildAt return null, so the tab is skipped but the knob still
     * updates.
     */
    private fun updateTabIcon(index: Int, streamType: StreamType, value: Int, force: Boolean = false) {
        val iconBitmap = PanelStyleManager.getSliderValue(style, streamType, value)
        if (hasIconChanged(streamType, iconBitmap) || force) {
            (tabLayout.tabArea.getChildAt(index) as ServiceTabLayoutTab?)?.setIcon(iconBitmap)
            knob.setIcon(iconBitmap)
        }
    }

    /**
     * Only defers to the superclass.
     */
    override fun setSpacingPx(spacing: Int) {
        super.setSpacingPx(spacing)
    }

}
