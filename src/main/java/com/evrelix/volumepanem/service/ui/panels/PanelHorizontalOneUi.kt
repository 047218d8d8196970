/*
 * Builds a horizontal volume panel with a header card and a title. applyLayoutSettings inflates
 * one wrapper per type, connects slider events to sliderListener and onSliderChanged, and then
 * sizes the wrappers and applies panel settings before the base class. The slider area's margins
 * depend on the panel side, showTools, the measured header height and the expand button's width.
 * They are recomputed after visibility, side and thickness changes, and once the expand button has
 * been laid out. The title's text colour follows the background luminance, and the first visible
 * show posts a state refresh to PanelController.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.content.Context
import android.animation.LayoutTransition
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import app.panel.PanelController
import app.panel.style.PanelStyleManager
import slider.control.SliderListener
import com.evrelix.volumepanem.app.ui.panel.wrapper.PanelHorizontalBase
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.service.ui.wrappers.WrapperHorizontalOneUi
import app.common.CollectionUtils

class PanelHorizontalOneUi @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PanelHorizontalBase(context, attrs, defStyleAttr) {

    override val style: PanelStyleManager.PanelStyle = PanelStyleManager.PanelStyle.ONE_UI_HORIZONTAL

    lateinit var titleView: AppCompatTextView
    lateinit var cardContent: ViewGroup

    private val marginPx = CollectionUtils.dpToPx(context, MARGIN_DP)
    /**
     * Cleared on the first visible show, so the refresh runnable is posted at most once per
     * instance.
     */
    private var firstShowPending = true

    /**
     * Only the arguments that are not null overwrite margins; the rest keep their current values.
     * Reassigning layoutParams makes the new margins take effect.
     */
    fun setSliderAreaMargins(
        marginStart: Int? = null,
        marginTop: Int? = null,
        marginEnd: Int? = null,
        marginBottom: Int? = null
    ) {
        val lp = sliderArea.layoutParams as MarginLayoutParams
        marginStart?.let { lp.marginStart = it }
        marginTop?.let { lp.topMargin = it }
        marginEnd?.let { lp.marginEnd = it }
        marginBottom?.let { lp.bottomMargin = it }
        sliderArea.layoutParams = lp
    }

    /**
     * Before layout the card's height is 0, so the card is measured with 0,0 (UNSPECIFIED) specs
     * and that measured height is used instead.
     */
    private val panelHeaderHeight: Int
        get() {
            var h = cardContent.height
            if (h == 0) {
                cardContent.measure(0, 0)
                h = cardContent.measuredHeight
            }
            return h
        }

    override fun onVisibilityChanged(visible: Boolean, animate: Boolean) {
        super.onVisibilityChanged(visible, animate)
        // Only the first wrapper's title follows panel visibility.
        if (wrappers.size > 0) {
            (wrappers[0] as WrapperHorizontalOneUi).setTitleVisibility(visible)
        }
        updateSliderMargins()
        // INVISIBLE rather than GONE keeps the title's space in the layout while it is hidden.
        titleView.visibility = if (visible) VISIBLE else INVISIBLE
        if (visible && firstShowPending) {
            firstShowPending = false
            post(OpenedRunnable)
        }
    }

    override fun applyPanelPadding() {
        // The top padding comes from panelEdgeMargin and the bottom padding is the elevation
        // truncated, so 6.7f gives 6. Left and right padding are unchanged.
        setPadding(paddingLeft, panelEdgeMargin, paddingRight, panelElevation.toInt())
    }

    override fun applyLayoutSettings() {
        sliderArea.removeAllViews()
        wrappers.clear()

        val layoutInflater = LayoutInflater.from(context)

        // The button is shown here regardless of showTools.
        expandBtn.visibility = VISIBLE
        expandBtn.setOnClickListener { setExpanded(true) }
        // Posted so that updateSliderMargins reads expandBtn.measuredWidth after the button has
        // been measured.
        expandBtn.post { updateSliderMargins() }

        types.forEachIndexed { _, type ->
            val wrapperView = layoutInflater.inflate(
                R.layout.volume_wrapper_horizontal_one_ui,
                null
            ) as WrapperHorizontalOneUi

            // Only on API 24 and outside preview, this switches the whole panel, not the wrapper,
            // to a software layer; repeating it in each iteration has the same effect.
            if (!isPreview && Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                setLayerType(LAYER_TYPE_SOFTWARE, null)
            }

            wrapperView.type = type
            wrapperView.panelActions = panelActions
            wrappers.add(wrapperView)
            wrapperView.setSliderListener(object : SliderListener {
                override fun onStartTracking() {
                    sliderListener?.onItemAdded(type)
                }

                override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                    sliderListener?.onItemChanged(progress, fromUser, type)
                    onSliderChanged(wrapperView, progress, type)
                }

                override fun onStopTracking() {
                    sliderListener?.onItemRemoved(type)
                }
            })
            wrapperView.setOrientation(PanelOneUi.Orientation.HORIZONTAL)
            sliderArea.addView(wrapperView)
        }

        updateWrapperSizes()
        animateExpandButton(expandBtn)
        applyPanelSettings()
        super.applyLayoutSettings()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        cardContent = panelCardContent
        titleView = findViewById(R.id.panel_title)

        // Only the slider area animates CHANGING. The panel, card, card content and slider area
        // transitions all go through disableParentHierarchyAnimation.
        sliderArea.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        CollectionUtils.disableParentHierarchyAnimation(layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(panelCard.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(panelCardContent.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(sliderArea.layoutTransition)
    }

    override fun setPanelBackgroundColor(backgroundColor: Int) {
        super.setPanelBackgroundColor(backgroundColor)
        // A luminance above 0.4 counts as a light background and gets black text, otherwise white.
        // For example, pure white has luminance 1.0 and gets black.
        val textColor = if (ColorUtils.calculateLuminance(backgroundColor) > 0.4) Color.BLACK else Color.WHITE
        // Both branches give the same colour at half alpha. API 26+ uses the float overload with
        // channels scaled to 0..1; older versions use int alpha 127, since 255 × 0.5 = 127.5
        // truncates.
        titleView.setTextColor(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Color.argb(0.5f, Color.red(textColor) / 255f, Color.green(textColor) / 255f, Color.blue(textColor) / 255f)
            } else {
                Color.argb((255f * 0.5f).toInt(), Color.red(textColor), Color.green(textColor), Color.blue(textColor))
            }
        )
    }

    override fun setPanelPositionSide(panelPositionSide: PanelController.Side) {
        super.setPanelPositionSide(panelPositionSide)
        when (panelPositionSide) {
            // Pins the header card to the top or bottom of its FrameLayout parent; other sides
            // leave its gravity alone.
            PanelController.Side.TOP -> (cardContent.layoutParams as FrameLayout.LayoutParams).gravity =
                Gravity.TOP
            PanelController.Side.BOTTOM -> (cardContent.layoutParams as FrameLayout.LayoutParams).gravity =
                Gravity.BOTTOM
            else -> {}
        }
        updateSliderMargins()
    }

    override fun setWrapperThicknessDp(thicknessDp: Int) {
        super.setWrapperThicknessDp(thicknessDp)
        updateSliderMargins()
    }

    /**
     * Example: TOP with showTools and a 120 px header gives top 120, end marginPx, bottom 0.
     * Without tools, top is 0 and end is the expand button's measured width. Other sides return
     * without changes, and the start margin is never touched.
     */
    private fun updateSliderMargins() {
        when (panelPosition) {
            PanelController.Side.TOP -> {
                val top = if (showTools) panelHeaderHeight else 0
                val end = if (showTools) marginPx else expandBtn.measuredWidth
                setSliderAreaMargins(marginTop = top, marginEnd = end, marginBottom = 0)
            }
            PanelController.Side.BOTTOM -> {
                val bottom = if (showTools) panelHeaderHeight else 0
                val end = if (showTools) marginPx else expandBtn.measuredWidth
                setSliderAreaMargins(marginTop = 0, marginEnd = end, marginBottom = bottom)
            }
            else -> return
        }
    }

    companion object {
        private const val MARGIN_DP = 20

        /**
         * One stateless object shared by every instance; it refreshes PanelController only when an
         * instance exists.
         */
        private object OpenedRunnable : Runnable {
            override fun run() {
                PanelController.instance?.refreshState()
            }
        }
    }
}
