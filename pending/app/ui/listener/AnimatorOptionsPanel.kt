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
import app.ui.style.animation.PanelScreenAnimationItem
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity

class AnimatorOptionsPanel(val activity: StyleCreatorActivity): Action {

    interface AnimatorKeyAccessor {
        fun getKey(): String
        fun setKey(key: String)
    }

    private val handler = Handler()
    internal lateinit var container: LinearLayout

    private val animators: ArrayList<AnimatorData> = ArrayList()

    data class AnimatorData(
            val animatorKey: String,
            val screenAnimator: AnimationBase,
            var requiresRewardedAd: Boolean
    )

    init {
        val isDonatedTo = activity.getUnlockState().isUnlocked

        animators.add(AnimatorData(
                "slide_fade",
                SlideFadeAnimator(),
                requiresRewardedAd = false
        ))

        animators.add(AnimatorData(
                "slide_bounce",
                OvershootSlideAnimator(),
                requiresRewardedAd = !isDonatedTo
        ))

        animators.add(AnimatorData(
                "slide_scale",
                ScaleSlideAnimator(),
                requiresRewardedAd = !isDonatedTo
        ))

        animators.add(AnimatorData(
                "slide_scale_bounce",
                OvershootScaleAnimator(),
                requiresRewardedAd = !isDonatedTo
        ))
    }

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
