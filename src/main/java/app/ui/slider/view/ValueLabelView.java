/*
 * Renders a value and its maximum as one spanned label such as "7 /15". The value is shown in the
 * accent color, and the " /max" part is smaller and at 60% alpha. updateLabel caches the last
 * strings and rebuilds the text only when one changes or a redraw is forced. setAccentColor swaps
 * in new color spans and forces that redraw.
 */
package app.ui.slider.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;
import app.common.CollectionUtils;

public final class ValueLabelView extends AppCompatTextView implements AccentView {
    public String valueText = "";
    public String maxText = "";
    /**
     * Both spans start as color 0, fully transparent, until setAccentColor replaces them. The same
     * span objects are reused on every rebuild.
     */
    public ForegroundColorSpan valueSpan = new ForegroundColorSpan(0);
    public ForegroundColorSpan maxSpan = new ForegroundColorSpan(0);
    public final RelativeSizeSpan maxSizeSpan = new RelativeSizeSpan(0.7f);

    public ValueLabelView(@NonNull final Context context) {

        this(context, null, 0, 6);

    }


    // Bits of defaultsMask select the default for attrs (2) and defStyleAttr (4)
    public ValueLabelView(@NonNull  final Context context,
                          @Nullable final AttributeSet attrs,
                                    final int defStyleAttr,
                                    final int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);

        setGravity(Gravity.CENTER);
        setTextSize(13f);
    }

    // Bits of defaultsMask keep the current value (1), keep the current max (2) or clear force (4)
    public static void updateLabel(@NonNull  final ValueLabelView view,
                                   @Nullable String value,
                                   @Nullable String max,
                                             final boolean force,
                                             final int defaultsMask) {
        // Bits 1 and 2 substitute the cached strings, so a caller can change one part while
        // passing null for the other.
        if ((defaultsMask & 1) != 0) {
            value = view.valueText;
        }
        if ((defaultsMask & 2) != 0) {
            max = view.maxText;
        }
        final boolean forced = (defaultsMask & 4) != 0 ? false : force;
        // Intrinsics.areEqual is null-safe equality. Without a change or force, the call returns
        // without touching the text.
        if (!Intrinsics.areEqual(value, view.valueText) || !Intrinsics.areEqual(max, view.maxText) || forced) {
            view.valueText = value;
            view.maxText = max;

            final SpannableStringBuilder builder = new SpannableStringBuilder();

            // value must be non-null here, since its length is read for the span.
            final SpannableString valueS = new SpannableString(view.valueText);
            valueS.setSpan(view.valueSpan, 0, view.valueText.length(), 0);
            builder.append(valueS);

            // For max "15" this is " /15", length 4. Both spans cover all four characters, so the
            // space and slash also take the reduced size and alpha.
            final String slash = " /" + view.maxText;
            final int len = slash.length();
            final SpannableString slashS = new SpannableString(slash);
            slashS.setSpan(view.maxSpan, 0, len, 0);
            slashS.setSpan(view.maxSizeSpan, 0, len, 0);
            builder.append(slashS);

            view.setText(builder, TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public void setAccentColor(@ColorInt final int color) {
        valueSpan = new ForegroundColorSpan(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both branches keep the accent's RGB and set alpha to about 60%. Here alpha is 0.6 as
            // a float, and the float overload exists only from API 26 (O). In the other branch it
            // is (int)(0.6 * 255) = 153 of 255.
            maxSpan = new ForegroundColorSpan(Color.argb(0.6f, Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f));
        } else {
            maxSpan = new ForegroundColorSpan(Color.argb((int)((0.6f * 255f)), Color.red(color), Color.green(color), Color.blue(color)));
        }
        // Mask 3 keeps both cached strings and leaves bit 4 clear, so force stays true. The label
        // is rebuilt with the new spans even though its text is unchanged.
        updateLabel(this, null, null, true, 3);
    }

    @Override
    public int getItemParamsHeight() {
        final Context context = getContext();
        return CollectionUtils.dpToPx(context, 28);
    }
}
