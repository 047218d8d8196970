package com.evrelix.volumepanem.service.ui.panels

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.media.AudioManager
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
import lib.volume.panel.app.ui.settings.style.isDimBackgroundWhileSliding
import lib.volume.panel.service.manager.PanelController
import lib.volume.panel.service.manager.PanelMode
import lib.volume.panel.service.manager.input.KeyDirection
import app.panel.style.ColorData
import lib.volume.panel.service.style.StyleManager.PanelStyle
import app.shortcuts.gradient.GradientDrawableAnimated
import app.slider.anim.CollapseAnimator
import app.slider.anim.CollapseAnimatorListener
import app.shortcuts.adapter.ShortcutViewHolder
import app.shortcuts.adapter.ShortcutCreatedListener
import lib.volume.panel.service.ui.touch.DefaultItemTouchListener
import lib.volume.panel.service.ui.touch.ScaleUpdateListener
import app.ui.panel.wrapper.PanelWrapperLayout
import app.ui.panel.wrapper.ItemTouchListener
import lib.volume.panel.utils.ColorHelper
import kotlin.math.pow
import kotlin.math.sqrt
import java.util.LinkedList

class PanelIOS @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : PanelWrapperLayout(context, attrs, defStyle) {

    override fun getStyle(): PanelStyle = PanelStyle.IOS

    enum class SlideDirection { NONE, UP, DOWN }

    enum class SliderState {
        EXPANDED,
        COLLAPSED
    }

    internal lateinit var toolsAreaCard: CardView
    private lateinit var expandButton: ArrowAnim
    private var manualExpand = false
    private var eventCount: Int = 0

    private val padding = CollectionUtils.dpToPx(context, 10)
    private lateinit var accentColorData: ColorData

    private var otherPanelsSpacing = 0
    private var toolsMargin = 0

    private var mainSliderState = SliderState.EXPANDED

    private var panelMode = PanelMode.DEFAULT

    private val backgroundDimColor: Int = R.color.ios_background_dim_color.let {
        ContextCompat.getColor(context, it)
    }
    var dimBackgroundWhileSliding: Boolean = context.isDimBackgroundWhileSliding()

    private var scaleAnimator: ValueAnimator? = null

    override var screenAnimator: AnimationBase = ScaleSlideAnimator()
    private val shortcutItems = LinkedList<GradientDrawableAnimated>()

    override val shortcutCreatedListener: ShortcutCreatedListener = object : ShortcutCreatedListener {
        override fun onShortcutCreated(holder: ShortcutViewHolder) {
            val background = createShortcutItem()
            val shortcutItemView = holder.view as ShortcutItemView
            shortcutItemView.customShortcut.background = background
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        toolsAreaCard = findViewById(R.id.tools_area_card)
        expandButton = findViewById(R.id.expand_btn)

        toolsAreaCard.setOnTouchListener(object : View.OnTouchListener {

            val contextTouchSlop = CollectionUtils.dpToPx(context, 8)
            val defaultItemTouchListener: ItemTouchListener = DefaultItemTouchListener()

            var slidOut = false

            var xOnDown = 0f
            var yOnDown = 0f

            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        xOnDown = event.x
                        yOnDown = event.y
                        slidOut = false

                        defaultItemTouchListener.onItemDown(toolsAreaCard)

                        manualExpand = true
                    }
                    MotionEvent.ACTION_UP -> {
                        if (slidOut) return false
                        toggleExpanded(true)
                        defaultItemTouchListener.onItemUp(toolsAreaCard)
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_MOVE -> {
                        val diffX = event.x - xOnDown
                        val diffY = event.y - yOnDown
                        val delta = sqrt(diffX.pow(2) + diffY.pow(2))
                        if (delta > contextTouchSlop) {
                            if (slidOut) return false
                            slidOut = true
                            defaultItemTouchListener.onItemUp(toolsAreaCard)
                            return false
                        }
                    }
                }
                return true
            }

        })

        setPadding(padding, padding, padding, padding)

        CollectionUtils.disableParentHierarchyAnimation(sliderArea.layoutTransition)
    }

    override fun createWrappers() {
        sliderArea.removeAllViews()
        wrappers.clear()
        val inflater = LayoutInflater.from(context)

        types.forEachIndexed { i, type ->
            val wrap = inflater.inflate(R.layout.volume_wrapper_ios, null) as WrapperIOS
            if (i == 0) wrap.setMain(panelPosition)
            wrap.type = type
            wrap.setPanelActions(panelActions)

            updateWrapperElevation(i, wrap)
            wrappers.add(wrap)

            wrap.setExternalSliderListener(SliderListener(type, i, wrap, this, inflater))
            sliderArea.addView(wrap)
            initWrapperIcon(i, wrap)
        }

        updateWrapperSizes()
        setupExpandButton(expandButton)
        applyPanelSettings()
        updateToolsGravity()
        toolsAreaCard.visibility = if (showTools && showExpandBtn) View.VISIBLE else View.GONE
        resetPanel()

        super.createWrappers()

        post { updatePanelSize() }
    }

    override fun updateElevation(animate: Boolean, elevateBg: Boolean) {
        this.applyElevation(animate, elevateBg)
    }

    override fun setShortcutsSingleLine(isSingleLine: Boolean) {
        super.setShortcutsSingleLine(isSingleLine)
        shortcutItems.forEach { it.setIsSingleLine(isSingleLine) }
    }

    override fun updateExpandButton(enabled: Boolean) {
        setupExpandButton(expandButton)
    }

    override fun onPanelStateChanged(state: PanelController.VisibilityState) {
        val currentState = panelManager?.panel?.visibilityState
        if (currentState == PanelController.VisibilityState.OFF_SCREEN
                || currentState == PanelController.VisibilityState.ANIMATING_OFF_SCREEN) {
            resetPanel()
        }
    }

    override fun onVolumeKeyPressed(direction: KeyDirection) {
        val type = MyAccessibilityService.instance.currentSliderType

        val sliderState = mainSliderState
        val topSliderCollapsed = if (sliderState == SliderState.COLLAPSED) true else false

        when (direction) {
            KeyDirection.UP -> {
                var atStreamVolumeMax = false
                val controller = PanelController.instance
                if (controller != null) {
                    atStreamVolumeMax = when (type.ordinal) {
                        4 -> controller.remoteVolumeController.getVolume() == controller.remoteVolumeController.maxVolume
                        6 -> controller.sessionVolumeController.getVolume() == controller.sessionVolumeController.getMaxVolume()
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
                            val streamVolume = controller.streamVolumeController
                            streamVolume.getStreamVolume(stream) == streamVolume.getMaxVolume(stream)
                        }
                    }
                }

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
                        4 -> controller.remoteVolumeController.getVolume() == controller.remoteVolumeController.minVolume
                        6 -> controller.sessionVolumeController.getVolume() == controller.sessionVolumeController.minVolume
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
                            val streamVolume = controller.streamVolumeController
                            streamVolume.getStreamVolume(stream) == streamVolume.streams[stream]!!.minVolume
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
            if (controller != null && !controller.inCall) {
                setExpandState(SliderState.COLLAPSED)
                setToolsVisibility(View.INVISIBLE)
                panelShortcuts.visibility = View.INVISIBLE
            }
        }
    }

    private fun setToolsVisibility(visibiliy: Int) {
        if (!showTools || !showExpandBtn) return
        toolsAreaCard.visibility = visibiliy
    }

    private fun setMainSliderState(state: SliderState) {
        mainSliderState = state
        if (wrappers.size == 0) {
            val e = Exception("wrappers size is 0. Types length=" + types.size)
            Log.e("VolumeStyles", "", e)
            return
        }
        val wrapper = wrappers[0]
        val wrapperView = wrapper.getView() as WrapperIOS

        val newToggleButtonAlpha = if (state == SliderState.COLLAPSED) 0f else 1f

        ValueAnimator.ofFloat(wrapperView.toggleBtn.alpha, newToggleButtonAlpha).apply {
            duration = 300
            addUpdateListener(AlphaAnimatorListener(this, wrapperView))
            start()
        }
    }

    fun setExpandState(state: SliderState) {
        setMainSliderState(state)
        val wrapper = wrappers[0]
        val wrapperView = wrapper.getView() as WrapperIOS

        when (state) {
            SliderState.EXPANDED -> {
                wrapperView.sliderCollapseModifier.expand()
            }
            SliderState.COLLAPSED -> {
                val sliderCollapseModifier = wrapperView.sliderCollapseModifier
                if (sliderCollapseModifier.state != CollapseAnimator.State.COLLAPSED) {
                    sliderCollapseModifier.state = CollapseAnimator.State.COLLAPSED
                    sliderCollapseModifier.animator?.removeAllUpdateListeners()
                    sliderCollapseModifier.animator?.removeAllListeners()
                    sliderCollapseModifier.animator?.cancel()
                    val sliderThickness = sliderCollapseModifier.slider.sliderThickness
                    val animator = ValueAnimator.ofFloat(sliderThickness, sliderCollapseModifier.collapsedThickness)
                    animator.duration = sliderCollapseModifier.animDuration
                    animator.interpolator = sliderCollapseModifier.interpolator
                    animator.addUpdateListener(CollapseAnimatorListener(animator, sliderCollapseModifier, sliderThickness))
                    animator.start()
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

    internal fun animateScale(dir: SlideDirection) {
        val wrapper = wrappers[0]
        val wrapperView = wrapper.getView() as WrapperIOS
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

    override fun setupSliderAreaTouch() {
        if (!panelIsSmall) {
            sliderArea.setTouchListener(interceptTouchListener)
        }
    }

    override fun updateToolsMargin() {
        toolsMargin = CollectionUtils.dpToPx(context,
                when (getStyle().ordinal) {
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
        accentColorData = colorData
        super.setAccentColorData(colorData)

        val accent = colorData.accentColor
        val accentLessSaturation = 0.65f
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

    fun updateToolsGravity() {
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

        otherPanelsSpacing = spacing + (padding / 2)
        (toolsAreaCard.layoutParams as ViewGroup.MarginLayoutParams).topMargin = otherPanelsSpacing + toolsMargin
    }

    override fun setWrapperThicknessDp(thickness: Int) {
        super.setWrapperThicknessDp(thickness)
        updateWrapperSizes()
        toolsAreaCard.layoutParams.width = _wrapperThickness
        toolsAreaCard.layoutParams.height = _wrapperThickness
        toolsAreaCard.requestLayout()
    }

    override fun getItemTouchListener(): ItemTouchListener {
        return DefaultItemTouchListener()
    }

    override fun onSliderLengthChanged() {
        appliedSliderLength = sliderLengthSetting
        applySliderLength()
        updateWrapperSizes()
    }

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

    override fun getVisiblePanelWidth(): Int {
        return if (isExpanded) {
            measuredWidth
        } else {
            val thicknessFactor = 0.3
            (_wrapperThickness + (measuredWidth * thicknessFactor)).toInt()
        }
    }

    override fun getVisiblePanelHeight() = sliderArea.height

    internal fun createShortcutItem(): GradientDrawableAnimated {
        val shortcutItem = GradientDrawableAnimated()
        shortcutItem.applyUpdate(accentColorData)
        shortcutItems.add(shortcutItem)
        return shortcutItem
    }

    companion object {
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
                addUpdateListener(ScaleUpdateListener(view))
                start()
            }
        }
    }

}
