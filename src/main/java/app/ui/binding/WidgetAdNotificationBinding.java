/*
 * Holds an AppCompatTextView reference given at construction so callers can reach it directly.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public final class WidgetAdNotificationBinding {
    public final AppCompatTextView textView;

    public WidgetAdNotificationBinding(View rootView, AppCompatTextView textView) {
        this.textView = textView;
    }
}
