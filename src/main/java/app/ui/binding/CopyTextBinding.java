/*
 * Wraps a copy-text button view so callers can reach it through one final field; the constructor
 * does no lookup or null check.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evrelix.volumepanem.app.ui.views.CopyTextButton;

public final class CopyTextBinding {
  public final CopyTextButton copyTextButton;

  public CopyTextBinding(CopyTextButton copyTextButton,
      AppCompatImageView copyImage, TextView textView) {
    this.copyTextButton = copyTextButton;
  }
}
