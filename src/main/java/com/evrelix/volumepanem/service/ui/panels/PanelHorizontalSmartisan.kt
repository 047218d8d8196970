/*
 * Builds a Smartisan-style horizontal volume panel with a header mute switch that both shows and
 * sets the ringer mode. Ringer changes reported by RingerMonitor set the switch, and toggling the
 * switch writes the ringer mode to AudioManager. Two flags stop these paths from feeding each
 * other: applyingRingerMode makes the switch listener ignore changes made in code, and
 * suppressSwitchUpdates drops monitor events for 300 ms after a user toggle. The monitor listener
 * is added at construction and removed in onDetached. Sliders are rebuilt per stream type in
 * applyLayoutSettings, while attachSliderListener and onSliderChanged are left empty.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.system.monitor.RingerMonitor
import app.panel.PanelController.Side
import app.panel.style.ColorData
import app.panel.style.PanelStyleManager
import app.panel.style.StreamTypes.StreamType
import app.ui.slider.item.SliderItem
import com.evrelix.volumepanem.app.ui.panel.wrapper.PanelHorizontalBase
import slider.control.SliderListener
import app.permission3.ColorUtils
import com.evrelix.switchbutton.SwitchButton
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.TransparentActivity
import com.evrelix.volumepanem.service.ui.wrappers.WrapperHorizontalSmartisan
import app.common.CollectionUtils

class PanelHorizontalSmartisan @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : PanelHorizontalBase(context, attrs, defStyleAttr) {

    override val style: PanelStyleManager.PanelStyle
        get() = PanelStyleManager.PanelStyle.SMARTISAN

    private lateinit var muteText: AppCompatTextView
    private lateinit var muteSwitch: SwitchButton

    private lateinit var header: ViewGroup
    private lateinit var divider: View
    /**
     * May be null; every use goes through safe calls, so without a monitor the switch neither
     * follows nor changes the ringer mode.
     */
    private val ringerManager = RingerMonitor.instance

    /**
     * Set by a user toggle and cleared 300 ms later; monitor events that arrive in between are
     * dropped.
     */
    private var suppressSwitchUpdates = false
    /**
     * True only while the monitor listener sets isChecked, so the check-change callback this
     * triggers doesn't write the mode back.
     */
    private var applyingRingerMode = false

    private val ringerListener = object : RingerMonitor.RingerListener {
        override fun onRingerModeChanged(event: RingerMonitor.RingerChangedEvent) {
            if (suppressSwitchUpdates) return
            applyingRingerMode = true
            // Only silent shows as checked; vibrate and normal both show unchecked.
            muteSwitch.isChecked = event.ringerMode == AudioManager.RINGER_MODE_SILENT
            applyingRingerMode = false
        }
    }

    private val switchCheckListener = object : SwitchButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: SwitchButton?, checked: Boolean) {
            if (applyingRingerMode) return
            suppressSwitchUpdates = true
            // Unchecking always picks normal mode, even if the device was in vibrate before it
            // went silent.
            val newRingerMode = if (checked) AudioManager.RINGER_MODE_SILENT else AudioManager.RINGER_MODE_NORMAL
            try {
                ringerManager?.audioManager?.ringerMode = newRingerMode
            } catch (se: SecurityException) {
                panelActions?.onClosePanel()
                TransparentActivity.configureAndShow(context)
            }
            // Stop receiving mode changes for a short period.
            Handler().postDelayed({ suppressSwitchUpdates = false }, 300)
        }
    }

    init {
        ringerManager?.addListener(ringerListener, false)
    }

    /**
     * Does nothing if the child is already at that index, so the view is only removed and
     * re-added, with its own layout params, when it has to move.
     */
    fun setChildIndex(child: View, index: Int) {
        if (panelCardContent.indexOfChild(child) != index) {
            val param = child.layoutParams
            panelCardContent.removeView(child)
            panelCardContent.addView(child, index, param)
        }
    }

    /**
     * Left empty, so nothing is attached here; each slider gets a SmartisanSliderListener in
     * applyLayoutSettings instead.
     */
    override fun attachSliderListener() {
    }

    /**
     * Left empty, so slider progress reaches only panel.sliderListener.
     */
    override fun onSliderChanged(wrapper: SliderItem, progress: Int, type: StreamType) {
    }

    override fun onDetached() {
        super.onDetached()
        ringerManager?.removeListener(ringerListener)
    }

    /**
     * Same rebuild as the rubber panel, but with the Smartisan wrapper layout; clearing both lists
     * first keeps views and wrappers in step.
     */
    override fun applyLayoutSettings() {
        sliderArea.removeAllViews()
        wrappers.clear()

        val inflater = LayoutInflater.from(context)

        for ((index, type) in types.withIndex()) {
            val wrapper = inflater.inflate(R.layout.volume_wrapper_horizontal_smartisan, null) as WrapperHorizontalSmartisan
            wrapper.type = type
            wrapper.panelActions = panelActions
            if (index == 0 && showTools) {
                if (showExpandBtn) {
                    expandBtn.visibility = VISIBLE
                    expandBtn.setOnClickListener { setExpanded(true) }
                }
            }
            wrappers.add(wrapper)
            wrapper.setSliderListener(SmartisanSliderListener(type, wrapper, this, inflater))
            sliderArea.addView(wrapper)
        }

        updateWrapperSizes()
        animateExpandButton(expandBtn)
        applyPanelSettings()
        super.applyLayoutSettings()
    }

    class SmartisanSliderListener(
        private val type: StreamType,
        private val wrapper: WrapperHorizontalSmartisan,
        private val panel: PanelHorizontalSmartisan,
        inflater: LayoutInflater) : SliderListener {
        override fun onStartTracking() {
            panel.sliderListener?.onItemAdded(type)
        }

        override fun onProgressChanged(progress: Int, ignored: Boolean) {
            panel.sliderListener?.onItemChanged(progress, ignored, type)
            panel.onSliderChanged(wrapper, progress, type)
        }

        override fun onStopTracking() {
            panel.sliderListener?.onItemRemoved(type)
        }
    }

    /**
     * The views must be looked up before they are used below and before any later color or side
     * calls.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        muteText = findViewById(R.id.mute_text)
        muteSwitch = findViewById(R.id.mute_switch)
        header = findViewById(R.id.header)
        divider = findViewById(R.id.divider)

        CollectionUtils.disableParentHierarchyAnimation(layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(panelCard.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(sliderArea.layoutTransition)

        // The starting state is set before the listener is attached, so it doesn't write the
        // ringer mode; with no monitor or AudioManager the comparison is false and the switch
        // starts unchecked.
        muteSwitch.isChecked = ringerManager?.audioManager?.ringerMode == AudioManager.RINGER_MODE_SILENT
        muteSwitch.setOnCheckedChangeListener(switchCheckListener)
    }

    override fun setAccentColorData(accentColorData: ColorData) {
        super.setAccentColorData(accentColorData)
        muteSwitch.checkedColor = accentColorData.primaryAccentColor
        muteSwitch.invalidate()
    }

    override fun setPanelBackgroundColor(backgroundColor: Int) {
        super.setPanelBackgroundColor(backgroundColor)

        // Luminance above 0.4 picks black text, otherwise white; a white background (luminance
        // 1.0) gives black.
        val textColor =
            if (androidx.core.graphics.ColorUtils.calculateLuminance(backgroundColor) > 0.4)
                Color.BLACK
            else
                Color.WHITE

        // Both branches give 74% alpha; the pre-O branch uses integer channels, so 255 * 0.74 =
        // 188.7 becomes 188.
        muteText.setTextColor(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Color.argb(0.74f, Color.red(textColor) / 255f, Color.green(textColor) / 255f, Color.blue(textColor) / 255f)
            else Color.argb((255 * 0.74f).toInt(), Color.red(textColor), Color.green(textColor), Color.blue(textColor))
        )

        muteSwitch.uncheckButtonColor = backgroundColor
        muteSwitch.checkedButtonColor = backgroundColor
        // The shadow is the background mixed 30% toward black.
        muteSwitch.shadowColor = androidx.core.graphics.ColorUtils.blendARGB(backgroundColor, Color.BLACK, 0.3f)
        muteSwitch.uncheckColor = ColorUtils.blendForContrast(backgroundColor, 0.2f)
        muteSwitch.background = backgroundColor
        // Reapplies the view state that matches the current checked state after the colors change.
        if (muteSwitch.isChecked) {
            muteSwitch.setCheckedViewState(muteSwitch.viewState)
        } else {
            muteSwitch.setUncheckViewState(muteSwitch.viewState)
        }
        muteSwitch.invalidate()
    }

    override fun setPanelPositionSide(side: Side) {
        super.setPanelPositionSide(side)

        // At TOP the header goes to index 0 with the divider below it at 1; at BOTTOM the divider
        // stays at 1 and the header moves to 2, below it. Any other side leaves the order
        // unchanged.
        when(side) {
            Side.TOP -> {
                setChildIndex(header, 0)
                setChildIndex(divider, 1) // divider is under header
            }
            Side.BOTTOM -> {
                setChildIndex(header, 2)
                setChildIndex(divider, 1)
            }
            else -> {
            }
        }
    }
}
