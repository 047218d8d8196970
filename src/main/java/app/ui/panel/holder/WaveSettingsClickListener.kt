/*
 * Handles a preference click by showing a wave settings dialog with a live MultiWaveHeader preview
 * and seek bars for height, wave number and velocity. An anonymous WaveConfigSink reads current
 * values from the activity panel's style data and writes all three through UpdateWaveParamsAction
 * via updatePanel. The preview is set up from the sink first, then each bar is seeded and given a
 * listener that drives the preview, and OK passes the sink and binding to SliderConfirmListener.
 */
package app.ui.panel.holder

import app.common.CollectionUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.preference.Preference
import com.evrelix.preferences.AdvancedSeekBarLayout
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity
import com.evrelix.volumepanem.service.ui.multiwave.MultiWaveHeader
import app.panel.style.PanelStyleManager.FillType
import app.ui.binding.MultiWaveBinding
import app.ui.listener.NoOpDismissListener
import app.ui.listener.SliderConfirmListener
import app.ui.listener.WaveConfigSink
import app.ui.listener.WaveHeightListener
import app.ui.listener.WavePresetListener
import app.ui.listener.WaveVelocityListener

class WaveSettingsClickListener(
    private val activity: StyleCreatorActivity
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        // getWaveCount returns the stored height and getWaveAlpha the stored wave number, the same
        // fields that UpdateWaveParamsAction writes count and alpha into.
        val config = object : WaveConfigSink {
            override fun getWaveCount(): Int =
                activity.panel.customStyleData.sliderWaveHeight

            override fun setWaveParams(speed: Float, count: Int, alpha: Int) {
                activity.updatePanel(UpdateWaveParamsAction(speed, count, alpha))
            }

            // Supplies the panel background color for the preview card behind the waves.
            override fun getWaveColor(): Int =
                activity.panel.customStyleData.backgroundColor

            override fun getWaveAlpha(): Int =
                activity.panel.customStyleData.sliderWaveNumber

            // A SOLID fill gives a one-element array of the primary accent. Otherwise the gradient
            // colors are used, or a single 0 if they are null or empty, so every branch returns at
            // least one color.
            override fun getWaveColors(): IntArray {
                val data = activity.panel.customStyleData
                val type = data.getFillType(activity)
                return if (type == FillType.SOLID) IntArray(1) { data.primaryAccentColor }
                else data.gradientAccentColors?.takeIf { it.isNotEmpty() } ?: IntArray(1) { 0 }
            }

            override fun getWaveSpeed(): Float =
                activity.panel.customStyleData.sliderWaveVelocity
        }

        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_wave_settings, null, false)
        val closeOnTouch = view as LinearLayout

        // Each required view is looked up by id, and a missing one throws a NullPointerException
        // naming it.
        val height = view.findViewById<AdvancedSeekBarLayout>(R.id.seekbar_layout_wave_height)
            ?: throw NullPointerException("Missing required view with ID: seekbarLayoutWaveHeight")
        val numberSb = view.findViewById<AdvancedSeekBarLayout>(R.id.seekbar_layout_wave_number)
            ?: throw NullPointerException("Missing required view with ID: seekbarLayoutWaveNumber")
        val velocity = view.findViewById<AdvancedSeekBarLayout>(R.id.seekbar_layout_wave_velocity)
            ?: throw NullPointerException("Missing required view with ID: seekbarLayoutWaveVelocity")
        val background = view.findViewById<CardView>(R.id.wave_background)
            ?: throw NullPointerException("Missing required view with ID: waveBackground")
        val waveHeader = view.findViewById<MultiWaveHeader>(R.id.wave_preview)
            ?: throw NullPointerException("Missing required view with ID: wavePreview")
        val binding = MultiWaveBinding(closeOnTouch, height, numberSb, velocity, background, waveHeader)

        binding.cardView.setCardBackgroundColor(config.getWaveColor())

        waveHeader.setColors(config.getWaveColors())
        waveHeader.gradientAngle = 90
        waveHeader.setProgress(0.5f)
        // The preview gets the stored speed divided by 10, so a stored 20 runs at 2.
        waveHeader.setVelocity(config.getWaveSpeed() / 10)
        waveHeader.setWaveHeight(config.getWaveCount())
        // Ten newline-separated wave presets; the first N are used, where N is the stored wave
        // number.
        val waves = "0,0,1,1,25\n5,-2,1.2,1.2,15\n10,-4,1.1,1,-10\n15,-6,1.7,1.4,20\n20,-7,1,1,-15\n25,-8,1.4,1.4,-28\n30,-9,1.1,1.1,28\n35,-10,1,1,-20\n40,-11,1.8,1.4,12\n45,-12,1.2,1.2,-12"
            .split("\n")
        var size2 = config.getWaveAlpha()
        // Any value outside 0..10 becomes waves.size / 2, which is 5, so subList stays in bounds;
        // for example 12 becomes 5, while 3 stays 3.
        if (size2 < 0 || waves.size < size2) {
            RuntimeException("Number of waves not in range: $size2")
            size2 = waves.size / 2
        }
        val waveString = waves.subList(0, size2).joinToString("\n")
        waveHeader.setWaves(waveString)
        waveHeader.setScaleY(-1f)
        waveHeader.colorAlpha = 1f
        waveHeader.setCornerRadius(CollectionUtils.dpToPxFloat(activity, 30))
        waveHeader.running = true

        // The velocity bar gets the undivided speed truncated to Int, so 7.9 becomes 7.
        binding.seekBarThird.setProgress(config.getWaveSpeed().toInt())
        // These listeners receive only the preview header, not the sink.
        binding.seekBarThird.setSeekBarChangeListener(WaveVelocityListener(waveHeader))

        binding.seekBarFirst.setProgress(config.getWaveCount())
        binding.seekBarFirst.setSeekBarChangeListener(WaveHeightListener(waveHeader))

        // This bar is seeded from the raw stored value, not the range-checked size2.
        binding.seekBarSecond.setProgress(config.getWaveAlpha())
        binding.seekBarSecond.setSeekBarChangeListener(WavePresetListener(waveHeader))

        val dialog = AlertDialog.Builder(activity)
        dialog.setTitle(R.string.wave_settings)
        dialog.setView(binding.root)
        // OK hands the sink and binding to SliderConfirmListener, and Cancel uses
        // NoOpDismissListener.
        dialog.setPositiveButton(android.R.string.ok, SliderConfirmListener(config, binding))
        dialog.setNegativeButton(android.R.string.cancel, NoOpDismissListener.INSTANCE)
        dialog.create().show()
        return true
    }
}
