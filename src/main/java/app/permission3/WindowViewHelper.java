/*
 * Null-tolerant wrappers around WindowManager add, update and remove that act only when the view's
 * attached state fits the call; any non-null parent counts as attached.
 */
package app.permission3;

import android.view.View;
import android.view.WindowManager;

public final class WindowViewHelper {
    public static final void addViewSafely(View view, WindowManager.LayoutParams params, WindowManager windowManager) {
        // An already-attached view is skipped, so the same view never reaches a second addView; a
        // null view does nothing.
        if ((view != null) && (!isAttached(view))) {
            windowManager.addView(view, params);
        }
    }

    public static final void updateViewSafely(View view, WindowManager.LayoutParams params, WindowManager windowManager) {
        if ((view != null) && (isAttached(view))) {
            windowManager.updateViewLayout(view, params);
        }
    }

    public static final void removeViewSafely(View view, WindowManager windowManager) {
        if ((view != null) && (isAttached(view))) {
            windowManager.removeView(view);
        }
    }

    public static final boolean isAttached(View view) {
        return view.getParent() != null;
    }
}
