package com.evrelix.volumepanem.app.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import app.ui.base.CancelListener
import app.ui.base.DismissListener
import com.evrelix.volumepanem.R
import es.dmoral.toasty.Toasty

// Translucent activity the service starts to explain a missing permission and open its system screen
class TransparentActivity : Activity() {

    companion object {
        const val TYPE_WRITE_SETTINGS = 1
        const val TYPE_NOTIFICATION_POLICY = 2
        const val TYPE_NOTIFICATION_LISTENER = 3

        @JvmStatic fun requestWriteSettings(context: Context) = start(context, TYPE_WRITE_SETTINGS)
        @JvmStatic fun startWriteSettings(context: Context) = start(context, TYPE_WRITE_SETTINGS)
        @JvmStatic fun showBrightnessPermission(context: Context) = start(context, TYPE_WRITE_SETTINGS)
        @JvmStatic fun requestDndAccess(context: Context) = start(context, TYPE_NOTIFICATION_POLICY)
        @JvmStatic fun configureAndShow(context: Context) = start(context, TYPE_NOTIFICATION_POLICY)

        @JvmStatic
        fun start(context: Context, type: Int) {
            val intent = Intent(context, TransparentActivity::class.java).putExtra("extra_type", type)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: RuntimeException) {
                Toasty.error(context, R.string.error_message, Toast.LENGTH_SHORT, true).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = intent.getIntExtra("extra_type", TYPE_WRITE_SETTINGS)
        val (title, message) = when (type) {
            TYPE_NOTIFICATION_POLICY -> R.string.permission_do_not_disturb to R.string.permission_do_not_disturb_desc
            TYPE_NOTIFICATION_LISTENER -> R.string.permission_cast_notification_listener to R.string.permission_cast_notification_listener_desc
            else -> R.string.permission_write_settings to R.string.brightness_permission_grant_desc
        }
        AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { _, _ -> openSettings(type) }
                .setNegativeButton(android.R.string.cancel, null)
                .setOnCancelListener(CancelListener(this))
                .setOnDismissListener(DismissListener(this))
                .show()
    }

    private fun openSettings(type: Int) {
        val intent = when {
            type == TYPE_NOTIFICATION_LISTENER -> Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
            Build.VERSION.SDK_INT < 23 -> Intent(Settings.ACTION_SETTINGS)
            type == TYPE_NOTIFICATION_POLICY -> Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
            else -> Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:$packageName"))
        }
        try {
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Toasty.error(this, R.string.permission_error_grant_manually, Toast.LENGTH_LONG, true).show()
        }
    }
}
