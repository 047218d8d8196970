/*
 * Holds the views of one list item: a ConstraintLayout root, an inner container, start and end
 * images, and title and subtitle texts. The constructor stores each reference exactly as given,
 * with no lookup and no null check, so a missing view only shows up when a caller uses it.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class MainItemBinding {
    public final ConstraintLayout rootView;

    public final LinearLayout container;

    public final AppCompatImageView imageEnd;

    public final AppCompatImageView imageStart;

    public final AppCompatTextView subtitleView;

    public final AppCompatTextView titleView;

    public MainItemBinding(ConstraintLayout rootView, LinearLayout container,
                                 AppCompatImageView imageEnd, AppCompatImageView imageStart,
                                 AppCompatTextView subtitleView, AppCompatTextView titleView) {
        this.rootView = rootView;
        this.container = container;
        this.imageEnd = imageEnd;
        this.imageStart = imageStart;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }
}
