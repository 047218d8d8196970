/*
 * Builds and drives a volume panel whose sliders are WrapperWave views, one per stream type, laid
 * out in sliderArea next to a square tools card that opens the expanded panel when tapped.
 * applyLayoutSettings rebuilds the wrapper list and views, and each wrapper's slider reports back
 * through a WaveSliderListener that forwards to the panel's slider listener and to
 * onSliderChanged. The size, color, corner, side and spacing setters keep the tools card in step
 * with the wrappers, so toolsAreaCard and expandButton must be bound in onFinishInflate before any
 * of those setters run. Wave speed, height and count are pushed only to wrappers that exist at the
 * time of the call.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.views.ArrowAnim
import com.evrelix.volumepanem.service.ui.wrappers.WrapperWave

import app.panel.PanelController.Side
import app.panel.style.ColorData
import app.panel.style.PanelStyleManager.FillType
import app.panel.style.PanelStyleManager.PanelStyle
import app.panel.style.StreamTypes.StreamType
import app.ui.panel.wrapper.PanelView
import app.ui.panel.wrapper.PanelWrapperLayout
import app.ui.panel.WaveStyleSettings.Companion as WavePrefs
import app.common.CollectionUtils

import kotlin.math.pow
import kotlin.math.sqrt

class PanelWave @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PanelWrapperLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Scales a view up to 1.1 on press and back to 1 on release, on both axes together, over
         * 350 ms with a fast-out-slow-in curve; each call starts a new animator from its fixed
         * start value.
         */
        fun animateScale(view: View, expand: Boolean) {
            val valueAnimator = if (expand) ValueAnimator.ofFloat(1f, 1.1f) else ValueAnimator.ofFloat(1.1f, 1f)
            valueAnimator.duration = 350
            valueAnimator.interpolator = FastOutSlowInInterpolator()
            valueAnimator.addUpdateListener { view.scaleX = it.animatedValue as Float; view.scaleY = it.animatedValue as Float }
            valueAnimator.start()
        }

        /**
         * Routes a slider change from a wrapper's listener into the panel's onSliderChanged.
         */
        fun dispatchWrapperSlide(panel: PanelWave, wrapper: WrapperWave, progress: Int, type: StreamType) {
            panel.onSliderChanged(wrapper, progress, type)
        }
    }

    override val style = PanelStyle.WAVE

    /**
     * Gives press and release feedback; the wrappers get it through itemTouchListener and the
     * tools card gets it from its own touch listener.
     */
    class DefaultTouchHelper : PanelView.ItemTouchListener {
        override fun onItemPressed(view: View) = animateScale(view, true)
        override fun onItemReleased(view: View) = animateScale(view, false)
    }

    /**
     * Pixel padding used on all four sides of the panel and, halved, in the shortcuts' bottom
     * margin.
     */
    private val padding = CollectionUtils.dpToPx(context, 10)
    /**
     * Holds the last shortcuts bottom margin, which is added to sideMargin to give the tools
     * card's top margin.
     */
    private var otherPanelsSpacing = 0
    private var sideMargin = 0
    private lateinit var toolsAreaCard: CardView
    private lateinit var expandButton: ArrowAnim

    /**
     * Refreshes visibility first, then attaches the slider listener, then sets wave animation on
     * every wrapper except the one at index 0, which keeps its current state.
     */
    override fun refreshWrappers(liveAnimate: Boolean, accumulate: Boolean) {
        updateVisibility(liveAnimate, accumulate)
        setWrapperVisibility(liveAnimate, accumulate)

        attachSliderListener()

        wrappers.forEachIndexed { id, item ->
            if (id == 0) return@forEachIndexed

            (item as WrapperWave).setWaveAnimate(liveAnimate)
        }
    }

    override fun setPanelShown(newShown: Boolean) {
        super.setPanelShown(newShown)
        // Wave animation follows panel visibility for all wrappers, including the one at index 0.
        wrappers.forEach { (it as WrapperWave).setWaveAnimate(newShown) }
    }

    override fun setWrapperVisibility(visible: Boolean, doAnim: Boolean) {
        animateWrappersIn(visible, doAnim)
    }

    override fun updateExpandButton(immediate: Boolean) {
        animateExpandButton(expandButton)
    }

    /**
     * Each read of this property creates a new helper; the helper holds no state, so separate
     * instances behave the same.
     */
    override val itemTouchListener: PanelView.ItemTouchListener
        get() = DefaultTouchHelper()

    override fun getVisiblePanelHeight(): Int {
        return sliderArea.height
    }

    override fun getVisiblePanelWidth(): Int {
        // The visible width equals one wrapper's thickness, which is also the tools card's side
        // length.
        return _wrapperThickness
    }

    /**
     * Keeps the tools card square at the wrapper thickness and sets its margins.
     */
    override fun updateToolsMargin() {
        val size = _wrapperThickness

        toolsAreaCard.layoutParams.width = size
        toolsAreaCard.layoutParams.height = size
        toolsAreaCard.requestLayout()

        // Margin in dp depends on the panel style
        sideMargin = CollectionUtils.dpToPx(context, when (style.ordinal) {

            0, 7, 16 -> 6
            5, 10, 17, 20 -> 4
            2, 23 -> 10
            3, 8, 24 -> 7
            25 -> 28

            else -> 8

        }) / 2

        (toolsAreaCard.layoutParams as ViewGroup.MarginLayoutParams).topMargin = sideMargin + otherPanelsSpacing
        (toolsAreaCard.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = sideMargin
        (toolsAreaCard.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = sideMargin
    }

    /**
     * Clears both the child views and the wrappers list so that no stale wrapper survives, then
     * inflates one WrapperWave per stream type, in the order of types.
     */
    override fun applyLayoutSettings() {
        sliderArea.removeAllViews()
        wrappers.clear()

        val inflater = LayoutInflater.from(context)

        types.forEachIndexed { id, type ->
            val wrapper = inflater.inflate(R.layout.volume_wrapper_wave, null) as WrapperWave

            wrapper.setType(type)
            wrapper.setPanelActions(panelActions)

            // Visibility and elevation both take the index, so a wrapper's position in types
            // decides them.
            initWrapperVisibility(id, wrapper)

            wrappers.add(wrapper)

            // Each wrapper gets its own listener bound to its type, so its slider events reach the
            // panel tagged with the right stream.
            wrapper.setExternalSliderListener(WaveSliderListener(type, wrapper, this, inflater))

            sliderArea.addView(wrapper)

            updateWrapperElevation(id, wrapper)
        }

        // Runs after the loop because updateWrapperSizes only touches wrappers already in the
        // list.
        updateWrapperSizes()

        animateExpandButton(expandButton)
        refreshLayout()

        // The tools card is shown only when both the tools and the expand button are enabled.
        toolsAreaCard.visibility = if (showTools && showExpandBtn) View.VISIBLE else View.GONE

        super.applyLayoutSettings()

        // Posted so the shortcuts are updated after the pending layout pass has run.
        post { updateShortcutsFromFlex() }
    }

    override fun updateTouchListeners() {
        // Preview panels get no intercepting touch listener.
        if (!isPreview) sliderArea.setTouchListener(this.interceptTouchListener)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // These bindings must happen before any setter that touches toolsAreaCard or expandButton,
        // or the lateinit access throws.
        toolsAreaCard = findViewById<CardView>(R.id.tools_area_card)
        expandButton = findViewById<ArrowAnim>(R.id.expand_btn)

        // A tap on the tools card expands the panel, while a drag past the slop cancels the press
        // feedback.
        toolsAreaCard.setOnTouchListener(object : View.OnTouchListener {
            var downX = 0f
            var downY = 0f
            val touchSlop = CollectionUtils.dpToPx(context, 8)
            val touchHelper: PanelView.ItemTouchListener = DefaultTouchHelper()
            var hasDragged = false
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    // Records the down point and starts the press scale-up.
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.x
                        downY = event.y
                        hasDragged = false
                        touchHelper.onItemPressed(toolsAreaCard)
                    }
                    // Once the pointer moves beyond touchSlop, the card scales back once and
                    // hasDragged blocks both a second release and the later ACTION_UP. For
                    // example, a down at (0,0) and a move to (6,8) give a distance of 10, which
                    // exceeds a slop of 8 px.
                    MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL -> {
                        val distance = sqrt((event.x - downX).pow(2) + (event.y - downY).pow(2))
                        if (distance > touchSlop) {
                            if (hasDragged) {
                                return false
                            }
                            hasDragged = true
                            touchHelper.onItemReleased(toolsAreaCard)
                            return false
                        }
                    }
                    // Only a release without a prior drag expands the panel; setExpanded runs
                    // before the scale-down starts.
                    MotionEvent.ACTION_UP -> {
                        if (hasDragged) {
                            return false
                        }
                        setExpanded(true)
                        touchHelper.onItemReleased(toolsAreaCard)
                    }
                }
                return true
            }
        })

        setPadding(padding, padding, padding, padding)

        CollectionUtils.disableParentHierarchyAnimation(sliderArea.layoutTransition)
    }

    override fun resetState() {
        // Resets the scaled length to the base value first, so adjustSliderLength starts from
        // _sliderLength rather than from an earlier result.
        sliderLengthScaled = _sliderLength
        adjustSliderLength()
        updateWrapperSizes()
    }

    /**
     * Reads the wave preferences and applies them to the wrappers that currently exist.
     */
    override fun loadStyleSettings() {
        setWaveVelocity(WavePrefs.getWaveSpeed(context))
        setWaveHeight(WavePrefs.getWaveHeight(context))
        setWaveCount(WavePrefs.getWaveCount(context))
    }

    override fun setAccentColorData(data: ColorData) {
        super.setAccentColorData(data)
        // Solid fills use the primary accent. A gradient with two or more colors uses its last
        // color, while a gradient with one color keeps the primary accent.
        var accentHex = data.primaryAccentColor
        if (data.colorType == FillType.GRADIENT) {
            val colors = data.gradientData.colors
            if (colors.size > 1) {
                accentHex = colors.last()
            }
        }
        toolsAreaCard.setCardBackgroundColor(accentHex)
        panelShortcuts.setItemIconColor(accentHex)
    }

    override fun setCornerRadiusPx(px: Float) {
        super.setCornerRadiusPx(px)
        toolsAreaCard.radius = px
    }

    override fun setOtherPanelsSpacing(spacingPx: Int) {
        val lp = panelShortcuts.layoutParams as ViewGroup.MarginLayoutParams
        // With spacingPx 8 and padding 30 px, bottomMargin becomes 8 + 15 = 23, and
        // otherPanelsSpacing takes the same value.
        lp.bottomMargin = spacingPx + padding / 2

        otherPanelsSpacing = lp.bottomMargin

        (toolsAreaCard.layoutParams as ViewGroup.MarginLayoutParams).topMargin = sideMargin + otherPanelsSpacing
    }

    override fun setPanelBackgroundColor(color: Int) {
        super.setPanelBackgroundColor(color)
        panelShortcuts.setItemBackgroundColor(color)
        // The arrow uses the panel background color in every state.
        expandButton.setArrowColor(ColorStateList.valueOf(color))
    }

    /**
     * The tools card is placed on the right only for Side.RIGHT; every other side puts it on the
     * left.
     */
    override fun setPanelPositionSide(side: Side) {
        super.setPanelPositionSide(side)
        (toolsAreaCard.layoutParams as LinearLayout.LayoutParams).gravity = if (side == Side.RIGHT) Gravity.RIGHT else Gravity.LEFT
    }

    fun setWaveCount(count: Int) {
        wrappers.forEach { (it as WrapperWave).setWaveCount(count) }
    }

    fun setWaveHeight(px: Int) {
        wrappers.forEach { (it as WrapperWave).setWaveHeight(px) }
    }

    fun setWaveVelocity(velocity: Float) {
        wrappers.forEach { (it as WrapperWave).setWaveVelocity(velocity) }
    }

    /**
     * Resizes the wrappers after super has updated the thickness, so they pick up the new
     * _wrapperThickness.
     */
    override fun setWrapperThicknessDp(dp: Int) {
        super.setWrapperThicknessDp(dp)
        updateWrapperSizes()
    }

    /**
     * Sets every wrapper's width to the thickness and its slider height to sliderLengthScaled,
     * then makes the tools card a square of the same thickness.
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

}
