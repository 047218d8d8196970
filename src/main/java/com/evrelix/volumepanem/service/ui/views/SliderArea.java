/*
 * Flex layout that lets a listener watch touch events headed for its children without taking them
 * over.
 */
package com.evrelix.volumepanem.service.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SliderArea extends FlexboxLayout {

    /**
     * Null means no observer is set.
     */
    public View.OnTouchListener touchListener;

    public SliderArea(Context context) {
        this(context, null, 0, 6, null);
    }

    public SliderArea(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public SliderArea(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public SliderArea(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public final void setTouchListener(View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    public final View.OnTouchListener getTouchListener() {
        return this.touchListener;
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener sees each event at the interception stage, before children get it. Its
        // return value is ignored and the interception decision is left to FlexboxLayout, so
        // children keep receiving the gesture.
        View.OnTouchListener onTouchListener = this.touchListener;
        if (onTouchListener != null) {
            onTouchListener.onTouch(this, ev);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
