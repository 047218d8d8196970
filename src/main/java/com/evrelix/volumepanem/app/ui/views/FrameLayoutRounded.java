/*
 * FrameLayout that clips its children to a rectangle whose four corners each have their own
 * radius. The radii come from XML attributes and can be changed later through setters that request
 * a redraw. dispatchDraw turns them into a fresh path on every draw, so getPath returns the
 * outline from the most recent draw.
 */
package com.evrelix.volumepanem.app.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.billing.StyleableAttrs;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class FrameLayoutRounded extends FrameLayout {

   public float topLeftRadius;
   public float topRightRadius;
   public float bottomLeftRadius;
   public float bottomRightRadius;
   /**
    * Rebuilt on each dispatchDraw; before the first draw it is empty.
    */
   public final Path mPath;

   public final float getTopLeftCornerRadius() {
      return this.topLeftRadius;
   }

   public final void setTopLeftCornerRadius(float radius) {
      this.topLeftRadius = radius;
      this.invalidate();
   }

   public final float getTopRightCornerRadius() {
      return this.topRightRadius;
   }

   public final void setTopRightCornerRadius(float radius) {
      this.topRightRadius = radius;
      this.invalidate();
   }

   public final float getBottomLeftCornerRadius() {
      return this.bottomLeftRadius;
   }

   public final void setBottomLeftCornerRadius(float radius) {
      this.bottomLeftRadius = radius;
      this.invalidate();
   }

   public final float getBottomRightCornerRadius() {
      return this.bottomRightRadius;
   }

   public final void setBottomRightCornerRadius(float radius) {
      this.bottomRightRadius = radius;
      this.invalidate();
   }

   public final Path getPath() {
      return this.mPath;
   }

   public FrameLayoutRounded(Context context) {
      // Mask 14 sets bits 2, 4 and 8, so attrs is null and both style arguments are 0.
      this(context, null, 0, 0, 14, null);
   }

   public FrameLayoutRounded(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 0, 12, null);
   }

   public FrameLayoutRounded(Context context, AttributeSet attrs, int defStyle) {
      this(context, attrs, defStyle, 0, 8, null);
   }

   public FrameLayoutRounded(Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {
      super(context, attrs, defStyle, defStyleAttr);
      this.mPath = new Path();
      TypedArray typedArray;
      // defStyle and defStyleAttr reach obtainStyledAttributes as its default style attribute and
      // default style resource.
      typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.FrameLayoutRounded, defStyle, defStyleAttr);
      // The index order is bottom-left 0, bottom-right 1, top-left 2 and top-right 3; any missing
      // attribute leaves that corner square.
      this.setTopLeftCornerRadius(typedArray.getDimension(2, 0.0F));
      this.setTopRightCornerRadius(typedArray.getDimension(3, 0.0F));
      this.setBottomLeftCornerRadius(typedArray.getDimension(0, 0.0F));
      this.setBottomRightCornerRadius(typedArray.getDimension(1, 0.0F));
      typedArray.recycle();
   }

   // Substitutes defaults for the arguments whose bits are set in mask.
   public FrameLayoutRounded(Context context, AttributeSet attrs, int defStyle, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle, (mask & 8) != 0 ? 0 : defStyleAttr);
   }

   public void dispatchDraw(Canvas canvas) {
      // Saving first lets restoreToCount remove the clip, so anything drawn after the children is
      // not cut to the rounded shape.
      int save = canvas.save();
      mPath.reset();
      // addRoundRect reads x and y radius pairs clockwise from top-left, so the bottom-right pair
      // comes before the bottom-left pair.
      mPath.addRoundRect(new RectF(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight()), new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
      canvas.clipPath(this.mPath);
      // Only the children are clipped; the layout's own background is drawn before dispatchDraw
      // and keeps square corners.
      super.dispatchDraw(canvas);
      canvas.restoreToCount(save);
   }
}
