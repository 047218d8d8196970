/*
 * A SwitcherX that still runs its own touch handling but reports every touch event as not
 * consumed. The view therefore never claims the gesture, and taps pass on to its parent, such as
 * the row click handler in SwitcherXLayout.
 */
package com.evrelix.volumepanem.app.ui.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bitvale.switcher.SwitcherX;

public final class SwitcherXNoTouch extends SwitcherX {

    public SwitcherXNoTouch(@NonNull Context context) {
        this(context, null, 0);
    }

    public SwitcherXNoTouch(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitcherXNoTouch(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(@Nullable MotionEvent event) {
        super.onTouchEvent(event);
        return false;
    }
}
