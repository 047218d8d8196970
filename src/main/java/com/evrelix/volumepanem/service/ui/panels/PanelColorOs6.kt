/*
 * Builds a volume panel that puts one slider wrapper per stream type inside a rounded card and
 * adds a separate tools card holding a custom shortcut and an expand button. Setters for corner
 * radius, background, accent, side and spacing store their values in private fields and then
 * recompute card colors, margins and gravity from them. refreshWrappers is the main expand and
 * collapse path: it sets panel width on the left side, the screen dim, the 300 ms background
 * animations, gravity, radius, spacing and the tap-outside overlay. onFinishInflate must run
 * before the other methods because it fills the lateinit views. onSetUp then enables the
 * tap-outside overlay, and a ringer listener added at inflation and removed in onDetached swaps
 * the shortcut icon.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.animation.ArgbEvaluator
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.preference.PreferenceManager
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import app.sheet.TransitionAdapter
import app.ui.binding.ShortcutBinding
import app.panel.ScreenOverlay
import app.panel.OverlayView
import app.panel.PanelController
import app.system.monitor.RingerMonitor
import app.panel.style.ColorData
import app.panel.style.PanelStyleManager
import app.ui.panel.wrapper.PanelWrapperLayout
import app.permission3.ColorUtils as ColorTools
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.service.ui.panels.extensions.MyCardView
import com.evrelix.volumepanem.service.ui.views.CustomShortcutView
import com.evrelix.volumepanem.service.ui.wrappers.WrapperColorOs6
import app.common.CollectionUtils
import androidx.core.widget.ImageViewCompat

/**
 * Views read in onFinishInflate are lateinit or force-unwrapped, so any setter here that touches
 * sliderAreaCard, panelAreaHolder, toolsBinding, expandButton or toolsAreaCard throws if it is
 * called before inflation finishes.
 */
class PanelColorOs6 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PanelWrapperLayout(context, attrs, defStyleAttr) {

    override val style: PanelStyleManager.PanelStyle = PanelStyleManager.PanelStyle.COLOR_OS_6

    /**
     * Read once at construction and may be null, so every use goes through a safe call.
     */
    private var dimSettings: ScreenOverlay? = ScreenOverlay.instance
    /**
     * Set only in onSetUp; until then the tap-outside overlay is neither created nor shown by
     * refreshWrappers.
     */
    private var isSetUp = false
    /**
     * The color the screen dim animates to when the panel collapses while on screen; expanding
     * restores the previous dim.
     */
    private val dimColor = ContextCompat.getColor(context,
            R.color.color_os_6_background_dim_color)

    /**
     * 24 dp converted to pixels once; used as content padding on all four sides of the slider card
     * while expanded.
     */
    private val toolsMarginPx = CollectionUtils.dpToPx(context, 24)
    private lateinit var toolsBinding: ShortcutBinding
    private lateinit var panelAreaHolder: LinearLayout
    private lateinit var sliderAreaCard: CardView
    private var toolsAreaCard: MyCardView? = null
    private lateinit var expandButton: AppCompatImageView

    /**
     * Re-tints the shortcut from the current accent and then picks one of three drawables; any
     * ringer mode other than silent or vibrate gets the normal ring icon. It uses toolsBinding, so
     * it is registered only in onFinishInflate after the binding exists.
     */
    private val volumeRingListener = object : RingerMonitor.RingerListener {
        override fun onRingerModeChanged(event: RingerMonitor.RingerChangedEvent) {
            refreshIconTint()
            toolsBinding.shortcutView.setImageResource(
                    when (event.ringerMode) {
                        AudioManager.RINGER_MODE_SILENT -> R.drawable.color_os_6_volume_ring_silent
                        AudioManager.RINGER_MODE_VIBRATE -> R.drawable.color_os_6_volume_ring_vibrate
                        else -> R.drawable.color_os_6_volume_ring
                    }
            )
        }
    }
    private val volumeRingController: RingerMonitor? = RingerMonitor.instance

    /**
     * Enabling after setup builds a new OverlayView whose touches go to ColorOs6Listener. Enabling
     * before setup only stores the flag, and onSetUp assigns the stored preference again so that
     * this setter runs with isSetUp true. Disabling only hides any existing overlay. Creation
     * force-unwraps panelManager, so it throws if no manager is attached at that moment.
     */
    var tapOutsideToCollapse = false
        set(value) {
            field = value
            if (value && isSetUp) {
                tapOutsideCollapser = OverlayView(context, panelManager!!.windowManager).apply {
                    touchListener = ColorOs6Listener(this, this@PanelColorOs6)
                }
            } else tapOutsideCollapser?.hide()
        }
    private var tapOutsideCollapser: OverlayView? = null

    /**
     * Last requested radius; applyCornerRadius may lower it permanently.
     */
    private var cornerRadiusPxValue: Float = 0f

    override fun setCornerRadiusPx(value: Float) {
        super.setCornerRadiusPx(value)
        cornerRadiusPxValue = value
        applyCornerRadius(maxRadius)
    }

    /**
     * Clamps the stored radius and applies it to both cards. For example, thickness 40 px gives
     * maxRadius 20, so a request of 32 becomes 20. It stays at 20 even if the thickness later
     * grows, until setCornerRadiusPx is called again.
     */
    fun applyCornerRadius(radius: Float) {
        if (cornerRadiusPxValue > radius) cornerRadiusPxValue = radius
        sliderAreaCard.radius = cornerRadiusPxValue
        toolsAreaCard!!.radius = cornerRadiusPxValue
    }

    /**
     * Half the wrapper thickness, so the rounding never exceeds a full semicircle across the
     * card's width.
     */
    private val maxRadius: Float get() = _wrapperThickness * 0.5f

    /**
     * Extra top margin for the tools card, chosen in updateToolsMargin.
     */
    private var toolsTopOffset = 0

    private var otherPanelsSpacingValue = 0

    /**
     * Both this setter and updateToolsMargin write the same sum, spacing plus style offset, so
     * either may run first.
     */
    override fun setOtherPanelsSpacing(value: Int) {
        super.setOtherPanelsSpacing(value)
        otherPanelsSpacingValue = value
        (toolsAreaCard!!.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                otherPanelsSpacingValue + toolsTopOffset
    }


    /**
     * Start color for the slider background animation; with no wrappers it falls back to the panel
     * background.
     */
    private val currentSliderBackgroundColor: Int get() =
        if (wrappers.size == 0) panelBackgroundColorValue
        else (wrappers[0] as WrapperColorOs6).progressBackgroundColor

    private var panelBackgroundColorValue: Int = 0

    override fun setPanelBackgroundColor(value: Int) {
        super.setPanelBackgroundColor(value)
        panelBackgroundColorValue = value
        refreshCardBackground()
    }

    private var accentColorDataValue: ColorData? = null

    /**
     * The accent drives the slider background, icon tint, shortcut item colors, tools card color
     * and expand button tint.
     */
    override fun setAccentColorData(value: ColorData) {
        super.setAccentColorData(value)
        accentColorDataValue = value

        refreshSliderBackground()
        refreshIconTint()

        // Luminance above 0.4 picks black icons and anything darker picks white, so a bright
        // yellow accent gives black.
        val colorIcon = if (ColorUtils.calculateLuminance(value.primaryAccentColor) > 0.4) Color.BLACK else Color.WHITE
        // The chosen icon color at 70% opacity; API 26+ uses float channels, and older versions
        // use int alpha (255*0.7).toInt() = 178.
        val colorIconBackground = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Color.argb(0.7f, Color.red(colorIcon)/255f, Color.green(colorIcon)/255f,
                    Color.blue(colorIcon)/255f)
        } else
            Color.argb((255*0.7f).toInt(), Color.red(colorIcon), Color.green(colorIcon), Color.blue(colorIcon))
        // Shortcut items sit on the accent color with the translucent contrasting icon color.
        panelShortcuts.setItemBackgroundColor(value.primaryAccentColor)
        panelShortcuts.setItemIconColor(colorIconBackground)

        CollectionUtils.updateColorAndElevation(toolsAreaCard!!, value.primaryAccentColor, panelElevation)
        ImageViewCompat.setImageTintList(expandButton, ColorStateList.valueOf(colorIconBackground))
    }

    /**
     * Reports only the slider area as visible height and one wrapper's thickness as visible width.
     */
    override fun getVisiblePanelHeight(): Int = sliderArea.height
    override fun getVisiblePanelWidth(): Int = _wrapperThickness

    /**
     * Sets the tools card to follow the side, then updateLayoutGravity recomputes all three
     * gravities; while expanded it overrides them to center.
     */
    override fun setPanelPositionSide(side: PanelController.Side) {
        super.setPanelPositionSide(side)
        val gravity = if (side == PanelController.Side.RIGHT) Gravity.RIGHT else Gravity.LEFT
        (toolsAreaCard!!.layoutParams as LinearLayout.LayoutParams).gravity = gravity
        (toolsAreaCard!!.layoutParams as LinearLayout.LayoutParams).gravity = gravity
        updateLayoutGravity()
    }

    /**
     * Does nothing; gaps between wrappers come from applyWrapperMargins, which setSpacingPx
     * drives.
     */
    override fun setWrapperSpacing(value: Int) {
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so the root gets its layout params from toolsAreaCard when it
        // is added below. Each of the three lookups throws NullPointerException if its view is
        // missing.
        val v = inflater.inflate(R.layout.volume_panel_color_os_tools, null, false)
        val expandBtn = v.findViewById<AppCompatImageView?>(R.id.expand_btn)
                ?: throw NullPointerException("Missing required view with ID: expandBtn")
        val expandBtnContainer: FrameLayout? = v.findViewById(
                R.id.expand_btn_container)
        if (expandBtnContainer == null) {
            throw NullPointerException("Missing required view with ID: expandBtnContainer")
        }
        val toolCustomShortcut: CustomShortcutView? = v.findViewById(
                R.id.tool_custom_shortcut)
        if (toolCustomShortcut == null) {
            throw NullPointerException("Missing required view with ID: toolCustomShortcut")
        }
        toolsBinding = ShortcutBinding(v as LinearLayout, expandBtn, expandBtnContainer,
                toolCustomShortcut)

        panelAreaHolder = findViewById(R.id.panel_area_holder)
        sliderAreaCard = findViewById(R.id.slider_area_card)
        toolsAreaCard = findViewById(R.id.tools_area_card)

        expandButton = toolsBinding.icon
        // Tapping anywhere in the button frame expands the panel.
        toolsBinding.frame.setOnClickListener { setExpanded(true) }

        toolsAreaCard!!.addView(toolsBinding.rootView)

        volumeRingController?.addListener(volumeRingListener, true)

        // The shortcut id comes from default shared preferences, with an integer resource as the
        // fallback.
        setCustomShortcut(
            PreferenceManager.getDefaultSharedPreferences(context).getInt(
                context.getString(R.string.key_color_os_6_panel_shortcut),
                context.resources.getInteger(R.integer.default_color_os_6_panel_shortcut)
            )
        )
        // Shortcut animations run for 100 ms.
        panelShortcuts.animationDuration = 100L

        // Animate layout changes
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        sliderArea.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        toolsBinding.frame.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        toolsBinding.rootView.apply {
            layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
            layoutTransition.enableTransitionType(LayoutTransition.CHANGE_APPEARING)
            layoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
        }
        // Applied to all four transitions enabled above, so each container animates its own size
        // changes.
        CollectionUtils.disableParentHierarchyAnimation(layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(sliderArea.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(toolsBinding.frame.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(toolsBinding.rootView.layoutTransition)
    }

    /**
     * Adds a wrapper to the layout for each stream type, in order
     */
    override fun applyLayoutSettings() {

        // Reset
        sliderArea.removeAllViews()
        // Rebuilds from scratch on every call, so earlier wrappers and their listeners are dropped
        // before new ones are inflated in types order.
        wrappers.clear()

        // Add views
        val inflater = LayoutInflater.from(context)
        for ((i, type) in types.withIndex()) {
            val wrapper = inflater
                    .inflate(R.layout.volume_wrapper_color_os_6, null) as WrapperColorOs6
            // API 24 only, and only before setup: switches the whole panel, not the wrapper, to a
            // software layer; repeating it per wrapper has the same effect.
            if (!isSetUp && Build.VERSION.SDK_INT == 24) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
            wrapper.type = type
            wrapper.panelActions = panelActions
            wrappers.add(wrapper)

            // Each wrapper gets its own slider listener; attachSliderListener is therefore empty.
            wrapper.setExternalSliderListener(ColorOs6SliderListener(type, wrapper, this, inflater))

            sliderArea.addView(wrapper)
            updateWrapperElevation(i, wrapper)
        }

        // Custom shortcut
        toolsBinding.shortcutView.setShortcutClickListener(customShortcutClickListener)

        // Sizes and panel settings are applied before super, and the card background is refreshed
        // afterwards.
        updateWrapperSizes()
        applyPanelSettings()

        // The tools card is shown only when both showTools and showExpandBtn are set.
        toolsAreaCard!!.visibility = if (showTools && showExpandBtn) View.VISIBLE else View.GONE

        super.applyLayoutSettings()
        refreshCardBackground()

        // Posted so that it runs after the new views are laid out.
        post { updateShortcutsFromFlex() }
    }

    override fun attachSliderListener() {
    }

    /**
     * Only the off-screen states reset gravity; other states are ignored.
     */
    override fun onPanelStateChanged(newState: PanelController.PanelState) {
        if (newState == PanelController.PanelState.OFF_SCREEN
                || newState == PanelController.PanelState.ANIMATING_OFF_SCREEN) {
            updateLayoutGravity()
        }
    }

    override fun refreshWrappers(collapsed: Boolean, animate: Boolean) {
        updateVisibility(collapsed, animate)
        setWrapperVisibility(collapsed, animate)

        // Treated as off screen when the manager or its panel is null.
        val isPanelOnScreen = panelManager?.panel?.isOnScreen ?: false
        // On the left side, the window is widened to MATCH_PARENT while expanded so the content
        // can grow. After the transition below ends, it shrinks to the measured width if expanded
        // or to WRAP_CONTENT if collapsed.
        if (panelPosition == PanelController.Side.LEFT) {
            if (expanded) panelManager?.setPanelWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            else panelManager?.setPanelWidth(measuredWidth)
        }

        if (collapsed) {
            toolsBinding.shortcutView.visibility = View.GONE
            // Dims only when the panel is already on screen.
            if (isPanelOnScreen) dimSettings?.animateColor(dimColor)
        } else {
            toolsBinding.shortcutView.visibility = View.VISIBLE
            dimSettings?.restoreColor()
        }
        refreshSliderBackground()
        refreshCardBackground()
        updateLayoutGravity()

        // Re-clamped here because the thickness may have changed since the last call.
        applyCornerRadius(maxRadius)
        // Re-applies spacing so the wrapper margins follow the new expanded state; they are zero
        // when collapsed.
        setSpacingPx(itemSpacing)
        if (panelPosition == PanelController.Side.LEFT) {
            val transition = AutoTransition()
                    .apply {
                        addListener(object: TransitionAdapter() {
                            override fun onTransitionEnd(transition: Transition) {
                                if (expanded) panelManager?.setPanelWidth(measuredWidth)
                                else panelManager?.setPanelWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                            }
                        })
            }
            TransitionManager.beginDelayedTransition(sliderArea, transition)
        }

        if (tapOutsideToCollapse && isSetUp) {
            // Collapsed and on screen calls show(-1), and every other case calls show(1).
            if (collapsed && isPanelOnScreen) tapOutsideCollapser!!.show(-1)
            else tapOutsideCollapser!!.show(1)
        }
    }

    override fun updateTouchListeners() {
        // Both the slider area and the tools card send touches to interceptTouchListener.
        sliderArea.setTouchListener(interceptTouchListener)
        toolsAreaCard?.touchListener = interceptTouchListener
    }

    override fun disableLayoutTransitions() {
        // Toggles only CHANGING on this layout and sliderArea; the tools views keep their
        // transitions.
        layoutTransition.disableTransitionType(LayoutTransition.CHANGING)
        sliderArea.layoutTransition.disableTransitionType(LayoutTransition.CHANGING)
    }

    override fun enableLayoutTransitions() {
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        sliderArea.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    override fun onPanelShown() {
        if (tapOutsideToCollapse) tapOutsideCollapser!!.show(1)
    }

    override fun onDetached() {
        super.onDetached()
        // Undoes the registration done in onFinishInflate.
        volumeRingController?.removeListener(volumeRingListener)
        tapOutsideCollapser?.hide()
    }

    override fun getAllCustomShortcuts(): ArrayList<CustomShortcutView> {
        return arrayListOf(toolsBinding.shortcutView)
    }

    override fun updateToolsMargin() {
        applyCornerRadius(maxRadius)

        // Top offset of the tools card in dp, by style ordinal
        toolsTopOffset = CollectionUtils.dpToPx(context, when (style.ordinal) {
            0, 7, 16 -> 6
            2, 23 -> 10
            3, 8, 24 -> 7
            5, 10, 17, 20 -> 4
            25 -> 28
            else -> 8
        })
        (toolsAreaCard!!.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                otherPanelsSpacingValue + toolsTopOffset
    }

    override fun onCloseRequested() {
        // While expanded with tap-outside on, a close request refreshes with collapsed false and
        // animation instead of closing; otherwise it closes.
        if (expanded && !tapOutsideToCollapse) panelManager?.closePanel()
        else if (expanded) refreshWrappers(false, true)
        else panelManager?.closePanel()
    }

    override fun onSetUp() {
        // Set before the assignment below so that the setter can create the overlay.
        isSetUp = true
        this.tapOutsideToCollapse = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.key_color_os_6_tap_outside_to_collapse), false)
    }

    override fun resetState() {
        // Drops any scaling back to the base slider length before sizes are pushed to the
        // wrappers.
        sliderLengthScaled = _sliderLength
        adjustSliderLength()
        updateWrapperSizes()
    }

    fun setCustomShortcut(shortcutId: Int) {
        // The preference key is passed along with the style.
        toolsBinding.shortcutView.bindShortcut(shortcutId, style,
                context.getString(R.string.key_color_os_6_panel_shortcut))
    }

    override fun setWrapperThicknessDp(value: Int) {
        super.setWrapperThicknessDp(value)
        updateWrapperSizes()
    }

    override fun setSpacingPx(value: Int) {
        super.setSpacingPx(value)
        // Half the spacing, truncated: 9 px gives 4 px side padding, 4 px top margin and 4 px
        // wrapper margins.
        val halfValue = (value.toFloat()/2).toInt()
        panelAreaHolder.setPadding(halfValue, 0, halfValue, 0)
        (panelAreaHolder.layoutParams as ViewGroup.MarginLayoutParams)
                .topMargin = halfValue

        applyWrapperMargins(halfValue)
    }

    fun applyWrapperMargins(marginPx: Int) {
        // Only interior edges get margins, and none at all while collapsed. With three wrappers, 6
        // px, expanded, left side: wrapper 0 gets right 6, wrapper 1 gets left 6 and right 6,
        // wrapper 2 gets left 6. The right side mirrors this.
        val marginFinal = if (expanded) marginPx else 0
        val wrappersSize = wrappers.size
        val isPosBeginning = panelPosition == PanelController.Side.LEFT
        for ((i, wrapper) in wrappers.withIndex()) {
            val mlp = wrapper.view.layoutParams as ViewGroup.MarginLayoutParams
            mlp.rightMargin = 0; mlp.leftMargin = 0
            if (isPosBeginning) {
                if (i != 0)
                    mlp.leftMargin = marginFinal
                if (i != wrappersSize-1)
                    mlp.rightMargin = marginFinal
            } else {
                if (i != 0)
                    mlp.rightMargin = marginFinal
                if (i != wrappersSize-1)
                    mlp.leftMargin = marginFinal
            }
        }
    }

    /**
     * Expanded targets the accent at 5% alpha blended by 0.4; collapsed targets transparent. When
     * the target differs from the current color, it animates for 300 ms and pushes each frame's
     * color to every wrapper.
     */
    fun refreshSliderBackground() {
        val accentColor = accentColorDataValue?.primaryAccentColor ?: Color.TRANSPARENT
        refreshCardBackground()
        val currentSliderBg = currentSliderBackgroundColor
        val desiredSliderBg = if (expanded) {
            ColorTools.blendForContrast(ColorTools.withAlpha(accentColor, 0.05f), 0.4f)
        } else {
            Color.TRANSPARENT
        }
        if (currentSliderBg != desiredSliderBg) {
            ValueAnimator.ofObject(ArgbEvaluator(), currentSliderBg, desiredSliderBg).apply {
                duration = 300L
                addUpdateListener {
                    val color = it.animatedValue as Int
                    for (wrapper in wrappers) {
                        wrapper.setPanelBackgroundColor(color)
                    }
                }
                start()
            }
        }
    }

    fun updateLayoutGravity() {
        // Expanded centers the shortcuts, holder and tools card and pads the slider card;
        // collapsed drops the padding and aligns them to the panel's side. The margins are reset
        // in both cases.
        if (expanded) {
            (panelShortcuts.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
            (panelAreaHolder.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
            (toolsAreaCard!!.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL

            sliderAreaCard.setContentPadding(toolsMarginPx, toolsMarginPx, toolsMarginPx, toolsMarginPx)
        } else {
            sliderAreaCard.setContentPadding(0, 0, 0, 0)
            val gravity = if (panelPosition == PanelController.Side.LEFT) Gravity.LEFT else Gravity.RIGHT
            (panelShortcuts.layoutParams as LinearLayout.LayoutParams).gravity = gravity
            (panelAreaHolder.layoutParams as LinearLayout.LayoutParams).gravity = gravity
            (toolsAreaCard!!.layoutParams as LinearLayout.LayoutParams).gravity = gravity
        }
        val marginPx = (itemSpacing.toFloat()/2).toInt()
        applyWrapperMargins(marginPx)
    }

    fun refreshCardBackground() {
        val accentColor = accentColorDataValue?.primaryAccentColor ?: Color.TRANSPARENT
        val previousColor = sliderAreaCard.cardBackgroundColor.defaultColor
        // Expanded uses the accent at 91% alpha blended by 0.06; collapsed uses the panel
        // background. Only the card color is animated, from its current color over 300 ms.
        val desiredCardBg = if (expanded) {
            val colorBg = ColorTools.withAlpha(accentColor, 0.91f)
            ColorTools.blendForContrast(colorBg, 0.06f)
        } else {
            panelBackgroundColorValue
        }
        if (previousColor != desiredCardBg) {
            ValueAnimator.ofObject(ArgbEvaluator(), previousColor, desiredCardBg).apply {
                duration = 300L
                addUpdateListener {
                    val c = it.animatedValue as Int
                    CollectionUtils.updateColorAndElevation(sliderAreaCard, c, panelElevation)
                }
                start()
            }
        }
        // Icons
        for (wrapper in wrappers) {
            (wrapper as WrapperColorOs6).apply {
                // Wrappers receive the target color immediately rather than each animation frame.
                backgroundColor = desiredCardBg
                updateIconColor()
            }
        }
    }

    internal fun refreshIconTint() {
        val accentColor = accentColorDataValue?.primaryAccentColor ?: Color.TRANSPARENT
        // Same luminance rule as the accent setter; with no accent yet, TRANSPARENT has zero RGB,
        // so luminance is 0 and the tint is white.
        val colorTint = if (ColorUtils.calculateLuminance(accentColor) > 0.4) Color.BLACK else Color.WHITE
        ImageViewCompat.setImageTintList(toolsBinding.shortcutView, ColorStateList.valueOf(colorTint))
    }

    fun updateWrapperSizes() {
        // Pushes the wrapper thickness and the scaled slider length to every wrapper.
        for (wrapper in wrappers) {
            wrapper.setWrapperWidth(_wrapperThickness)
            wrapper.setSliderHeight(sliderLengthScaled)
        }
    }

}
