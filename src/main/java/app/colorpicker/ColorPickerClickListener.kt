/*
 * Opens the colour picker dialog for a MultiColorListPreference on click, unless its change guard
 * exists and refuses. editIndex is cleared first, and the preference's context must wrap a
 * FragmentActivity for the cast to succeed.
 */
package app.colorpicker

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.evrelix.volumepanem.app.ui.modules.preferences.MultiColorListPreference

class ColorPickerClickListener(val preference: MultiColorListPreference) : View.OnClickListener {
    override fun onClick(v: View) {
        if (preference.changeGuard?.canChange() == false) return

        preference.editIndex = null
        val builder = MultiColorListPreference.createColorPickerBuilder(preference)
        builder.create().show(((preference.context as android.content.ContextWrapper).baseContext as FragmentActivity).supportFragmentManager, "color-picker-dialog")
    }
}
