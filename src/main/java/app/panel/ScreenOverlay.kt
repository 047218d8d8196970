package app.panel

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager

// Full-screen window under the panel that dims the background
class ScreenOverlay(context: Context) {

    companion object {
        @JvmField
        var instance: ScreenOverlay? = null
    }

    val view = View(context)
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    var dimColor = 0
    private var animator: ValueAnimator? = null

    init {
        view.background = ColorDrawable(0)
        instance = this
    }

    fun animateColor(color: Int, endAction: Runnable? = null) {
        animator?.cancel()
        val from = (view.background as ColorDrawable).color
        animator = ValueAnimator.ofArgb(from, color).apply {
            duration = 200
            addUpdateListener { view.setBackgroundColor(it.animatedValue as Int) }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                var cancelled = false
                override fun onAnimationCancel(animation: android.animation.Animator) { cancelled = true }
                override fun onAnimationEnd(animation: android.animation.Animator) { if (!cancelled) endAction?.run() }
            })
            start()
        }
    }

    fun restoreColor() = animateColor(dimColor)
}
