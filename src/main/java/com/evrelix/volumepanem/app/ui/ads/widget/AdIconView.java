/*
 * Wraps a single image in a flat, transparent, rounded card. The constructor inflates the icon
 * layout into the card, binds its image view and styles the card, after which setIcon only swaps
 * the drawable.
 */
package com.evrelix.volumepanem.app.ui.ads.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.evrelix.volumepanem.R;

import app.ui.binding.IconBinding;

public final class AdIconView extends CardView {

    public final IconBinding binding;

    public AdIconView(@NonNull Context context) {
        this(context, null, 0);
    }

    public AdIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdIconView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with this card as parent, so its views become children of the
        // card before the lookup below runs.
        LayoutInflater.from(context).inflate(R.layout.widget_ad_icon, this);
        AppCompatImageView iconView = findViewById(R.id.widget_ad_icon);
        if (iconView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("widgetAdIcon"));
        }
        // The binding is built only after the view was found, so binding.icon cannot be null once
        // construction finishes.
        binding = new IconBinding(this, iconView);
        setCardElevation(0);
        setRadius(context.getResources().getDimension(R.dimen.ad_icon_radius));
        setCardBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * A null drawable clears the image.
     */
    public final void setIcon(@Nullable Drawable icon) {
        binding.icon.setImageDrawable(icon);
    }

}
