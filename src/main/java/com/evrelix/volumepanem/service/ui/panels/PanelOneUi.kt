/*
 * Builds and drives a One UI styled volume panel. The first stream type gets a vertical slider in
 * a main column, and every later type gets a horizontal row in the shared slider area. An expanded
 * card sits beside that column and is shown or hidden by `refreshWrappers`, with the panel width
 * adjusted during the transition when the panel sits on the left. `onFinishInflate` looks up the
 * child views that nearly every other method dereferences with `!!`, so it must run first.
 * `applyLayoutSettings` then rebuilds the wrappers from `types` and sizes them.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.graphics.ColorUtils

import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.service.ui.panels.extensions.MyLinearLayout
import com.evrelix.volumepanem.service.ui.views.CustomShortcutView
import com.evrelix.volumepanem.service.ui.wrappers.WrapperOneUi
import com.evrelix.volumepanem.service.ui.wrappers.WrapperOneUiVert

import app.common.CollectionUtils
import app.volume.panel.animation.AnimatorScaleFix
import app.sheet.TransitionAdapter
import app.panel.PanelController
import app.panel.style.PanelStyleManager
import app.panel.style.StreamTypes
import slider.control.SliderListener
import app.ui.panel.wrapper.PanelWrapperLayout

import java.util.ArrayList

import androidx.core.widget.ImageViewCompat
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

class PanelOneUi @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PanelWrapperLayout(context, attrs, defStyleAttr) {

    override val style: PanelStyleManager.PanelStyle = PanelStyleManager.PanelStyle.ONE_UI

    private val animatorDurationScale = Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)

    private var containerArea: MyLinearLayout? = null
    private var sliderMainArea: FrameLayout? = null
    private var expandedPanelCardContainer: FrameLayout? = null
    private var expandedPanelCard: CardView? = null
    private var panelTitle: TextView? = null

    private var customShortcut: CustomShortcutView? = null

    enum class Orientation { HORIZONTAL, VERTICAL }

    /**
     * Makes sure the card is revealed only once for each show. Either the transition end or the
     * delayed fallback runnable sets it first, and the other then returns early.
     */
    private var expandedCardShown = false
    /**
     * When the panel leaves the screen, the current `expanded` state is applied again without
     * animation, so the card is in its final state before the panel next appears.
     */
    override fun onPanelStateChanged(panelState: PanelController.PanelState) {
        if (panelState == PanelController.PanelState.OFF_SCREEN) {
            refreshWrappers(expanded, false)
        }
    }

    override fun refreshWrappers(show: Boolean, animate: Boolean) {
        updateVisibility(show, animate)
        // Clears every listener on the container's LayoutTransition, walking from the last index
        // down so each removal does not shift entries not yet visited.
        for (index in expandedPanelCardContainer!!.layoutTransition.transitionListeners.size - 1 downTo 0) {
            expandedPanelCardContainer!!.layoutTransition.transitionListeners.removeAt(index)
        }
        val isLeft = panelPosition == PanelController.Side.LEFT
        val transitionSet: TransitionSet = AutoTransition()
        // Show path. The flag is reset so that the transition end or the delayed runnable can
        // reveal the card again.
        if (show) {
            expandedCardShown = false
            transitionSet.addListener(object : TransitionAdapter() {
                override fun onTransitionStart(transition: Transition) {
                    if (isLeft) {
                        // While the card container grows on a left-side panel, the window width is
                        // left to wrap its content. At the end it is pinned to the measured width.
                        panelManager?.setPanelWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
                }
                override fun onTransitionEnd(transition: Transition) {
                    if (expandedCardShown) return
                    expandedCardShown = true
                    expandedPanelCard!!.visibility = View.VISIBLE
                    if (isLeft) {
                        panelManager?.setPanelWidth(measuredWidth)
                    }
                }
            })
            val container = expandedPanelCardContainer!!
            val shownView: View
            // Without animation the container is made visible here and the card becomes visible at
            // the shared line below.
            if (!animate) {
                container.visibility = View.VISIBLE
                shownView = expandedPanelCard!!
            } else if (container.visibility != View.VISIBLE) {
                TransitionManager.beginDelayedTransition(expandedPanelCardContainer!!, transitionSet)

                // Gives 250 ms times the cached scale on API 24 and above, and 0 below. For
                // example, a scale of 2 gives 500.
                val duration = if (Build.VERSION.SDK_INT >= 24) (250L * animatorDurationScale).toLong() else 0L
                var scale = Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
                // A global scale of 0 is treated as 0.5 for the delay computed below. The first
                // time this happens in the process, ValueAnimator's static `setDurationScale` is
                // also called through reflection with 0.5.
                if (scale == 0f) {
                    // Animations are off: force a non-zero animator scale once
                    if (!AnimatorScaleFix.applied) {
                        AnimatorScaleFix.applied = true
                        try {
                            ValueAnimator::class.java.getMethod("setDurationScale", Float::class.javaPrimitiveType).invoke(null, 0.5f)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    scale = 0.5f
                }
                // Divides by the current scale. With both scales at 2, this is 1/2 × 500 = 250 ms.
                // With animations off, duration is 0, so 2 × 0 = 0.
                val scaledDuration = (1f / scale * duration).toLong()
                // A positive scaled duration is used as is. Otherwise a non-negative `duration` is
                // used, so before API 24 the delay is 0.
                val delay = if (scaledDuration <= 0L && duration >= 0L) {
                    duration
                } else if (scaledDuration > 0L) {
                    scaledDuration
                } else {
                    0L
                }
                // A fallback reveal of the card, run on this thread's looper after `delay`, in
                // case the transition end has not revealed it yet.
                Handler().postDelayed(Runnable {
                    if (expandedCardShown) return@Runnable
                    expandedCardShown = true
                    expandedPanelCard!!.visibility = View.VISIBLE
                }, delay)

                // The container, not the card, becomes visible inside the delayed transition, so
                // that change is what animates. The card appears later.
                shownView = expandedPanelCardContainer!!
            } else {
                shownView = expandedPanelCard!!
            }
            shownView.visibility = View.VISIBLE
        } else {
            // Hide path. Once the hide transition finishes, the container is removed from layout.
            transitionSet.addListener(object : TransitionAdapter() {
                override fun onTransitionStart(transition: Transition) {
                    if (isLeft) {
                        panelManager?.setPanelWidth(measuredWidth)
                    }
                }
                override fun onTransitionEnd(transition: Transition) {
                    expandedPanelCardContainer!!.visibility = View.GONE
                }
            })
            // Without animation the card is hidden and execution falls through to remove the
            // container at once.
            if (!animate) {
                expandedPanelCard!!.visibility = View.INVISIBLE
            } else if (expandedPanelCard!!.visibility != View.INVISIBLE) {
                TransitionManager.beginDelayedTransition(expandedPanelCardContainer!!, transitionSet)
                expandedPanelCard!!.visibility = View.INVISIBLE
                return
            }
            expandedPanelCardContainer!!.visibility = View.GONE
        }
    }

    override fun setWrapperVisibility(show: Boolean, animate: Boolean) {

    }

    /**
     * Holds only the single One UI shortcut.
     */
    override fun getAllCustomShortcuts(): ArrayList<CustomShortcutView> = arrayListOf(customShortcut!!)

    /**
     * Both visible dimensions come from the container area, so they are 0 until it has been laid
     * out.
     */
    override fun getVisiblePanelHeight(): Int {
        return containerArea!!.height
    }

    override fun getVisiblePanelWidth(): Int {
        return containerArea!!.width
    }

    /**
     * Toggles CHANGING on this view's own LayoutTransition, which `onFinishInflate` enables while
     * the container area's CHANGING stays disabled.
     */
    override fun disableLayoutTransitions() {
        layoutTransition.disableTransitionType(LayoutTransition.CHANGING)
    }

    override fun enableLayoutTransitions() {
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    /**
     * Rebuilds from scratch. Both slider areas and the `wrappers` list are emptied before one
     * wrapper is inflated for each entry in `types`.
     */
    override fun applyLayoutSettings() {
        sliderMainArea!!.removeAllViews()
        sliderArea.removeAllViews()
        wrappers.clear()

        val inflater = LayoutInflater.from(context)
        // A fixed 150 dp length, used only for the vertical slider.
        val sliderLengthPx = CollectionUtils.dpToPx(context, 150)

        types.forEachIndexed { i, type ->
            val orientation = if (i == 0) Orientation.VERTICAL else Orientation.HORIZONTAL
            val wrapperView: WrapperOneUi = when (orientation) {
                Orientation.VERTICAL -> inflater.inflate(R.layout.volume_wrapper_one_ui_vert, null) as WrapperOneUiVert
                Orientation.HORIZONTAL -> inflater.inflate(R.layout.volume_wrapper_one_ui_horz, null) as WrapperOneUi
            }

            // The software layer is set on the panel itself, not the wrapper, and is applied again
            // on each loop pass.
            if (!isPreview && Build.VERSION.SDK_INT == 24) {
                // Software layer on Android 7.0
                setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }

            wrapperView.type = type
            wrapperView.setPanelActions(panelActions)

            // The expand button exists only on the vertical wrapper and shows only when both tools
            // and the expand button are enabled.
            if (i == 0 && showTools && showExpandBtn) {
                val vertWrapper = wrapperView as WrapperOneUiVert
                vertWrapper.expandBtn!!.visibility = View.VISIBLE
                vertWrapper.expandBtn!!.setOnClickListener { setExpanded(true) }
            }

            wrappers.add(wrapperView)

            // Forwards this slider's tracking and progress to the panel, tagged with its stream
            // type.
            wrapperView.setSliderListener(WrapperSliderListener(type, wrapperView, this, inflater, sliderLengthPx))

            wrapperView.setOrientation(orientation)
            if (orientation == Orientation.VERTICAL) {
                sliderMainArea!!.addView(wrapperView)
                (wrapperView as WrapperOneUiVert).expandBtn
                wrapperView.setWrapperWidth(_wrapperThickness)
                wrapperView.setSliderHeight(sliderLengthPx)
            } else {
                sliderArea.addView(wrapperView)
                // `addView` has given the wrapper layout params, so its width can be set to fill
                // the row.
                wrapperView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        customShortcut!!.setShortcutClickListener(customShortcutClickListener)

        // Measures the card container with unspecified specs, then gives the main slider column
        // that natural height so the column and the card line up.
        expandedPanelCardContainer!!.measure(0,0)
        sliderMainArea!!.layoutParams.height = expandedPanelCardContainer!!.measuredHeight
        sliderMainArea!!.requestLayout()

        applyPanelSettings()
        updateWrapperSizes()

        // Runs the sizing again after the next layout pass, once the new wrappers have been
        // attached and measured.
        post { updateWrapperSizes() }
        super.applyLayoutSettings()

        panelShortcuts.setSpanCount(4)
    }

    override fun updateShortcutsFromFlex() {
    }

    override fun updateTouchListeners() {
        containerArea?.setTouchListener(interceptTouchListener)
    }

    /**
     * Keeps the expanded card's corners the same as the panel's.
     */
    override fun setCornerRadiusPx(px: Float) {
        super.setCornerRadiusPx(px)
        expandedPanelCard!!.radius = px
    }

    override fun setPanelBackgroundColor(color: Int) {
        super.setPanelBackgroundColor(color)
        panelShortcuts.setItemBackgroundColor(color)
        CollectionUtils.updateColorAndElevation(expandedPanelCard!!, color, panelElevation)
        // Uses black text on backgrounds with luminance above 0.4 and white otherwise, so a white
        // background gets black text.
        val textColor = if (ColorUtils.calculateLuminance(color) > 0.4) Color.BLACK else Color.WHITE
        // The title uses the text colour at 70% alpha. Below API 26 the int form uses (255 ×
        // 0.7).toInt() = 178, so black becomes 0xB2000000.
        val titleColor = if (Build.VERSION.SDK_INT >= 26) {
            Color.argb(0.7f, Color.red(textColor).toFloat() / 255, Color.green(textColor).toFloat() / 255, Color.blue(textColor).toFloat() / 255)
        } else {
            Color.argb((255 * 0.7f).toInt(), Color.red(textColor), Color.green(textColor), Color.blue(textColor))
        }
        panelTitle!!.setTextColor(titleColor)
        // Tints the shortcut icon with the same title colour.
        ImageViewCompat.setImageTintList(customShortcut!!, ColorStateList.valueOf(titleColor))
    }

    override fun setPanelPositionSide(side: PanelController.Side) {
        super.setPanelPositionSide(side)
        // Below API 26, CHANGE_DISAPPEARING on the container is enabled only for the left side.
        if (Build.VERSION.SDK_INT < 26) {
            containerArea!!.apply {
                if (side == PanelController.Side.LEFT) {
                    layoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
                } else {
                    layoutTransition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
                }
            }
        }
        // On the left, the slider column is moved to the end so the card comes first. On the
        // right, it is moved to index 0 so the card comes second. Each move happens only if the
        // card is not already in place.
        when (side) {
            PanelController.Side.LEFT -> {
                if (containerArea!!.getChildAt(0) != expandedPanelCardContainer!!) {
                    containerArea!!.removeView(sliderMainArea!!)
                    containerArea!!.addView(sliderMainArea!!)
                }
                (containerArea!!.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.LEFT
            }
            PanelController.Side.RIGHT -> {
                if (containerArea!!.getChildAt(1) != expandedPanelCardContainer!!) {
                    containerArea!!.removeView(sliderMainArea!!)
                    containerArea!!.addView(sliderMainArea!!, 0)
                }
                (containerArea!!.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.RIGHT
            }
            else -> {}
        }
        // Margins and padding depend on the side, so they are recomputed after every side change.
        applySpacing()
    }

    override fun setSliderLengthDp(sliderLengthDp: Int) {
        super.setSliderLengthDp(sliderLengthDp)
        updateWrapperSizes()
    }

    override fun setSpacingPx(spacingPx: Int) {
        super.setSpacingPx(spacingPx)
        applySpacing()
    }

    override fun setWrapperSpacing(spacingPx: Int) {

    }

    override fun setWrapperThicknessDp(wrapperThicknessDp: Int) {
        super.setWrapperThicknessDp(wrapperThicknessDp)
        updateWrapperSizes()
    }

    /**
     * Resolves the child views that the other methods dereference with `!!`, then binds the
     * shortcut saved in default preferences, falling back to the default resource.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        containerArea = findViewById(R.id.container_area)
        sliderMainArea = findViewById(R.id.slider_main_area)
        expandedPanelCardContainer = findViewById(R.id.expanded_panel_card_container)
        expandedPanelCard = findViewById(R.id.expanded_panel_card)
        panelTitle = findViewById(R.id.panel_title)
        customShortcut = findViewById(R.id.custom_shortcut)
        setCustomShortcut(PreferenceManager.getDefaultSharedPreferences(context).getInt(
            context.getString(R.string.key_one_ui_panel_shortcut),
            context.resources.getInteger(R.integer.default_one_ui_panel_shortcut)
        ))
        containerArea!!.layoutTransition.disableTransitionType(LayoutTransition.CHANGING)
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    private fun applySpacing() {
        // Half the spacing, truncated, so 9 px gives 4.
        val margin = (itemSpacing.toFloat() / 2).toInt()
        when (panelPosition) {
            // On the left the card is spaced from the slider column by its end margin. On the
            // right it is spaced by its start margin, with end padding added. Any other side
            // changes nothing.
            PanelController.Side.LEFT -> {
                (expandedPanelCardContainer!!.layoutParams as ViewGroup.MarginLayoutParams).marginStart = 0
                (expandedPanelCardContainer!!.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = itemSpacing
                containerArea!!.setPadding((itemSpacing * 0.5f).toInt(), 0, 0, 0)
            }
            PanelController.Side.RIGHT -> {
                (expandedPanelCardContainer!!.layoutParams as ViewGroup.MarginLayoutParams).marginStart = itemSpacing
                (expandedPanelCardContainer!!.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = 0
                containerArea!!.setPadding(0, 0, margin, 0)
            }
            else -> {}
        }
    }

    /**
     * The vertical wrapper at index 0 takes the thickness, and each horizontal wrapper takes the
     * slider length. The cast fails for any wrapper that is not a `WrapperOneUi`.
     */
    private fun updateWrapperSizes() {
        (wrappers).forEachIndexed { i, wrapper ->
            wrapper as WrapperOneUi
            when (i) {
                0 -> wrapper.setSliderThickness(_wrapperThickness)
                else -> wrapper.setHorzSliderLength(_sliderLength)
            }
        }
    }

    /**
     * Binds with this panel's style and the preference key, under which the choice is stored.
     */
    fun setCustomShortcut(shortcutId: Int) {
        customShortcut!!.bindShortcut(shortcutId, style, context.getString(R.string.key_one_ui_panel_shortcut))
    }

    private inner class WrapperSliderListener(
        val type: StreamTypes.StreamType,
        val wrapperView: WrapperOneUi,
        val panelWrapperLayout: PanelOneUi,
        inflater: LayoutInflater,
        sliderLengthPx: Int,
    ) : SliderListener {

        /**
         * Start, progress and stop are each forwarded to `sliderListener` with this wrapper's
         * stream type. Progress also updates the panel through `onSliderChanged`.
         */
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

    }

}
