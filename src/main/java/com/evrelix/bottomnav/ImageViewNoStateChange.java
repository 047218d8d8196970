/*
 * An image view whose refreshDrawableState does nothing, so state changes such as pressed or
 * selected are not pushed to its drawable; its constructors only forward to the base view.
 */
package com.evrelix.bottomnav;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class ImageViewNoStateChange extends AppCompatImageView {
    public ImageViewNoStateChange(Context context) {
        this(context, null, 0, 6);
    }

    public ImageViewNoStateChange(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4);
    }

    public ImageViewNoStateChange(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Bits of the mask select default values for the omitted arguments
    public ImageViewNoStateChange(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask) {
        // Bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with 0; the one-argument
        // constructor passes 6 to clear both.
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Drawable state is never refreshed.
     */
    @Override
    public void refreshDrawableState() {
    }

}
