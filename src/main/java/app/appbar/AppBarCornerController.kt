/*
 * Rounds the top corners of a FrameLayoutRounded container by how far an AppBarLayout has scrolled
 * away, and stops the app bar from being dragged directly. bindAppBar needs the app bar to have
 * CoordinatorLayout layout params, since it casts them to install the behaviour. The offset
 * listener stores each offset in scrollOffset, which setLayoutTransitionEnabled also checks before
 * it re-enables CHANGING transitions on the app bar's parent.
 */
package app.appbar

import android.animation.LayoutTransition
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.evrelix.volumepanem.app.ui.views.FrameLayoutRounded
import app.common.CollectionUtils
import kotlin.math.pow

class AppBarCornerController {
    @JvmField var cornersEnabled = true
    @JvmField var enabled = true
    var scrollOffset = 0

    fun bindAppBar(appBar: AppBarLayout, container: FrameLayoutRounded) {
        val maxCornerRadius = CollectionUtils.dpToPx(appBar.context, 12)
        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                scrollOffset = verticalOffset
                if (!cornersEnabled) return
                // CHANGING transitions on the parent are allowed only at offset 0, that is, while
                // the bar is fully expanded.
                setLayoutTransitionEnabled(appBarLayout, verticalOffset == 0)

                // Top corners shrink as the app bar scrolls away
                val cornerRadius = maxCornerRadius - maxCornerRadius *
                        (-verticalOffset.toFloat() / appBarLayout.height)
                            .toDouble().pow(3.0).toFloat()
                // The radius falls off with the cube of the scrolled fraction: with height 200 and
                // offset -100 the fraction is 0.5, which cubes to 0.125, so 87.5% of the 12 dp
                // maximum remains, and a fully collapsed bar gives 0.
                container.setTopLeftCornerRadius(cornerRadius)
                container.setTopRightCornerRadius(cornerRadius)
            }
        })

        val behaviour = AppBarLayout.Behavior()
        behaviour.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return false
            }
        })
        val layoutParams = appBar.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.setBehavior(behaviour)
    }

    fun setLayoutTransitionEnabled(appBar: AppBarLayout, enable: Boolean) {
        val parent = appBar.parent as ViewGroup
        val transCompActBarLayout = parent.layoutTransition
        if (enable && !transCompActBarLayout.isTransitionTypeEnabled(LayoutTransition.CHANGING) && scrollOffset == 0) {
            transCompActBarLayout.enableTransitionType(LayoutTransition.CHANGING)
        } else if (!enable && transCompActBarLayout.isTransitionTypeEnabled(LayoutTransition.CHANGING)) {
            transCompActBarLayout.disableTransitionType(LayoutTransition.CHANGING)
        }
    }
}
