/*
 * Builds a volume panel in the OxygenOS style. applyLayoutSettings inflates one WrapperOxygenOs
 * per entry in types into sliderArea, and each wrapper reports slider events to sliderListener
 * tagged with its type. The panel also manages an expand button, a side shortcut and a top
 * shortcut card. onFinishInflate must run first, because it binds the lateinit views that most
 * other methods use. setPanelBackgroundColor derives an icon tint from the background, and
 * updateViewSizes reapplies _wrapperThickness and sliderLengthScaled whenever thickness or state
 * changes.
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
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.preference.PreferenceManager
import app.panel.PanelController
import app.panel.style.ActionHelper
import app.panel.style.ColorData
import app.panel.style.PanelStyleManager.PanelStyle
import app.ui.panel.wrapper.PanelWrapperLayout
import slider.control.SliderListener
import app.permission3.ColorUtils
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.service.ui.panels.extensions.MyCardView
import com.evrelix.volumepanem.service.ui.views.CustomShortcutView
import com.evrelix.volumepanem.service.ui.wrappers.WrapperOxygenOs
import app.common.CollectionUtils
import androidx.core.widget.ImageViewCompat

class PanelOxygenOs @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PanelWrapperLayout(context, attrs, defStyleAttr) {

    override val style: PanelStyle = PanelStyle.OXYGEN_OS

    lateinit var expandButton: AppCompatImageView
    lateinit var customShortcut: CustomShortcutView
    lateinit var topShortcutCard: CardView
    lateinit var topShortcut: CustomShortcutView
    lateinit var topShortcutText: TextView
    lateinit var panelCard: MyCardView
    lateinit var slidersCard: CardView
    lateinit var toolsArea: FrameLayout

    /**
     * Without animation the image is swapped at once. With animation the view shrinks to 70% and
     * fades out over 150 ms, swaps the image in the end action while invisible, then grows back to
     * full size and opacity over another 150 ms, about 300 ms in all.
     */
    fun animateIconChange(view: AppCompatImageView, res: Int, animate: Boolean) {
        if (!animate) {
            view.setImageResource(res)
            return
        }

        view.animate()
            .setDuration(150)
            .scaleX(0.7F)
            .scaleY(0.7F)
            .alpha(0F)
            .withEndAction(object: Runnable {
                override fun run() {
                    view.setImageResource(res)

                    view.animate()
                        .setDuration(150)
                        .scaleX(1F)
                        .scaleY(1F)
                        .alpha(1F)
                }
            })

    }

    override fun updateExpandButton(animate: Boolean) {
        // When expanded, the icon is the left arrow on LEFT and the right arrow on RIGHT. When
        // collapsed, or expanded on any other side, it is the plain expand icon.
        val res = if (expanded && panelPosition == PanelController.Side.LEFT) R.drawable.oxygenos_arrow_left
        else if (expanded && panelPosition == PanelController.Side.RIGHT) R.drawable.oxygenos_arrow_right
        else R.drawable.oxygenos_volume_setting_expand

        animateIconChange(expandButton, res, animate)
        // The side shortcut shows only while expanded and at least one wrapper exists, so an empty
        // panel never shows it.
        customShortcut.visibility = if (expanded && wrappers.size > 0) View.VISIBLE else View.GONE
    }

    override fun applyLayoutSettings() {
        // Both lists are cleared first, so calling this again rebuilds the wrappers instead of
        // adding a second set.
        sliderArea.removeAllViews()
        wrappers.clear()

        LayoutInflater.from(context).apply {
            for ((index, type) in types.withIndex()) {
                // Inflated with a null parent, so the wrapper gets its layout params from
                // sliderArea.addView below.
                val wrapper = inflate(R.layout.volume_wrapper_oxygen_os, null) as WrapperOxygenOs
                wrapper.type = type
                wrapper.panelActions = panelActions

                // Only the first iteration can reveal the tools area and hook up the expand click.
                // If types is empty, neither is touched.
                if (index == 0 && showTools && showExpandBtn) {
                    toolsArea.visibility = View.VISIBLE
                    expandButton.setOnClickListener {
                        setExpanded(true)
                    }
                }

                wrappers.add(wrapper)
                // Start, progress and stop map to onItemAdded, onItemChanged and onItemRemoved.
                // Each listener captures its own type and wrapper, so events from different
                // sliders stay apart.
                wrapper.setSliderListener(object : SliderListener {
                    override fun onStartTracking() {
                        sliderListener?.onItemAdded(type)
                    }

                    override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                        sliderListener?.onItemChanged(progress, fromUser, type)
                        // The icon is recomputed on every progress change, so it follows the
                        // current level while the user drags.
                        initWrapperIcon(wrapper, progress, type)
                    }

                    override fun onStopTracking() {
                        sliderListener?.onItemRemoved(type)
                    }
                })

                sliderArea.addView(wrapper)
            }
        }

        customShortcut.setShortcutClickListener(customShortcutClickListener)
        topShortcut.setShortcutClickListener(customShortcutClickListener)

        // Sizes are applied after all wrappers exist, so every new wrapper gets the current
        // thickness and slider length.
        updateViewSizes()

        updateExpandButton(false)
        refreshShortcuts()
        super.applyLayoutSettings()

        // Posted to run later on the view's thread, after this method and the base class call have
        // finished.
        post { updateShortcutsFromFlex() }
    }

    override fun updateTouchListeners() {
        // Guarded because this can be called before onFinishInflate has assigned panelCard.
        if (::panelCard.isInitialized) panelCard.setTouchListener(interceptTouchListener)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        expandButton = findViewById(R.id.expand_btn)
        topShortcutCard = findViewById(R.id.top_shortcut_card)
        // A click anywhere on the card is forwarded to the top shortcut image, so the whole card
        // acts as the button.
        topShortcutCard.setOnClickListener { topShortcut.callOnClick() }
        topShortcutText = findViewById(R.id.top_shortcut_text)
        topShortcut = findViewById(R.id.top_shortcut_image)
        // topShortcut and topShortcutText must already be found, because setCustomShortcutTop
        // writes to both. The stored preference wins; otherwise the integer resource is the
        // default.
        setCustomShortcutTop(
            PreferenceManager.getDefaultSharedPreferences(context).getInt(
                context.getString(R.string.key_oxygen_os_panel_shortcut_top),
                context.resources.getInteger(R.integer.default_oxygen_os_panel_shortcut_top)
            )
        )
        customShortcut = findViewById(R.id.custom_shortcut)
        setCustomShortcut(
            PreferenceManager.getDefaultSharedPreferences(context).getInt(
                context.getString(R.string.key_oxygen_os_panel_shortcut),
                context.resources.getInteger(R.integer.default_oxygen_os_panel_shortcut)
            )
        )
        panelCard = findViewById(R.id.panel_card)
        slidersCard = findViewById(R.id.sliders_card)
        toolsArea = findViewById(R.id.tools_area)

        // New wrappers appear without the APPEARING animation. Size changes of the sliders column
        // and the top card animate through CHANGING.
        sliderArea.layoutTransition.disableTransitionType(LayoutTransition.APPEARING)
        findViewById<ViewGroup>(R.id.sliders_linear_layout).layoutTransition
            .enableTransitionType(LayoutTransition.CHANGING)
        topShortcutCard.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        CollectionUtils.disableParentHierarchyAnimation(panelCard.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(findViewById<ViewGroup>(R.id.panel_card_content).layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(sliderArea.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(slidersCard.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(findViewById<ViewGroup>(R.id.sliders_linear_layout).layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(topShortcutCard.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(toolsArea.layoutTransition)
    }

    override fun setAccentColorData(colorData: ColorData) {
        super.setAccentColorData(colorData)
        // Only the top shortcut takes the accent color; the other icons get the contrast tint from
        // setPanelBackgroundColor.
        ImageViewCompat.setImageTintList(topShortcut, ColorStateList.valueOf(colorData.primaryAccentColor))
    }

    override fun setCornerRadiusPx(cornerRadiusPx: Float) {
        super.setCornerRadiusPx(cornerRadiusPx)
        // Both cards share one radius so their corners match.
        panelCard.radius = cornerRadiusPx
        slidersCard.radius = cornerRadiusPx
    }

    override fun setPanelBackgroundColor(color: Int) {
        super.setPanelBackgroundColor(color)
        panelShortcuts.setItemBackgroundColor(color)
        // The panel card gets the color blended by 0.05 plus the elevation, while the sliders card
        // below gets the raw color.
        CollectionUtils.updateColorAndElevation(panelCard, ColorUtils.blendForContrast(color, 0.05F), panelElevation)
        slidersCard.setCardBackgroundColor(color)
        // Backgrounds with luminance above 0.4 get black, others white. For example, white (1.0)
        // gives black, and 0x303030 (about 0.03) gives white.
        val cl = (if (androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.4) Color.BLACK
        else Color.WHITE)
        // From API 26 the float overload takes components from 0 to 1. Older versions use the int
        // overload, where the alpha is (255 * 0.7).toInt() = 178, so black becomes 0xB2000000.
        val c = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Color.argb(
            0.7F,
            Color.red(cl) / 255F,
            Color.green(cl) / 255F,
            Color.blue(cl) / 255F
        ) else Color.argb(
            (255 * 0.7F).toInt(),
            Color.red(cl),
            Color.green(cl),
            Color.blue(cl)
        )
        // One tint c is shared by the expand button, the side shortcut, the shortcut icons and
        // each current wrapper.
        ImageViewCompat.setImageTintList(expandButton, ColorStateList.valueOf(c))
        ImageViewCompat.setImageTintList(customShortcut, ColorStateList.valueOf(c))
        panelShortcuts.setItemIconColor(c)
        for (wrapper in wrappers) wrapper.setPanelBackgroundColor(c)
        // The top card fill and its label use stronger blends of 0.1 and 0.3, so the label stands
        // out from the card.
        topShortcutCard.setCardBackgroundColor(
            ColorUtils.blendForContrast(color, 0.1F)
        )
        topShortcutText.setTextColor(
            ColorUtils.blendForContrast(color, 0.3F)
        )
    }

    override fun setPanelPositionSide(side: PanelController.Side) {
        super.setPanelPositionSide(side)
        // LEFT puts the expand button at the left edge and the side shortcut at the right; RIGHT
        // mirrors this. Any other side leaves both gravities as they were. The casts need
        // FrameLayout params on both views.
        when (side) {
            PanelController.Side.LEFT -> {
                (expandButton.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.LEFT
                (customShortcut.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.RIGHT
            }
            PanelController.Side.RIGHT -> {
                (expandButton.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.RIGHT
                (customShortcut.layoutParams as FrameLayout.LayoutParams).gravity =
                    Gravity.LEFT
            }
            else -> {}
        }
        (panelCard.layoutParams as LinearLayout.LayoutParams).gravity =
            if (side == PanelController.Side.RIGHT) Gravity.RIGHT else Gravity.LEFT
    }

    fun setCustomShortcut(shortcut: Int) {
        // Receives the same preference key that onFinishInflate reads the stored value from.
        customShortcut.bindShortcut(
            shortcut,
            style,
            context.getString(R.string.key_oxygen_os_panel_shortcut)
        )
    }

    fun setCustomShortcutTop(shortcut: Int) {
        topShortcut.bindShortcut(
            shortcut,
            style,
            context.getString(R.string.key_oxygen_os_panel_shortcut_top)
        )
        // The label comes from the action whose type matches. first throws NoSuchElementException
        // if no OxygenOS action has that type.
        topShortcutText.setText(context.getString(ActionHelper.getActions(false, PanelStyle.OXYGEN_OS).first {
            it.type == shortcut
        }.textRes))
    }

    override fun setWrapperThicknessDp(thicknessDp: Int) {
        super.setWrapperThicknessDp(thicknessDp)
        // Runs after the base class has handled the change, so updateViewSizes picks up the
        // resulting thickness.
        updateViewSizes()
    }

    override fun resetState() {
        // Restores the unscaled length before adjusting it, then pushes the result to every
        // wrapper.
        sliderLengthScaled = _sliderLength
        adjustSliderLength()
        updateViewSizes()
    }

    override fun setOtherPanelsSpacing(spacing: Int) {
        (panelShortcuts.layoutParams as MarginLayoutParams).bottomMargin = spacing * 2
        toolsArea.setPadding(spacing, toolsArea.paddingTop, spacing, toolsArea.paddingBottom)
    }

    /**
     * Returns the side shortcut first, then the top one.
     */
    override fun getAllCustomShortcuts() = arrayListOf(customShortcut, topShortcut)

    /**
     * The expand button, side shortcut and top label take the wrapper thickness as their width, so
     * they line up with the slider column. Because the params are changed in place, requestLayout
     * is needed for the change to take effect.
     */
    fun updateViewSizes() {
        for (wrapper in wrappers) {
            wrapper.setWrapperWidth(_wrapperThickness)
            wrapper.setSliderHeight(sliderLengthScaled)
        }
        expandButton.layoutParams.width = _wrapperThickness
        customShortcut.layoutParams.width = _wrapperThickness
        topShortcutText.layoutParams.width = _wrapperThickness
        expandButton.requestLayout()
        customShortcut.requestLayout()
        topShortcutText.requestLayout()
    }

    /**
     * Measured from panelCard rather than the whole layout; View.width is 0 until the card has
     * been laid out.
     */
    override fun getVisiblePanelWidth() = panelCard.width

    override fun getVisiblePanelHeight() = panelCard.height

}
