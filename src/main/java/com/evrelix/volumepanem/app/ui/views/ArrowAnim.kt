/*
 * Shows one animated arrow that points left, up, right or down, or shows nothing. The four
 * directions share two animated vector drawables, one animating to up and one to down. Left and
 * right are drawn by turning the image view -90 degrees. Each change of direction loads a fresh
 * drawable and starts it.
 */
package com.evrelix.volumepanem.app.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.evrelix.volumepanem.R

class ArrowAnim @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This is the only child, added in init to fill the whole frame, and it receives every
     * drawable, tint and rotation.
     */
    private val arrowView = AppCompatImageView(context)
    private var arrow =
        Arrow.NONE

    fun pointLeft() = setArrow(Arrow.LEFT)
    fun pointUp() = setArrow(Arrow.UP)
    fun pointRight() = setArrow(Arrow.RIGHT)
    fun pointDown() = setArrow(Arrow.DOWN)

    fun setArrowColor(colorStateList: ColorStateList?) {
        ImageViewCompat.setImageTintList(arrowView, colorStateList)
    }

    private fun setArrow(arrow: Arrow) {
        // Asking for the current direction again returns here, so the running animation does not
        // restart.
        if (this.arrow == arrow) return

        this.arrow = arrow

        val arrowRes =
            when (arrow) {
                Arrow.LEFT -> {
                    // Left is the to-up animation turned by -90 degrees, and right below is the
                    // to-down animation turned the same way.
                    rotateArrow(-90f)
                    R.drawable.ic_arrow_anim_to_up_animation
                }
                Arrow.UP -> {
                    rotateArrow(0f)
                    R.drawable.ic_arrow_anim_to_up_animation
                }
                Arrow.RIGHT -> {
                    rotateArrow(-90f)
                    R.drawable.ic_arrow_anim_to_down_animation
                }
                Arrow.DOWN -> {
                    rotateArrow(0f)
                    R.drawable.ic_arrow_anim_to_down_animation
                }
                Arrow.NONE -> {
                    // None clears the image and returns before any drawable is loaded or started.
                    arrowView.setImageDrawable(null)
                    return
                }
            }

        (ContextCompat.getDrawable(context, arrowRes) as AnimatedVectorDrawable).apply {
            arrowView.setImageDrawable(this)
            start()
        }
    }

    fun rotateArrow(degrees: Float) {
        if (arrowView.rotation != degrees)
            arrowView.rotation = degrees
    }

    init {
        // Removes any existing children before adding the arrow view, so the frame holds only that
        // view.
        removeAllViews()
        addView(arrowView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    enum class Arrow {
        LEFT, UP, RIGHT, DOWN, NONE
    }

}
