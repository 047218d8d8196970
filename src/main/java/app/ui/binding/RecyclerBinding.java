/*
 * Binds an already inflated view whose root is a SwipeRefreshLayout and which contains a
 * RecyclerView. bind looks up each required view by id, throws a NullPointerException naming the
 * first one missing, and otherwise returns a holder with typed references.
 */
package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrelix.volumepanem.R;

public final class RecyclerBinding {
    public final SwipeRefreshLayout rootView;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public RecyclerBinding(SwipeRefreshLayout rootView, RecyclerView recyclerView,
                                SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * findViewById also checks the root itself, so if the root carries swipe_refresh_layout,
     * rootView and swipeRefreshLayout end up as the same object.
     */
    public static RecyclerBinding bind(View rootView) {
        int id = R.id.recyclerview;
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("recyclerview"));
        }

        id = R.id.swipe_refresh_layout;
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
        if (swipeRefreshLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("swipeRefreshLayout"));
        }

        // The root is cast without a check, so a root of any other type throws ClassCastException
        // after both lookups have succeeded.
        return new RecyclerBinding((SwipeRefreshLayout) rootView, recyclerView, swipeRefreshLayout);
    }
}
