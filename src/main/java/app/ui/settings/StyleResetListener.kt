/*
 * Copies chosen groups of style settings from the style shown in the panel preview to every other
 * panel style. A click on the preference opens a multi-choice dialog of six groups keyed 1 to 6,
 * with only colors checked at first. On OK, MultiChoiceConfirmListener is given the map, the
 * shared checked array and a SelectionListener whose onSelected receives a set of map keys.
 * onSelected reads every source value first. It then writes each chosen group into every other
 * style through PanelStyleManager, and at the end refreshes the preview for all styles and shows a
 * success toast.
 */
package app.ui.settings

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import app.dialog.DismissListener
import app.dialog.MultiChoiceConfirmListener
import app.dialog.MultiChoiceListener
import app.dialog.SelectionListener
import app.dialog.SettingItem
import app.panel.style.PanelStyleManager
import es.dmoral.toasty.Toasty
import com.evrelix.volumepanem.R

class StyleResetListener(private val fragment: StylePrefsFragment) :
  Preference.OnPreferenceClickListener {

  override fun onPreferenceClick(preference: Preference): Boolean {
    val context = fragment.requireActivity()
    // The Int keys 1 to 6 are the values onSelected checks for, so a group's key and its
    // contains() test must stay in step.
    val data = hashMapOf(
      1 to SettingItem(
        context.getString(R.string.colors),
        true
      ),
      2 to SettingItem(
        context.getString(R.string.panel_position), false
      ),
      3 to SettingItem(
        context.getString(R.string.panel_corner_radius), false
      ),
      4 to SettingItem(
        context.getString(R.string.slider_length), false
      ),
      5 to SettingItem(
        context.getString(R.string.slider_thickness), false
      ),
      6 to SettingItem(
        context.getString(R.string.slider_jump_on_touch), false
      )
    )
    // Titles and checked flags both come from one pass order over the same map's values, so
    // position i in each array refers to the same item.
    val dataTitlesList = data.values.map { it.title }.toTypedArray()
    val dataCheckedIndexes = data.values.map { it.checked }.toBooleanArray()

    AlertDialog.Builder(context).apply {
      setTitle(context.getString(R.string.dialog_apply_styles_settings_all_title))

      setCancelable(true)

      // The same dataCheckedIndexes array goes to the dialog, to MultiChoiceListener and to
      // MultiChoiceConfirmListener, so all three see one shared state.
      setMultiChoiceItems(
        dataTitlesList,
        dataCheckedIndexes,
        MultiChoiceListener(dataCheckedIndexes)
      )

      setPositiveButton(
        android.R.string.ok, MultiChoiceConfirmListener(
          data,
          dataCheckedIndexes,
          object : SelectionListener {
            override fun onSelected(selectedItems: Set<Int>) {
              val changeColors = selectedItems.contains(1)
              val changePosition = selectedItems.contains(2)
              val changeCornerRadius = selectedItems.contains(3)
              val changeLength = selectedItems.contains(4)
              val changeThickness = selectedItems.contains(5)
              val changeJumpOnTouch = selectedItems.contains(6)

              val fragment = fragment

              // The source is the style currently in the preview; the !! throws if panelPreview
              // holds nothing.
              val styleFrom = fragment.panelPreview.get()!!.style
              val manager = PanelStyleManager
              val context = fragment.requireContext()

              // Every source value is read before the loop starts, so writes to other styles can't
              // change what gets copied.
              val colorTypeFrom = manager.getPanelColorType(context, styleFrom)
              val colorFrom = manager.getAccentColor(context, styleFrom)
              val gradColorsFrom = manager.getGradientColorsList(context, styleFrom)
              val gradTypeFrom = manager.getGradientType(context, styleFrom)
              // The animation speed is converted with toInt() before it is passed to
              // setGradientAnimSpeed.
              val gradSpeedFrom = manager.getGradientAnimSpeed(context, styleFrom).toInt()
              val bgColorFrom = manager.getBackgroundColor(context, styleFrom)
              val positionFrom = manager.getPanelPosition(context, styleFrom)
              val cornerRadiusFrom = manager.getPanelCornerRadius(context, styleFrom)
              val lengthFrom = manager.getSliderLength(context, styleFrom)
              val thicknessFrom = manager.getSliderThickness(context, styleFrom)
              val jumpOnTouchFrom = manager.isSliderJumpToTouch(context, styleFrom)

              val layoutAxisFrom = manager.getLayoutAxis(styleFrom)

              // return@style2 skips the source style, so it works like continue; each other style
              // gets only the groups that were selected.
              manager.getAllStyles().forEach style2@{ styleTo ->
                when (styleTo) {
                  styleFrom -> return@style2
                  else -> {
                    if (changeColors) {
                      manager.setPanelColorType(context, styleTo, colorTypeFrom)
                      // At most 19 gradient colors are copied. A source with 25 colors passes only
                      // indexes 0 to 18, and the subList view is copied into a new ArrayList.
                      if (gradColorsFrom.size <= 19) {
                        manager.setAccentGradientColors(
                          context,
                          styleTo,
                          gradColorsFrom
                        )
                      } else {
                        manager.setAccentGradientColors(
                          context, styleTo, ArrayList(gradColorsFrom.subList(
                            0,
                            19
                          ))
                        )
                      }
                      manager.setAccentGradientType(context, styleTo, gradTypeFrom)
                      manager.setGradientAnimSpeed(context, styleTo, gradSpeedFrom)
                      manager.setAccentColor(context, styleTo, colorFrom)
                      manager.setBackgroundColor(
                        context,
                        styleTo,
                        bgColorFrom)
                    }
                    if (changePosition) {
                      // Position is copied only to styles whose layout axis matches the source's,
                      // and a null source position is skipped.
                      if (manager.getLayoutAxis(styleTo) == layoutAxisFrom) {
                        positionFrom?.let {
                          manager.setPanelPosition(context, styleTo, it)
                        }
                      }
                    }
                    if (changeCornerRadius) {
                      manager.setPanelCornerRadius(context, styleTo, cornerRadiusFrom)
                    }
                    if (changeLength) {
                      // Length is copied only when the source axis is LEFT_RIGHT; the target's
                      // axis is not checked, and a null length is skipped.
                      if (layoutAxisFrom == PanelStyleManager.LayoutAxis.LEFT_RIGHT) {
                        lengthFrom?.let {
                          manager.setSliderLength(context, styleTo, it)
                        }
                      }
                    }
                    if (changeThickness) {
                      // A null thickness leaves the target's thickness unchanged.
                      thicknessFrom?.let {
                        manager.setSliderThickness(context, styleTo, it)
                      }
                    }
                    if (changeJumpOnTouch) {
                      manager.setSliderJumpToTouch(
                        context,
                        styleTo,
                        jumpOnTouchFrom
                      )
                    }


                  }
                }
              }

              // With nothing selected the loop wrote nothing, so the preview is not refreshed and
              // no toast appears.
              if (selectedItems.isNotEmpty()) {
                manager.getAllStyles().forEach {
                  // Every style is refreshed, the source included, since any of the others may
                  // have changed.
                  fragment.panelPreview.update(it)
                }

                Toasty.success(
                  fragment.requireContext(),
                  R.string.settings_applied,
                  Toast.LENGTH_SHORT,
                  true
                ).show()
              }

            }
          }
        )
      )

      // Cancel only closes the dialog, so no style is touched.
      setNegativeButton(
        android.R.string.cancel, DismissListener.INSTANCE
      )

    }.show()

    // Returning true marks the preference click as handled.
    return true
  }

}
