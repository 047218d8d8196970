/*
 * Builds and styles the Realme volume panel: a card holding one slider wrapper per stream type
 * plus an expand button area. onFinishInflate must run first, because it resolves the card,
 * divider and expand views that the other methods dereference with !!. applyLayoutSettings
 * rebuilds the wrappers from types and connects each slider's events to sliderListener with its
 * stream type. It then sizes the wrappers and applies the panel settings. The colour, radius,
 * thickness and spacing overrides call the base class first and then push the value onto the card,
 * divider, expand button and wrappers.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.animation.LayoutTransition
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.ColorUtils
import androidx.core.widget.ImageViewCompat
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.service.ui.panels.extensions.MyCardView
import com.evrelix.volumepanem.service.ui.wrappers.WrapperRealme
import app.panel.style.ColorData
import app.panel.style.PanelStyleManager
import app.panel.PanelController.Side
import app.ui.panel.wrapper.PanelWrapperLayout
import slider.control.SliderListener
import app.common.CollectionUtils

class PanelRealme : PanelWrapperLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr)

    override val style: PanelStyleManager.PanelStyle = PanelStyleManager.PanelStyle.REALME

    /**
     * These view references are set by onFinishInflate and stay null until it runs, so any !! use
     * of them before then throws.
     */
    var expandButton: AppCompatImageView? = null
    var panelCard: MyCardView? = null
    var expandDivider: View? = null
    var expandButtonArea: FrameLayout? = null

    override fun setPanelPositionSide(side: Side) {
        super.setPanelPositionSide(side)

        // Only the card's gravity inside its LinearLayout parent changes, which pins the visible
        // card to the panel's screen edge; any side other than RIGHT falls back to LEFT.
        val lp = panelCard!!.layoutParams as LinearLayout.LayoutParams
        lp.gravity = if (side == Side.RIGHT) Gravity.RIGHT else Gravity.LEFT
    }

    override fun applyLayoutSettings() {
        // Both the child views and the wrappers list are emptied first, so repeated calls replace
        // the existing sliders instead of adding to them.
        sliderArea.removeAllViews()

        wrappers.clear()
        val layoutInflater = LayoutInflater.from(context)
        for ((i, streamType) in types.withIndex()) {
            val wrapper = layoutInflater.inflate(R.layout.volume_wrapper_realme, null)
                    as WrapperRealme
            wrapper.type = streamType
            wrapper.setPanelActions(panelActions)

            // Only the first iteration can show the expand area, so it is shown once when at least
            // one type exists and both flags are set; with an empty types list its visibility is
            // left as it was.
            if (i == 0 && showTools && showExpandBtn) {
                expandButtonArea!!.visibility = View.VISIBLE
            }

            wrappers.add(wrapper)

            // Each listener captures its own streamType, so the callbacks report which stream
            // moved; progress changes also refresh that wrapper's icon for the new level.
            wrapper.setSliderListener(object : SliderListener {
                override fun onStartTracking() {
                    sliderListener?.onItemAdded(streamType)
                }

                override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                    sliderListener?.onItemChanged(progress, fromUser, streamType)
                    this@PanelRealme.initWrapperIcon(wrapper, progress, streamType)
                }

                override fun onStopTracking() {
                    sliderListener?.onItemRemoved(streamType)
                }
            })

            sliderArea.addView(wrapper)
        }

        // Sizing runs after every wrapper has been added, so each one gets the current thickness
        // and slider length before the panel settings and the base class run.
        updateWrapperSizes()
        applyPanelSettings()

        super.applyLayoutSettings()

        // The shortcut update is queued with post, so it runs later on the UI thread, after this
        // rebuild has returned.
        post { updateShortcutsFromFlex() }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        expandButton = findViewById(R.id.expand_btn)
        panelCard = findViewById(R.id.panel_card)
        expandDivider = findViewById(R.id.expand_divider)

        // New wrappers appear without the appearing animation, while the expand area still
        // animates its own layout changes.
        sliderArea.layoutTransition.disableTransitionType(LayoutTransition.APPEARING)

        expandButtonArea = findViewById(R.id.expand_btn_area)
        expandButtonArea!!.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        // Tapping the expand area flips the expanded state.
        expandButtonArea!!.setOnClickListener {
            setExpanded(!expanded)
        }

        // Layout animations in these four containers are kept from spreading up through their
        // parent layouts.
        CollectionUtils.disableParentHierarchyAnimation(panelCard!!.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation((findViewById<ViewGroup>(R.id.panel_card_content)).layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(sliderArea.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(expandButtonArea!!.layoutTransition)
    }

    override fun setAccentColorData(colorData: ColorData) {
        super.setAccentColorData(colorData)

        // The expand arrow is tinted with the primary accent colour, on top of the base class
        // styling.
        ImageViewCompat.setImageTintList(expandButton!!, ColorStateList.valueOf(colorData.primaryAccentColor))
    }

    override fun resetState() {
        // Slider length goes back to the unscaled value before it is adjusted and the wrappers are
        // resized, so any earlier scaling is discarded.
        sliderLengthScaled = _sliderLength
        adjustSliderLength()
        updateWrapperSizes()
    }

    override fun setPanelBackgroundColor(color: Int) {
        super.setPanelBackgroundColor(color)

        panelShortcuts.setItemBackgroundColor(color)
        CollectionUtils.updateColorAndElevation(panelCard!!, color, panelElevation)

        // The divider is black on light backgrounds (luminance above 0.4) and white otherwise, at
        // about 20% alpha: 0.2f on API 26+, where the float argb overload exists, and 51 of 255
        // below that. A white background, luminance 1.0, gives 0x33000000.
        expandDivider!!.setBackgroundColor(
                ColorUtils.calculateLuminance(color).let { luminance ->
                    val primaryTextColorForWrapper =
                            if (luminance > 0.4) Color.BLACK else Color.WHITE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Color.argb(0.2f,
                                Color.red(primaryTextColorForWrapper) / 255f,
                                Color.green(primaryTextColorForWrapper) / 255f,
                                Color.blue(primaryTextColorForWrapper) / 255f)
                    } else {
                        Color.argb(51, Color.red(primaryTextColorForWrapper),
                                Color.green(primaryTextColorForWrapper),
                                Color.blue(primaryTextColorForWrapper))
                    }
                })

        // Wrappers get the same black-or-white choice at about 70% alpha (0.7f, or 178 of 255,
        // which is 0xB2). It reaches them through their setPanelBackgroundColor.
        ColorUtils.calculateLuminance(color).let { luminance ->
            val primaryTextColorForWrapper =
                    if (luminance > 0.4) Color.BLACK else Color.WHITE
            val secondaryTextColorForWrapper =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Color.argb(0.7f,
                                Color.red(primaryTextColorForWrapper) / 255f,
                                Color.green(primaryTextColorForWrapper) / 255f,
                                Color.blue(primaryTextColorForWrapper) / 255f)
                    } else {
                        Color.argb(178, Color.red(primaryTextColorForWrapper),
                                Color.green(primaryTextColorForWrapper),
                                Color.blue(primaryTextColorForWrapper))
                    }
            wrappers.forEach {
                it.setPanelBackgroundColor(secondaryTextColorForWrapper)
            }
        }
    }

    override fun setCornerRadiusPx(radiusPx: Float) {
        super.setCornerRadiusPx(radiusPx)

        panelCard!!.setRadius(radiusPx)
    }

    override fun getVisiblePanelWidth(): Int = panelCard!!.width
    override fun getVisiblePanelHeight(): Int = panelCard!!.height

    override fun setOtherPanelsSpacing(spacingPx: Int) {
        // Shortcuts sit twice the spacing below, so 8 px gives a 16 px bottom margin. The expand
        // area takes the spacing as its left and right padding, and its top and bottom padding are
        // kept.
        val lp = panelShortcuts.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = spacingPx * 2

        expandButtonArea!!.setPadding(
                spacingPx,
                expandButtonArea!!.paddingTop,
                spacingPx,
                expandButtonArea!!.paddingBottom
        )
    }

    override fun setWrapperThicknessDp(dp: Int) {
        super.setWrapperThicknessDp(dp)
        updateWrapperSizes()
    }

    fun updateWrapperSizes() {
        wrappers.forEach {
            // Every wrapper shares one thickness and the current scaled slider length.
            it.setWrapperWidth(_wrapperThickness)
            it.setSliderHeight(sliderLengthScaled)
        }
        // The expand button is made as wide as one wrapper. requestLayout is needed because
        // editing layoutParams in place does not remeasure the view by itself.
        expandButton!!.layoutParams.width = _wrapperThickness
        expandButton!!.requestLayout()
    }

    override fun updateTouchListeners() {
        // The safe call makes this a no-op if the card has not been inflated yet.
        panelCard?.setTouchListener(interceptTouchListener)
    }

}
