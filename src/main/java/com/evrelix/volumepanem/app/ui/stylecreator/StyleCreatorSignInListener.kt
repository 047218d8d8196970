/*
 * After a Google sign-in on the sheet, stores the account in the feed view model, even when it is
 * null, and dismisses the sheet. It then shows a snackbar whose action calls signIn again with the
 * same action and runnable.
 */
package com.evrelix.volumepanem.app.ui.stylecreator

import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import app.style.creator.sheets.StyleSignInSheet

class StyleCreatorSignInListener(
    private val activity: StyleCreatorActivity,
    private val runnable: Runnable,
    private val action: String
) : StyleSignInSheet.SignInListener {
    override fun onSignIn(account: GoogleSignInAccount?, sheet: StyleSignInSheet) {
        activity.getFeedViewModel().updateAccount(account)
        sheet.dismiss()
        activity.showSnackbar(account, runnable, View.OnClickListener { activity.signIn(action, runnable) })
    }
}
