/*
 * FrameLayout that intercepts every touch so its children get none; the four constructors funnel
 * their defaults into the full FrameLayout constructor.
 */
package com.evrelix.volumepanem.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FrameLayoutNoTouchChild extends FrameLayout {
   public FrameLayoutNoTouchChild(Context context) {
      // Mask 14 sets bits 2, 4 and 8, giving null attrs and 0 for both style arguments.
      this(context, null, 0, 0, 14, null);
   }

   public FrameLayoutNoTouchChild(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 0, 12, null);
   }

   public FrameLayoutNoTouchChild(Context context, AttributeSet attrs, int defStyleAttr) {
      this(context, attrs, defStyleAttr, 0, 8, null);
   }

   public FrameLayoutNoTouchChild(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
   }

   // Substitutes defaults for the arguments whose bits are set in mask.
   public FrameLayoutNoTouchChild(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
   }

   public boolean onInterceptTouchEvent(MotionEvent ev) {
      // Returning true for each event means the children never see the touch stream; it goes to
      // this layout's onTouchEvent.
      return true;
   }
}
