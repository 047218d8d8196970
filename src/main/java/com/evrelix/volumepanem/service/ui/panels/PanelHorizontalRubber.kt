/*
 * Builds a rubber-style horizontal volume panel by inflating one slider wrapper per stream type
 * into the slider area. Each wrapper gets a listener that sends drag start, progress and stop for
 * its stream to the panel's sliderListener, and progress also to onSliderChanged.
 * applyLayoutSettings rebuilds everything, then sizes the wrappers and applies panel settings
 * before calling the base version.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.panel.style.PanelStyleManager
import app.panel.style.StreamTypes.StreamType
import com.evrelix.volumepanem.app.ui.panel.wrapper.PanelHorizontalBase
import slider.control.SliderListener
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.service.ui.wrappers.WrapperHorizontalRubber
import app.common.CollectionUtils

class PanelHorizontalRubber @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : PanelHorizontalBase(context, attrs, defStyleAttr) {

    override val style: PanelStyleManager.PanelStyle
        get() = PanelStyleManager.PanelStyle.RUBBER_HORIZONTAL

    /**
     * Clearing both sliderArea and wrappers first keeps the view list and the wrapper list in
     * step, so calling this again doesn't duplicate sliders.
     */
    override fun applyLayoutSettings() {
        sliderArea.removeAllViews()
        wrappers.clear()

        val inflater = LayoutInflater.from(context)

        for ((index, type) in types.withIndex()) {
            val wrapper = inflater.inflate(R.layout.volume_wrapper_horizontal_rubber, null) as WrapperHorizontalRubber
            wrapper.type = type
            wrapper.panelActions = panelActions
            // The expand button is wired only on the first stream, and only when tools and the
            // expand button are both enabled; otherwise its visibility is left as it was.
            if (index == 0 && showTools) {
                if (showExpandBtn) {
                    expandBtn.visibility = VISIBLE
                    expandBtn.setOnClickListener { setExpanded(true) }
                }
            }
            wrappers.add(wrapper)
            wrapper.setSliderListener(RubberSliderListener(type, wrapper, this, inflater))
            sliderArea.addView(wrapper)
        }

        updateWrapperSizes()
        animateExpandButton(expandBtn)
        applyPanelSettings()
        super.applyLayoutSettings()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        CollectionUtils.disableParentHierarchyAnimation(layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(panelCard.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(panelCardContent.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(sliderArea.layoutTransition)
    }

    /**
     * Ties one stream type and its wrapper to the panel, so every slider event is reported with
     * its type.
     */
    class RubberSliderListener(
        private val type: StreamType,
        private val wrapper: WrapperHorizontalRubber,
        private val panel: PanelHorizontalRubber,
        inflater: LayoutInflater) : SliderListener {
        override fun onStartTracking() {
            panel.sliderListener?.onItemAdded(type)
        }

        /**
         * Progress goes to the outside listener first, then to the panel's own hook.
         */
        override fun onProgressChanged(progress: Int, ignored: Boolean) {
            panel.sliderListener?.onItemChanged(progress, ignored, type)
            panel.onSliderChanged(wrapper, progress, type)
        }

        override fun onStopTracking() {
            panel.sliderListener?.onItemRemoved(type)
        }
    }

}
