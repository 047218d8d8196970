/*
 * Slider built on CountDownSlider that fills its count-down progress and its thumb with animated
 * gradient drawables. setProgressColorData gives the progress layer its colors and resets the
 * thumb to the unselected look, and selectThumb switches the thumb to the progress colors.
 * updateThumbPosition rebuilds a rounded clip path and updateProgressRect resizes the progress
 * layer. The draw overrides then use the path and the bounds these set.
 */
package com.evrelix.volumepanem.service.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.shortcuts.gradient.GradientDrawableAnimated;
import app.panel.style.ColorData;
import app.panel.style.PanelStyleManager;
import app.ui.slider.CountDownSlider;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MIUISlideTrack extends CountDownSlider {

    /**
     * Last colors given to setProgressColorData; selectThumb and deselectThumb read it, and
     * deselectThumb dereferences it, so it must be set before that runs.
     */
    public ColorData progressColorData;

    public GradientDrawableAnimated progressLayer;

    public final Path thumbClipPath;

    public GradientDrawableAnimated thumbLayer;

    public MIUISlideTrack(Context context) {
        this(context, null, 0, 0, 14, null);
    }

    public MIUISlideTrack(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 0, 12, null);
    }

    public MIUISlideTrack(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0, 8, null);
    }

    /**
     * Bits 2, 4 and 8 of mask replace attributeSet, defStyleAttr and defStyleRes with null, 0 and
     * 0; the one-argument form passes 14 to apply all three.
     */
    public MIUISlideTrack(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
    }

    public MIUISlideTrack(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        GradientDrawableAnimated gradientDrawableAnimated = new GradientDrawableAnimated();
        gradientDrawableAnimated.reversed = true;
        // Each layer gets its own InvalidateTask as update callback, and each task invalidates
        // this view when run.
        gradientDrawableAnimated.updateCallback = new InvalidateTask(0, this);
        this.progressLayer = gradientDrawableAnimated;
        GradientDrawableAnimated gradientDrawableAnimated2 = new GradientDrawableAnimated();
        gradientDrawableAnimated2.reversed = true;
        gradientDrawableAnimated2.updateCallback = new InvalidateTask(1, this);
        this.thumbLayer = gradientDrawableAnimated2;
        this.thumbClipPath = new Path();
    }

    public final Path getThumbClipPath() {
        return this.thumbClipPath;
    }

    public final void setProgressColorData(ColorData colorData) {
        this.progressColorData = colorData;
        this.progressLayer.applyUpdate(colorData);
        deselectThumb();
        invalidate();
    }

    @Override
    public void selectThumb() {
        this.thumbLayer.applyUpdate(this.progressColorData);
    }

    @Override
    public void drawThumb(Canvas canvas) {
        int save = canvas.save();
        // Clipping to the rounded path from updateThumbPosition gives the thumb rounded corners;
        // restoreToCount then removes the clip for later drawing.
        canvas.clipPath(this.thumbClipPath);
        Drawable drawable = this.thumbLayer;
        RectF rectThumb = getRectThumb();
        Rect rect = new Rect();
        // roundOut widens the float rectangle to whole pixels: left 10.4 and right 30.6 become 10
        // and 31, so the bounds never cut off a partial pixel.
        rectThumb.roundOut(rect);
        drawable.setBounds(rect);
        this.thumbLayer.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void deselectThumb() {
        GradientDrawableAnimated gradientDrawableAnimated = this.thumbLayer;
        PanelStyleManager.FillType fillType = PanelStyleManager.FillType.SOLID;
        // Keeps the gradient data from progressColorData while forcing a solid fill in the
        // unselected thumb color.
        gradientDrawableAnimated.applyUpdate(new ColorData(fillType, getThumbUnselectedColor(), this.progressColorData.gradientData));
    }

    @Override
    public void drawCountDownProgress(Canvas canvas) {
        this.progressLayer.draw(canvas);
    }

    @Override
    public void updateThumbPosition() {
        super.updateThumbPosition();
        // Reset first so the path holds only the current thumb shape and not every earlier
        // position.
        this.thumbClipPath.reset();
        this.thumbClipPath.addRoundRect(getRectThumb(), getCornerRadius(), getCornerRadius(), Path.Direction.CW);
    }

    @Override
    public void updateProgressRect() {
        super.updateProgressRect();
        Drawable drawable = this.progressLayer;
        RectF rectCountDownProgress = getRectCountDownProgress();
        Rect rect = new Rect();
        rectCountDownProgress.roundOut(rect);
        drawable.setBounds(rect);
    }
}
