/*
 * Text view that paints a semi-transparent filled rounded rectangle behind its text and shows an
 * icon on its start side. Color, corner radius and icon size come from XML attributes. The path is
 * rebuilt whenever the size or radius changes, and onDraw fills it before the text is drawn.
 * showPremiumBadge and showRewardedAdBadge each swap in a preset text, color and icon.
 */
package com.evrelix.volumepanem.app.ui.stylecreator.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evrelix.volumepanem.R;

import app.billing.StyleableAttrs;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PremiumTypeBadge extends AppCompatTextView {
    public final Paint badgePaint;
    public final Path badgePath;
    public float badgeRadius;
    public int iconSize;

    public PremiumTypeBadge(Context context) {
        // Mask 6 sets bits 2 and 4, so attrs becomes null and defStyleAttr becomes 0.
        this(context, null, 0, 6, null);
    }

    public PremiumTypeBadge(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public PremiumTypeBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Paint paint;
        this.badgePaint = (paint = new Paint());
        this.badgePath = new Path();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        TypedArray styledAttrs;
        // Indices 0, 1 and 2 give the color, corner radius and icon size; any absent attribute
        // falls back to 0.
        styledAttrs = context.obtainStyledAttributes(attrs, StyleableAttrs.PremiumTypeBadge);
        this.setBadgeColor(styledAttrs.getColor(0, 0));
        // Width and height are still 0 here, so the path stays empty until onSizeChanged rebuilds
        // it at the real size.
        this.setBadgeRadius(styledAttrs.getDimension(1, 0.0F));
        // Must be read before any setStartDrawable call, which sizes the icon with it; at 0 the
        // icon gets empty bounds.
        this.iconSize = (int)styledAttrs.getDimension(2, 0.0F);
        styledAttrs.recycle();
    }

    // Substitutes defaults for the arguments whose bits are set in mask.
    public PremiumTypeBadge(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void buildBadgePath(float width, float height) {
        this.badgePath.reset();
        this.badgePath.addRoundRect(0.0F, 0.0F, width, height, this.badgeRadius, this.badgeRadius, Path.Direction.CW);
    }

    public final void showPremiumBadge() {
        this.setText((CharSequence)this.getContext().getString(R.string.premium));
        this.setBadgeColor(ContextCompat.getColor(this.getContext(), R.color.premium_type_badge_premium));
        this.setStartDrawable(R.drawable.ic_premium);
    }

    public final void showRewardedAdBadge() {
        this.setText((CharSequence)this.getContext().getString(R.string.style_video_ad_badge));
        this.setBadgeColor(ContextCompat.getColor(this.getContext(), R.color.premium_type_badge_rewarded_ad));
        this.setStartDrawable(R.drawable.ic_play);
    }

    public void onDraw(Canvas canvas) {
        canvas.drawPath(this.badgePath, this.badgePaint);
        // Filling the path first keeps the text and icon drawn by super on top of the badge.
        super.onDraw(canvas);
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.buildBadgePath((float)w, (float)h);
    }

    public final void setBadgeColor(@ColorInt int color) {
        this.badgePaint.setColor(color);
        // Replaces whatever alpha the color had with 180 of 255, so 0xFF112233 is painted as
        // 0xB4112233.
        this.badgePaint.setAlpha(180);
        this.invalidate();
    }

    public final void setBadgeRadius(float radius) {
        this.badgeRadius = radius;
        this.buildBadgePath((float)this.getWidth(), (float)this.getHeight());
        this.invalidate();
    }

    public final void setStartDrawable(@DrawableRes int drawable) {
        Drawable startDrawable = ContextCompat.getDrawable(this.getContext(), drawable);
        // setCompoundDrawables uses these bounds as set, so the icon is iconSize square whatever
        // its intrinsic size.
        startDrawable.setBounds(0, 0, this.iconSize, this.iconSize);
        // Direction 1 is right-to-left, where the start side is the right slot.
        if (this.getContext().getResources().getConfiguration().getLayoutDirection() == 1) {
            this.setCompoundDrawables((Drawable)null, (Drawable)null, startDrawable, (Drawable)null);
        } else {
            this.setCompoundDrawables(startDrawable, (Drawable)null, (Drawable)null, (Drawable)null);
        }

    }
}
