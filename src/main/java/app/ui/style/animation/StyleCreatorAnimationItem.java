/*
 * A selectable item view that inflates its own layout, binds the child views into a HeaderBinding,
 * and offers setters to show or hide a rewarded-ad badge, show the selection icon and set the
 * title. Construction fails at once with a NullPointerException naming the first required child
 * view the layout lacks.
 */
package app.ui.style.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrelix.volumepanem.R;

import app.ui.binding.FrameBinding;
import app.ui.binding.HeaderBinding;

public final class StyleCreatorAnimationItem extends ConstraintLayout {

    /**
     * Set by the constructor; the setters below dereference it, so replacing it with null makes
     * them throw.
     */
    public HeaderBinding binding;

    // Bits 2 and 4 of mask replace attrs and defStyleAttr with their defaults
    public StyleCreatorAnimationItem(Context context, AttributeSet attrs, int defStyleAttr, int mask) {
        // The mask only covers attrs and defStyleAttr; context is always passed through.
        super(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);

        // The two-argument inflate attaches the layout's views to this as children, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.style_creator_screen_animation_item, this);

        LinearLayout animArea = (LinearLayout) findViewById(R.id.anim_area);
        if (animArea == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("animArea"));
        }
        AppCompatImageView animView = (AppCompatImageView) findViewById(R.id.anim_view);
        if (animView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("animView"));
        }
        AppCompatImageView checkIcon = (AppCompatImageView) findViewById(R.id.check_icon);
        if (checkIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("checkIcon"));
        }
        // Looked up as a plain View and then cast to FrameLayout, so the badge's root must be a
        // FrameLayout or the cast throws ClassCastException.
        View rewardedAdBadge = findViewById(R.id.rewarded_ad_badge);
        if (rewardedAdBadge == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("rewardedAdBadge"));
        }
        // These are searched inside the badge view rather than across the whole item.
        FrameLayout overlayBadge = (FrameLayout) rewardedAdBadge.findViewById(R.id.overlay_badge);
        if (overlayBadge == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("overlayBadge"));
        }
        FrameLayout overlayShadow = (FrameLayout) rewardedAdBadge.findViewById(R.id.overlay_shadow);
        if (overlayShadow == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("overlayShadow"));
        }
        FrameBinding badgeBinding = new FrameBinding((FrameLayout) rewardedAdBadge, overlayBadge, overlayShadow);
        AppCompatTextView title = (AppCompatTextView) findViewById(R.id.title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("title"));
        }
        // The lookups run in the order above, so the exception names the first view that is
        // missing.
        binding = new HeaderBinding(this, animArea, animView, checkIcon, badgeBinding, title);
    }

    public final HeaderBinding getBinding() {
        return binding;
    }

    public final void setBinding(HeaderBinding binding) {
        this.binding = binding;
    }

    public final void setRewardedBadgeVisible(boolean visible) {
        // GONE removes the badge from the layout entirely while it is hidden.
        binding.toggleLayout.root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first, so the selected state is stored before the icon changes.
        super.setSelected(selected);

        // INVISIBLE rather than GONE keeps the icon's space, so the item's layout does not shift
        // between selected and unselected.
        binding.endIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    public final void setTitle(String title) {
        binding.headerText.setText(title);
    }

}
