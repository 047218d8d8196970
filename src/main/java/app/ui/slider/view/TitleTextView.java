/*
 * Centered 13sp text view whose text color follows the accent color. It reports the height dpToPx
 * gives for 28.
 */
package app.ui.slider.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.common.CollectionUtils;

public final class TitleTextView extends AppCompatTextView implements AccentView {

    public TitleTextView(@NonNull final Context context) {

        // 6 sets bits 2 and 4, so attrs drops to null and defStyleAttr drops to 0.
        this(context, null, 0, 6);

    }


    // Bits of defaultsMask select the default for attrs (2) and defStyleAttr (4)
    public TitleTextView(@NonNull  final Context context,
                         @Nullable final AttributeSet attrs,
                                   final int defStyleAttr,
                                   final int defaultsMask) {
        // A set bit replaces the passed value with the default before the superclass sees it.
        super(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);

        setGravity(Gravity.CENTER);
        setTextSize(13f);
    }

    @Override
    public void setAccentColor(@ColorInt final int accentColor) {
        setTextColor(accentColor);
    }

    @Override
    public int getItemParamsHeight() {
        final Context context = getContext();
        return CollectionUtils.dpToPx(context, 28);
    }
}
