/*
 * Runs one of two actions on a StyleCreatorActivity, picked by an integer kind. Kind 0 shows a
 * short snackbar with the sign-out success message, and kind 1 reloads the custom style from
 * shared preferences and applies it.
 */
package com.evrelix.volumepanem.app.ui.stylecreator

import com.google.android.material.snackbar.Snackbar
import com.evrelix.volumepanem.R
import app.model.style.CustomStyleData

class StyleCreatorRunnable(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        // Any kind other than 0 or 1 throws a NullPointerException, and a target that is not a
        // StyleCreatorActivity fails the cast.
        when (kind) {
            0 -> (target as StyleCreatorActivity).let {
                Snackbar.make(it.binding.root, R.string.sign_out_success_message, Snackbar.LENGTH_SHORT).show()
            }
            1 -> (target as StyleCreatorActivity).let {
                it.setCustomStyleData(CustomStyleData.fromSharedPreferences(it))
            }
            else -> throw NullPointerException()
        }
    }
}
