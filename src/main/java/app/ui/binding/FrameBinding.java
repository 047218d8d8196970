/*
 * Holds the root FrameLayout of a frame layout so callers can reach it.
 */
package app.ui.binding;

import android.widget.FrameLayout;

public final class FrameBinding {
    public final FrameLayout root;

    public FrameBinding(FrameLayout root, FrameLayout layout2,
                             FrameLayout layout3) {
        this.root = root;
    }
}
