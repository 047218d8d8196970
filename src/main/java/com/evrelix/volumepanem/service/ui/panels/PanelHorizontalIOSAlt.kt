/*
 * Builds a fixed-width horizontal volume panel. applyLayoutSettings rebuilds one inflated wrapper
 * per entry in types and routes each wrapper's slider events to sliderListener and
 * onSliderChanged. It then sizes the wrappers and applies panel settings before the base class
 * runs. onFinishInflate tunes the layout transitions and forces the panel width, turning CHANGING
 * transitions back on two posts later. The panel side sets the expand button's horizontal bias,
 * and after layout the button's height is matched to the first wrapper. The first time the panel
 * becomes visible, a shared runnable asks PanelController to refresh its state.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.panel.PanelController
import app.panel.style.PanelStyleManager
import slider.control.SliderListener
import com.evrelix.volumepanem.app.ui.panel.wrapper.PanelHorizontalBase
import app.ui.slider.item.SliderItem
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.service.ui.wrappers.WrapperHorizontalIOSAlt
import app.common.CollectionUtils
import androidx.constraintlayout.widget.ConstraintSet

class PanelHorizontalIOSAlt @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PanelHorizontalBase(context, attrs, defStyleAttr) {

    /**
     * Computed once at construction from PANEL_WIDTH_DP; returned by getMaxPanelWidth and written
     * into layoutParams in onFinishInflate.
     */
    private val panelWidthPx: Int = CollectionUtils.dpToPx(context, PANEL_WIDTH_DP)

    override val style: PanelStyleManager.PanelStyle = PanelStyleManager.PanelStyle.IOS_ALT_HORIZONTAL
    lateinit var constraintLayout: ConstraintLayout

    /**
     * Cleared on the first visible show, so each panel instance posts the refresh runnable at most
     * once.
     */
    private var firstShowPending = true

    override fun getMaxPanelWidth(): Int = panelWidthPx

    override fun onVisibilityChanged(visible: Boolean, animate: Boolean) {
        super.onVisibilityChanged(visible, animate)
        if (visible && firstShowPending) {
            firstShowPending = false
            post(OpenedRunnable)
        }
    }

    override fun applyLayoutSettings() {
        // Clearing the child views and the wrappers list together keeps them in step, so repeated
        // calls do not duplicate sliders.
        sliderArea.removeAllViews()
        wrappers.clear()

        val layoutInflater = LayoutInflater.from(context)
        expandBtn.setOnClickListener { setExpanded(true) }

        // This only ever sets VISIBLE; when showTools is false the button keeps whatever
        // visibility it already had.
        if (showTools) expandBtn.visibility = VISIBLE

        // Each wrapper is inflated with no parent, so its layout params come from
        // sliderArea.addView. The listener closure captures that wrapper's own type, so events are
        // reported per slider.
        types.forEachIndexed { _, type ->
            val wrapperView = layoutInflater.inflate(
                R.layout.volume_wrapper_horizontal_ios_alt,
                null
            ) as WrapperHorizontalIOSAlt

            wrapperView.type = type
            wrapperView.panelActions = panelActions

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

            wrappers.add(wrapperView)
            sliderArea.addView(wrapperView)
        }
        // Called after the loop so the sizing covers every wrapper just added.
        updateWrapperSizes()
        animateExpandButton(expandBtn)
        applyPanelSettings()

        super.applyLayoutSettings()
        panelShortcuts.setItemSize(CollectionUtils.dpToPx(context, 48))
        // Posted because syncExpandHeight reads the first wrapper's laid-out height, which is
        // still 0 before layout.
        post { syncExpandHeight() }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        constraintLayout = panelCardContent as ConstraintLayout

        // The slider area keeps CHANGING animations, and every LayoutTransition that exists here
        // is passed to disableParentHierarchyAnimation.
        sliderArea.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        layoutTransition?.let { CollectionUtils.disableParentHierarchyAnimation(it) }
        panelCardContent.layoutTransition?.let { CollectionUtils.disableParentHierarchyAnimation(it) }
        CollectionUtils.disableParentHierarchyAnimation(sliderArea.layoutTransition)

        // CHANGING stays off on the panel and card content while the width is forced. The two
        // nested posts turn it back on only after that width has gone through layout, so the
        // initial resize is not animated.
        layoutTransition?.disableTransitionType(LayoutTransition.CHANGING)
        panelCardContent.layoutTransition?.disableTransitionType(LayoutTransition.CHANGING)

        // The safe call tolerates missing layoutParams here; the posted block sets the width
        // again.
        layoutParams?.width = panelWidthPx
        post {
            layoutParams.width = panelWidthPx
            post {
                layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
                panelCardContent.layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
            }
        }
    }

    override fun setPanelPositionSide(panelPositionSide: PanelController.Side) {
        super.setPanelPositionSide(panelPositionSide)

        when (panelPositionSide) {
            PanelController.Side.TOP -> {
                // The current constraints are cloned, only the expand button's horizontal bias
                // changes (0 for TOP, 1 for BOTTOM), and the result is applied back. Any other
                // side leaves the constraints untouched.
                val constraintSet = ConstraintSet().apply {
                    clone(constraintLayout)
                }
                constraintSet.setHorizontalBias(R.id.expand_btn, 0f)
                constraintSet.applyTo(constraintLayout)
                constraintLayout.setConstraintSet(null)
                constraintLayout.requestLayout()
            }
            PanelController.Side.BOTTOM -> {
                val constraintSet = ConstraintSet().apply {
                    clone(constraintLayout)
                }
                constraintSet.setHorizontalBias(R.id.expand_btn, 1f)
                constraintSet.applyTo(constraintLayout)
                constraintLayout.setConstraintSet(null)
                constraintLayout.requestLayout()
            }
            else -> {}
        }
    }

    override fun setWrapperThicknessDp(thicknessDp: Int) {
        // Stores the pixel thickness directly instead of calling super, then resizes every wrapper
        // to match.
        _wrapperThickness = CollectionUtils.dpToPx(context, thicknessDp)
        updateWrapperSizes()
    }

    /**
     * Empty override, so panel state changes trigger no work in this panel.
     */
    override fun onPanelStateChanged(state: PanelController.PanelState) {}

    override fun syncExpandHeight() {
        // With no wrappers there is no reference height, so the button keeps its current size.
        if (wrappers.isEmpty()) return
        val referenceView = wrappers[0] as SliderItem
        val expandLP = expandBtn.layoutParams
        expandLP.height = referenceView.view.height
        expandBtn.requestLayout()
    }

    companion object {
        private const val PANEL_WIDTH_DP = 330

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
