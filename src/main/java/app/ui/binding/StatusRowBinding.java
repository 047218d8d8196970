/*
 * Holds an icon, a title and a description for a feature status row. The views come from the
 * caller.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class StatusRowBinding {
  @NonNull
  public final AppCompatTextView featureDesc;

  @NonNull
  public final AppCompatImageView featureIcon;

  @NonNull
  public final AppCompatTextView featureTitle;

  /**
   * rootView is not kept. The text passed as titleText lands in featureDesc and the one passed as
   * subtitleText lands in featureTitle, so callers must order the arguments to match.
   */
  public StatusRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatImageView iconView,
      @NonNull AppCompatTextView subtitleText) {
    this.featureDesc = titleText;
    this.featureIcon = iconView;
    this.featureTitle = subtitleText;
  }
}
