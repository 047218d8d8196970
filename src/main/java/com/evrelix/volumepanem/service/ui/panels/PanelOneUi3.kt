/*
 * Builds a panel with one slider wrapper, for the first stream type, plus a shortcut grid. Accent
 * colors flow from setAccentColorData into the shortcut icon and background colors and into a
 * gradient background for each shortcut. Those gradients are kept in a list, so later accent
 * changes and wrapper show or hide calls reach every one of them. The wrapper's expand button and
 * its slider events lead into the panel's expanded state and its slider listener.
 */
package com.evrelix.volumepanem.service.ui.panels

import app.common.CollectionUtils
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import app.animation2.AnimationBase
import app.animation2.OvershootSlideAnimator
import app.permission3.ColorUtils
import app.panel.PanelController as AppForegroundTask
import app.panel.view.PanelController
import app.panel.style.ColorData
import app.panel.style.PanelStyleManager
import app.shortcuts.gradient.GradientDrawableAnimated
import app.ui.panel.wrapper.PanelView
import app.ui.panel.wrapper.PanelWrapperLayout
import app.shortcuts.adapter.ShortcutAdapter
import app.shortcuts.adapter.ShortcutViewHolder
import slider.control.SliderListener
import app.shortcut.ShortcutItemEntity
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.service.ui.shortcuts.ShortcutItemView
import com.evrelix.volumepanem.service.ui.wrappers.WrapperOneUi3
import android.animation.LayoutTransition
import java.util.LinkedList

class PanelOneUi3 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : PanelWrapperLayout(context, attrs, defStyleAttr) {
    /**
     * This stays null until setAccentColorData runs. createColorizer dereferences it with !!, so
     * that method must be called before any shortcut is created.
     */
    private var accentColorData: ColorData? = null
    override val style: PanelStyleManager.PanelStyle = PanelStyleManager.PanelStyle.ONE_UI_3
    private val padding: Int = CollectionUtils.dpToPx(context, 10)
    /**
     * Each read of this property returns a new listener instance.
     */
    override val itemTouchListener: PanelView.ItemTouchListener
        get() = PanelItemTouchListener()
    override var screenAnimator: AnimationBase = OvershootSlideAnimator()

    /**
     * Holds every gradient ever handed to a shortcut, so setWrappersShown and setAccentColorData
     * can update all of them.
     */
    private val accentColorizers = LinkedList<GradientDrawableAnimated>()
    override val shortcutCreatedListener = object : ShortcutAdapter.ShortcutCreatedListener {
        override fun onShortcutCreated(holder: ShortcutViewHolder) {
            val colorizer = createColorizer()
            val itemView = holder.itemView as ShortcutItemView
            itemView.customShortcut.background = colorizer
        }
    }

    /**
     * A new gradient starts with the current accent colors and is registered before being
     * returned.
     */
    private fun createColorizer(): GradientDrawableAnimated {
        val colorizer = GradientDrawableAnimated()
        colorizer.applyUpdate(accentColorData!!)
        accentColorizers.add(colorizer)
        return colorizer
    }

    override fun getVisiblePanelHeight(): Int {
        return sliderArea.height
    }

    override fun getVisiblePanelWidth(): Int {
        // Before layout the width is 0, so it is estimated as one thickness per type. For example,
        // 3 types at 48px give 144.
        return if (sliderArea.width == 0) {
            types.size * _wrapperThickness
        } else {
            sliderArea.width
        }
    }

    override fun refreshWrappers(orientationChange: Boolean, forceShow: Boolean) {
        val panelController = panelManager?.panel as? PanelController ?: return
        // If the panel is collapsed but should show as expanded, it calls expandPanel(false) and
        // skips the normal refresh.
        if (panelController.state == PanelController.PanelState.COLLAPSED
                && panelManager?.showAsExpanded == true) {
            panelController.expandPanel(false)
            return
        }
        // This is computed before super.refreshWrappers runs. When it is false, the panel is
        // showing and it is not animating off screen, expandPanel(true) follows.
        val sameNumExpanded = expanded == orientationChange
        super.refreshWrappers(orientationChange, forceShow)
        if (!sameNumExpanded && isShowing && panelController.portraitVisibility != AppForegroundTask.PanelState.ANIMATING_OFF_SCREEN) {
            panelController.expandPanel(true)
        }
    }

    override fun onShortcutsShown(shown: Boolean) {
        // Only a preview reloads the whole shortcut list here. Otherwise this does nothing.
        if (isPreview) {
            panelShortcuts.updateItems { panelShortcuts.getAdapter()?.notifyDataSetChanged() }
        }
    }

    override fun setWrappersShown(wrappersShown: Boolean) {
        super.setWrappersShown(wrappersShown)
        // Each gradient animates only while the wrappers are shown.
        for (colorizer in accentColorizers) {
            colorizer.setAnimating(wrappersShown)
        }
    }

    override fun setWrapperVisibility(wrappersShown: Boolean, goingOn: Boolean) {
        animateWrappersIn(wrappersShown, goingOn)
    }

    override fun applyLayoutSettings() {
        // The layout is rebuilt from scratch each time. types must hold at least one entry, or
        // types[0] throws.
        sliderArea.removeAllViews()
        wrappers.clear()
        val inflater = LayoutInflater.from(context)
        val type = types[0]
        val wrapper = inflater.inflate(R.layout.volume_wrapper_one_ui_3, null) as WrapperOneUi3
        wrapper.expandBtn.visibility = View.VISIBLE
        // Tapping the expand button switches the panel to its expanded state.
        wrapper.expandBtn.setOnClickListener { v: View? -> setExpanded(true) }
        wrapper.setType(type)
        wrapper.setPanelActions(panelActions)
        initWrapperVisibility(0, wrapper)
        wrappers.add(wrapper)
        // This listener matches OneUi3SliderListener, but it targets this panel's own
        // sliderListener and onSliderChanged.
        wrapper.setExternalSliderListener(object : SliderListener {
            override fun onStartTracking() {
                // The value is copied once, so the null check and the call use the same listener.
                val sliderListener = sliderListener
                sliderListener?.onItemAdded(type)
            }

            override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                val sliderListener = sliderListener
                sliderListener?.onItemChanged(progress, fromUser, type)
                onSliderChanged(wrapper, progress, type)
            }

            override fun onStopTracking() {
                val sliderListener = sliderListener
                sliderListener?.onItemRemoved(type)
            }
        })
        sliderArea.addView(wrapper)
        // The wrapper is sized before the panel settings and the base layout settings are applied.
        updateWrappers()
        applyPanelSettings()
        super.applyLayoutSettings()
        if (!isPreview) {
            // Outside a preview, the shortcut grid uses up to 4 columns and fits them
            // automatically.
            panelShortcuts.setMaxSpanCount(4)
            panelShortcuts.setAutoFit(true)
        }
    }

    override fun updateTouchListeners() {
        if (!isPreview) {
            sliderArea.setTouchListener(interceptTouchListener)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setPadding(padding, padding, padding, padding)
        // CHANGING transitions animate the slider area when its children resize, not only when
        // views are added or removed.
        sliderArea.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    override fun resetState() {
        // The scaled slider length is reset to the base length before it is adjusted and pushed to
        // the wrappers.
        sliderLengthScaled = _sliderLength
        adjustSliderLength()
        updateWrappers()
    }

    override fun setAccentColorData(colorData: ColorData) {
        accentColorData = colorData
        super.setAccentColorData(colorData)
        // Icons get a darkened, opaque version of the accent color, while backgrounds use the raw
        // accent color.
        panelShortcuts.setItemIconColor(darkenColor(colorData.primaryAccentColor))
        panelShortcuts.setItemBackgroundColor(colorData.primaryAccentColor)
        for (colorizer in accentColorizers) {
            colorizer.applyUpdate(colorData)
        }
    }

    public override fun setCornerRadiusPx(cornerRadiusPx: Float) {
        super.setCornerRadiusPx(cornerRadiusPx)
    }

    override fun setOtherPanelsSpacing(otherPanelsSpacing: Int) {
        val lp = panelShortcuts.layoutParams as ViewGroup.MarginLayoutParams
        // Half the panel padding is added to the spacing. For example, a spacing of 8 with 30px
        // padding gives a 23px bottom margin.
        lp.bottomMargin = otherPanelsSpacing + padding / 2
    }


    override fun setShortcuts(shortcuts: LinkedList<ShortcutItemEntity>) {
        // A preview shows only the first shortcut. Lists of zero or one item are passed through
        // unchanged.
        if (isPreview && shortcuts.size > 1) {
            val newList = LinkedList<ShortcutItemEntity>()
            newList.add(shortcuts[0])
            panelShortcuts.setItems(newList)
        } else {
            panelShortcuts.setItems(shortcuts)
        }
    }

    override fun setWrapperThicknessDp(thicknessDp: Int) {
        super.setWrapperThicknessDp(thicknessDp)
        updateWrappers()
    }

    fun updateWrappers() {
        // Each wrapper gets the thickness as its width and the scaled length as its slider height.
        for (wrapper in wrappers) {
            wrapper.setWrapperWidth(_wrapperThickness)
            wrapper.setSliderHeight(sliderLengthScaled)
        }
    }

    companion object {
        fun darkenColor(color: Int): Int {
            // The color is blended with factor 0.85, then its alpha is forced to 1f so the result
            // is opaque.
            val newColor = ColorUtils.blendForContrast(color, .85f)
            return ColorUtils.withAlpha(newColor, 1f)
        }

        internal fun animateScale(view: View, appearing: Boolean) {
            val start: Float
            val end: Float
            // Appearing grows the view from 1 to 1.1, and disappearing shrinks it from 1.1 back to
            // 1. Both animate over 400ms on X and Y together.
            if (appearing) {
                start = 1f
                end = 1.1f
            } else {
                start = 1.1f
                end = 1f
            }
            val animator = ValueAnimator.ofFloat(start, end)
            animator.duration = 400
            animator.interpolator = FastOutSlowInInterpolator()
            animator.addUpdateListener { view.scaleX = it.animatedValue as Float; view.scaleY = it.animatedValue as Float }
            animator.start()
        }
    }
}
