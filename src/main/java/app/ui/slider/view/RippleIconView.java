/*
 * Image view with even padding and a circular ripple drawable. It is tinted by the accent color
 * and reports the height dpToPx gives for 40. The ripple goes in the foreground where the platform
 * supports it and in the background otherwise.
 */
package app.ui.slider.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.evrelix.volumepanem.R;

import app.common.CollectionUtils;

import androidx.core.widget.ImageViewCompat;

public final class RippleIconView extends AppCompatImageView implements AccentView {

    public RippleIconView(@NonNull final Context context) {

        // 6 selects both defaults: null attrs and defStyleAttr 0.
        this(context, null, 0, 6);

    }


    // Bits of defaultsMask select the default for attrs (2) and defStyleAttr (4)
    public RippleIconView(@NonNull  final Context context,
                          @Nullable final AttributeSet attrs,
                                    final int defStyleAttr,
                                    final int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);

        int padding = CollectionUtils.dpToPx(context, Integer.valueOf(10));
        setPadding(padding, padding, padding, padding);

        // View.setForeground is available only from API 23 (M). On older devices the ripple goes
        // in the background, and the image is drawn over it there.
        final boolean hasForeground = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        final Drawable ripple = ContextCompat.getDrawable(context, R.drawable.ripple_circle_inside);
        if (hasForeground) setForeground(ripple);
        else setBackground(ripple);
    }

    @Override
    public void setAccentColor(@ColorInt final int accentColor) {
        // Tints the image with a single-color list, so every view state shows the same accent.
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(accentColor));
    }

    @Override
    public int getItemParamsHeight() {
        final Context context = getContext();
        return CollectionUtils.dpToPx(context, 40);
    }

}
