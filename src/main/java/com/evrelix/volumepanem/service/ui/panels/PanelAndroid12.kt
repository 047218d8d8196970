/*
 * Builds the Android 12-style volume panel, where the wrappers sit inside a card and share one
 * panel-level expand button. onFinishInflate must run first, since it finds the card, the expand
 * icon and its area, and tunes their layout transitions. applyLayoutSettings then inflates one
 * WrapperAndroid12 per type and sends its slider events to the panel's listener and
 * onSliderChanged. Accent color data tints the expand icon and shortcuts and is kept for the
 * shortcut backgrounds. Those backgrounds are collected so that later color changes and the shown
 * state reach all of them.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.animation.LayoutTransition
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.ColorUtils
import app.panel.PanelController.Side
import app.panel.style.ColorData
import app.panel.style.PanelStyleManager
import app.shortcuts.adapter.ShortcutAdapter
import app.shortcuts.adapter.ShortcutViewHolder
import app.shortcuts.gradient.GradientDrawableAnimated
import app.ui.panel.wrapper.PanelWrapperLayout
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.service.ui.panels.extensions.MyCardView
import com.evrelix.volumepanem.service.ui.shortcuts.ShortcutItemView
import com.evrelix.volumepanem.service.ui.wrappers.WrapperAndroid12
import app.common.CollectionUtils
import androidx.core.widget.ImageViewCompat
import slider.control.SliderListener
import java.util.LinkedList

class PanelAndroid12 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PanelWrapperLayout(
        context,
        attrs,
        defStyleAttr
) {

    override val style = PanelStyleManager.PanelStyle.ANDROID_12

    /**
     * Both sizes read panelCard, so they throw if called before onFinishInflate has found it.
     */
    override fun getVisiblePanelHeight(): Int
        = panelCard!!.height
    override fun getVisiblePanelWidth(): Int
        = panelCard!!.width

    private var panelCard: MyCardView? = null
    private lateinit var expandIcon: AppCompatImageView
    private lateinit var expandBtnArea: FrameLayout

    /**
     * This must be set through setAccentColorData before any shortcut is created, because
     * createShortcutBackground reads it and a lateinit read before assignment throws.
     */
    private lateinit var accentColorData: ColorData

    /**
     * Holds every background made for a shortcut, so that accent changes and setWrappersShown can
     * reach each one.
     */
    private val shortcutBackgrounds: MutableList<GradientDrawableAnimated> = LinkedList()

    override fun refreshWrappers(shown: Boolean, animate: Boolean) {
        updateVisibility(shown, animate)
        setWrapperVisibility(shown, animate)
        // When shown, the shortcuts grid gets one column per wrapper; otherwise it collapses to a
        // single column. In both cases it is sized to wrap its content.
        if (shown) {
            panelShortcuts.setSpanCount(wrappers.size)
            panelShortcuts.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            panelShortcuts.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

        } else {
            panelShortcuts.setSpanCount(1)
            panelShortcuts.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            panelShortcuts.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun applyLayoutSettings() {
        sliderArea.removeAllViews()
        wrappers.clear()

        val inflater = LayoutInflater.from(context)

        for ((index, type) in types.withIndex()) {
            val wrapper = inflater
                    .inflate(R.layout.volume_wrapper_android_12, null)
                    as WrapperAndroid12
            wrapper.setType(type)
            wrapper.setPanelActions(panelActions)

            // The expand area belongs to the panel rather than to a wrapper, so it is only
            // revealed here while building the first type, with both showTools and showExpandBtn
            // set.
            if (index == 0) {
                if (showTools && showExpandBtn) {
                    expandBtnArea.visibility = VISIBLE
                }
            }

            wrappers.add(wrapper)

            // Slider events are wired here through setExternalSliderListener, and
            // attachSliderListener is overridden as a no-op.
            wrapper.setExternalSliderListener(object : SliderListener {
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

        updateLayoutSizes()
        refreshLayout()
        super.applyLayoutSettings()

        // These calls run after the base layout settings, so the shortcuts end with auto-fit on
        // and one column per wrapper.
        panelShortcuts.setAutoFit(true)
        panelShortcuts.setSpanCount(wrappers.size)
    }

    override fun updateTouchListeners() {
        panelCard?.setTouchListener(interceptTouchListener)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        expandIcon = findViewById(R.id.expand_btn)
        panelCard = findViewById(R.id.panel_card)

        val cardContent = findViewById<LinearLayout>(R.id.panel_card_content)
        val cardContentTransition = cardContent.layoutTransition
        CollectionUtils.disableParentHierarchyAnimation(cardContentTransition)

        val sliderAreaTransition = sliderArea.layoutTransition
        // Wrappers added to sliderArea appear without the APPEARING animation, while the expand
        // area animates its size changes through CHANGING.
        sliderAreaTransition.disableTransitionType(LayoutTransition.APPEARING)

        expandBtnArea = findViewById(R.id.expand_btn_area)
        val expandBtnAreaTransition = expandBtnArea.layoutTransition
        expandBtnAreaTransition.enableTransitionType(LayoutTransition.CHANGING)
        expandBtnArea.setOnClickListener {
            setExpanded(true)
        }

        CollectionUtils.disableParentHierarchyAnimation(panelCard!!.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(sliderArea.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(expandBtnArea.layoutTransition)
    }

    override fun resetState() {
        sliderLengthScaled = _sliderLength
        adjustSliderLength()
        updateLayoutSizes()
    }

    override fun attachSliderListener() {
        // no-op
    }

    override fun setAccentColorData(colorData: ColorData) {
        this.accentColorData = colorData

        super.setAccentColorData(colorData)

        ImageViewCompat.setImageTintList(expandIcon, ColorStateList.valueOf(colorData.primaryAccentColor))
        panelShortcuts.setItemBackgroundColor(colorData.primaryAccentColor)
        // Icons go black on light accents and white on dark ones. White has luminance 1.0, which
        // is above 0.4, so it gets black icons; black has 0.0, so it gets white icons.
        panelShortcuts.setItemIconColor(if (ColorUtils.calculateLuminance(colorData.primaryAccentColor) > 0.4) Color.BLACK else Color.WHITE)

        // Backgrounds that already exist get the new colors too, not only the ones made later.
        for (background in shortcutBackgrounds) {
            background.applyUpdate(colorData)
        }
    }

    override fun setCornerRadiusPx(value: Float) {
        super.setCornerRadiusPx(value)
        // Caps the card radius at half the wrapper thickness plus itemSpacing. With a thickness of
        // 48 px and spacing of 8 px the cap is 32, so a request of 40 becomes 32 while 20 stays
        // 20.
        val maxRadiusPx = (_wrapperThickness / 2f) + itemSpacing
        panelCard!!.radius = if (value > maxRadiusPx) maxRadiusPx else value
    }

    /**
     * The spacing is doubled below the shortcuts and applied once to the slider area's top and to
     * the expand area's sides. With 8 px, the bottom margin is 16.
     */
    override fun setOtherPanelsSpacing(marginPx: Int) {
        updateShortcutsWidth()
        (panelShortcuts.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = marginPx * 2

        expandBtnArea.setPadding(marginPx, expandBtnArea.paddingTop, marginPx, expandBtnArea.paddingBottom)

        (sliderArea.layoutParams as ViewGroup.MarginLayoutParams).topMargin = marginPx
    }

    override fun setPanelBackgroundColor(color: Int) {
        super.setPanelBackgroundColor(color)
        CollectionUtils.updateColorAndElevation(panelCard!!, color, panelElevation)
        for (wrapper in wrappers) {
            wrapper.setPanelBackgroundColor(color)
        }
    }

    override fun setPanelPositionSide(side: Side) {
        super.setPanelPositionSide(side)

        // Any side other than LEFT or RIGHT falls back to left gravity for the card.
        val gravity = when(side) {
            Side.LEFT -> Gravity.LEFT
            Side.RIGHT -> Gravity.RIGHT
            else -> Gravity.LEFT
        }

        (panelCard!!.layoutParams as LinearLayout.LayoutParams).gravity = gravity
    }

    override fun setWrapperThicknessDp(dp: Int) {
        super.setWrapperThicknessDp(dp)
        updateLayoutSizes()
        updateShortcutsWidth()
    }


    fun updateShortcutsWidth() {
        // Each wrapper counts as its thickness plus one itemSpacing. For example, 3 wrappers at 48
        // px with 8 px spacing give a column width of 168.
        val numItems = wrappers.size
        panelShortcuts.setColumnWidth((numItems * _wrapperThickness) + (numItems * itemSpacing))
    }

    fun updateLayoutSizes() {
        for (wrapper in wrappers) {
            wrapper.setWrapperWidth(_wrapperThickness)
            wrapper.setSliderHeight(sliderLengthScaled)
        }

        // The expand icon is kept as wide as one wrapper.
        expandIcon.layoutParams.width = _wrapperThickness
        expandIcon.requestLayout()
    }

    override val shortcutCreatedListener: ShortcutAdapter.ShortcutCreatedListener
        get() = shortcutListener

    /**
     * Shortcuts in this panel are drawn flat, with zero elevation.
     */
    override val panelShortcutElevation: Float
        get() = 0f

    /**
     * Gives each new shortcut its own animated gradient background. The cast requires the holder's
     * container view to be a ShortcutItemView.
     */
    private val shortcutListener = object : ShortcutAdapter.ShortcutCreatedListener {
        override fun onShortcutCreated(holder: ShortcutViewHolder) {
            val background = createShortcutBackground()
            (holder.containerView as ShortcutItemView).customShortcut.background = background
        }
    }

    private fun createShortcutBackground(): GradientDrawableAnimated {
        val gradientDrawableAnimated = GradientDrawableAnimated()
        gradientDrawableAnimated.applyUpdate(accentColorData)
        shortcutBackgrounds.add(gradientDrawableAnimated)
        return gradientDrawableAnimated
    }

    /**
     * Whether each shortcut background animates follows the wrappers' shown state.
     */
    override fun setWrappersShown(shown: Boolean) {
        super.setWrappersShown(shown)
        for (item in shortcutBackgrounds) {
            item.setAnimating(shown)
        }
    }

}
