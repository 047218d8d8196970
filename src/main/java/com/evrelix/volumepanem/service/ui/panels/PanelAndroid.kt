/*
 * Builds the Android-style volume panel. applyLayoutSettings inflates one WrapperAndroid per entry
 * in types, wires each wrapper's slider to the panel's slider listener and onSliderChanged, and
 * adds the wrappers to sliderArea. The first wrapper can carry the expand button, and clicking it
 * expands the panel. Wrapper width and slider height come from _wrapperThickness and
 * sliderLengthScaled. resetState, setWrapperThicknessDp and every layout rebuild push these sizes
 * again through updateWrapperSizes.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.animation2.AnimationBase
import app.animation2.SlideFadeAnimator
import app.panel.style.PanelStyleManager
import app.ui.panel.wrapper.PanelWrapperLayout
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.views.ArrowAnim
import com.evrelix.volumepanem.service.ui.wrappers.WrapperAndroid
import app.common.CollectionUtils
import slider.control.SliderListener

open class PanelAndroid @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PanelWrapperLayout(
    context,
    attrs,
    defStyleAttr
) {
    override val style = PanelStyleManager.PanelStyle.ANDROID
    override var screenAnimator: AnimationBase = SlideFadeAnimator()

    /**
     * This is taken from the first wrapper on each layout rebuild and stays null until
     * applyLayoutSettings has run.
     */
    var expandBtn: ArrowAnim? = null

    override fun getVisiblePanelHeight(): Int
        = sliderArea.height
    override fun getVisiblePanelWidth(): Int
        = _wrapperThickness

    override fun setWrapperVisibility(shown: Boolean, animate: Boolean) {
        animateWrappersIn(shown, animate)
    }

    override fun updateExpandButton(expanded: Boolean) {
        animateExpandButton(expandBtn)
    }

    override fun applyLayoutSettings() {
        // Clearing both first lets applyLayoutSettings run repeatedly without leaving old wrappers
        // behind.
        sliderArea.removeAllViews()
        wrappers.clear()

        val inflater = LayoutInflater.from(context)

        for ((index, type) in types.withIndex()) {
            val wrapperView = inflater.inflate(R.layout.volume_wrapper_android, null)
            val wrapper = wrapperView as WrapperAndroid
            wrapper.setType(type)
            wrapper.setPanelActions(panelActions)

            initWrapperVisibility(index, wrapper)
            // Only the first wrapper shows the expand button, and only when both showTools and
            // showExpandBtn are set.
            if (index == 0) {
                if (showTools && showExpandBtn) {
                    wrapper.expandBtnArea.visibility = VISIBLE
                    wrapper.expandBtn.setOnClickListener {
                        setExpanded(true)
                    }
                }
            }

            wrappers.add(wrapper)

            wrapper.setSliderListener(object : SliderListener {
                override fun onStartTracking() {
                    sliderListener?.onItemAdded(type)
                }

                override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                    sliderListener?.onItemChanged(progress, fromUser, type)
                    onSliderChanged(wrapper, progress, type)
                }

                override fun onStopTracking() {
                    sliderListener?.onItemRemoved(type)
                }
            })


            sliderArea.addView(wrapper)
        }

        // This requires types to be non-empty, because wrappers[0] throws otherwise.
        expandBtn = (wrappers[0] as WrapperAndroid).expandBtn

        // Sizes and the expand arrow are set on the new wrappers before refreshLayout and the base
        // implementation run.
        updateWrapperSizes()
        animateExpandButton(expandBtn)
        refreshLayout()
        super.applyLayoutSettings()

        // This is posted to the view's queue, so the shortcut update runs after this call returns
        // rather than inside it.
        post { updateShortcutsFromFlex() }
    }

    override fun updateTouchListeners() {
        // Preview panels get no intercepting touch listener on sliderArea.
        if (!isPreview) {
            sliderArea.setTouchListener(interceptTouchListener)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Do after inflation is complete
        CollectionUtils.disableParentHierarchyAnimation(sliderArea.layoutTransition)
    }

    override fun resetState() {
        // Drops any scaled slider length back to the configured one before adjusting the length
        // and resizing the wrappers.
        sliderLengthScaled = _sliderLength
        adjustSliderLength()
        updateWrapperSizes()
    }

    override fun setPanelBackgroundColor(color: Int) {
        super.setPanelBackgroundColor(color)
        panelShortcuts.setItemBackgroundColor(color)
    }

    override fun setWrapperThicknessDp(dp: Int) {
        super.setWrapperThicknessDp(dp)
        updateWrapperSizes()
    }

    fun updateWrapperSizes() {
        for (wrapper in wrappers) {
            wrapper.setWrapperWidth(_wrapperThickness)
            wrapper.setSliderHeight(sliderLengthScaled)
        }
    }

}
