/*
 * Builds the horizontal emoji-style panel. applyLayoutSettings clears sliderArea and wrappers,
 * then inflates one WrapperHorizontalEmoji for each entry of types, in list order. Each row gets a
 * slider listener that reports start, change and stop to sliderListener with that row's type, and
 * on every progress change it also calls onSliderChanged. The panel-level expand button is
 * configured only while handling the first row. Row sizes, the expand-button animation and the
 * panel settings are applied after the loop, and the base class's layout step runs last.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.evrelix.volumepanem.R
import app.panel.style.PanelStyleManager.PanelStyle
import com.evrelix.volumepanem.app.ui.panel.wrapper.PanelHorizontalBase
import slider.control.SliderListener
import com.evrelix.volumepanem.service.ui.wrappers.WrapperHorizontalEmoji
import app.common.CollectionUtils

open class PanelHorizontalEmoji @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PanelHorizontalBase(context, attrs, defStyleAttr) {

    override val style: PanelStyle get() = PanelStyle.EMOJI_HORIZONTAL

    override fun applyLayoutSettings() {
        sliderArea.removeAllViews()
        // Both are cleared together, so the list index matches the child position in sliderArea.
        wrappers.clear()

        val inflater = LayoutInflater.from(context)
        types.forEachIndexed { index, _type ->
            val wrapper = inflater.inflate(R.layout.volume_wrapper_horizontal_emoji, null) as WrapperHorizontalEmoji
            wrapper.type = _type
            wrapper.setPanelActions(panelActions)

            // Only the first iteration touches the shared button; when tools or the button are
            // disabled, the button's visibility is not changed here.
            if (index == 0 && showTools && showExpandBtn) {
                expandBtn.visibility = View.VISIBLE
                expandBtn.setOnClickListener { setExpanded(true) }
            }

            wrappers.add(wrapper)

            // Each listener closes over its own wrapper and _type, so events stay tied to their
            // row.
            val listener = object: SliderListener {
                override fun onStartTracking() {
                    sliderListener?.onItemAdded(_type)
                }

                override fun onProgressChanged(
                    progress: Int,
                    fromUser: Boolean
                ) {
                    sliderListener?.onItemChanged(progress, fromUser, _type)

                    onSliderChanged(wrapper, progress, _type)
                }

                override fun onStopTracking() {
                    sliderListener?.onItemRemoved(_type)
                }
            }
            wrapper.setSliderListener(listener)

            sliderArea.addView(wrapper)
        }

        // Applied once, after every row has been added.
        updateWrapperSizes()
        animateExpandButton(expandBtn)

        applyPanelSettings()

        super.applyLayoutSettings()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Repeated for the panel, its card, the card content and sliderArea.
        CollectionUtils.disableParentHierarchyAnimation(layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(panelCard.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(panelCardContent.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(sliderArea.layoutTransition)
    }
}
