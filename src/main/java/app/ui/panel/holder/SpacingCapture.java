package app.ui.panel.holder;

import android.content.Context;

public final class SpacingCapture {
    public final Context captured;

    public SpacingCapture(Context captured) {
        this.captured = captured;
    }
}
