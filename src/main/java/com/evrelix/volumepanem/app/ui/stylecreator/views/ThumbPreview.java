/*
 * View whose only content is an OutlinedThumb, created with the view and drawn at its center;
 * getThumb exposes that instance to callers.
 */
package com.evrelix.volumepanem.app.ui.stylecreator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import slider.thumb.OutlinedThumb;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ThumbPreview extends View {
    public final OutlinedThumb thumb;

    public OutlinedThumb getThumb() {
        return this.thumb;
    }

    public ThumbPreview(Context context) {
        // Mask 6 sets bits 2 and 4, replacing attrs with null and defStyleAttr with 0.
        this(context, null, 0, 6, null);
    }

    public ThumbPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public ThumbPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.thumb = new OutlinedThumb();
    }

    // Substitutes defaults for the arguments whose bits are set in mask.
    public ThumbPreview(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public void onDraw(Canvas canvas) {
        // The center is half of each dimension, so a 100 by 60 view draws the thumb at (50, 30).
        this.thumb.draw(canvas, (float)this.getWidth() / 2.0F, (float)this.getHeight() / 2.0F);
    }
}
