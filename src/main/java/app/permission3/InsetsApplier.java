/*
 * Window-insets listener that pushes system-window insets onto a root view and onto
 * caller-supplied lists of child views, as margins for ordinary views and as padding for
 * RecyclerView or NavigationView. It then notifies an optional callback and consumes the insets.
 * ThemeHelper.applyWindowStyle builds it and installs it on the window view; a null list is simply
 * skipped.
 */
package app.permission3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common.CollectionUtils;

import java.util.Iterator;
import java.util.List;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class InsetsApplier implements OnApplyWindowInsetsListener {
    /**
     * Root view; it receives the left and right insets through applyMargin.
     */
    public final View view;
    /**
     * The lists are raw-typed and each element is cast to View on iteration, so a non-View element
     * throws ClassCastException.
     */
    public final List startInsetViews;
    public final List topInsetViews;
    public final List endInsetViews;
    public final List bottomInsetViews;
    /**
     * Optional; it is called only after every listed view has been adjusted.
     */
    public final ThemeManager.ThemeCallback callback;

    public InsetsApplier(View view, List startInsetViews, List topInsetViews, List endInsetViews, List bottomInsetViews, ThemeManager.ThemeCallback callback) {
        super();
        this.view = view;
        this.startInsetViews = startInsetViews;
        this.topInsetViews = topInsetViews;
        this.endInsetViews = endInsetViews;
        this.bottomInsetViews = bottomInsetViews;
        this.callback = callback;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Each applyMargin or applyPadding call passes one inset and a four-flag pattern: the
        // first flag goes with the left inset, the second with top, the third with right and the
        // fourth with bottom.
        CollectionUtils.applyMargin(this.view, insets.getSystemWindowInsetLeft(), true, false, false, false);
        CollectionUtils.applyMargin(this.view, insets.getSystemWindowInsetRight(), false, false, true, false);
        if (this.startInsetViews != null) {
            Iterator iterator = this.startInsetViews.iterator();

            while(iterator.hasNext()) {
                View it = (View)iterator.next();
                CollectionUtils.applyMargin(it, insets.getSystemWindowInsetLeft(), true, false, false, false);
            }
        }

        if (this.topInsetViews != null) {
            Iterator iterator = this.topInsetViews.iterator();

            while(iterator.hasNext()) {
                View it = (View)iterator.next();
                // Scrolling containers get the inset applied differently
                if (!(it instanceof RecyclerView) && !(it instanceof com.google.android.material.navigation.NavigationView)) {
                    CollectionUtils.applyMargin(it, insets.getSystemWindowInsetTop(), false, true, false, false);
                } else {
                    CollectionUtils.applyPadding(it, insets.getSystemWindowInsetTop(), false, true, false, false);
                }
            }
        }

        if (this.endInsetViews != null) {
            Iterator iterator = this.endInsetViews.iterator();

            while(iterator.hasNext()) {
                View it = (View)iterator.next();
                CollectionUtils.applyMargin(it, insets.getSystemWindowInsetLeft(), true, false, false, false);
            }
        }

        if (this.bottomInsetViews != null) {
            Iterator iterator = this.bottomInsetViews.iterator();

            while(iterator.hasNext()) {
                View it = (View)iterator.next();
                // Bottom views follow the same rule as top views: margin for ordinary views,
                // padding for RecyclerView and NavigationView.
                if (!(it instanceof RecyclerView) && !(it instanceof com.google.android.material.navigation.NavigationView)) {
                    CollectionUtils.applyMargin(it, insets.getSystemWindowInsetBottom(), false, false, false, true);
                } else {
                    CollectionUtils.applyPadding(it, insets.getSystemWindowInsetBottom(), false, false, false, true);
                }
            }
        }

        if (this.callback != null) {
            // The callback sees the insets before they are consumed below.
            this.callback.onInsetsApplied(insets);
        }

        // Returning consumed insets stops the system-window insets from being dispatched further
        // to child views.
        return insets.consumeSystemWindowInsets();
    }
}
