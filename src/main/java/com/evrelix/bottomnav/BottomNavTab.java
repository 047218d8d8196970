/*
 * A bottom navigation tab built from an icon and a title that are found among its inflated
 * children, with helpers that set or animate their colors. The static animate helpers either apply
 * a color at once through the private setters, or build an ARGB color animator from the current
 * color and attach a listener to it. The icon's current color is kept in iconColor, while the
 * title's is read back from the text view. Icon and title are looked up in onFinishInflate, so
 * every setter that touches them needs that call to have run first.
 */
package com.evrelix.bottomnav;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evrelix.volumepanem.R;
import app.ui.animation.IndicatorUpdateListener;
import app.ui.animation.TabUpdateListener;

public final class BottomNavTab extends LinearLayout {

    public AppCompatImageView icon;
    public AppCompatTextView title;

    /**
     * Last icon color applied by setIconColorNow; it is the start color when the icon color is
     * animated.
     */
    public int iconColor;
    /**
     * Stored and returned as is; no code in this class applies it to the icon.
     */
    public int iconColorActive;

    public BottomNavTab(Context context) {
        super(context);
    }

    public BottomNavTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*
        Quick animation helpers
     */
    public static final void setIconColor(BottomNavTab view, int color) {
        view.setIconColorNow(color);
    }

    /**
     * Bit 2 of flags forces an immediate change and bit 4 replaces duration with 300 ms, so flags
     * 6 sets the color at once. Otherwise animate chooses between a tween from iconColor and a
     * direct tint.
     */
    public static void animateIconColor(BottomNavTab view, int color, boolean animate, long duration, int flags) {
        if ((flags & 2) != 0) {
            animate = false;
        }

        if ((flags & 4) != 0) {
            duration = 300;
        }

        if (animate) {
            ValueAnimator animator = view.createColorAnimator(view.iconColor, color, duration);
            animator.addUpdateListener(new IndicatorUpdateListener(view));
            animator.start();
        }
        else {
            view.setIconColorNow(color);
        }
    }

    public static final void setTextColor(BottomNavTab view, int color) {
        view.setTextColorNow(color);
    }

    public static void animateTextColor(BottomNavTab view, int color, boolean animate, long duration, int flags) {
        if ((flags & 2) != 0) {
            animate = false;
        }

        if ((flags & 4) != 0) {
            duration = 300;
        }

        if (animate) {
            // Starts from the title's current text color rather than a stored field, so the
            // animation begins at whatever color is shown.
            ValueAnimator animator = view.createColorAnimator(view.title.getCurrentTextColor(), color, duration);
            animator.addUpdateListener(new TabUpdateListener(view));
            animator.start();
        }
        else {
            view.setTextColorNow(color);
        }
    }

    /**
     * Records the color even when no drawable is set, so a later animation still starts from it;
     * the tint is only applied to a drawable that is present.
     */
    private void setIconColorNow(int color) {
        iconColor = color;
        Drawable drawable = icon.getDrawable();
        if (drawable != null) {
            drawable.setTint(color);
        }
    }

    private void setTextColorNow(int color) {
        title.setTextColor(color);
    }

    /**
     * Create color animator
     * @param start         start color
     * @param end           end color
     * @param duration      duration
     * @return  ValueAnimator
     *
     * <i>Don't forget</i> to start & add update listener
     */
    public final ValueAnimator createColorAnimator(int start, int end, long duration) {
        // ArgbEvaluator interpolates each channel separately, so halfway from opaque black to
        // opaque white gives mid grey rather than an average of the packed ints.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), start, end);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Do when layout is inflated
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Fills the icon and title fields; until then they are null, and the setters that use them
        // would throw.
        this.icon = findViewById(R.id.icon);
        this.title = findViewById(R.id.title);
    }

    /**
     * Icon resource
     */
    public final void setIcon(int icon) {
        this.icon.setImageResource(icon);
    }

    public final void setIcon(Drawable drawable) {
        this.icon.setImageDrawable(drawable);
    }

    /**
     * Icon color active
     */
    public final int getIconColorActive() {
        return this.iconColorActive;
    }

    public final void setIconColorActive(int iconColorActive) {
        this.iconColorActive = iconColorActive;
    }

    /**
     * Icon size
     */
    public final void setIconSize(int size) {
        // Writes both dimensions into the view's existing layout params, so the icon must already
        // have params from inflation.
        View icon = this.icon;
        icon.getLayoutParams().width = size;
        icon.getLayoutParams().height = size;
    }

    /**
     * Title lines
     */
    public final void setTextLines(int textLines) {
        this.title.setLines(textLines);
    }

    /**
     * Title size
     */
    public final void setTextSize(float size) {
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so size is taken in raw pixels, not scaled sp.
        this.title.setTextSize(0, size);
    }

    /**
     * Title
     */
    public final void setTitle(CharSequence title) {
        this.title.setText(title);
    }
}
