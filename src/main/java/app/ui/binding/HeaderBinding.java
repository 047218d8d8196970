/*
 * Stores the start and end icons, the header text and a nested FrameBinding for a header row. No
 * lookup method exists, so the views come from the caller.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class HeaderBinding {
  @NonNull
  public final AppCompatImageView endIcon;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final AppCompatImageView startIcon;

  @NonNull
  public final FrameBinding toggleLayout;

  /**
   * Neither rootView nor rootView2 is kept, so the binding offers no handle on the header's root.
   */
  public HeaderBinding(@NonNull View rootView, @NonNull LinearLayout rootView2,
      @NonNull AppCompatImageView endIcon, @NonNull AppCompatImageView startIcon,
      @NonNull FrameBinding toggleLayout, @NonNull AppCompatTextView headerText) {
    this.endIcon = endIcon;
    this.headerText = headerText;
    this.startIcon = startIcon;
    this.toggleLayout = toggleLayout;
  }
}
