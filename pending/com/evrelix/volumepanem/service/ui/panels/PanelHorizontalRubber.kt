package com.evrelix.volumepanem.service.ui.panels

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.panel.style.PanelStyleManager
import app.panel.style.StreamTypes.StreamType
import app.volume.panel.service.ui.panel.base.PanelBase
import slider.control.SliderListener
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.service.ui.wrappers.WrapperHorizontalRubber
import app.common.CollectionUtils

class PanelHorizontalRubber @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : PanelBase(context, attrs, defStyleAttr) {

    override val style: PanelStyleManager.PanelStyle
        get() = PanelStyleManager.PanelStyle.RUBBER_HORIZONTAL

    override fun createSliders() {
        sliderArea.removeAllViews()
        wrappers.clear()

        val inflater = LayoutInflater.from(context)

        for ((index, type) in types.withIndex()) {
            val wrapper = inflater.inflate(R.layout.volume_wrapper_horizontal_rubber, null) as WrapperHorizontalRubber
            wrapper.type = type
            wrapper.panelActions = panelActions
            if (index == 0 && showTools) {
                if (showExpandBtn) {
                    expandBtn.visibility = VISIBLE
                    expandBtn.setOnClickListener { setExpanded(true) }
                }
            }
            wrappers.add(wrapper)
            wrapper.sliderListener = RubberSliderListener(type, wrapper, this, inflater)
            sliderArea.addView(wrapper)
        }

        refreshSliderState()
        applySliderOrder(sliderOrder)
        refreshStyle()
        super.createSliders()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        CollectionUtils.disableParentHierarchyAnimation(layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(panelCard.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(panelCardContent.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(sliderArea.layoutTransition)
    }

    class RubberSliderListener(
        private val type: StreamType,
        private val wrapper: WrapperHorizontalRubber,
        private val panel: PanelHorizontalRubber,
        inflater: LayoutInflater) : SliderListener {
        override fun onStartTracking() {
            panel.sliderListener?.onItemAdded(type)
        }

        override fun onProgressChanged(progress: Int, ignored: Boolean) {
            panel.sliderListener?.onItemChanged(progress, ignored, type)
            panel.onSliderValueChanged(wrapper, progress, type)
        }

        override fun onStopTracking() {
            panel.sliderListener?.onItemRemoved(type)
        }
    }

}
