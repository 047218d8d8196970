/*
 * Shows a screen where the user can grant the app permission to write secure settings, either by
 * copying an ADB command or by running the grant through a root shell, and then shows whether the
 * permission is held. onCreate builds the layout, sends the three buttons' clicks to onClick and
 * fills the copyable command with this package's name. Every grant attempt and refresh goes
 * through updateGrantStatus, which reads CollectionUtils.hasAdbPermission and updates both the
 * status view and a snackbar. finish reports RESULT_OK to the caller only when that same check
 * passes at the moment the screen closes.
 */
package com.evrelix.volumepanem.app.ui.permissions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.topjohnwu.superuser.Shell
import com.evrelix.volumepanem.R
import app.ui.base.BaseSlideActivity
import com.evrelix.volumepanem.app.ui.views.CopyTextButton
import app.ui.binding.PermissionBinding
import app.permission3.ThemeManager
import app.common.CollectionUtils

/**
 * Lets the user grant WRITE_SECURE_SETTINGS via ADB or root
 */
class AdbPermissionActivity : BaseSlideActivity(), View.OnClickListener {

    lateinit var binding: PermissionBinding

    override fun onCreate(bundle: Bundle?) {
        // The theme is applied before super.onCreate so it is already in effect when the window
        // and views are created.
        ThemeManager.applyTheme(this)
        super.onCreate(bundle)

        binding = PermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ThemeManager.applyWindowStyle(
                this,
                binding.root,
                listOf(binding.startText),
                listOf(binding.rootCoord)
        )
        listOf(binding.adbTutorialBtn, binding.grantWithRootBtn, binding.refreshStatusBtn).forEach { it.setOnClickListener(this) }

        binding.adbPermissionCommand.root.apply {
            // The command is built from packageName at runtime, so for a package x.y it reads "adb
            // shell pm grant x.y android.permission.WRITE_SECURE_SETTINGS".
            setText("adb shell pm grant $packageName android.permission.WRITE_SECURE_SETTINGS")
            setOnCopyListener(object : CopyTextButton.CopyListener {
                // Puts the copied text on the system clipboard under the label "copy" and confirms
                // with a short snackbar anchored to rootCoord.
                override fun onCopy(text: String) {
                    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                        ClipData.newPlainText(
                            "copy",
                            text
                        )
                    )
                    Snackbar.make(
                        binding.rootCoord,
                        getString(R.string.text_copied),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            })
        }

        val specificInfo = intent.getStringExtra("extra_permission_specific_info")
        // The info view is made visible only when the launching intent carried the extra;
        // otherwise its text is set to null and its visibility stays as the layout defines it.
        if (specificInfo != null) {
            binding.permissionSpecificInfo.visibility = View.VISIBLE
        }
        binding.permissionSpecificInfo.text = specificInfo

        // Default to false. actual state will be checked in #updateGrantStatus
        binding.permissionStatus.setGranted(false)
        updateGrantStatus()
    }

    override fun finish() {
        // The result is decided at close time, so a grant made from a computer over ADB while this
        // screen is open still returns RESULT_OK; otherwise no result is set here.
        if (CollectionUtils.hasAdbPermission(this)) {
            setResult(Activity.RESULT_OK)
        }
        super.finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.adb_tutorial_btn -> {
                // A missing browser and a SecurityException on launch both fall back to the same
                // toast instead of crashing.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://www.xda-developers.com/install-adb-windows-macos-linux/")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        this,
                        "No app found to open link",
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (e: SecurityException) {
                    Toast.makeText(
                        this,
                        "No app found to open link",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            R.id.grant_with_root_btn -> {
                // Without root access no command is run, but the status is still refreshed and
                // reported.
                if (Shell.rootAccess()) {
                    // Runs the same pm grant as the copyable ADB command, but through su on the
                    // device itself.
                    Shell.su("pm grant $packageName android.permission.WRITE_SECURE_SETTINGS").exec().code
                }
                updateGrantStatus()
            }

            R.id.refresh_status_btn -> { updateGrantStatus() }
        }
    }

    /**
     * Also called from onCreate, so a snackbar with the current state appears each time the screen
     * opens, not only after a button press.
     */
    fun updateGrantStatus() {
        val isGranted = CollectionUtils.hasAdbPermission(this)
        binding.permissionStatus.setGranted(isGranted)

        Snackbar.make(
            binding.rootCoord,
            if (isGranted) R.string.permission_granted
            else R.string.permission_not_granted,
            Snackbar.LENGTH_LONG).show()
    }

}
