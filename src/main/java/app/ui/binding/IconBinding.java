/*
 * Holds an icon image view reference so callers can reach it without a lookup.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public final class IconBinding {
    public final AppCompatImageView icon;

    public IconBinding(View rootView, AppCompatImageView icon) {
        this.icon = icon;
    }
}
