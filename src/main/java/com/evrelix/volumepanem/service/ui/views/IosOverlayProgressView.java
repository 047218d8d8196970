/*
 * Horizontal bar of evenly spaced filled rectangles that shows progress out of maxProgress.
 * recalculateSteps caps the number of drawn steps at maxSteps and derives stepScale, which maps
 * progress onto steps. setProgress reuses that scale, and onDraw draws the whole filled steps plus
 * one faded partial step.
 */
package com.evrelix.volumepanem.service.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.common.CollectionUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IosOverlayProgressView extends FrameLayout {

    public final Paint paint;
    /**
     * Gap of 1.5dp, in pixels, kept around every step on all sides.
     */
    public final float spacing;
    public int maxSteps = 20;
    public int stepCount = 1;
    public int filledSteps = 1;
    public float stepScale = 1.0f;

    public int maxProgress = 1;

    public int progress = 0;

    public IosOverlayProgressView(Context context) {
        this(context, null, 0, 6, null);
    }

    public IosOverlayProgressView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public IosOverlayProgressView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public IosOverlayProgressView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.spacing = CollectionUtils.dpToPxFloat(context, Float.valueOf(1.5f));
        // FrameLayout skips onDraw by default, so without this the steps would never be drawn.
        setWillNotDraw(false);
    }

    private final void setMaxSteps(int maxSteps) {
        this.maxSteps = maxSteps;
        recalculateSteps();
    }

    /**
     * Example: maxProgress 100 and maxSteps 20 give stepCount 20 and stepScale 0.2, so progress 37
     * fills 7 steps; maxProgress 8 gives 8 steps at scale 1.
     */
    public final void recalculateSteps() {
        if (this.maxProgress > this.maxSteps) {
            int steps = this.maxSteps;
            this.stepCount = steps;
            this.stepScale = (float) steps / this.maxProgress;
        } else {
            this.stepCount = this.maxProgress;
            this.stepScale = 1.0f;
        }
        this.filledSteps = (int) (this.progress * this.stepScale);
        invalidate();
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // stepCount + 1 gaps share the width with stepCount steps; a 200px view with 10 steps and
        // 3px spacing gives (200 − 33) / 10 = 16.7px per step.
        float width = (getWidth() - (this.spacing * (this.stepCount + 1))) / this.stepCount;
        float height = getHeight() - this.spacing;
        float left = this.spacing;
        int count = this.filledSteps;
        for (int step = 0; step < count; step++) {
            canvas.drawRect(left, this.spacing, left + width, height, this.paint);
            left += this.spacing + width;
        }
        float scaledProgress = this.progress * this.stepScale;
        // Fraction of the next step that is only partly filled, drawn with matching alpha
        float partial = scaledProgress - this.filledSteps;
        if (partial > 0) {
            // Continuing the example, 37 × 0.2 = 7.4 leaves 0.4, drawn at alpha 102 in the eighth
            // slot.
            this.paint.setAlpha((int) (255 * partial));
            canvas.drawRect(left, this.spacing, left + width, height, this.paint);
            // Restores full alpha because the same paint draws the whole steps on the next draw.
            this.paint.setAlpha(255);
        }
    }

    public final void setAccentColor(int color) {
        this.paint.setColor(color);
        invalidate();
    }

    public final int getMaxProgress() {
        return this.maxProgress;
    }

    public final void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        recalculateSteps();
    }

    public final int getProgress() {
        return this.progress;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
        // Uses the scale from the last recalculateSteps, so setMaxProgress must come before
        // setProgress when both change.
        this.filledSteps = (int) (progress * this.stepScale);
        invalidate();
    }
}
