/*
 * Builds the EMUI-style volume panel. applyLayoutSettings empties the slider area and inflates one
 * WrapperEMUI for each entry of types. Each wrapper gets a listener that reports slider start,
 * change and stop to sliderListener, tagged with that row's type, and also calls onSliderChanged
 * on every progress change. Only the first wrapper gets the custom shortcut, the divider and the
 * expand button, so expandButton, setCustomShortcut and getAllCustomShortcuts all read
 * wrappers[0]. updateWrappers pushes the current thickness and scaled slider length to every row,
 * and it runs again after resets and thickness changes.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.preference.PreferenceManager
import com.evrelix.volumepanem.R
import app.panel.style.PanelStyleManager.PanelStyle
import app.ui.panel.wrapper.PanelWrapperLayout
import slider.control.SliderListener
import com.evrelix.volumepanem.app.ui.views.ArrowAnim
import com.evrelix.volumepanem.service.ui.views.CustomShortcutView
import com.evrelix.volumepanem.service.ui.wrappers.WrapperEMUI
import app.common.CollectionUtils

class PanelEMUI @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PanelWrapperLayout(context, attrs, defStyleAttr) {

    override val style: PanelStyle get() = PanelStyle.EMUI

    /**
     * Set by applyLayoutSettings to the first wrapper's expand button and null before that; both
     * applyLayoutSettings and updateExpandButton animate this reference.
     */
    var expandButton: ArrowAnim? = null

    override fun setWrapperVisibility(shown: Boolean, animate: Boolean) {
        animateWrappersIn(shown, animate)
    }

    override fun applyLayoutSettings() {
        // Clearing the views and the list together keeps wrappers in the same order as
        // sliderArea's children, so a repeated call rebuilds the rows instead of adding to them.
        sliderArea.removeAllViews()
        wrappers.clear()

        val inflater = LayoutInflater.from(context)
        types.forEachIndexed { index, _type ->
            val wrapper = inflater.inflate(R.layout.volume_wrapper_emui, null) as WrapperEMUI
            wrapper.type = _type
            wrapper.setPanelActions(panelActions)
            wrapper.setCustomShortcutClickListener(customShortcutClickListener)

            initWrapperVisibility(index, wrapper)

            if (index == 0) {
                // Show custom shortcut and divider for first item
                wrapper.customShortcut!!.visibility = View.VISIBLE
                wrapper.divider!!.visibility = View.VISIBLE

                // If either flag is off, the button keeps whatever visibility the layout inflates
                // it with.
                if (showTools && showExpandBtn) {
                    wrapper.expandBtn!!.visibility = View.VISIBLE
                    wrapper.expandBtn.setOnClickListener {
                        setExpanded(true)
                    }
                }
            }

            wrappers.add(wrapper)

            // The listener captures this iteration's wrapper and _type, so each slider reports the
            // type of its own row.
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

            // Called after addView, so the wrapper is already in sliderArea when its elevation is
            // set from its index.
            updateWrapperElevation(index, wrapper)
        }
        expandButton = (wrappers[0] as WrapperEMUI).expandBtn
        // Sizes are applied only after the loop, so every new row gets the same thickness and
        // slider length.
        updateWrappers()
        animateExpandButton(expandButton)

        applyPanelSettings()

        // Runs after applyPanelSettings, so the base step sees the rebuilt wrappers and the
        // applied settings.
        super.applyLayoutSettings()

        // Deferred to the UI thread's message queue, so it runs after the rebuilt rows are in the
        // view tree.
        post {
            updateShortcutsFromFlex()
        }

        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        val defaultShortcut = context.resources.getInteger(R.integer.default_emui_panel_shortcut)
        // Uses the integer resource as the fallback when no preference is stored under this key.
        val shortcut = pref.getInt(context.getString(R.string.key_emui_panel_shortcut), defaultShortcut)
        setCustomShortcut(shortcut)
    }

    fun setCustomShortcut(shortcut: Int) {
        // Nothing is bound before applyLayoutSettings has created at least one wrapper.
        if (wrappers.isEmpty()) return
        (wrappers[0] as WrapperEMUI).customShortcut.bindShortcut(shortcut, style, context.getString(R.string.key_emui_panel_shortcut))
    }

    override fun updateTouchListeners() {
        // A preview panel gets no intercepting touch listener.
        if (!isPreview) {
            sliderArea.setTouchListener(interceptTouchListener)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        CollectionUtils.disableParentHierarchyAnimation(sliderArea.layoutTransition)
    }

    override fun resetState() {
        // Restores the scaled slider length to the base value, then re-fits it and pushes it to
        // every row.
        sliderLengthScaled = _sliderLength
        adjustSliderLength()
        updateWrappers()
    }

    override fun updateExpandButton(expand: Boolean) {
        animateExpandButton(expandButton)
    }

    override fun setPanelBackgroundColor(color: Int) {
        super.setPanelBackgroundColor(color)
        panelShortcuts.setItemBackgroundColor(color)
    }

    override fun setWrapperThicknessDp(wrapperThicknessDp: Int) {
        super.setWrapperThicknessDp(wrapperThicknessDp)
        updateWrappers()
    }

    fun updateWrappers() {
        for (wrapper in wrappers) {
            wrapper.setWrapperWidth(_wrapperThickness)
            wrapper.setSliderHeight(sliderLengthScaled)
        }
    }

    override fun getVisiblePanelHeight(): Int = sliderArea.height

    /**
     * The visible width is one row's thickness, while the height is read from the laid-out
     * sliderArea.
     */
    override fun getVisiblePanelWidth(): Int = _wrapperThickness

    override fun getAllCustomShortcuts(): ArrayList<CustomShortcutView>?
        {
            // Returns null rather than an empty list when there are no rows; otherwise it returns
            // a one-item list, because only the first wrapper has a shortcut.
            if (wrappers.isEmpty()) return null
            return arrayListOf((wrappers[0] as WrapperEMUI).customShortcut)
        }

}
