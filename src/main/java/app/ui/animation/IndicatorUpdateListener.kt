/*
 * Applies each ValueAnimator frame to a tab's icon colour.
 */
package app.ui.animation

import android.animation.ValueAnimator
import com.evrelix.bottomnav.BottomNavTab

class IndicatorUpdateListener(
    @JvmField val tab: BottomNavTab
): ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast throws unless the animator yields Int values.
        BottomNavTab.setIconColor(tab, animation.animatedValue as Int)
    }
}
