package com.evrelix.volumepanem.service.ui.panels.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat

/** One tab of [ServiceTabLayout]: the icon of a slider type, tinted selected or not. */
class ServiceTabLayoutTab @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    fun setColor(color: Int) = ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))

    fun setIcon(icon: Int) = setImageResource(icon)
}
