/*
 * Opens the gradient type dialog when the preference is clicked, and gives it a host bound to one
 * panel style. The host reads and writes that style's gradient colors and animation speed through
 * PanelStyleManager. The chosen gradient type goes straight into the given SharedPreferences under
 * accent_gradient_type.
 */
package app.ui.settings

import android.content.SharedPreferences
import androidx.preference.Preference
import app.dialog.GradientTypeDialog
import app.panel.style.PanelStyleManager
import app.panel.style.PanelStyleManager.PanelStyle
import com.evrelix.volumepanem.app.ui.home.MainActivity

internal class AccentGradientPreferenceListener(
    private val activity: MainActivity,
    private val preferences: SharedPreferences,
    private val style: PanelStyle
) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        GradientTypeDialog.show(activity, object : GradientTypeDialog.GradientTypeHost {
            override fun getColors(): ArrayList<Int> {
                return PanelStyleManager.getGradientColorsList(activity, style)
            }

            override fun setAnimationSpeed(speed: Long) {
                // The dialog works in Long while the manager takes an Int, so the speed is
                // narrowed with toInt before it is stored.
                PanelStyleManager.setGradientAnimSpeed(activity, style, speed.toInt())
            }

            override fun setGradientType(type: String?) {
                // apply writes in the background, and a null type is treated by SharedPreferences
                // as removing the key.
                preferences.edit().putString("accent_gradient_type", type).apply()
            }

            override fun getAnimationSpeed(): Long {
                return PanelStyleManager.getGradientAnimSpeed(activity, style)
            }
        })
        // Returning true reports the click as handled.
        return true
    }
}
