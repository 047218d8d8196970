/*
 * Shows ad text on a flat, rounded card. The constructor inflates and binds the text view and
 * makes the card transparent; setColor later tints both the text and the card from one base color.
 */
package com.evrelix.volumepanem.app.ui.ads.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.evrelix.volumepanem.R;

import app.ui.binding.WidgetAdNotificationBinding;
import app.permission3.ColorUtils;

public final class AdNotificationView extends CardView {

    public final WidgetAdNotificationBinding binding;

    public AdNotificationView(@NonNull Context context) {
        this(context, null, 0);
    }

    public AdNotificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdNotificationView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.widget_ad_notification, this);
        AppCompatTextView textView = findViewById(R.id.ad_notification_text);
        // Construction fails at once when the layout lacks the text view, so binding.textView
        // needs no null checks later.
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("adNotificationText"));
        }
        binding = new WidgetAdNotificationBinding(this, textView);

        setCardElevation(0);
        setRadius(context.getResources().getDimension(R.dimen.ad_notification_radius));
        setCardBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Keeps only the RGB channels of color and fixes alpha at 80%, so both branches give alpha
     * 204; for example 0xFF3366CC becomes text color 0xCC3366CC. The float overload of Color.argb
     * exists only from API 26, hence the version split.
     */
    public final void setColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.textView.setTextColor(Color.argb(
                    0.8f,
                    Color.red(color) / 255f,
                    Color.green(color) / 255f,
                    Color.blue(color) / 255f
            ));
        } else {
            binding.textView.setTextColor(Color.argb(
                    (int) (255 * 0.8f),
                    Color.red(color),
                    Color.green(color),
                    Color.blue(color)
            ));
        }
        // The card background is computed from the text color ColorUtils picks for this base
        // color, blended with factor 0.3f. It replaces the transparent background set in the
        // constructor.
        setCardBackgroundColor(
                ColorUtils.blendForContrast(ColorUtils.bestTextColor(color), 0.3f)
        );
    }
}
