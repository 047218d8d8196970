/*
 * Builds a volume panel that holds one WrapperParanoid per stream type in sliderArea, with a
 * square tools card beside them that expands the panel when tapped. applyLayoutSettings rebuilds
 * the wrappers from types, gives each one a ParanoidSliderListener, and then sizes them through
 * updateWrapperSizes. That listener sends slider events to the panel's sliderListener and writes a
 * value out of 10 onto the wrapper. The tools card's top margin comes from two fields:
 * otherPanelsSpacing, set by setOtherPanelsSpacing, and toolsMarginOffset, set by
 * updateToolsMargin. onFinishInflate must run before any other method, because it assigns the
 * lateinit card and button.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import app.common.CollectionUtils
import app.panel.PanelController.Side
import app.panel.style.ColorData
import app.panel.style.PanelStyleManager.PanelStyle
import app.panel.style.StreamTypes
import app.ui.panel.wrapper.PanelWrapperLayout
import slider.control.SliderListener
import app.permission3.ColorUtils
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.views.ArrowAnim
import com.evrelix.volumepanem.service.ui.wrappers.WrapperParanoid
import kotlin.math.ceil
import kotlin.math.pow
import kotlin.math.sqrt

class PanelParanoid : PanelWrapperLayout {

    override val style: PanelStyle = PanelStyle.PARANOID_ANDROID

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    lateinit var toolsAreaCard: CardView
    lateinit var expandButton: ArrowAnim

    private var otherPanelsSpacing = 0
    private var toolsMarginOffset = 0

    private val panelPadding = CollectionUtils.dpToPx(context, 10)

    /**
     * Raw progress and max from outside go to the first wrapper whose type matches. The break
     * stops at that wrapper, so a later wrapper with the same type keeps its old text.
     */
    override fun setSliderProgress(progress: Int, max: Int, streamType: StreamTypes.StreamType) {
        super.setSliderProgress(progress, max, streamType)
        for (wrapper in wrappers) {
            if (wrapper.type == streamType) {
                (wrapper as WrapperParanoid).setValueText(progress, max)
                break
            }
        }
    }

    override fun setWrapperVisibility(show: Boolean, animate: Boolean) {
        animateWrappersIn(show, animate)
    }

    override fun updateExpandButton(isExpanded: Boolean) {
        animateExpandButton(expandButton)
    }

    /**
     * Height is the measured slider area, so it reads 0 until layout has run. Width is the wrapper
     * thickness, since the tools card is sized to that same thickness.
     */
    override fun getVisiblePanelHeight(): Int = sliderArea.height
    override fun getVisiblePanelWidth() = _wrapperThickness

    /**
     * The tools card is made square on the wrapper thickness, and its margin is kept in
     * toolsMarginOffset so that setOtherPanelsSpacing can recompute the top margin later.
     */
    override fun updateToolsMargin() {
        val smallestEdge = _wrapperThickness
        toolsAreaCard.layoutParams.width = smallestEdge
        toolsAreaCard.layoutParams.height = smallestEdge
        toolsAreaCard.requestLayout()

        // Edge spacing in dp for each panel style, keyed by the style's position in its enum
        val margin = CollectionUtils.dpToPx(context, when (style.ordinal) {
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
        }) / 2
        toolsMarginOffset = margin
        (toolsAreaCard.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The top margin adds the stored spacing to this offset, matching what
            // setOtherPanelsSpacing computes.
            topMargin = otherPanelsSpacing + margin
            leftMargin = margin
            rightMargin = margin
        }
    }

    override fun applyLayoutSettings() {
        // Clearing both the views and the list prevents wrappers from an earlier layout from
        // staying on screen or receiving progress.
        sliderArea.removeAllViews()
        wrappers.clear()

        val inflater = LayoutInflater.from(context)
        for ((index, streamType) in types.withIndex()) {
            val wrapper = inflater.inflate(R.layout.volume_wrapper_paranoid, null) as WrapperParanoid
            // On API level 24 outside preview, the whole panel is switched to a software layer.
            // This happens again on each loop pass.
            if (!isPreview && Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                setLayerType(LAYER_TYPE_SOFTWARE, null)
            }
            wrapper.type = streamType
            wrapper.panelActions = panelActions
            initWrapperVisibility(index, wrapper)
            wrappers.add(wrapper)
            wrapper.setExternalSliderListener(ParanoidSliderListener(streamType, wrapper, this, inflater))
            if (!isPreview) {
                // Outside preview, each wrapper starts at 5 of 10 until setSliderProgress or the
                // slider listener writes a real value.
                wrapper.setValueText(5, 10)
            }
            sliderArea.addView(wrapper)
            // Elevation is set after addView, once the wrapper is in sliderArea.
            updateWrapperElevation(index, wrapper)
        }

        updateWrapperSizes()
        animateExpandButton(expandButton)

        applyPanelSettings()
        // The card is shown only when both showTools and showExpandBtn are true.
        toolsAreaCard.visibility = if (showTools && showExpandBtn) View.VISIBLE else View.GONE

        super.applyLayoutSettings()
        // post defers the shortcut update until after this call and the queued layout work have
        // returned.
        post { updateShortcutsFromFlex() }
    }

    override fun updateTouchListeners() {
        if (!isPreview) {
            sliderArea.setTouchListener(interceptTouchListener)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        toolsAreaCard = findViewById(R.id.tools_area_card)
        expandButton = findViewById(R.id.expand_btn)
        // This is a tap detector. ACTION_DOWN returns true so that the card receives the rest of
        // the gesture. Movement beyond 8 dp (the touch slop) marks the gesture as a drag and
        // returns false. An ACTION_UP that never passed the slop expands the panel.
        toolsAreaCard.setOnTouchListener(object : OnTouchListener {
            var startX = 0f
            var startY = 0f
            val touchSlop = CollectionUtils.dpToPx(context, 8)
            var hasMovedBeyondTouchSlop = false

            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startX = event.x
                        startY = event.y
                        hasMovedBeyondTouchSlop = false
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        if (hasMovedBeyondTouchSlop) return false
                        setExpanded(true)
                    }
                    MotionEvent.ACTION_MOVE,
                    MotionEvent.ACTION_CANCEL -> {
                        // This is the straight-line distance from the down point. For example, a
                        // move of (6, 8) px gives 10 px, which counts as a drag when the slop is
                        // below 10 px.
                        val movement = sqrt((event.x - startX).pow(2) + (event.y - startY).pow(2))
                        if (movement > touchSlop) {
                            if (hasMovedBeyondTouchSlop) return false
                            hasMovedBeyondTouchSlop = true
                            return false
                        }
                    }
                }
                return true
            }
        })

        setPadding(panelPadding, panelPadding, panelPadding, panelPadding)
        // Parent-hierarchy animation is turned off on the slider area's layout transition.
        sliderArea.layoutTransition.let {
            CollectionUtils.disableParentHierarchyAnimation(it)
        }
    }

    override fun resetState() {
        // The scaled length goes back to the base length before adjustSliderLength runs. The sizes
        // are then reapplied so the wrappers pick up the result.
        sliderLengthScaled = _sliderLength
        adjustSliderLength()
        updateWrapperSizes()
    }

    override fun setAccentColorData(colorData: ColorData) {
        super.setAccentColorData(colorData)
        toolsAreaCard.setCardBackgroundColor(colorData.primaryAccentColor)
        // The arrow colour is the primary accent blended at 0.7f and passed through withAlpha with
        // 1f.
        expandButton.setArrowColor(ColorStateList.valueOf(ColorUtils.withAlpha(ColorUtils.blendForContrast(colorData.primaryAccentColor, 0.7f), 1f)))
    }

    override fun setCornerRadiusPx(value: Float) {
        super.setCornerRadiusPx(value)
        toolsAreaCard.radius = value
    }

    override fun setOtherPanelsSpacing(spacing: Int) {
        (panelShortcuts.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Half the padding is added to the given spacing. For example, spacing 20 px with
            // padding 30 px gives 35 px. That value is stored and then combined with
            // toolsMarginOffset for the tools card's top margin.
            bottomMargin = spacing + panelPadding / 2
            otherPanelsSpacing = bottomMargin
            (toolsAreaCard.layoutParams as ViewGroup.MarginLayoutParams)
                    .topMargin = this@PanelParanoid.otherPanelsSpacing + toolsMarginOffset
        }
    }

    override fun setPanelBackgroundColor(value: Int) {
        super.setPanelBackgroundColor(value)
        panelShortcuts.setItemBackgroundColor(value)
    }

    override fun setPanelPositionSide(panelSide: Side) {
        super.setPanelPositionSide(panelSide)
        // Every side other than RIGHT places the card on the left. The cast requires the card's
        // parent to be a LinearLayout.
        val layoutGravity = if (panelSide == Side.RIGHT) Gravity.RIGHT else Gravity.LEFT
        (toolsAreaCard.layoutParams as LinearLayout.LayoutParams).gravity = layoutGravity
    }

    override fun setWrapperThicknessDp(value: Int) {
        super.setWrapperThicknessDp(value)
        updateWrapperSizes()
    }

    /**
     * Every wrapper gets the current thickness as its width and sliderLengthScaled as its slider
     * height. The tools card is kept square on the same thickness.
     */
    fun updateWrapperSizes() {
        wrappers.forEach {
            it.setWrapperWidth(_wrapperThickness)
            it.setSliderHeight(sliderLengthScaled)
        }
        toolsAreaCard.layoutParams.width = _wrapperThickness
        toolsAreaCard.layoutParams.height = _wrapperThickness
        toolsAreaCard.requestLayout()
    }

    /**
     * Each instance is bound to one stream type and one wrapper. It turns slider gestures into
     * added, changed and removed calls on the panel's sliderListener.
     */
    class ParanoidSliderListener(
            private val type: StreamTypes.StreamType,
            private val wrapper: WrapperParanoid,
            private val panel: PanelParanoid,
            inflater: LayoutInflater
    ): SliderListener {

        override fun onStartTracking() {
            panel.sliderListener?.onItemAdded(type)
        }

        override fun onProgressChanged(progress: Int, fromUser: Boolean) {
            panel.sliderListener?.onItemChanged(progress, fromUser, type)
            panel.onSliderChanged(wrapper, progress, type)
            if (!panel.isPreview) {
                val steps = 10
                // Progress is scaled to tenths and rounded up. For example, 37 becomes 3.7, which
                // becomes 4, shown as 4 of 10, while 0 stays 0. When progress runs from 0 to 100,
                // the text spans 0 to 10.
                val progressScaled = ceil(progress.toFloat() / 100 * steps).toInt()
                wrapper.setValueText(progressScaled, steps)
            }
        }

        override fun onStopTracking() {
            panel.sliderListener?.onItemRemoved(type)
        }
    }

}
