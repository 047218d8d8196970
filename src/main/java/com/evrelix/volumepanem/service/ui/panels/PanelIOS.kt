/*
 * Lays out and drives an iOS-styled volume panel: one wrapper slider for each configured type,
 * stacked in the slider area, plus a tools card and a shortcuts row. applyLayoutSettings rebuilds
 * the wrappers, and the first wrapper acts as the main slider; this class controls its collapse
 * state, toggle-button alpha and scale bounce. Volume key presses go to onVolumeKeyPressed, which
 * bounces the main slider when a limit is reached. On the second press without a manual expand it
 * collapses the slider and hides the tools and shortcuts, and resetPanel undoes this once the
 * panel leaves the screen. manualExpand and eventCount are the state shared by the touch handler,
 * key handler and reset, while accent colours reach the tools card, the arrow and every shortcut
 * background made by createShortcutItem.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.media.AudioManager
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.views.ArrowAnim
import com.evrelix.volumepanem.service.MyAccessibilityService
import com.evrelix.volumepanem.service.ui.shortcuts.ShortcutItemView
import com.evrelix.volumepanem.service.ui.wrappers.WrapperIOS
import app.common.CollectionUtils
import app.animation2.AnimationBase
import app.animation2.ScaleSlideAnimator
import app.ui.panel.IosStyleSettings
import app.system.monitor.AudioManagerMonitor
import app.system.monitor.BrightnessController
import app.system.monitor.MediaSessionTracker
import app.panel.PanelController
import app.panel.ScreenOverlay
import app.panel.PressHoldDetector.Direction as KeyDirection
import app.panel.style.ColorData
import app.panel.style.PanelStyleManager.PanelStyle
import app.shortcuts.gradient.GradientDrawableAnimated
import app.slider.anim.CollapseAnimator
import app.slider.anim.CollapseAnimatorListener
import app.shortcuts.adapter.ShortcutViewHolder
import app.shortcuts.adapter.ShortcutAdapter.ShortcutCreatedListener
import app.ui.panel.wrapper.PanelWrapperLayout
import app.ui.panel.wrapper.PanelView.ItemTouchListener
import app.permission3.ColorUtils as ColorHelper
import kotlin.math.pow
import kotlin.math.sqrt
import java.util.LinkedList

class PanelIOS @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : PanelWrapperLayout(context, attrs, defStyle) {

    override val style: PanelStyle = PanelStyle.IOS

    /**
     * Chooses the target of animateScale: UP and DOWN both grow to 1.15, and NONE returns to 1.
     */
    enum class SlideDirection { NONE, UP, DOWN }

    /**
     * Tracks whether the main (first) slider is shown at full thickness or shrunk by its collapse
     * modifier.
     */
    enum class SliderState {
        EXPANDED,
        COLLAPSED
    }

    internal lateinit var toolsAreaCard: CardView
    private lateinit var expandButton: ArrowAnim
    /**
     * Set by a press on the tools card or by expandPanel; while true, the second key press no
     * longer auto-collapses the panel.
     */
    internal var manualExpand = false
    /**
     * Counts volume key presses since the last resetPanel; auto-collapse happens only when it
     * equals exactly 2.
     */
    private var eventCount: Int = 0

    private val padding = CollectionUtils.dpToPx(context, 10)
    /**
     * Must be set by setAccentColorData before createShortcutItem runs, because reading a lateinit
     * var early throws.
     */
    private lateinit var iosAccentColorData: ColorData

    private var otherPanelsSpacing = 0
    private var toolsMargin = 0

    /**
     * Read by onVolumeKeyPressed to decide whether a limit press bounces the slider; it is written
     * only through setMainSliderState.
     */
    private var mainSliderState = SliderState.EXPANDED

    internal val panelMode get() = ScreenOverlay.instance

    internal val backgroundDimColor: Int = R.color.ios_background_dim_color.let {
        ContextCompat.getColor(context, it)
    }
    /**
     * Read once at construction from the IOS style settings, so a later settings change needs this
     * field to be assigned again.
     */
    var dimBackgroundWhileSliding: Boolean = IosStyleSettings.isDimBackgroundWhileSliding(context)

    /**
     * Holds the running bounce so that a new animateScale call can cancel it before starting its
     * own.
     */
    private var scaleAnimator: ValueAnimator? = null

    override var screenAnimator: AnimationBase = ScaleSlideAnimator()
    /**
     * Keeps every shortcut background this panel creates so that accent colour and single-line
     * changes can be pushed to each one later.
     */
    private val shortcutItems = LinkedList<GradientDrawableAnimated>()

    /**
     * Gives each new shortcut view a fresh animated gradient background registered in
     * shortcutItems, so one shared drawable never serves two items.
     */
    override val shortcutCreatedListener: ShortcutCreatedListener = object : ShortcutCreatedListener {
        override fun onShortcutCreated(holder: ShortcutViewHolder) {
            val background = createShortcutItem()
            val shortcutItemView = holder.itemView as ShortcutItemView
            shortcutItemView.customShortcut.background = background
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        toolsAreaCard = findViewById(R.id.tools_area_card)
        expandButton = findViewById(R.id.expand_btn)

        // Turns the tools card into a press-scaled button: a tap expands the panel, while dragging
        // past the slop cancels the press without expanding.
        toolsAreaCard.setOnTouchListener(object : View.OnTouchListener {

            // Movement radius (8 dp converted to pixels) beyond which a touch counts as a slide
            // rather than a tap.
            val contextTouchSlop = CollectionUtils.dpToPx(context, 8)
            // Captured once from itemTouchListener, which is already set because onFinishInflate
            // runs after construction.
            val defaultItemTouchListener: ItemTouchListener = itemTouchListener

            // Makes sure the release animation runs only once per gesture and that a gesture which
            // moved away does not expand on ACTION_UP.
            var slidOut = false

            var xOnDown = 0f
            var yOnDown = 0f

            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        xOnDown = event.x
                        yOnDown = event.y
                        slidOut = false

                        // Scales the card up at once; manualExpand is set on touch down, so even
                        // an abandoned tap blocks the next auto-collapse.
                        defaultItemTouchListener.onItemPressed(toolsAreaCard)

                        manualExpand = true
                    }
                    MotionEvent.ACTION_UP -> {
                        // Returning false here skips both the expand and a second release
                        // animation after a slide-out.
                        if (slidOut) return false
                        setExpanded(true)
                        defaultItemTouchListener.onItemReleased(toolsAreaCard)
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_MOVE -> {
                        val diffX = event.x - xOnDown
                        val diffY = event.y - yOnDown
                        // Euclidean distance from the down point; for example, a move of (6, 8)
                        // pixels gives 10, which exceeds a slop of 8 pixels.
                        val delta = sqrt(diffX.pow(2) + diffY.pow(2))
                        if (delta > contextTouchSlop) {
                            if (slidOut) return false
                            slidOut = true
                            defaultItemTouchListener.onItemReleased(toolsAreaCard)
                            return false
                        }
                    }
                }
                // Consuming the event keeps MOVE and UP events coming to this listener for the
                // rest of the gesture.
                return true
            }

        })

        setPadding(padding, padding, padding, padding)

        // Turns off layout-transition animation through the parent hierarchy of the slider area.
        CollectionUtils.disableParentHierarchyAnimation(sliderArea.layoutTransition)
    }

    /**
     * Rebuilds every wrapper from scratch in types order, so any change to the slider types must
     * go through here; index 0 becomes the main slider.
     */
    override fun applyLayoutSettings() {
        sliderArea.removeAllViews()
        wrappers.clear()
        val inflater = LayoutInflater.from(context)

        types.forEachIndexed { i, type ->
            val wrap = inflater.inflate(R.layout.volume_wrapper_ios, null) as WrapperIOS
            if (i == 0) wrap.setMain(panelPosition)
            wrap.type = type
            wrap.setPanelActions(panelActions)

            // Elevation is applied before the wrapper is added to wrappers or the view tree.
            updateWrapperElevation(i, wrap)
            wrappers.add(wrap)

            // Each wrapper gets its own listener that knows its type, its index and this panel.
            wrap.setExternalSliderListener(IosSliderListener(type, i, wrap, this, inflater))
            sliderArea.addView(wrap)
            initWrapperVisibility(i, wrap)
        }

        // The steps below rely on wrappers being filled; updateToolsGravity returns early without
        // them, and resetPanel reads wrappers[0].
        updateWrapperSizes()
        animateExpandButton(expandButton)
        applyPanelSettings()
        updateToolsGravity()
        toolsAreaCard.visibility = if (showTools && showExpandBtn) View.VISIBLE else View.GONE
        resetPanel()

        super.applyLayoutSettings()

        // Posted so that the refresh runs after the new views have gone through a layout pass.
        post { panelManager?.refreshState() }
    }

    /**
     * Recomputes elevation for every wrapper by index; both flags are ignored.
     */
    fun updateElevation(animate: Boolean, elevateBg: Boolean) {
        wrappers.forEachIndexed { i, w -> updateWrapperElevation(i, w) }
    }

    override fun setShortcutsSingleLine(isSingleLine: Boolean) {
        super.setShortcutsSingleLine(isSingleLine)
        // Also updates the backgrounds kept in shortcutItems, which are not refreshed by the super
        // call.
        shortcutItems.forEach { it.setIsSingleLine(isSingleLine) }
    }

    override fun updateExpandButton(enabled: Boolean) {
        animateExpandButton(expandButton)
    }

    /**
     * Ignores the passed state and reads the live visibility from the panel manager; it resets
     * only when the panel is off screen or animating off.
     */
    override fun onPanelStateChanged(state: PanelController.PanelState) {
        val currentState = panelManager?.panel?.visibilityState
        if (currentState == PanelController.PanelState.OFF_SCREEN
                || currentState == PanelController.PanelState.ANIMATING_OFF_SCREEN) {
            resetPanel()
        }
    }

    /**
     * Bounces the main slider when a key press hits a limit while the slider is collapsed, then
     * counts the press for the auto-collapse rule.
     */
    override fun onVolumeKeyPressed(direction: KeyDirection) {
        val type = MyAccessibilityService.instance.currentSliderType

        val sliderState = mainSliderState
        val topSliderCollapsed = if (sliderState == SliderState.COLLAPSED) true else false

        when (direction) {
            KeyDirection.UP -> {
                var atStreamVolumeMax = false
                val controller = PanelController.instance
                if (controller != null) {
                    // The slider type ordinal selects the source: 4 compares screen brightness, 6
                    // compares media session volume, and the other ordinals map to an AudioManager
                    // stream.
                    atStreamVolumeMax = when (type.ordinal) {
                        4 -> BrightnessController.instance.brightness == BrightnessController.instance.maxBrightness
                        6 -> MediaSessionTracker.instance?.getCurrentVolume() == MediaSessionTracker.instance?.getMaxVolume()
                        else -> {
                            // Audio stream of the slider type
                            val stream = when (type.ordinal) {
                                0 -> AudioManager.STREAM_MUSIC
                                1 -> AudioManager.STREAM_RING
                                2 -> AudioManager.STREAM_NOTIFICATION
                                3 -> AudioManager.STREAM_ALARM
                                5 -> AudioManager.STREAM_SYSTEM
                                7 -> AudioManager.STREAM_VOICE_CALL
                                // Bluetooth SCO stream
                                8 -> 6
                                else -> {
                                    Exception("This should never happen")
                                    AudioManager.STREAM_MUSIC
                                }
                            }
                            val streamVolume = AudioManagerMonitor.instance
                            streamVolume.getVolume(stream) == streamVolume.getMaxVolume(stream)
                        }
                    }
                }

                // Bounces only when the slider is already collapsed, so a press on an expanded
                // panel at its maximum gives no feedback.
                if (atStreamVolumeMax && topSliderCollapsed) {
                    animateScale(SlideDirection.UP)
                    performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                }
            }
            KeyDirection.DOWN -> {
                var atStreamVolumeMin = false
                val controller = PanelController.instance
                if (controller != null) {
                    atStreamVolumeMin = when (type.ordinal) {
                        // The floor is 0 for brightness and for media session volume.
                        4 -> BrightnessController.instance.brightness == 0
                        6 -> MediaSessionTracker.instance?.getCurrentVolume() == 0
                        else -> {
                            // Audio stream of the slider type
                            val stream = when (type.ordinal) {
                                0 -> AudioManager.STREAM_MUSIC
                                1 -> AudioManager.STREAM_RING
                                2 -> AudioManager.STREAM_NOTIFICATION
                                3 -> AudioManager.STREAM_ALARM
                                5 -> AudioManager.STREAM_SYSTEM
                                7 -> AudioManager.STREAM_VOICE_CALL
                                // Bluetooth SCO stream
                                8 -> 6
                                else -> {
                                    Exception("This should never happen")
                                    AudioManager.STREAM_MUSIC
                                }
                            }
                            val streamVolume = AudioManagerMonitor.instance
                            // From API 28 the stream's own minimum is used, because some streams
                            // cannot go down to 0; earlier releases compare with 0.
                            streamVolume.getVolume(stream) == (if (Build.VERSION.SDK_INT >= 28) streamVolume.audioManager.getStreamMinVolume(stream) else 0)
                        }
                    }
                }

                if (atStreamVolumeMin && topSliderCollapsed) {
                    animateScale(SlideDirection.DOWN)
                    performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                }
            }
            else -> {
            }
        }

        eventCount++
        if (eventCount == 2 && !manualExpand) {
            val controller = PanelController.instance
            // The panel stays expanded during a phone call (MODE_IN_CALL).
            if (controller != null && AudioManagerMonitor.instance?.audioManager?.mode != AudioManager.MODE_IN_CALL) {
                setExpandState(SliderState.COLLAPSED)
                setToolsVisibility(View.INVISIBLE)
                panelShortcuts.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Has no effect when the tools card is disabled, so hiding and showing can never reveal a card
     * the layout turned off.
     */
    private fun setToolsVisibility(visibiliy: Int) {
        if (!showTools || !showExpandBtn) return
        toolsAreaCard.visibility = visibiliy
    }

    /**
     * Records the state first and then fades the main wrapper's toggle button over 300 ms,
     * starting from its current alpha, to 0 when collapsed or to 1 when expanded.
     */
    private fun setMainSliderState(state: SliderState) {
        mainSliderState = state
        if (wrappers.size == 0) {
            val e = Exception("wrappers size is 0. Types length=" + types.size)
            Log.e("VolumeStyles", "", e)
            return
        }
        val wrapper = wrappers[0]
        val wrapperView = wrapper.view as WrapperIOS

        val newToggleButtonAlpha = if (state == SliderState.COLLAPSED) 0f else 1f

        ValueAnimator.ofFloat(wrapperView.toggleBtn.alpha, newToggleButtonAlpha).apply {
            duration = 300
            addUpdateListener(AlphaAnimatorListener(this, wrapperView))
            start()
        }
    }

    /**
     * Precondition: wrappers must not be empty, because wrappers[0] is read directly after
     * setMainSliderState.
     */
    fun setExpandState(state: SliderState) {
        setMainSliderState(state)
        val wrapper = wrappers[0]
        val wrapperView = wrapper.view as WrapperIOS

        when (state) {
            SliderState.EXPANDED -> {
                wrapperView.sliderCollapseModifier.expand()
            }
            SliderState.COLLAPSED -> {
                val sliderCollapseModifier = wrapperView.sliderCollapseModifier
                // Skipped when the slider is already collapsed, so repeated collapse calls do not
                // restart the animation.
                if (sliderCollapseModifier.state != CollapseAnimator.AnimState.COLLAPSED) {
                    sliderCollapseModifier.state = CollapseAnimator.AnimState.COLLAPSED
                    // Listeners are removed before cancel so the old animator's callbacks cannot
                    // run during the cancel and disturb the new collapse.
                    sliderCollapseModifier.animator?.removeAllUpdateListeners()
                    sliderCollapseModifier.animator?.removeAllListeners()
                    sliderCollapseModifier.animator?.cancel()
                    val sliderThickness = sliderCollapseModifier.parent.getSliderThickness()
                    // Animates from the current slider thickness down to the modifier's collapsed
                    // size, using the modifier's own duration and interpolator.
                    val animator = ValueAnimator.ofFloat(sliderThickness, sliderCollapseModifier.size)
                    animator.duration = sliderCollapseModifier.duration
                    animator.interpolator = sliderCollapseModifier.interpolator
                    animator.addUpdateListener(CollapseAnimatorListener(animator, sliderCollapseModifier, sliderThickness))
                    animator.start()
                    // Stored so that a later collapse or expand can stop this animator.
                    sliderCollapseModifier.animator = animator
                }
            }
        }
    }

    internal fun expandPanel() {
        manualExpand = true
        setExpandState(SliderState.EXPANDED)
        setToolsVisibility(View.VISIBLE)
        panelShortcuts.visibility = View.VISIBLE
    }

    /**
     * The update listener maps the progress from 0 to 100 onto scaleY; for example, with an
     * initial 1.0 and a target 1.15, progress 50 gives 1.0 + 0.15 × 0.5 = 1.075.
     */
    internal fun animateScale(dir: SlideDirection) {
        val wrapper = wrappers[0]
        val wrapperView = wrapper.view as WrapperIOS
        val initialScaleY = wrapperView.scaleY
        val endScale = when (dir) {
            SlideDirection.NONE -> 1f
            SlideDirection.UP -> 1.15f
            SlideDirection.DOWN -> 1.15f
        }
        scaleAnimator?.cancel()
        scaleAnimator = ValueAnimator.ofFloat(0f, 100f).apply {
            duration = 300 // ms
            addUpdateListener { valueAnimator ->
                val progress = valueAnimator.animatedValue as Float
                wrapperView.scaleY = initialScaleY + ((endScale - initialScaleY) * (progress / 100.0f))
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                // An UP or DOWN bounce chains a NONE animation back to scale 1, so one call
                // produces a grow-then-shrink pulse of about 600 ms in total.
                override fun onAnimationEnd(animation: Animator) {
                    if (dir == SlideDirection.DOWN || dir == SlideDirection.UP) {
                        animateScale(SlideDirection.NONE)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }
    }

    override fun updateTouchListeners() {
        if (!isPreview) {
            // Preview panels keep their default touch handling, and only the live panel routes
            // slider-area touches through interceptTouchListener.
            sliderArea.setTouchListener(interceptTouchListener)
        }
    }

    override fun updateToolsMargin() {
        // The dp value is chosen by the style ordinal, converted to pixels and then halved; for
        // example, the default 8 dp gives half of its pixel size as the margin on each side.
        toolsMargin = CollectionUtils.dpToPx(context,
                when (style.ordinal) {
                    0 -> 6
                    5, 10, 20 -> 4
                    2 -> 10
                    3 -> 7
                    7 -> 6
                    8 -> 7
                    16 -> 6
                    17 -> 4
                    23 -> 10
                    24 -> 7
                    25 -> 28
                    else -> 8
                }
        ) / 2

        (toolsAreaCard.layoutParams as ViewGroup.MarginLayoutParams).topMargin = otherPanelsSpacing + toolsMargin
        (toolsAreaCard.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = toolsMargin
        (toolsAreaCard.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = toolsMargin
    }

    override fun setAccentColorData(colorData: ColorData) {
        iosAccentColorData = colorData
        super.setAccentColorData(colorData)

        val accent = colorData.primaryAccentColor
        val accentLessSaturation = 0.65f
        // Icons and the arrow get the accent with saturation scaled by 0.65 and brightness factor
        // 1.0, while the backgrounds keep the raw accent, which keeps the foreground visible
        // against them.
        val accentVibrant = ColorHelper.adjustBrightness(ColorHelper.adjustSaturation(accent, accentLessSaturation), 1.0f)

        panelShortcuts.setItemIconColor(accentVibrant)
        expandButton.setArrowColor(ColorStateList.valueOf(accentVibrant))

        panelShortcuts.setItemBackgroundColor(accent)

        CollectionUtils.updateColorAndElevation(toolsAreaCard, accent, panelElevation)

        // Set accent color of item on shortcut
        shortcutItems.forEach { it.applyUpdate(colorData) }
    }

    override fun setPanelPositionSide(side: PanelController.Side) {
        super.setPanelPositionSide(side)
        updateToolsGravity()
    }

    /**
     * Puts the tools card on the right only for the RIGHT side and on the left otherwise, and
     * makes the main slider collapse toward LEFT only for the LEFT side and toward RIGHT
     * otherwise.
     */
    fun updateToolsGravity() {
        // Returns early when no wrappers exist yet, because the collapse side lives on
        // wrappers[0].
        if (wrappers.size == 0) return
        val gravity = if (panelPosition == PanelController.Side.RIGHT) Gravity.RIGHT else Gravity.LEFT
        val params = toolsAreaCard.layoutParams as LinearLayout.LayoutParams
        params.gravity = gravity

        val wrapperView = wrappers[0] as WrapperIOS
        val side = if (panelPosition == PanelController.Side.LEFT) {
            CollapseAnimator.Side.LEFT
        } else {
            CollapseAnimator.Side.RIGHT
        }
        wrapperView.sliderCollapseModifier.side = side
    }

    override fun setOtherPanelsSpacing(spacing: Int) {
        (panelShortcuts.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = spacing + (padding / 2)

        // Stored so that updateToolsMargin can add toolsMargin to it later without getting the
        // spacing again.
        otherPanelsSpacing = spacing + (padding / 2)
        (toolsAreaCard.layoutParams as ViewGroup.MarginLayoutParams).topMargin = otherPanelsSpacing + toolsMargin
    }

    override fun setWrapperThicknessDp(thickness: Int) {
        super.setWrapperThicknessDp(thickness)
        updateWrapperSizes()
        // The tools card is kept square, with each side as long as the slider thickness.
        toolsAreaCard.layoutParams.width = _wrapperThickness
        toolsAreaCard.layoutParams.height = _wrapperThickness
        toolsAreaCard.requestLayout()
    }

    override val itemTouchListener: ItemTouchListener = object : ItemTouchListener {
        override fun onItemPressed(view: View) = animateItemScale(view, true)
        override fun onItemReleased(view: View) = animateItemScale(view, false)
    }

    /**
     * Restores the slider length to its unscaled value before resizing the wrappers to match it.
     */
    override fun resetState() {
        sliderLengthScaled = _sliderLength
        adjustSliderLength()
        updateWrapperSizes()
    }

    /**
     * Undoes any auto-collapse: it clears the press counter and manual flag, then expands the main
     * slider and shows the tools and shortcuts again; it expects at least one wrapper.
     */
    fun resetPanel() {
        manualExpand = false
        eventCount = 0
        setMainSliderState(SliderState.EXPANDED)
        (wrappers[0] as WrapperIOS).sliderCollapseModifier.expand()
        setToolsVisibility(View.VISIBLE)
        panelShortcuts.visibility = View.VISIBLE
    }

    fun updateWrapperSizes() {
        wrappers.forEachIndexed { i, wrapper ->
            if (i == 0) {
                val mainWrap: WrapperIOS = wrappers[0] as WrapperIOS
                // Expands the main slider before resizing it.
                mainWrap.sliderCollapseModifier.expand()
            }
            wrapper.setWrapperWidth(_wrapperThickness)
            wrapper.setSliderHeight(sliderLengthScaled)
        }
    }

    override fun setCornerRadiusPx(radius: Float) {
        super.setCornerRadiusPx(radius)
        toolsAreaCard.radius = radius
    }

    /**
     * When collapsed, the visible width is the slider thickness plus 30% of the measured width;
     * for example, 120 + 400 × 0.3 = 240 px.
     */
    override fun getVisiblePanelWidth(): Int {
        return if (expanded) {
            measuredWidth
        } else {
            val thicknessFactor = 0.3
            (_wrapperThickness + (measuredWidth * thicknessFactor)).toInt()
        }
    }

    override fun getVisiblePanelHeight() = sliderArea.height

    /**
     * Colours the new drawable with the current accent and keeps it so later accent and
     * single-line changes reach it.
     */
    internal fun createShortcutItem(): GradientDrawableAnimated {
        val shortcutItem = GradientDrawableAnimated()
        shortcutItem.applyUpdate(iosAccentColorData)
        shortcutItems.add(shortcutItem)
        return shortcutItem
    }

    companion object {
        /**
         * Scales a view uniformly to 1.14 on press and back to 1.0 on release over 400 ms; each
         * run starts from the fixed end value rather than the current scale, so a quick release
         * jumps to 1.14 first.
         */
        fun animateItemScale(view: View, pressed: Boolean) {
            val startScale: Float
            val endScale: Float
            if (pressed) {
                startScale = 1.0f
                endScale = 1.14f
            } else {
                startScale = 1.14f
                endScale = 1.0f
            }
            ValueAnimator.ofFloat(startScale, endScale).apply {
                duration = 400
                interpolator = FastOutSlowInInterpolator()
                addUpdateListener { view.scaleX = it.animatedValue as Float; view.scaleY = it.animatedValue as Float }
                start()
            }
        }
    }

}
