/*
 * Manages a list of slider items (the wrappers) hosted in a SliderArea flex container, and pushes
 * panel-wide settings such as spacing, corner radius, colors, accent and jump-to-touch down to
 * each one. The item at index 0 is treated as the solo wrapper: visibility and animation code
 * leave it alone while the others are hidden, shown or staggered in and out. Staggering works by
 * posting WrapperAnimateTask runnables to a shared Handler. The panel side sets the flex
 * direction, gravity, elevation order and slide direction. sliderArea is bound in onFinishInflate,
 * so anything that touches it must run after inflation.
 */
package app.ui.panel.wrapper

import app.common.CollectionUtils
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import app.animation2.AnimationBase
import app.panel.PanelController.PanelState
import app.panel.PanelController.Side
import app.panel.style.ColorData
import app.panel.style.PanelStyleManager
import app.panel.style.PanelStyleManager.PanelStyle
import app.panel.style.StreamTypes.StreamType
import app.sheet.TransitionAdapter
import app.ui.slider.item.SliderItem
import com.google.android.flexbox.FlexDirection
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.service.ui.views.SliderArea
import java.util.LinkedList

abstract class PanelWrapperLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PanelView(context, attrs, defStyleAttr) {

    /**
     * Offset in pixels (15dp) applied along the panel's side to non-solo wrappers when
     * animateWrappersIn hides them.
     */
    val soloWrapperMoveDist = CollectionUtils.dpToPx(context, 15).toFloat()

    /**
     * Order matters: index 0 is the solo wrapper, and side handling iterates this list forwards or
     * reversed.
     */
    val wrappers = LinkedList<SliderItem>()
    /**
     * Assigned in onFinishInflate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var sliderArea: SliderArea
    /**
     * Created on the first animateWrappersIn call and kept, so later calls can cancel the
     * staggered tasks still pending.
     */
    var wrapperAnimateHandler: Handler? = null

    /**
     * Spacing and radius reach every wrapper through the overrides below. Shortcuts get one span
     * per stream type; horizontal layouts fix their height, vertical ones auto-fit.
     */
    override fun applyLayoutSettings() {
        cachedItems.clear()
        setSpacingPx(itemSpacing)
        setCornerRadiusPx(_cornerRadius)

        panelShortcuts.apply {
            setSpanCount(types.size)
            if (usesHorizontalLayout()) {
                fixedHeight = true
            } else {
                setAutoFit(true)
            }
        }

        refreshLayout()

        syncSliderJumpToTouch()
    }

    /**
     * Hides a wrapper only if it is not the solo one, content is not wrapped and wrappers are
     * shown; otherwise visibility is left as it is.
     */
    open fun initWrapperVisibility(position: Int, view: SliderItem, hiddenVisibility: Int = View.INVISIBLE) {
        if (position != 0
            && !wrapContent
            && showWrappers) {
            view.view.visibility = hiddenVisibility
        }
    }

    /** A slider was moved: refreshes its icon. */
    open fun onSliderChanged(wrapper: SliderItem, progress: Int, type: StreamType) = initWrapperIcon(wrapper, progress, type)

    /**
     * Looks up the icon for this value in the current style; shouldSetIcon decides whether the
     * wrapper receives it.
     */
    open fun initWrapperIcon(wrapper: SliderItem, value: Int, type: StreamType) {
        val icon = PanelStyleManager.getSliderValue(style, type, value)
        if (shouldSetIcon(type, icon)) {
            wrapper.setSliderIcon(icon)
        }
    }

    override fun setSliderProgress(value: Int, maxValue: Int, type: StreamType) {
        // Scales to a truncated percentage, e.g. value 7 of max 15 gives 46.
        val finalValue = ((value.toFloat() / maxValue) * 100).toInt()

        // Only the first wrapper whose type matches is updated, because of the break.
        for (wrapper in wrappers) {
            if (wrapper.type == type) {
                initWrapperIcon(wrapper, finalValue, type)
                wrapper.setSliderValue(finalValue, animateSliderProgressSets)
                break
            }
        }
    }

    /**
     * super runs first, so the panel itself is updated even when there are no wrappers.
     */
    override fun setCornerRadiusPx(cornerPlusHeightPx: Float) {
        super.setCornerRadiusPx(cornerPlusHeightPx)

        if (wrappers.size == 0) return

        var cornerRadius = cornerPlusHeightPx
        // Caps each wrapper's radius at half its thickness. With thickness 40, a request of 30
        // becomes 20, while a request of 12 stays 12.
        val radiusAddHeight = _wrapperThickness *.5f
        if (radiusAddHeight < cornerRadius) cornerRadius = radiusAddHeight
        for (wrapper in wrappers) {
            wrapper.setCornerRadius(cornerRadius)
        }
    }

    override fun setPanelBackgroundColor(color: Int) {
        super.setPanelBackgroundColor(color)

        for (wrapper in wrappers) {
            wrapper.setPanelBackgroundColor(color)
        }
    }

    /**
     * Returns right after super for sides that resolveFlexDirection does not handle. ONE_UI style
     * always uses a column, and gravity is set only for LinearLayout or FrameLayout params.
     * Elevations are then reassigned in the side's iteration order.
     */
    override fun setPanelPositionSide(side: Side) {
        super.setPanelPositionSide(side)
        val isRtl = context.resources.configuration.layoutDirection == LAYOUT_DIRECTION_RTL
        val (iterator, gravity, flexDirection) = resolveFlexDirection(side, isRtl) ?: return

        sliderArea.apply {
            setFlexDirection(if (style == PanelStyle.ONE_UI) FlexDirection.COLUMN else flexDirection)

            when (val lp = layoutParams) {
                is LinearLayout.LayoutParams -> lp.gravity = gravity
                is FrameLayout.LayoutParams -> lp.gravity = gravity
            }
            iterator.forEachIndexed { i, wrapper ->
                updateWrapperElevation(i, wrapper)
            }
        }
    }

    /**
     * LEFT and BOTTOM iterate a reversed view of wrappers, not a copy. In right-to-left layouts
     * the row direction for LEFT and RIGHT is flipped.
     */
    private fun resolveFlexDirection(side: Side, isRtl: Boolean): Triple<List<SliderItem>, Int, Int>? {
        val flexDirection: Int
        val gravity: Int
        val iterator: List<SliderItem>
        when (side) {
            Side.RIGHT -> {
                iterator = wrappers
                gravity = Gravity.RIGHT
                flexDirection = if (isRtl) FlexDirection.ROW else FlexDirection.ROW_REVERSE
            }
            Side.LEFT -> {
                iterator = wrappers.asReversed()
                gravity = Gravity.LEFT
                flexDirection = if (isRtl) FlexDirection.ROW_REVERSE else FlexDirection.ROW
            }
            Side.TOP -> {
                iterator = wrappers
                gravity = Gravity.TOP
                flexDirection = FlexDirection.COLUMN
            }
            Side.BOTTOM -> {
                iterator = wrappers.asReversed()
                gravity = Gravity.BOTTOM
                flexDirection = FlexDirection.COLUMN_REVERSE
            }
            else -> return null
        }
        return Triple(iterator, gravity, flexDirection)
    }

    /**
     * Gives shadowed wrappers increasing translationZ so that neighbours overlap in a consistent
     * order.
     */
    fun updateWrapperElevation(index: Int, wrapper: SliderItem) {
        val view = wrapper.view

        // Only wrappers that already cast a shadow get a stacking order
        if (view.elevation + view.translationZ <= 0) return

        // On RIGHT the count runs from the end of types: with 4 types, index 0 gets 3 and index 3
        // gets 0.
        val elevation = when (panelPosition) {
            Side.RIGHT -> types.size - 1 - index
            else -> index
        }
        wrapper.view.translationZ = elevation.toFloat()
    }

    override fun setSpacingPx(spacingPx: Int) {
        super.setSpacingPx(spacingPx)

        setWrapperSpacing(spacingPx)
    }

    open fun setWrapperSpacing(spacingPx: Int) {
        // Half the spacing goes on each side, so neighbours end up about spacingPx apart; 9 gives
        // 4 per side and 8 in total. The cast needs MarginLayoutParams, or it throws
        // ClassCastException.
        val spacingHalf = spacingPx.toFloat().div(2).toInt()
        wrappers.forEach {
            (it.view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = spacingHalf
                rightMargin = spacingHalf
            }
            it.view.requestLayout()
        }
    }

    /**
     * super stores the new value first, and then it is pushed to every slider.
     */
    override fun setSliderJumpToTouchValue(value: Boolean) {
        super.setSliderJumpToTouchValue(value)
        syncSliderJumpToTouch()
    }

    override fun onFinishInflate() {
        // Bound before super, so that work triggered during super's inflation handling can already
        // use sliderArea.
        sliderArea = findViewById(R.id.slider_area)
        super.onFinishInflate()
    }

    /**
     * The whole panel's visibility is updated first, then the individual wrappers, then the
     * left-side width transition is started.
     */
    override fun refreshWrappers(show: Boolean, animate: Boolean) {
        updateVisibility(show, animate)
        setWrapperVisibility(show, animate)
        attachSliderListener()
    }

    override fun setPanelShown(shown: Boolean) {
        super.setPanelShown(shown)
        setWrappersShown(shown)
    }

    /**
     * Turns slider input on or off to match whether the panel is shown.
     */
    override fun setWrappersShown(shown: Boolean) {
        wrappers.forEach {
            it.setSliderEnabled(shown)
        }
    }

    open fun setWrapperVisibility(show: Boolean, animate: Boolean) {
        wrappers.forEachIndexed { i, wrapper ->
            if (i != 0) { // Don't change solo wrapper visibility
                // GONE rather than INVISIBLE, so hidden wrappers take up no space in the flex
                // layout.
                wrapper.view.visibility = if (show) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Showing iterates forwards; hiding iterates in reverse, so wrappers leave from the far end
     * toward the solo wrapper. Pending tasks are cancelled first so that quick toggles do not
     * interleave.
     */
    open fun animateWrappersIn(show: Boolean, animateGroup: Boolean) {
        if (wrappers.size == 0)
            return

        val soloWrapper = wrappers[0]
        val iterator = wrappers.let { if (show) it else it.asReversed() }
        val handler = wrapperAnimateHandler ?: Handler().also {
            wrapperAnimateHandler = it
        }
        handler.removeCallbacksAndMessages(null)
        sliderArea.layoutTransition?.setDuration(200) // Match the duration with the custom animator
        val offset = when (panelPosition) {
            Side.TOP -> -soloWrapperMoveDist
            Side.BOTTOM -> soloWrapperMoveDist
            Side.LEFT -> -soloWrapperMoveDist
            Side.RIGHT -> soloWrapperMoveDist
            else -> 0f
        }
        // The stagger spreads about 100ms over size minus 2 steps. With 5 wrappers the step is
        // 33ms and item i starts at i times 33ms; with 2 wrappers it is 100ms. It is 0 when
        // animateGroup is false.
        val rows = iterator.size - 2
        val delay = if (animateGroup) (100f / (if (rows > 0) rows else 1)).toLong() else 0L

        iterator.forEachIndexed { i, wrapper ->
            if (wrapper == soloWrapper) return@forEachIndexed // Skip solo wrapper

            handler.postDelayed(
                WrapperAnimateTask(wrapper.view, this, show, offset),
                i * delay
            )
        }
    }

    /**
     * Applies to horizontal layouts only. If the first flex line holds fewer items than there are
     * types, the shortcuts use that line's count: 6 types with 4 per line gives 4 spans. With no
     * flex lines nothing changes.
     */
    open fun updateShortcutsFromFlex() {
        if (!usesHorizontalLayout()) return
        if (sliderArea.flexLines.size == 0) return
        val itemCount = sliderArea.flexLines[0].itemCount
        if (types.size > itemCount && itemCount != 0) {
            panelShortcuts.setSpanCount(itemCount)
        } else {
            panelShortcuts.setSpanCount(types.size)
        }
    }

    fun syncSliderJumpToTouch() {
        wrappers.forEach {
            it.slider?.setSliderJumpToTouch(sliderJumpToTouch)
        }
    }

    /**
     * In vertical layouts the shortcut column width follows the panel width that was just
     * measured.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (usesHorizontalLayout()) return

        panelShortcuts.setColumnWidth(measuredWidth)
    }

    override fun setAccentColorData(colorData: ColorData) {
        super.setAccentColorData(colorData)
        panelShortcuts.setItemIconColor(colorData.primaryAccentColor)

        wrappers.forEach {
            it.setAccentColorData(colorData)
        }
    }

    /**
     * measure(0, 0) uses UNSPECIFIED in both dimensions, which gives the natural height. Any
     * overflow is taken off the slider: length 300, height 900 and usable 800 give 200. Nothing
     * happens when usableScreenHeight is null, the height is 0 or the panel fits.
     */
    fun adjustSliderLength() {
        usableScreenHeight?.let { maxScreenHeight ->
            measure(0, 0) // Invalidate previous measurements
            measuredHeight.let { measuredHeight ->
                if (measuredHeight != 0 && measuredHeight >= maxScreenHeight) { // Make sure the view is rendered
                    sliderLengthScaled = _sliderLength - (measuredHeight - maxScreenHeight)
                }
            }
        }
    }

    /**
     * Only for left-side panels. It starts an auto transition on sliderArea and switches the panel
     * width between WRAP_CONTENT and the measured width at its start and end, in an order that
     * depends on wrapContent.
     */
    open fun attachSliderListener() {
        if (panelPosition != Side.LEFT) return

        AutoTransition().addListener(
            object : TransitionAdapter() {
                override fun onTransitionStart(transition: Transition) {
                    if (wrapContent) {
                        panelManager?.setPanelWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    } else {
                        panelManager?.setPanelWidth(measuredWidth)
                    }
                }

                override fun onTransitionEnd(transition: Transition) {
                    if (wrapContent) {
                        panelManager?.setPanelWidth(measuredWidth)
                    } else {
                        panelManager?.setPanelWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
                }
            }
        ).also {
            TransitionManager.beginDelayedTransition(sliderArea, it)
        }
    }

    /**
     * Slides horizontally by the visible width. LEFT shows from -size to 0 and hides from the
     * current translationX to -size; RIGHT mirrors this; other sides stay at 0. The initial state
     * is applied at once and the start is posted. animating stays true until the end listener
     * clears it and runs the callback.
     */
    override fun animatePanelVisibility(panelView: FrameLayout, panelState: PanelState, onAnimationEnd: Runnable) {
        val shown = panelState == PanelState.ON_SCREEN
        val size = getVisiblePanelWidth().toFloat()
        val visibility = if (shown) AnimationBase.Visibility.APPEAR else AnimationBase.Visibility.DISAPPEAR
        val xDirection = if (panelPosition == Side.LEFT)
            AnimationBase.Direction.RIGHT
        else AnimationBase.Direction.LEFT
        val startX: Float
        val endX: Float
        when (panelPosition) {
            Side.LEFT -> {
                startX = if (shown) -size else translationX
                endX = if (shown) 0f else -size
            }
            Side.RIGHT -> {
                startX = if (shown) size else translationX
                endX = if (shown) 0f else size
            }
            else -> {
                startX = 0f
                endX = 0f
            }
        }
        val animData = AnimationBase.AnimData(startX, endX, xDirection, visibility)
        screenAnimator.applyInitialState(this, animData)
        animating = true
        panelView.post {
            screenAnimator.startAnimation(
                this,
                animData,
                null, object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animator: Animator) {
                        animating = false
                        onAnimationEnd.run()
                    }
                }
            )
        }
    }

    /**
     * Runs one wrapper's 200ms animation. Visibility is set as soon as the task starts; the
     * translation axis follows the layout orientation, going back to 0 when showing and to offset
     * when hiding.
     */
    private class WrapperAnimateTask(
        private val view: View,
        private val layout: PanelWrapperLayout,
        private val show: Boolean,
        private val offset: Float
    ) : Runnable {

        override fun run() {
            view.animate()
                .setDuration(200)
                .apply {
                    if (show) {
                        view.visibility = View.VISIBLE
                        if (layout.usesHorizontalLayout()) {
                            translationX(0f)
                        } else {
                            translationY(0f)
                        }
                    } else {
                        view.visibility = View.INVISIBLE
                        if (layout.usesHorizontalLayout()) {
                            translationX(offset)
                        } else {
                            translationY(offset)
                        }
                    }
                }
                .start()
        }
    }
}
