package app.ui.panel.holder;

import android.content.Context;

import androidx.fragment.app.Fragment;

/** What a corner radius change needs: a context and the editor tab it came from. */
public final class CornerRadiusCapture {
    public final Context captured;
    public final Fragment outer;

    public CornerRadiusCapture(Context captured, Fragment outer) {
        this.captured = captured;
        this.outer = outer;
    }
}
