/*
 * Applies each ValueAnimator frame to a tab's text colour.
 */
package app.ui.animation

import android.animation.ValueAnimator
import com.evrelix.bottomnav.BottomNavTab

class TabUpdateListener(
    @JvmField val tab: BottomNavTab
): ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast throws unless the animator yields Int values.
        BottomNavTab.setTextColor(tab, animation.animatedValue as Int)
    }
}
