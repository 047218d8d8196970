/*
 * Builds a volume panel in the Windows 10 style that holds one WrapperWindows10 per entry in
 * types, placed in sliderArea, with two cards whose color, corner radius and gravity follow the
 * panel settings. onFinishInflate has to run first, because it looks up the card, tools area,
 * expand button and custom shortcut views that most overrides then dereference with !!.
 * applyLayoutSettings rebuilds the wrappers and forwards each slider's events to sliderListener
 * and onSliderChanged. It then sizes them through updateWrapperSizes, which resetState and
 * setWrapperThicknessDp also call.
 */
package com.evrelix.volumepanem.service.ui.panels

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
import androidx.cardview.widget.CardView
import androidx.preference.PreferenceManager
import app.panel.PanelController.Side
import app.panel.style.PanelStyleManager
import app.ui.panel.wrapper.PanelWrapperLayout
import slider.control.SliderListener
import app.permission3.ColorUtils
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.views.ArrowAnim
import com.evrelix.volumepanem.service.ui.panels.extensions.MyCardView
import com.evrelix.volumepanem.service.ui.views.CustomShortcutView
import com.evrelix.volumepanem.service.ui.wrappers.WrapperWindows10
import app.common.CollectionUtils
import androidx.core.widget.ImageViewCompat

class PanelWindows10 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        PanelWrapperLayout(context, attrs, defStyleAttr) {

    override val style = PanelStyleManager.PanelStyle.WINDOWS_10

    override fun getAllCustomShortcuts(): ArrayList<CustomShortcutView>
        {
            // Returns a one-element list, and throws if it runs before onFinishInflate has set
            // customShortcut.
            return arrayListOf(customShortcut!!)
        }

    var panelCard: MyCardView? = null
    var slidersCard: CardView? = null
    var toolsArea: FrameLayout? = null
    var expandButton: ArrowAnim? = null
    var customShortcut: CustomShortcutView? = null

    override fun updateTouchListeners() {
        panelCard?.touchListener = interceptTouchListener
    }

    override fun updateExpandButton(actionInitiatedFromUser: Boolean) {
        animateExpandButton(expandButton)
        // The shortcut shows only when the panel is expanded and has at least one wrapper, so an
        // expanded panel with an empty types list keeps it GONE.
        customShortcut!!.visibility = if (expanded && wrappers.size > 0) View.VISIBLE
        else View.GONE

    }

    override fun getVisiblePanelWidth() = panelCard!!.width

    override fun getVisiblePanelHeight() = panelCard!!.height

    override fun setWrapperThicknessDp(thicknessDp: Int) {
        super.setWrapperThicknessDp(thicknessDp)
        updateWrapperSizes()
    }

    override fun applyLayoutSettings() {
        // Clearing the views and the wrappers list together keeps them matched, so calling this
        // again does not duplicate sliders.
        sliderArea.removeAllViews()
        wrappers.clear()

        val inflater = LayoutInflater.from(context)
        types.forEachIndexed { i, type ->
            val w = (inflater.inflate(R.layout.volume_wrapper_windows_10, null) as WrapperWindows10).apply {
                this.type = type
                panelActions = this@PanelWindows10.panelActions

                // Only the first type's pass, and only when both showTools and showExpandBtn are
                // true, shows the tools area and makes the expand button toggle expanded. In any
                // other case the tools area keeps whatever visibility it already had.
                if (i == 0 && showTools && showExpandBtn) {
                    toolsArea!!.visibility = View.VISIBLE
                    expandButton?.setOnClickListener { setExpanded(!expanded) }
                }
            }
            wrappers.add(w)

            // Each listener captures its own w and type, so every slider reports under its own
            // type. When sliderListener is null, the start and stop callbacks just return Unit.
            w.sliderListener = object : SliderListener {
                override fun onStartTracking() = sliderListener?.onItemAdded(type) ?: Unit
                override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                    sliderListener?.onItemChanged(progress, fromUser, type)
                    onSliderChanged(w, progress, type)
                }
                override fun onStopTracking() = sliderListener?.onItemRemoved(type) ?: Unit
            }

            sliderArea.addView(w)
        }

        customShortcut!!.setShortcutClickListener(customShortcutClickListener)

        // Sizes are applied before the expand button state and the panel settings, and the
        // superclass runs last, after the wrappers exist.
        updateWrapperSizes()
        updateExpandButton(false)
        applyPanelSettings()
        super.applyLayoutSettings()

        // Posting delays updateShortcutsFromFlex until after the views just added have been
        // attached and laid out.
        post { updateShortcutsFromFlex() }
    }

    fun updateWrapperSizes() {
        wrappers.forEach {
            it.setWrapperWidth(_wrapperThickness)
            it.setSliderHeight(sliderLengthScaled)
        }

        // The expand button and the shortcut take the wrapper thickness as their width, so they
        // line up with the slider columns.
        expandButton?.layoutParams?.width = _wrapperThickness
        customShortcut!!.layoutParams.width = _wrapperThickness
        expandButton?.requestLayout()
        customShortcut!!.requestLayout()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        expandButton = findViewById(R.id.expand_btn)
        customShortcut = findViewById(R.id.custom_shortcut)

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val key = context.getString(R.string.key_windows_10_panel_shortcut)
        // Reads the stored shortcut id from the default preferences, falling back to the resource
        // default. setCustomShortcut binds it under the same key.
        val shortcut = prefs.getInt(key,
            context.resources.getInteger(R.integer.default_windows_10_panel_shortcut))
        setCustomShortcut(shortcut)

        panelCard = findViewById(R.id.panel_card)
        slidersCard = findViewById(R.id.sliders_card)
        toolsArea = findViewById(R.id.tools_area)

        CollectionUtils.disableParentHierarchyAnimation(sliderArea.layoutTransition)
        // toolsArea!! throws if the inflated layout has no tools_area view.
        CollectionUtils.disableParentHierarchyAnimation(toolsArea!!.layoutTransition)
    }

    override fun resetState() {
        // Puts the scaled slider length back to the configured length, then lets
        // adjustSliderLength recompute it before the wrappers are resized.
        sliderLengthScaled = _sliderLength
        adjustSliderLength()
        updateWrapperSizes()
    }

    override fun setCornerRadiusPx(radiusPx: Float) {
        super.setCornerRadiusPx(radiusPx)
        panelCard!!.setRadius(radiusPx)
        slidersCard!!.setRadius(radiusPx)
    }

    override fun setOtherPanelsSpacing(spacing: Int) {
        (panelShortcuts.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = spacing*2
        toolsArea!!.setPadding(spacing, toolsArea!!.paddingTop, spacing, toolsArea!!.paddingBottom)
    }

    override fun setPanelPositionSide(side: Side) {
        super.setPanelPositionSide(side)
        when (side) {
            // The two views mirror each other: the expand button sits on the panel's side, and the
            // shortcut sits on the opposite side.
            Side.LEFT -> {
                (expandButton?.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.LEFT
                (customShortcut!!.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.RIGHT
            }
            Side.RIGHT -> {
                (expandButton?.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.RIGHT
                (customShortcut!!.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.LEFT
            }
            else -> {}
        }

        (panelCard!!.layoutParams as LinearLayout.LayoutParams).let {
            // Any side other than LEFT or RIGHT falls back to right gravity for the panel card.
            it.gravity = when (side) {
                Side.LEFT -> Gravity.LEFT
                Side.RIGHT -> Gravity.RIGHT
                else -> Gravity.RIGHT
            }
        }
    }

    override fun setPanelBackgroundColor(color: Int) {
        super.setPanelBackgroundColor(color)
        panelShortcuts.setItemBackgroundColor(color)
        // The outer panel card gets a color blended slightly for contrast, while slidersCard and
        // the wrappers keep the raw color.
        val largeContrastColor = ColorUtils.blendForContrast(color, 0.0500F)
        CollectionUtils.updateColorAndElevation(panelCard!!, largeContrastColor, panelElevation)
        slidersCard!!.setCardBackgroundColor(color)

        // Luminance above 0.4 gives black icons, and anything else gives white. Either color is
        // then drawn at 70 percent opacity.
        val iconColor = if (androidx.core.graphics.ColorUtils.calculateLuminance(color) > .4)
            Color.BLACK else Color.WHITE
        // API 26 and later take float channels, for example white as 1f,1f,1f with alpha .7f.
        // Older versions take int channels with an alpha of (255*.7f).toInt(), which is 178.
        val translucentIconColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Color.argb(
            .7f, Color.red(iconColor) / 255f, Color.green(iconColor) / 255f, Color.blue(iconColor) / 255f
        ) else Color.argb(
            (255 * .7f).toInt(),
            Color.red(iconColor),
            Color.green(iconColor),
            Color.blue(iconColor)
        )

        expandButton?.setArrowColor(ColorStateList.valueOf(translucentIconColor))
        ImageViewCompat.setImageTintList(customShortcut!!, ColorStateList.valueOf(translucentIconColor))
        panelShortcuts.setItemIconColor(translucentIconColor)
        wrappers.forEach {
            it.setPanelBackgroundColor(color)
        }

    }

    fun setCustomShortcut(shortcut: Int) {
        // Passes the same preference key that onFinishInflate reads, so the shortcut binding and
        // the stored value share one setting.
        customShortcut!!.bindShortcut(shortcut, style,
            context.getString(R.string.key_windows_10_panel_shortcut))
    }
}
