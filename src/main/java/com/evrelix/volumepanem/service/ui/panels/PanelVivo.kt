/*
 * Builds and styles the Vivo volume panel: a card whose content row holds the slider area and an
 * animated arrow expand area. onFinishInflate resolves the views and enables change animations.
 * One post later, it installs tap and swipe handling on the expand area. The other methods
 * dereference those views with !!, so inflation must finish first. applyLayoutSettings rebuilds
 * one wrapper per stream type and forwards each slider's events to sliderListener; it then sizes
 * the wrappers and refreshes the arrow. Side changes reorder the expand area inside the card
 * content and set the card's gravity.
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
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.views.ArrowAnim
import com.evrelix.volumepanem.service.ui.panels.extensions.MyCardView
import com.evrelix.volumepanem.service.ui.wrappers.WrapperVivo
import app.panel.style.PanelStyleManager
import app.panel.PanelController.Side
import app.ui.panel.wrapper.PanelWrapperLayout
import slider.control.SliderListener
import shared.app.volume.panel.ui.touch.PanelTouchListener
import app.common.CollectionUtils

class PanelVivo : PanelWrapperLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr)

    override val style: PanelStyleManager.PanelStyle = PanelStyleManager.PanelStyle.VIVO

    /**
     * These references are set by onFinishInflate and are null before it runs.
     */
    var expandButton: ArrowAnim? = null
    var expandButtonArea: ViewGroup? = null
    var panelCard: MyCardView? = null
    var cardContent: LinearLayout? = null

    override fun setPanelPositionSide(side: Side) {
        super.setPanelPositionSide(side)

        // The expand area goes after the sliders for a left panel and before them for a right panel
        when (side) {
            // Each branch moves the area only when it is not already at its target index. It
            // reinserts the area with its saved layout params, so its size settings survive the
            // move.
            Side.LEFT -> if (cardContent!!.indexOfChild(expandButtonArea!!) != 1) {
                val lp = expandButtonArea!!.layoutParams
                cardContent!!.removeView(expandButtonArea!!)
                cardContent!!.addView(expandButtonArea!!, 1, lp)
            }
            Side.RIGHT -> if (cardContent!!.indexOfChild(expandButtonArea!!) != 0) {
                val lp = expandButtonArea!!.layoutParams
                cardContent!!.removeView(expandButtonArea!!)
                cardContent!!.addView(expandButtonArea!!, 0, lp)
            }
            else -> {}
        }

        // The card's gravity in its LinearLayout parent follows the side, and any side other than
        // RIGHT is treated as LEFT.
        val lp = panelCard!!.layoutParams as LinearLayout.LayoutParams
        lp.gravity = if (side == Side.RIGHT) Gravity.RIGHT else Gravity.LEFT
    }

    override fun updateExpandButton(force: Boolean) {
        // The force flag is ignored, and animateExpandButton runs on every call.
        animateExpandButton(expandButton!!)
    }

    override fun applyLayoutSettings() {
        sliderArea.removeAllViews()

        wrappers.clear()
        val layoutInflater = LayoutInflater.from(context)
        // The click listener is set again on each rebuild and toggles the expanded state.
        expandButtonArea!!.setOnClickListener {
            setExpanded(!expanded)
        }
        for (streamType in types) {
            val wrapper = layoutInflater.inflate(R.layout.volume_wrapper_vivo, null)
                    as WrapperVivo
            wrapper.type = streamType
            wrapper.setPanelActions(panelActions)

            wrappers.add(wrapper)

            // Each listener captures its own streamType, so callbacks name the stream that moved;
            // progress changes also refresh that wrapper's icon.
            wrapper.setSliderListener(object : SliderListener {
                override fun onStartTracking() {
                    sliderListener?.onItemAdded(streamType)
                }

                override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                    sliderListener?.onItemChanged(progress, fromUser, streamType)
                    this@PanelVivo.initWrapperIcon(wrapper, progress, streamType)
                }

                override fun onStopTracking() {
                    sliderListener?.onItemRemoved(streamType)
                }
            })

            sliderArea.addView(wrapper)
        }

        // Sizes are applied and the arrow is updated once all wrappers exist, before the panel
        // settings and the base class run.
        updateWrapperSizes()
        updateExpandButton(false)
        applyPanelSettings()

        super.applyLayoutSettings()

        // Queued with post so the shortcut update runs after this rebuild returns.
        post { updateShortcutsFromFlex() }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        expandButton = findViewById(R.id.expand_btn)
        expandButtonArea = findViewById(R.id.expand_btn_area)
        panelCard = findViewById(R.id.panel_card)
        cardContent = findViewById(R.id.panel_card_content)

        // Layout changes inside the panel root and the card content are animated. The root's
        // layoutTransition may be null, hence the safe calls.
        layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
        cardContent!!.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        // These transitions are kept from animating parent layouts.
        layoutTransition?.let { CollectionUtils.disableParentHierarchyAnimation(it) }
        CollectionUtils.disableParentHierarchyAnimation(panelCard!!.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(cardContent!!.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(sliderArea.layoutTransition)

        // Installing the touch listener is deferred with post until after inflation. Its swipes
        // call setExpanded with a second argument of true, unlike the tap.
        post {
            // Swipe directions are mirrored depending on the side the panel is on
            expandButtonArea!!.setOnTouchListener(object : PanelTouchListener(context) {
                override fun onTap() {
                    setExpanded(!expanded)
                }

                override fun onSwipeLeft() {
                    // On a left panel, a right swipe expands and a left swipe collapses; a right
                    // panel reverses this, and other positions do nothing.
                    when (panelPosition) {
                        Side.LEFT -> setExpanded(false, true)
                        Side.RIGHT -> setExpanded(true, true)
                        else -> {}
                    }
                }

                override fun onSwipeRight() {
                    when (panelPosition) {
                        Side.LEFT -> setExpanded(true, true)
                        Side.RIGHT -> setExpanded(false, true)
                        else -> {}
                    }
                }
            })
        }
    }

    override fun resetState() {
        // Scaling is dropped back to the base slider length, then adjusted and applied to the
        // wrappers.
        sliderLengthScaled = _sliderLength
        adjustSliderLength()
        updateWrapperSizes()
    }

    override fun setPanelBackgroundColor(color: Int) {
        super.setPanelBackgroundColor(color)

        panelShortcuts.setItemBackgroundColor(color)
        CollectionUtils.updateColorAndElevation(panelCard!!, color, panelElevation)

        // Arrow and shortcut icons are black on light backgrounds (luminance above 0.4) and white
        // otherwise, at about 70% alpha: 0.7f on API 26+, or 178 of 255 below that. A dark
        // background with luminance 0.05 yields 0xB2FFFFFF.
        ColorUtils.calculateLuminance(color).let { luminance ->
            val primaryTextColorForWrapper =
                    if (luminance > 0.4) Color.BLACK else Color.WHITE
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
        }.let { secondaryTextColor ->
            expandButton!!.setArrowColor(ColorStateList.valueOf(secondaryTextColor))
            panelShortcuts.setItemIconColor(secondaryTextColor)
        }

        // Unlike the derived icon colour, the wrappers receive the raw background colour.
        wrappers.forEach {
            it.setPanelBackgroundColor(color)
        }
    }

    override fun setCornerRadiusPx(radiusPx: Float) {
        super.setCornerRadiusPx(radiusPx)

        panelCard!!.setRadius(radiusPx)
    }

    override fun getVisiblePanelWidth(): Int = panelCard!!.width
    override fun getVisiblePanelHeight(): Int = panelCard!!.height

    fun getWidthForWrapperCardedPanels(): Int {
        // The result adds the wrappers, their spacing and the expand area. With 3 types, thickness
        // 40 and itemSpacing 4, that is 120 + (3 + 2) × 8 = 160, plus the area's measured width,
        // which is 0 before it has been measured.
        val wrapperPixelWidth = types.size * _wrapperThickness
        val wrapperPadding = (types.size + 2) * (2 * itemSpacing)

        return wrapperPixelWidth + wrapperPadding + expandButtonArea!!.measuredWidth
    }

    override fun setOtherPanelsSpacing(spacingPx: Int) {
        // Only the shortcuts' bottom margin changes, and it is set to twice the spacing.
        val lp = panelShortcuts.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = spacingPx * 2
    }

    override fun setWrapperThicknessDp(dp: Int) {
        super.setWrapperThicknessDp(dp)
        updateWrapperSizes()
    }

    fun updateWrapperSizes() {
        wrappers.forEach {
            // Every wrapper gets the shared thickness and the current scaled slider length.
            it.setWrapperWidth(_wrapperThickness)
            it.setSliderHeight(sliderLengthScaled)
        }
    }

    override fun updateTouchListeners() {
        // The safe call makes this a no-op before the card has been inflated.
        panelCard?.setTouchListener(interceptTouchListener)
    }

}
