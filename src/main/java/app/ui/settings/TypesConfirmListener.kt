/*
 * Handles confirmation of the slider types dialog. It reads the adapter's rows, collects the
 * stream types in the enabled section, checks the permissions those types need, then saves and
 * applies the enabled list. If brightness is enabled without write-settings access, a dialog
 * offers to request it. If cast is enabled without notification access, the cast dialog is shown.
 * Saving and applying follow straight after, in the same call.
 */
package app.ui.settings

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.evrelix.volumepanem.R
import app.dialog.CastVolumeDialog
import app.permission3.PermissionUtils
import app.slider.types.SliderTypes
import app.slider.reorder.SliderTypeAdapter
import com.evrelix.volumepanem.app.ui.home.MainActivity
import app.panel.style.StreamTypes
import app.dialog.DialogButtonAction as DialogClickListener
import dev.shreyaspatil.MaterialDialog.MaterialDialog
import java.util.LinkedList

internal class TypesConfirmListener(
    private val fragment: CustomizeFragment,
    private val model: SliderTypeAdapter,
    private val context: Context
) : DialogInterface.OnClickListener {
    /**
     * Neither dialog nor which is read, so every button this listener is attached to confirms the
     * same way.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Rows are appended in adapter order, so newList follows the order of the adapter's items.
        val newList: MutableList<StreamTypes.StreamType> = LinkedList()
        val newHidden: MutableList<StreamTypes.StreamType> = LinkedList()
        // Only type rows (item type 0) are collected, split by their section
        for (item in model.items) {
            if (item.itemType != 0) continue
            // Rows whose category is neither enabled nor disabled match no branch and are dropped.
            when (item.categoryId) {
                // For type rows, itemId is cast to a StreamType; the cast throws if it holds
                // anything else.
                SliderTypes.EnabledState.ENABLED -> newList.add(item.itemId as StreamTypes.StreamType)
                SliderTypes.EnabledState.DISABLED -> newHidden.add(item.itemId as StreamTypes.StreamType)
            }
        }
        if (newList.contains(StreamTypes.StreamType.BRIGHTNESS)) {
            // From API 23, WRITE_SETTINGS is a special permission that checkSelfPermission does
            // not report, so canWrite is used there instead.
            val canWriteSettings =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Settings.System.canWrite(context)
                } else {
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.WRITE_SETTINGS
                    ) == PackageManager.PERMISSION_GRANTED
                }
            if (!canWriteSettings) {
                // requireActivity throws if the fragment is detached, and the cast expects the
                // host to be MainActivity.
                val activity = fragment.requireActivity() as MainActivity
                val builder: MaterialDialog.Builder = MaterialDialog.Builder(activity)
                builder.setTitle(activity.getString(R.string.permission_required))
                builder.setMessage(activity.getString(R.string.brightness_permission_grant_desc))
                builder.setCancelable(true)
                // The positive button carries a kind 0 PermissionRequestRunnable, the
                // write-settings request, for the DialogClickListener to hold.
                builder.setPositiveButton(
                    activity.getString(R.string.enable),
                    R.drawable.ic_check,
                    DialogClickListener(
                        0,
                        PermissionRequestRunnable(0, activity)
                    )
                )
                // The negative button's listener gets no runnable.
                builder.setNegativeButton(
                    activity.getString(android.R.string.cancel),
                    R.drawable.ic_close,
                    DialogClickListener(1, null)
                )
                // show returns at once, so the code below runs without waiting for the user's
                // answer.
                builder.build().show()
            }
        }
        if (newList.contains(StreamTypes.StreamType.CAST)) {
            // Checked only when cast is in the enabled list; the dialog gets a kind 1
            // PermissionRequestRunnable, the notification access request.
            if (!PermissionUtils.isNotificationAccessGranted(context)) {
                val activity = fragment.requireActivity() as MainActivity
                CastVolumeDialog.showCastDialog(
                    CastVolumeDialog.INSTANCE, activity,
                    PermissionRequestRunnable(1, activity), null, 4
                )
            }
        }
        // The enabled list is saved even when a permission is missing, so the chosen types are
        // kept either way.
        SliderTypes.saveSliderTypes(newList, context)
        // The fragment is given only the enabled types, after they have been saved.
        fragment.applySliderTypes(newList)
    }
}
