/*
 * A variant of the One UI row whose content sits in a CardView with an expand icon. It adds card
 * and icon theming on top of the parent's title colouring. The card and icon are looked up after
 * the parent's onFinishInflate, so setCornerRadius, setPanelBackgroundColor and getExpandBtn throw
 * until inflation is done.
 */
package com.evrelix.volumepanem.service.ui.wrappers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.evrelix.volumepanem.R;

import app.common.CollectionUtils;
import app.permission3.ColorUtils;

import java.util.Objects;

import androidx.core.widget.ImageViewCompat;

public final class WrapperOneUiVert extends WrapperOneUi {
    @Nullable
    public CardView wrapperCard;
    @Nullable
    public AppCompatImageView expandBtn;
    public final float elevation;

    public WrapperOneUiVert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Elevation is read once from resources and passed again with every background colour
        // change.
        elevation = context.getResources().getDimension(R.dimen.elevation_volume_panel);
    }

    public WrapperOneUiVert(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapperOneUiVert(Context context) {
        this(context, null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        expandBtn = findViewById(R.id.expand_btn);
        wrapperCard = findViewById(R.id.wrapper_card);
    }

    @Override
    public void setCornerRadius(float cornerRadius) {
        // Unlike the parent's empty override, this applies the radius to the card.
        Objects.requireNonNull(wrapperCard).setRadius(cornerRadius);
    }

    @Override
    public void setPanelBackgroundColor(int color) {
        super.setPanelBackgroundColor(color);
        CardView wrapperCard = Objects.requireNonNull(this.wrapperCard);
        CollectionUtils.updateColorAndElevation(wrapperCard, color, elevation);

        // The expand icon turns black or white by the luminance, with a 0.4 threshold, of the
        // panel colour blended for contrast by 0.1 rather than of the raw panel colour.
        int expandColor = ColorUtils.blendForContrast(color, .1f);
        ImageViewCompat.setImageTintList(Objects.requireNonNull(expandBtn), ColorStateList.valueOf(androidx.core.graphics.ColorUtils.calculateLuminance(expandColor) > 0.4 ? Color.BLACK : Color.WHITE));

    }

    public final AppCompatImageView getExpandBtn() {
        return Objects.requireNonNull(expandBtn);
    }

    public final void setExpandBtn(AppCompatImageView value) {
        expandBtn = value;
    }
}
