package app.ui.panel.wrapper

import android.content.Context
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.animation2.AnimationBase
import app.animation2.SlideFadeAnimator
import app.common.CollectionUtils
import app.panel.PanelController
import app.panel.PressHoldDetector
import app.panel.PanelController.PanelState
import app.panel.PanelController.Side
import app.panel.style.ActionHelper
import app.panel.style.ColorData
import app.panel.style.PanelStyleManager
import app.panel.style.PanelStyleManager.PanelStyle
import app.panel.style.StreamTypes.StreamType
import app.permission3.DeviceInfo
import app.shortcut.ShortcutItemEntity
import app.shortcuts.adapter.ShortcutAdapter
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.views.ArrowAnim
import com.evrelix.volumepanem.service.ui.shortcuts.PanelShortcuts
import com.evrelix.volumepanem.service.ui.views.CustomShortcutView
import slider.control.ItemListener
import java.util.LinkedList

/** Base of every panel style: the state the service and the app's preview hand in, and the hooks each style fills in. */
abstract class PanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun onPositionChanged(side: Side)
    }

    interface ItemTouchListener {
        fun onItemPressed(view: View)
        fun onItemReleased(view: View)
    }

    abstract val style: PanelStyle
    open var screenAnimator: AnimationBase = SlideFadeAnimator()
    open val shortcutCreatedListener: ShortcutAdapter.ShortcutCreatedListener? get() = null
    open val itemTouchListener: ItemTouchListener? get() = null
    open val panelShortcutElevation: Float get() = panelElevation

    var types: List<StreamType> = LinkedList()
    var originalTypes: List<StreamType> = LinkedList()
    private var builtTypes: List<StreamType>? = null
    var panelManager: PanelController? = null
    var panelActions: PanelController.PanelCallback? = null
    var sliderListener: ItemListener? = null
    var interceptTouchListener: OnTouchListener? = null
    var positionListener: Listener? = null
    var customShortcutClickListener: ActionHelper.ActionCallback? = null
    lateinit var panelShortcuts: PanelShortcuts

    var isPreview = false
    private var setUpDone = false
    var isShowing = false
    var animating = false
    var expanded = false
    var showTools = true
    var showExpandBtn = true
    var wrapContent = false
    var showWrappers = true
    var animateSliderProgressSets = true
    var sliderJumpToTouch = false
    private var useThemeAccent = true
    var usableScreenHeight: Int? = null
    val cachedItems = HashMap<StreamType, Int>()

    var panelPosition = Side.RIGHT
    val panelPosType: PanelStyleManager.LayoutAxis get() = PanelStyleManager.getLayoutAxis(style)
    var _cornerRadius = 0f
    var _wrapperThickness = 0
    var _sliderLength = 0
    var sliderLengthScaled = 0
    var itemSpacing = 0
    var panelElevation = resources.getDimension(R.dimen.elevation_volume_panel)
    var panelEdgeMargin = 0
    var panelBackgroundColorCached = 0
    var panelAccentColorData: ColorData? = null
    val panelAccentColorCached: Int get() = panelAccentColorData?.primaryAccentColor ?: 0

    val isOnScreen: Boolean get() = panelManager?.panel?.isOnScreen ?: isShowing

    /** Window layout for the service's overlay, placed on the panel's side. */
    val windowParams: WindowManager.LayoutParams
        get() = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            DeviceInfo.overlayWindowType(),
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT
        ).apply {
            gravity = when (panelPosition) {
                Side.LEFT -> Gravity.LEFT or Gravity.TOP
                Side.RIGHT -> Gravity.RIGHT or Gravity.TOP
                Side.TOP -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
                Side.BOTTOM -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                Side.OTHER -> Gravity.CENTER
            }
            if (panelPosition == Side.LEFT || panelPosition == Side.RIGHT) y = panelManager?.computePanelOffset() ?: 0
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        panelShortcuts = findViewById(R.id.panel_shortcuts) ?: PanelShortcuts(context).also {
            it.id = R.id.panel_shortcuts
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
    }

    /** Builds the panel: loads the style's saved settings (unless told not to), then the sliders and colours. */
    @JvmOverloads
    fun setUp(loadSettings: Boolean = true) {
        if (loadSettings) loadSettings()
        loadStyleSettings()
        createShortcutAdapter()
        if (panelManager != null && !setUpDone) onSetUp()
        setUpDone = true
        applyCurrentStyle()
    }

    /** Reads the style's saved position, sizes and colours. */
    open fun loadSettings() {
        val c = context
        panelPosition = when (PanelStyleManager.getPanelPosition(c, style)) {
            c.getString(R.string.key_panel_position_left) -> Side.LEFT
            c.getString(R.string.key_panel_position_right) -> Side.RIGHT
            c.getString(R.string.key_panel_position_top) -> Side.TOP
            c.getString(R.string.key_panel_position_bottom) -> Side.BOTTOM
            else -> Side.OTHER
        }
        _cornerRadius = PanelStyleManager.getPanelCornerRadiusPx(c, style)
        PanelStyleManager.getSliderThickness(c, style)?.let { _wrapperThickness = CollectionUtils.dpToPx(c, it) }
        PanelStyleManager.getSliderLength(c, style)?.let { _sliderLength = CollectionUtils.dpToPx(c, it) }
        sliderLengthScaled = _sliderLength
        itemSpacing = CollectionUtils.dpToPx(c, 8)
        sliderJumpToTouch = PanelStyleManager.isSliderJumpToTouch(c, style)
        panelBackgroundColorCached = PanelStyleManager.getBackgroundColor(c, style)
        panelAccentColorData = PanelStyleManager.getFillColors(c, style, useThemeAccent)
    }

    /** Rebuilds the sliders for the current types and applies the values held. */
    open fun applyCurrentStyle() {
        builtTypes = types
        applyLayoutSettings()
        loadStyleSettings()
        applyPanelSettings()
        applyPanelPadding()
        updateTouchListeners()
        refreshShortcuts()
        refreshLayout()
    }

    /** Pushes the held colours and touch setting to the sliders just built. */
    fun applyPanelSettings() {
        setPanelBackgroundColor(panelBackgroundColorCached)
        panelAccentColorData?.let { setAccentColorData(it) }
        setSliderJumpToTouchValue(sliderJumpToTouch)
        setWrappersShown(isShowing)
    }

    /** Points the expand arrow outwards while collapsed, back while expanded. */
    fun animateExpandButton(arrow: ArrowAnim?) {
        when (panelPosition) {
            Side.LEFT -> if (expanded) arrow?.pointLeft() else arrow?.pointRight()
            Side.TOP -> if (expanded) arrow?.pointUp() else arrow?.pointDown()
            Side.BOTTOM -> if (expanded) arrow?.pointDown() else arrow?.pointUp()
            else -> if (expanded) arrow?.pointRight() else arrow?.pointLeft()
        }
    }

    /** Re-applies position and expand state; with [rebuild], first rebuilds the sliders if the types changed. */
    @JvmOverloads
    fun refreshLayout(rebuild: Boolean = false) {
        if (rebuild && setUpDone && builtTypes != types) return applyCurrentStyle()
        setPanelPositionSide(panelPosition)
        refreshWrappers(expanded, false)
    }

    private fun createShortcutAdapter() {
        if (panelShortcuts.getAdapter() != null) return
        panelShortcuts.setUp(ShortcutAdapter.AdapterData(
            LinkedList(), getShortcutSize(), itemSpacing, _cornerRadius, panelAccentColorCached, panelBackgroundColorCached, style,
            customShortcutClickListener ?: ActionHelper.ActionCallback { panelActions?.onClosePanel() },
            itemTouchListener, shortcutCreatedListener, panelShortcutElevation
        ))
    }

    open fun setShortcuts(shortcuts: LinkedList<ShortcutItemEntity>) {
        panelShortcuts.setItems(shortcuts)
        setShortcutsSingleLine(shortcuts.size <= types.size)
    }

    open fun setShortcutsSingleLine(isSingleLine: Boolean) {}

    /** Refreshes the icon of one shortcut type (torch, DND, rotation...). */
    fun updateShortcut(shortcutType: Int, style: PanelStyle) {
        panelShortcuts.updateShortcutIcon(shortcutType, style)
        getAllCustomShortcuts()?.forEach { if (it.shortcut?.shortcutType == shortcutType) it.loadIcon(style) }
    }

    fun refreshShortcuts() {
        panelShortcuts.setItemSize(getShortcutSize())
        panelShortcuts.setCornerRadius(_cornerRadius)
        panelShortcuts.setSpacing(itemSpacing / 2)
    }

    /** Sets a slider to `value` of `maxValue`: the service calls this when a volume changes. */
    open fun setSliderProgress(value: Int, maxValue: Int, type: StreamType) {}

    /** True when the icon for `type` differs from the one set last, and remembers it. */
    fun shouldSetIcon(type: StreamType, icon: Int): Boolean {
        if (cachedItems[type] == icon) return false
        cachedItems[type] = icon
        return true
    }

    fun hasIconChanged(type: StreamType, icon: Int) = shouldSetIcon(type, icon)

    open fun setPanelBackgroundColor(color: Int) {
        panelBackgroundColorCached = color
    }

    open fun setAccentColorData(colorData: ColorData) {
        panelAccentColorData = colorData
    }

    open fun setCornerRadiusPx(cornerRadius: Float) {
        _cornerRadius = cornerRadius
        panelShortcuts.setCornerRadius(cornerRadius)
    }

    open fun setWrapperThicknessDp(dp: Int) {
        _wrapperThickness = CollectionUtils.dpToPx(context, dp)
        panelShortcuts.setItemSize(getShortcutSize())
    }

    open fun setSliderLengthDp(dp: Int) {
        _sliderLength = CollectionUtils.dpToPx(context, dp)
        resetState()
    }

    open fun setSpacingPx(spacing: Int) {
        itemSpacing = spacing
        setOtherPanelsSpacing(spacing)
    }

    open fun setOtherPanelsSpacing(spacing: Int) {}

    open fun setSliderJumpToTouchValue(value: Boolean) {
        sliderJumpToTouch = value
    }

    open fun setPanelPositionSide(side: Side) {
        panelPosition = side
        panelShortcuts.setPosition(side)
        updateToolsMargin()
        positionListener?.onPositionChanged(side)
    }

    fun setAutoDarkMode(enabled: Boolean) {
        useThemeAccent = enabled
        setAccentColorData(PanelStyleManager.getFillColors(context, style, enabled))
    }

    /** Expands (all sliders and tools) or collapses the panel. */
    open fun setExpanded(expand: Boolean, animate: Boolean = true) {
        refreshWrappers(expand, animate)
    }

    /** Shows or hides what only the expanded panel shows, and records the expand state. */
    fun updateVisibility(show: Boolean, animate: Boolean) {
        expanded = show
        panelShortcuts.visibility = if (show && showTools) VISIBLE else GONE
        updateExpandButton(show)
        onShortcutsShown(show)
        onVisibilityChanged(show, animate)
    }

    /** The service is about to add the panel's window. */
    fun prepareShow() {
        usableScreenHeight = resources.displayMetrics.heightPixels - CollectionUtils.getStatusBarHeight(context)
        resetState()
        setPanelShown(true)
    }

    /** The panel finished moving on or off screen. */
    fun onStateChanged(state: PanelState) {
        if (state == PanelState.OFF_SCREEN) setPanelShown(false)
        if (state == PanelState.ON_SCREEN) onPanelShown()
        onPanelStateChanged(state)
    }

    open fun setPanelShown(shown: Boolean) {
        isShowing = shown
    }

    open fun animatePanelVisibility(panelView: FrameLayout, panelState: PanelState, onAnimationEnd: Runnable) {
        onAnimationEnd.run()
    }

    open fun getVisiblePanelWidth(): Int = width
    open fun getVisiblePanelHeight(): Int = height
    open fun getShortcutSize(): Int = _wrapperThickness
    open fun getAllCustomShortcuts(): ArrayList<CustomShortcutView>? = null
    open fun usesHorizontalLayout() = panelPosition == Side.TOP || panelPosition == Side.BOTTOM

    // Hooks the styles fill in
    abstract fun applyLayoutSettings()
    open fun refreshWrappers(shown: Boolean, animate: Boolean) = updateVisibility(shown, animate)
    open fun setWrappersShown(shown: Boolean) {}
    open fun resetState() {}
    open fun updateTouchListeners() {}
    open fun updateToolsMargin() {}
    open fun applyPanelPadding() {}
    open fun updateExpandButton(expand: Boolean) {}
    open fun loadStyleSettings() {}
    open fun onSetUp() {}
    open fun onPanelShown() {}
    open fun onPanelStateChanged(state: PanelState) {}
    open fun onVisibilityChanged(visible: Boolean, animate: Boolean) {}
    open fun onShortcutsShown(shown: Boolean) {}
    open fun onVolumeKeyPressed(direction: PressHoldDetector.Direction) {}
    open fun onCloseRequested() {
        panelManager?.closePanel()
    }
    open fun onDetached() {}
    fun show() { visibility = VISIBLE }
    fun hide() { visibility = GONE }
    fun setAnimationEnabled(enabled: Boolean) = if (enabled) enableLayoutTransitions() else disableLayoutTransitions()
    open fun enableLayoutTransitions() {}
    open fun disableLayoutTransitions() {}
}
