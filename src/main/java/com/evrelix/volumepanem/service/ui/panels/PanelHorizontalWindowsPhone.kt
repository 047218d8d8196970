/*
 * Draws a horizontal volume panel in Windows Phone style, with one slider wrapper per stream type
 * plus a footer holding a ringer-mode toggle and a sound-settings shortcut. applyLayoutSettings
 * rebuilds the wrappers and wires their slider events to the panel's sliderListener. Each
 * wrapper's readout is scaled to 0..10 on drag and takes raw values through setSliderProgress.
 * onFinishInflate binds the footer views and registers a RingerMonitor listener, which onDetached
 * removes. The colour setters store the accent and background colours that updateRingerIcon reads,
 * so the ringer icon repaints on colour changes as well as ringer changes.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.ColorUtils
import androidx.core.widget.ImageViewCompat
import com.evrelix.volumepanem.R
import app.panel.PanelController
import app.panel.style.ColorData
import app.panel.style.PanelStyleManager
import app.panel.style.StreamTypes
import app.system.monitor.RingerMonitor
import es.dmoral.toasty.Toasty
import com.evrelix.volumepanem.app.ui.TransparentActivity
import com.evrelix.volumepanem.app.ui.panel.wrapper.PanelHorizontalBase
import app.common.CollectionUtils
import com.evrelix.volumepanem.service.ui.wrappers.WrapperHorizontalWindowsPhone
import slider.control.SliderListener
import kotlin.math.ceil

class PanelHorizontalWindowsPhone @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PanelHorizontalBase(context, attrs, defStyleAttr) {

    override val style: PanelStyleManager.PanelStyle = PanelStyleManager.PanelStyle.WINDOWS_PHONE_HORIZONTAL

    @SuppressLint("ClickableViewAccessibility")
    override fun applyLayoutSettings() {
        // Clearing both the views and the list first keeps repeated calls from stacking duplicate
        // wrappers.
        sliderArea.removeAllViews()
        wrappers.clear()

        val layoutInflater = LayoutInflater.from(context)

        types.forEachIndexed { index, streamType ->
            val wrapper = layoutInflater.inflate(R.layout.volume_wrapper_horizontal_windows_phone, null) as WrapperHorizontalWindowsPhone

            wrapper.type = streamType
            wrapper.panelActions = panelActions

            // The expand button is made visible only here, for the first stream, and only when
            // tools and the expand button are both enabled. Clicking it calls setExpanded(true).
            if (index == 0 && showTools && showExpandBtn) {
                expandBtn.visibility = View.VISIBLE
                expandBtn.setOnClickListener {
                    setExpanded(true)
                }
            }

            wrappers.add(wrapper)

            wrapper.setSliderListener(object : SliderListener {
                override fun onStartTracking() {
                    sliderListener?.onItemAdded(streamType)
                }

                override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                    sliderListener?.onItemChanged(progress, fromUser, streamType)
                    initWrapperIcon(wrapper, progress, streamType)

                    // Previews skip the readout update and keep whatever the wrapper shows.
                    if (!isPreview) {
                        // Maps the slider's progress onto ten steps and rounds up, so any non-zero
                        // progress shows at least 1. For example, 45 gives 4.5 and shows 5, 1
                        // gives 0.1 and shows 1, 0 stays 0, and 100 shows 10.
                        val mappedProgress = ceil(progress.toFloat() / 100f * 10f).toInt()
                        wrapper.setWrapperValues(mappedProgress, 10)
                    }
                }

                override fun onStopTracking() {
                    sliderListener?.onItemRemoved(streamType)
                }
            })

            if (!isPreview) {
                // Outside previews, each wrapper starts at 5 of 10 until real progress is pushed
                // in.
                wrapper.setWrapperValues(5, 10)
            }

            sliderArea.addView(wrapper)
        }

        // Wrappers must be in sliderArea before sizes, the expand-button animation and the panel
        // settings are applied. The base class runs last.
        updateWrapperSizes()
        animateExpandButton(expandBtn)
        applyPanelSettings()

        super.applyLayoutSettings()
    }

    override fun setSliderProgress(value: Int, maxValue: Int, streamType: StreamTypes.StreamType) {
        super.setSliderProgress(value, maxValue, streamType)

        for (wrapper in wrappers) {
            // Only the first wrapper with a matching type is updated. It receives the raw value
            // and max, not the 0..10 mapping used while dragging.
            if (wrapper.type == streamType) {
                (wrapper as WrapperHorizontalWindowsPhone).setWrapperValues(value, maxValue)
                break
            }
        }
    }

    private lateinit var soundModeLayout: ViewGroup
    private lateinit var soundModeImage: AppCompatImageView
    private lateinit var soundModeText: TextView

    private lateinit var soundSettingsLayout: ViewGroup
    private lateinit var soundSettingsImage: AppCompatImageView
    private lateinit var soundSettingsText: TextView

    /**
     * May be null. Every use below is a safe call, so ringer features silently do nothing without
     * it.
     */
    private val ringerManager = RingerMonitor.instance

    override fun onFinishInflate() {
        super.onFinishInflate()

        soundModeLayout = findViewById(R.id.sound_mode)
        soundModeText = findViewById(R.id.sound_mode_text)
        soundModeImage = findViewById(R.id.sound_mode_image)

        soundSettingsLayout = findViewById(R.id.sound_settings)
        soundSettingsImage = findViewById(R.id.sound_settings_image)
        soundSettingsText = findViewById(R.id.sound_settings_text)

        soundModeLayout.setOnClickListener {
            // Each click cycles the mode silent, vibrate, normal, silent.
            val ringerMode = ringerManager?.ringerMode

            // If the mode is null or unrecognised, the defaults request normal mode with haptic
            // feedback.
            var desiredMode: Int = AudioManager.RINGER_MODE_NORMAL
            var isHapticSound: Boolean = true

            // Cycle the ringer mode: silent -> vibrate -> normal -> silent
            when {
                ringerMode == AudioManager.RINGER_MODE_SILENT -> {
                    desiredMode = AudioManager.RINGER_MODE_VIBRATE
                }
                ringerMode == AudioManager.RINGER_MODE_VIBRATE -> {
                    desiredMode = AudioManager.RINGER_MODE_NORMAL
                }
                ringerMode == AudioManager.RINGER_MODE_NORMAL -> {
                    desiredMode = AudioManager.RINGER_MODE_SILENT
                    // Switching into silent mode gives no haptic click.
                    isHapticSound = false
                }
            }

            try {
                // A SecurityException here closes the panel and shows TransparentActivity instead.
                ringerManager?.audioManager?.ringerMode = desiredMode

                // CONTEXT_CLICK needs API 23, hence the version check.
                if (isHapticSound && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                }
            } catch (e: SecurityException) {
                panelActions?.onClosePanel()
                TransparentActivity.configureAndShow(context)
            }
        }

        soundSettingsLayout.setOnClickListener {
            panelActions?.onClosePanel()

            // Previews still close the panel but never launch settings.
            if (!isPreview) {
                val soundIntent = Intent(android.provider.Settings.ACTION_SOUND_SETTINGS)
                // NEW_TASK is required because the context here is not guaranteed to be an
                // Activity.
                soundIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    context.startActivity(soundIntent)
                } catch (e: ActivityNotFoundException) {
                    Toasty.error(context, R.string.error_message, Toast.LENGTH_SHORT, true).show()
                } catch (e: SecurityException) {
                    Toasty.error(context, R.string.error_message, Toast.LENGTH_SHORT, true).show()
                }
            }
        }

        // Paired with removeListener in onDetached. Ringer changes then call updateRingerIcon.
        ringerManager?.addListener(ringerListener, true)

        CollectionUtils.disableParentHierarchyAnimation(layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(panelCard.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(panelCardContent.layoutTransition)
        CollectionUtils.disableParentHierarchyAnimation(sliderArea.layoutTransition)
    }

    /**
     * Makes the state refresh below happen only on this instance's first show.
     */
    private var firstShowPending = true

    override fun onVisibilityChanged(shown: Boolean, firstVisibilityChange: Boolean) {
        super.onVisibilityChanged(shown, firstVisibilityChange)

        if (shown && firstShowPending) {
            firstShowPending = false

            // Posting runs the refresh after the current message instead of during the visibility
            // callback.
            post(RefreshRunnable)
        }
    }

    /**
     * A singleton object, so the posted runnable holds no reference to this panel.
     */
    private object RefreshRunnable : Runnable {
        override fun run() {
            PanelController.instance?.refreshState()
        }
    }

    override fun onDetached() {
        super.onDetached()
        ringerManager?.removeListener(ringerListener)
    }

    /**
     * Both colours stay 0 until their setters run. updateRingerIcon reads them.
     */
    private var accentColor: Int = 0
    private var panelBackgroundColor: Int = 0

    override fun setAccentColorData(colorData: ColorData) {
        super.setAccentColorData(colorData)
        accentColor = colorData.primaryAccentColor

        updateRingerIcon()
    }

    override fun setPanelBackgroundColor(value: Int) {
        super.setPanelBackgroundColor(value)

        panelBackgroundColor = value

        // The sound-settings icon and text always use the contrast colour. The ringer entry gets
        // its colours from updateRingerIcon.
        val color = getContrastAlphaColor(value)

        ImageViewCompat.setImageTintList(soundSettingsImage, ColorStateList.valueOf(color))
        soundSettingsText.setTextColor(color)

        updateRingerIcon()
    }

    override fun resetState() {

    }

    private val ringerListener = object : RingerMonitor.RingerListener {
        override fun onRingerModeChanged(event: RingerMonitor.RingerChangedEvent) {
            updateRingerIcon()
        }
    }

    internal fun updateRingerIcon() {
        // A null mode, for example without a RingerMonitor instance, falls through to the
        // ring-mode branch.
        val ringerMode = ringerManager?.ringerMode

        val imageRes: Int
        val textRes: Int

        when (ringerMode) {
            // Silent mode uses the muted contrast colour. Vibrate and normal use the accent
            // colour.
            AudioManager.RINGER_MODE_SILENT -> {
                val color = getContrastAlphaColor(panelBackgroundColor)
                ImageViewCompat.setImageTintList(soundModeImage, ColorStateList.valueOf(color))
                soundModeText.setTextColor(color)

                imageRes = R.drawable.windows_phone_volume_ring_silent_speaker
                textRes = R.string.windows_phone_silent_mode_on
            }
            AudioManager.RINGER_MODE_VIBRATE -> {
                ImageViewCompat.setImageTintList(soundModeImage, ColorStateList.valueOf(accentColor))
                soundModeText.setTextColor(accentColor)

                imageRes = R.drawable.windows_phone_volume_ring_vibrate
                textRes = R.string.windows_phone_vibrate_mode_on
            }
            else -> {
                ImageViewCompat.setImageTintList(soundModeImage, ColorStateList.valueOf(accentColor))
                soundModeText.setTextColor(accentColor)

                imageRes = R.drawable.windows_phone_volume_ring
                textRes = R.string.windows_phone_ring_mode_on
            }
        }

        soundModeImage.setImageResource(imageRes)
        // Icon and text are set after the branch so all three modes share one path.
        soundModeText.text = context.getString(textRes)
    }

    companion object {
        @JvmStatic
        fun getContrastAlphaColor(backgroundColor: Int): Int {
            // Backgrounds with luminance above 0.4 get black, darker ones get white. A white
            // background (luminance 1.0) gives black, and a black one (0.0) gives white.
            val luminance = ColorUtils.calculateLuminance(backgroundColor)
            val contrastColor = if (luminance > 0.4) Color.BLACK else Color.WHITE

            // The float overload of Color.argb needs API 26. Both branches give the same colour at
            // 80% alpha, since 0.8 × 255 = 204, so black becomes 0xCC000000.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Color.argb(0.8f, (Color.red(contrastColor) / 255f),
                        (Color.green(contrastColor) / 255f),
                        (Color.blue(contrastColor) / 255f))
            } else {
                Color.argb(204, Color.red(contrastColor), Color.green(contrastColor),
                        Color.blue(contrastColor))
            }
        }
    }

}
