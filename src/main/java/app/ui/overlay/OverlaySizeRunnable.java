/*
 * Makes a view square so it fits the smaller side of its parent's measured size, capped at a
 * maximum, then shows it and requests a new layout.
 */
package app.ui.overlay;

import android.view.View;
import android.view.ViewGroup;

/**
 * Built to run after the parent has been measured; before that the measured sizes are 0 and the
 * view would get a size of 0.
 */
public final class OverlaySizeRunnable implements Runnable {
    public final int maxSize;
    public final ViewGroup parentView;
    public final View view;

    public OverlaySizeRunnable(View view, ViewGroup viewGroup, int i) {
        this.view = view;
        this.parentView = viewGroup;
        this.maxSize = i;
    }

    @Override
    public final void run() {
        int measuredWidth = this.parentView.getMeasuredWidth();
        int measuredHeight = this.parentView.getMeasuredHeight();
        // Keeps the smaller side. Example: a 1080x720 parent gives 720, and a maximum of 600 then
        // lowers it to 600. A 400x900 parent with the same maximum gives 400.
        if (measuredWidth >= measuredHeight) {
            measuredWidth = measuredHeight;
        }
        if (measuredWidth > this.maxSize) {
            measuredWidth = this.maxSize;
        }
        this.view.getLayoutParams().width = measuredWidth;
        this.view.getLayoutParams().height = measuredWidth;
        // 0 is View.VISIBLE. The view is shown only once its final size is set.
        this.view.setVisibility(0);
        this.view.requestLayout();
    }
}
