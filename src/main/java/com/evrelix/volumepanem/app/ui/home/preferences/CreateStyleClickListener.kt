/*
 * Starts StyleCreatorActivity for a result from the given MainActivity whenever the view is
 * clicked, with extra_frag_tag set to style_creator.
 */
package com.evrelix.volumepanem.app.ui.home.preferences

import android.content.Intent
import android.view.View
import com.evrelix.volumepanem.app.ui.home.MainActivity
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity

class CreateStyleClickListener(
        private val activity: MainActivity
): View.OnClickListener {
    override fun onClick(v: View?) {
        // The clicked view is ignored; only the activity passed in is used.
        activity.startActivityForResult(
            Intent(activity, StyleCreatorActivity::class.java)
                .putExtra("extra_frag_tag", "style_creator"), 6
        )
    }
}
