/*
 * Links the wave panel's speed, height and count sliders to shared preferences and to the panels
 * they drive. The companion readers each fall back to an integer resource default. setCallback
 * matches the changed key, reads the value back and applies it to the preview panel and, when a
 * style manager exists, to the live panel. It then reselects the WAVE style on the preview, while
 * attachView silently puts all three sliders back to their resource defaults.
 */
package app.ui.panel

import android.content.Context
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.evrelix.preferences.AdvancedSeekBarPreference
import com.evrelix.volumepanem.R
import app.panel.style.PanelStyleManager.PanelStyle
import app.ui.settings.PrefChangedData
import com.evrelix.volumepanem.service.ui.panels.PanelWave

class WaveStyleSettings : PanelController {

    companion object {
        /**
         * Count and height are returned exactly as stored, with no scaling.
         */
        fun getWaveCount(context: Context): Int {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                    context.getString(R.string.key_wave_count),
                    context.resources.getInteger(R.integer.wave_count_default)
            )
        }

        fun getWaveHeight(context: Context): Int {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                    context.getString(R.string.key_wave_height),
                    context.resources.getInteger(R.integer.wave_height_default)
            )
        }

        /**
         * Speed is stored as a whole number of tenths, so a stored 25 becomes 2.5f; the Int is
         * widened to Float before dividing, so the fraction is kept.
         */
        fun getWaveSpeed(context: Context): Float {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt(
                            context.getString(R.string.key_wave_speed),
                            context.resources.getInteger(R.integer.wave_speed_default)
                    )
                    .toFloat() / 10
        }
    }

    override fun getPanelType(): Int {
        return R.xml.pref_style_settings_wave
    }

    override fun setCallback(data: PrefChangedData) {
        val context = data.context
        val panel = data.previewStyle as PanelWave
        val panelStyleManager = data.panelStyleManager
        val panelPreview = data.panelPreview

        // Keys other than the three below fall through and are ignored.
        when (data.key) {
            context.getString(R.string.key_wave_speed) -> {
                val waveSpeed = getWaveSpeed(context)
                panel.setWaveVelocity(waveSpeed)
                // Applied only when a manager exists; the cast assumes the live panel is a
                // PanelWave.
                panelStyleManager?.withPanel {
                    (it as PanelWave).setWaveVelocity(waveSpeed)
                }
                panelPreview.onStyleSelected(PanelStyle.WAVE)
            }
            context.getString(R.string.key_wave_height) -> {
                val waveHeight = getWaveHeight(context)
                // Height reaches both panels unscaled, unlike speed, which is divided by ten
                // first.
                panel.setWaveHeight(waveHeight)
                panelStyleManager?.withPanel {
                    (it as PanelWave).setWaveHeight(waveHeight)
                }
                panelPreview.onStyleSelected(PanelStyle.WAVE)
            }
            context.getString(R.string.key_wave_count) -> {
                val waveCount = getWaveCount(context)
                panel.setWaveCount(waveCount)
                panelStyleManager?.withPanel {
                    (it as PanelWave).setWaveCount(waveCount)
                }
                panelPreview.onStyleSelected(PanelStyle.WAVE)
            }
        }
    }

    override fun attachView(prefsFragment: PreferenceFragmentCompat) {
        // Each slider is reset to its resource default rather than to the stored value; a slider
        // missing from the XML is skipped.
        prefsFragment.findPreference<AdvancedSeekBarPreference>(
                prefsFragment.getString(R.string.key_wave_speed)
        )?.setValueSilently(
                prefsFragment.resources.getInteger(R.integer.wave_speed_default),
                true
        )
        prefsFragment.findPreference<AdvancedSeekBarPreference>(
                prefsFragment.getString(R.string.key_wave_height)
        )?.setValueSilently(
                prefsFragment.resources.getInteger(R.integer.wave_height_default),
                true
        )
        prefsFragment.findPreference<AdvancedSeekBarPreference>(
                prefsFragment.getString(R.string.key_wave_count)
        )?.setValueSilently(
                prefsFragment.resources.getInteger(R.integer.wave_count_default),
                true
        )
    }

    override fun attachViewAnimated(prefsFragment: PreferenceFragmentCompat, isUserInteraction: Boolean) {}

    /**
     * This style holds no views or animators, so detaching and destroying have nothing to release.
     */
    override fun detachView(prefsFragmen: PreferenceFragmentCompat) {}

    override fun onDestroy() {}

}
