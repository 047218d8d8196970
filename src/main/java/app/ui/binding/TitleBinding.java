/*
 * Wraps a single title text view in a final field, stored exactly as passed.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatTextView;

public final class TitleBinding {
  public final AppCompatTextView label;

  public TitleBinding(AppCompatTextView label) {
    this.label = label;
  }
}
