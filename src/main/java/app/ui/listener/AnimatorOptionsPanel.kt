/*
 * Holds the four panel animators offered in the style creator, each keyed by a string and flagged
 * as needing a rewarded ad or not. The flags are set once at construction from the feed view
 * model: unless hasSynced is true, every animator but slide_fade needs an ad. Run as an Action,
 * execute clears every flag and hides the badge on each view in container.
 */
package app.ui.listener

import android.os.Handler
import android.widget.LinearLayout
import androidx.core.view.children
import app.animation2.AnimationBase
import app.animation2.OvershootScaleAnimator
import app.animation2.OvershootSlideAnimator
import app.animation2.ScaleSlideAnimator
import app.animation2.SlideFadeAnimator
import app.appbar.Action
import app.ui.style.animation.StyleCreatorAnimationItem as PanelScreenAnimationItem
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity

class AnimatorOptionsPanel(@JvmField val activity: StyleCreatorActivity): Action {

    companion object {
        @JvmStatic
        fun getContainer(panel: AnimatorOptionsPanel) = panel.container
    }

    interface AnimatorKeyAccessor {
        fun getKey(): String
        fun setKey(key: String)
    }

    @JvmField val handler = Handler()
    /**
     * Must be assigned before getContainer or clearRewardedBadges is called, or the lateinit
     * access throws.
     */
    lateinit var container: LinearLayout

    val animators: ArrayList<AnimatorItem> = ArrayList()

    data class AnimatorItem(
            @JvmField val key: String,
            @JvmField val screenAnimator: AnimationBase,
            @JvmField var requiresRewardedAd: Boolean
    )

    init {
        // Read once here; a later change reaches the flags only through clearRewardedBadges.
        val isDonatedTo = activity.getFeedViewModel().hasSynced

        animators.add(AnimatorItem(
                "slide_fade",
                SlideFadeAnimator(),
                requiresRewardedAd = false
        ))

        animators.add(AnimatorItem(
                "slide_bounce",
                OvershootSlideAnimator(),
                requiresRewardedAd = !isDonatedTo
        ))

        animators.add(AnimatorItem(
                "slide_scale",
                ScaleSlideAnimator(),
                requiresRewardedAd = !isDonatedTo
        ))

        animators.add(AnimatorItem(
                "slide_scale_bounce",
                OvershootScaleAnimator(),
                requiresRewardedAd = !isDonatedTo
        ))
    }

    /**
     * Clears the model first, then the views; every child of container must be a
     * PanelScreenAnimationItem or the cast throws.
     */
    fun clearRewardedBadges() {
        // Clear model badges
        animators.forEach {
            it.requiresRewardedAd = false
        }

        // Clear UI badges
        container.children.forEach { v ->
            val item = v as PanelScreenAnimationItem
            item.setRewardedBadgeVisible(false)
        }
    }

    override fun execute() {
        clearRewardedBadges()
    }
}
