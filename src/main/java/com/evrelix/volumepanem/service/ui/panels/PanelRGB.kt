/*
 * Extends the Android-style panel by laying an animated gradient border over each wrapper's
 * content view and each shortcut item. Each border drawable is paired with an endlessly repeating
 * animator that rotates its shader from 0 to 360. Both the drawable and the animator are kept in
 * lists, so later changes to speed, thickness, corner radius and colours reach every border. The
 * animators start when they are created, follow wrapper visibility, and are stopped on detach and
 * on every layout rebuild. rgbColors must be set through loadStyleSettings or setRgbColors before
 * any border is created.
 */
package com.evrelix.volumepanem.service.ui.panels

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import app.panel.style.PanelStyleManager.PanelStyle
import app.shortcuts.adapter.ShortcutAdapter
import app.shortcuts.adapter.ShortcutViewHolder
import ui.border.GradientBorderDrawable
import app.ui.panel.RgbStyleSettings
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.service.ui.wrappers.WrapperAndroid
import java.util.LinkedList

class PanelRGB : PanelAndroid {

    override val style: PanelStyle = PanelStyle.RGB

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override val shortcutCreatedListener: ShortcutAdapter.ShortcutCreatedListener =
        object : ShortcutAdapter.ShortcutCreatedListener {
            override fun onShortcutCreated(holder: ShortcutViewHolder) {
                // Each shortcut item gets its own border and animator, tracked in the same lists
                // as the wrappers' borders.
                applyDrawableBackground(holder.itemView, createRgbDrawable())
            }
        }

    private val rgbAnimators = LinkedList<ValueAnimator>()
    private val gradientDrawables: LinkedList<GradientBorderDrawable> = LinkedList()

    private lateinit var rgbColors: ArrayList<Int>
    var rgbAnimSpeed = RgbStyleSettings.RgbDefaults.getRgbAnimSpeed(context)
        set(value) {
            // Negative durations are clamped to 0, so -500 becomes 0. Running animators pick up
            // the new duration directly.
            field = value.coerceAtLeast(0L)
            for (rgbAnimator in rgbAnimators) {
                rgbAnimator.duration = field
            }
        }
    var rgbBorderThickness = RgbStyleSettings.RgbDefaults.getBorderThickness(context)
        set(value) {
            field = value
            gradientDrawables.forEach {
                // The width is set both on the drawable and on its paint, followed by an
                // invalidate so the border is redrawn.
                it.strokeWidth = field
                it.paint.strokeWidth = field
                it.invalidateSelf()
            }
        }

    override fun onDetached() {
        super.onDetached()
        // Listeners are removed before cancel so that cancelling does not run any callbacks. The
        // lists are not cleared here.
        rgbAnimators.forEach {
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.cancel()
        }
    }

    override fun setWrappersShown(isShown: Boolean) {
        super.setWrappersShown(isShown)
        if (isShown) {
            // start restarts each animator from 0, and cancel stops it, so a hidden panel stops
            // updating.
            rgbAnimators.forEach { it.start() }
        } else {
            rgbAnimators.forEach { it.cancel() }
        }
    }

    override fun applyLayoutSettings() {
        super.applyLayoutSettings()

        // The old borders are dropped, and their animators are stripped and cancelled, before new
        // ones are created for the current wrappers. Without this step, animators from earlier
        // layouts would keep running.
        gradientDrawables.clear()

        rgbAnimators.forEach {
            it.run {
                removeAllListeners()
                removeAllUpdateListeners()
                cancel()
            }
        }
        rgbAnimators.clear()

        wrappers.forEach {
            // Wrappers are cast to WrapperAndroid, and the border goes on their wrapper_content
            // child.
            applyDrawableBackground((it as WrapperAndroid).findViewById<ViewGroup>(R.id.wrapper_content), createRgbDrawable())
        }
    }

    override fun loadStyleSettings() {
        setRgbColors(RgbStyleSettings.RgbDefaults.loadSavedColors(context))
    }

    override fun setCornerRadiusPx(value: Float) {
        super.setCornerRadiusPx(value)
        gradientDrawables.forEach {
            it.cornerRadius = value
            it.invalidateSelf()
        }
    }

    fun setRgbColors(colors: ArrayList<Int>) {
        rgbColors = colors
        gradientDrawables.forEach {
            it.setColors(colors)
        }
    }

    fun applyDrawableBackground(view: View, drawable: GradientBorderDrawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API level 23 the border is set as a foreground, which draws over the content
            // and leaves the background alone. Earlier versions have no View foreground, so the
            // border replaces the background there.
            view.foreground = drawable
        } else {
            view.background = drawable
        }
    }

    private fun createRgbDrawable(): GradientBorderDrawable {
        val gradientDrawable = GradientBorderDrawable()
        gradientDrawable.cornerRadius = _cornerRadius
        gradientDrawable.invalidateSelf()
        gradientDrawable.setStrokeWidth(rgbBorderThickness)
        gradientDrawable.setColors(rgbColors)
        // One full turn is 360, so rgbAnimSpeed is the time for one rotation in milliseconds. For
        // example, 2000 gives one turn every two seconds.
        val rgbAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = rgbAnimSpeed.coerceAtLeast(0L)
            interpolator = LinearInterpolator()
            addUpdateListener { gradientDrawable.rotateShader(it.animatedValue as Float) }
            start()
        }
        gradientDrawables.add(gradientDrawable)
        rgbAnimators.add(rgbAnimator)
        return gradientDrawable
    }


}
