/*
 * Shows a custom preference row holding two buttons. On each bind it wires one button to
 * CreateStyleClickListener and the other to StyleFeedClickListener, and both launch
 * StyleCreatorActivity from MainActivity.
 */
package com.evrelix.volumepanem.app.ui.home.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.home.MainActivity
import com.evrelix.volumepanem.databinding.FragmentStyleSettingsCustomStyleBinding

class PreferenceStyleSettingsCustomStyle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0): Preference(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var binding: FragmentStyleSettingsCustomStyleBinding

    init {
        layoutResource = R.layout.fragment_style_settings_custom_style
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // The binding is rebuilt on every bind because the holder's item view can differ each
        // time.
        binding = FragmentStyleSettingsCustomStyleBinding.bind(holder.itemView)
        holder.itemView.background = null

        // The preference must be inflated with a MainActivity context; any other context throws
        // ClassCastException on bind.
        val activity = context as MainActivity

        binding.createCustomStyleBtn.setOnClickListener(CreateStyleClickListener(activity))
        binding.styleFeedBtn.setOnClickListener(StyleFeedClickListener(activity))

    }

}
