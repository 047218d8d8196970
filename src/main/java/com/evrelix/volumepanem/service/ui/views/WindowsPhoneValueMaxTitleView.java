/*
 * Text view that shows a value, its maximum and a subtitle on one line, with the value in one
 * color and the rest in another color at a smaller size. updateTexts stores the three strings and
 * rebuilds the spanned text only when one of them changed or force is set.
 */
package com.evrelix.volumepanem.service.ui.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WindowsPhoneValueMaxTitleView extends AppCompatTextView {

    public String valueText = "";

    public String maxText = "";

    public String subtitleText = "";

    /**
     * Both color spans start at color 0, which is fully transparent; updateTexts reuses whatever
     * span objects these fields hold at call time.
     */
    public ForegroundColorSpan valueSpan = new ForegroundColorSpan(0);

    public ForegroundColorSpan maxSpan = new ForegroundColorSpan(0);

    /**
     * Draws the max and subtitle part at 60% of the base 24sp size.
     */
    public final RelativeSizeSpan scaleSpan = new RelativeSizeSpan(0.6f);

    public WindowsPhoneValueMaxTitleView(Context context) {
        this(context, null, 0, 6, null);
    }

    public WindowsPhoneValueMaxTitleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public WindowsPhoneValueMaxTitleView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public WindowsPhoneValueMaxTitleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // 8388611 is Gravity.START, so the text is aligned to the start edge.
        setGravity(8388611);
        setTextSize(24.0f);
    }

    // Bits of mask select the current value instead of the argument (1: value, 2: max, 4: time, 8: force = false)
    public static void updateTexts(WindowsPhoneValueMaxTitleView windowsPhoneValueMaxTitleView, String valueTxt, String maxText, String timeText, boolean force, int mask) {
        if ((mask & 1) != 0) {
            valueTxt = windowsPhoneValueMaxTitleView.valueText;
        }
        if ((mask & 2) != 0) {
            maxText = windowsPhoneValueMaxTitleView.maxText;
        }
        if ((mask & 4) != 0) {
            timeText = windowsPhoneValueMaxTitleView.subtitleText;
        }
        if ((mask & 8) != 0) {
            force = false;
        }
        // Returning on unchanged strings avoids rebuilding the spans and resetting the text on
        // repeated equal updates.
        if (Intrinsics.areEqual(valueTxt, windowsPhoneValueMaxTitleView.valueText) && Intrinsics.areEqual(maxText, windowsPhoneValueMaxTitleView.maxText) && Intrinsics.areEqual(timeText, windowsPhoneValueMaxTitleView.subtitleText) && !force) {
            return;
        }
        // Stored before building, so later calls that set mask bits read these new strings back.
        windowsPhoneValueMaxTitleView.valueText = valueTxt;
        windowsPhoneValueMaxTitleView.maxText = maxText;
        windowsPhoneValueMaxTitleView.subtitleText = timeText;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(windowsPhoneValueMaxTitleView.valueText);
        spannableString.setSpan(windowsPhoneValueMaxTitleView.valueSpan, 0, windowsPhoneValueMaxTitleView.valueText.length(), 0);
        spannableStringBuilder.append(spannableString);
        // Example: value 7, max 15 and subtitle 0:30 give 7 in the value color followed by " /15
        // 0:30" in the max color at 0.6 size.
        String suffix = " /" + windowsPhoneValueMaxTitleView.maxText + "    " + windowsPhoneValueMaxTitleView.subtitleText;
        int length = suffix.length();
        SpannableString spannableString2 = new SpannableString(suffix);
        spannableString2.setSpan(windowsPhoneValueMaxTitleView.maxSpan, 0, length, 0);
        spannableString2.setSpan(windowsPhoneValueMaxTitleView.scaleSpan, 0, length, 0);
        spannableStringBuilder.append(spannableString2);
        // The SPANNABLE buffer type keeps the spans attached, so the colors and scaling take
        // effect.
        windowsPhoneValueMaxTitleView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }
}
