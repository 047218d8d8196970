/*
 * Manages the RGB border panel's thickness, animation speed and colour list, plus a small round
 * gradient preview. The constructor builds a gradient border drawable and an image view holding
 * it. detachView places that view in the colour preference and starts an endless animator rotating
 * the drawable's shader, while onDestroy cancels the animator and drops both references. Changed
 * settings are read back through RgbDefaults and pushed to the preview panel and any live panel.
 * Colour changes also recolour the drawable, and attachView returns every setting to its resource
 * default.
 */
package app.ui.panel

import android.animation.ValueAnimator
import android.content.Context
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.evrelix.preferences.AdvancedSeekBarPreference
import com.evrelix.volumepanem.R
import app.panel.style.PanelStyleManager.PanelStyle
import com.evrelix.volumepanem.app.ui.modules.preferences.MultiColorListPreference
import app.ui.settings.PrefChangedData
import com.evrelix.volumepanem.service.ui.panels.PanelRGB
import ui.border.GradientBorderDrawable
import app.common.CollectionUtils

class RgbStyleSettings(context: Context) : PanelController {

    /**
     * Created in init and nulled in onDestroy; the colour branch of setCallback and detachView
     * dereference it with !!, so neither may run after onDestroy.
     */
    private var drawable: GradientBorderDrawable? = null
    private var view: AppCompatImageView? = null
    private var animator: ValueAnimator? = null

    init {
        drawable = GradientBorderDrawable().apply { setStrokeWidth(8f) }
        view = AppCompatImageView(context).apply {
            val padding = CollectionUtils.dpToPx(context, 2)
            setPadding(padding, padding, padding, padding)
            setImageDrawable(this@RgbStyleSettings.drawable!!)
            // The posted block runs after layout, when width is known, so a corner radius of half
            // the width rounds the border into a circle; the null check covers onDestroy happening
            // before it runs.
            post {
                this@RgbStyleSettings.drawable?.let {
                    it.cornerRadius = width / 2f
                    it.invalidateSelf()
                }
            }
        }
    }

    override fun getPanelType(): Int {
        return R.xml.pref_style_settings_rgb
    }

    override fun setCallback(data: PrefChangedData) {
        val context = data.context
        val panel = data.previewStyle as PanelRGB
        val panelStyleManager = data.panelStyleManager
        val panelPreview = data.panelPreview

        when (data.key) {
            context.getString(R.string.key_rgb_border_thickness) -> {
                // Each branch follows the same order: read the saved value, set it on the preview
                // panel, set it on the live panel if a manager exists, then reselect RGB on the
                // preview.
                val thickness = RgbDefaults.getBorderThickness(context)
                panel.rgbBorderThickness = thickness
                panelStyleManager?.withPanel {
                    (it as PanelRGB).rgbBorderThickness = thickness
                }
                panelPreview.onStyleSelected(PanelStyle.RGB)
            }
            context.getString(R.string.key_rgb_anim_speed) -> {
                val speed = RgbDefaults.getRgbAnimSpeed(context)
                panel.rgbAnimSpeed = speed
                panelStyleManager?.withPanel {
                    (it as PanelRGB).rgbAnimSpeed = speed
                }
                panelPreview.onStyleSelected(PanelStyle.RGB)
            }
            context.getString(R.string.key_rgb_colors) -> {
                val colors = RgbDefaults.loadSavedColors(context)
                panel.setRgbColors(colors)
                panelStyleManager?.withPanel {
                    (it as PanelRGB).setRgbColors(colors)
                }
                panelPreview.onStyleSelected(PanelStyle.RGB)
                // Also recolours the ring preview so it shows the same list as the panels.
                drawable!!.setColors(colors)
            }
        }
    }

    override fun attachView(prefsFragment: PreferenceFragmentCompat) {
        val context = prefsFragment.requireContext()

        // Each setting is set to its resource default rather than to the stored value; a missing
        // seek bar is skipped by the safe call.
        prefsFragment.findPreference<AdvancedSeekBarPreference>(
                prefsFragment.getString(R.string.key_rgb_border_thickness)
        )?.setValueSilently(
                prefsFragment.resources.getInteger(R.integer.default_rgb_border_thickness),
                true
        )

        prefsFragment.findPreference<AdvancedSeekBarPreference>(
                prefsFragment.getString(R.string.key_rgb_anim_speed)
        )?.setValueSilently(
                prefsFragment.resources.getInteger(R.integer.default_rgb_anim_speed),
                true
        )

        // The !! requires the colour preference to exist in the RGB preference XML; the default
        // list is copied into a new ArrayList before being passed.
        prefsFragment.findPreference<MultiColorListPreference>(
                prefsFragment.getString(R.string.key_rgb_colors)
        )!!.setColors(ArrayList(RgbDefaults.getRgbColors(context).toList()), true)
    }

    override fun attachViewAnimated(prefsFragment: PreferenceFragmentCompat, isUserInteraction: Boolean) {}

    override fun detachView(prefsFragment: PreferenceFragmentCompat) {
        val context = prefsFragment.requireContext()

        val colors = RgbDefaults.loadSavedColors(context)
        prefsFragment.findPreference<MultiColorListPreference>(
                prefsFragment.getString(R.string.key_rgb_colors)
        )!!.apply {
            setColors(colors)
            setContentView(this@RgbStyleSettings.view)
        }

        drawable!!.setColors(colors)
        // Any earlier animator is stripped of listeners and cancelled first, so repeated
        // detachView calls do not leave two animators rotating the shader.
        animator?.apply {
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
        }
        // One full 0 to 360 turn every 1200 ms at constant speed, repeated without end; each frame
        // passes the current angle to rotateShader.
        animator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 1200L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { drawable!!.rotateShader(it.animatedValue as Float) }
        }
        animator!!.start()
    }

    override fun onDestroy() {
        // Same teardown as in detachView, after which both references are released.
        animator?.apply {
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
        }
        view = null
        drawable = null
    }

    companion object RgbDefaults {
        fun getRgbColors(context: Context): ArrayList<Int> {
            return arrayListOf(
                    ContextCompat.getColor(context, R.color.rgb_color_red),
                    ContextCompat.getColor(context, R.color.rgb_color_yellow),
                    ContextCompat.getColor(context, R.color.rgb_color_green),
                    ContextCompat.getColor(context, R.color.rgb_color_cyan),
                    ContextCompat.getColor(context, R.color.rgb_color_blue),
                    ContextCompat.getColor(context, R.color.rgb_color_magenta)
            )
        }

        // The slider value is inverted, so a higher setting gives a shorter animation
        fun getRgbAnimSpeed(context: Context): Long {
            // Example with a minimum of 1, a maximum of 10 and a stored 3: (10 + 1 - 3) * 300 =
            // 2400, while a stored 10 gives 300 and a stored 1 gives 3000.
            return (context.resources.getInteger(R.integer.rgb_anim_speed_max) +
                    context.resources.getInteger(R.integer.rgb_anim_speed_min) -
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .getInt(
                                    context.getString(R.string.key_rgb_anim_speed),
                                    context.resources.getInteger(R.integer.default_rgb_anim_speed)
                            )) * 300L
        }

        fun getBorderThickness(context: Context): Float {
            return CollectionUtils.dpToPx(context, PreferenceManager.getDefaultSharedPreferences(
                    context
            )
                    .getInt(
                            context.getString(R.string.key_rgb_border_thickness),
                            context.resources.getInteger(R.integer.default_rgb_border_thickness)
                    ))
                    .toFloat()
        }

        /**
         * The six colours from getRgbColors are passed as the default list for the stored key.
         */
        fun loadSavedColors(context: Context): ArrayList<Int> {
            return MultiColorListPreference.loadColors(
                    PreferenceManager.getDefaultSharedPreferences(context),
                    context.getString(R.string.key_rgb_colors),
                    getRgbColors(context)
            )
        }
    }

}
