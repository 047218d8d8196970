/*
 * Groups a LinearLayout root with an inner content layout and a text label in final fields, set
 * once by the constructor with no lookup or validation.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

public final class DualLayoutBinding {
  public final LinearLayout rootView;

  public final LinearLayout content;

  public final AppCompatTextView label;

  public DualLayoutBinding(LinearLayout rootView, LinearLayout content,
      AppCompatTextView label) {
    this.rootView = rootView;
    this.content = content;
    this.label = label;
  }
}
