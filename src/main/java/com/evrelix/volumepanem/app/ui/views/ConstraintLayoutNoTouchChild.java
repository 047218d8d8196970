/*
 * ConstraintLayout that claims every touch, so none of its children receive touch events; the
 * constructors only pass defaults through to ConstraintLayout.
 */
package com.evrelix.volumepanem.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ConstraintLayoutNoTouchChild extends ConstraintLayout {
    public ConstraintLayoutNoTouchChild(Context context) {
        this(context, null, 0, 6, null);
    }

    public ConstraintLayoutNoTouchChild(Context context, AttributeSet attrs) {
        // Mask 4 keeps attrs and replaces defStyleAttr with 0.
        this(context, attrs, 0, 4, null);
    }

    public ConstraintLayoutNoTouchChild(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Substitutes defaults for the arguments whose bits are set in mask.
    public ConstraintLayoutNoTouchChild(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true intercepts each touch stream at its first event, so the events go to this
        // layout's own onTouchEvent instead.
        return true;
    }
}
