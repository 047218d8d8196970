/*
 * Pairs a switcher control with its text label under a ConstraintLayout root. The constructor
 * takes the switcher before the label, unlike the field order, and stores both as passed.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrelix.volumepanem.app.ui.extensions.SwitcherXNoTouch;

public final class SwitcherBinding {
  public final ConstraintLayout rootView;

  public final AppCompatTextView label;

  public final SwitcherXNoTouch switcher;

  public SwitcherBinding(ConstraintLayout rootView, SwitcherXNoTouch switcher,
      AppCompatTextView label) {
    this.rootView = rootView;
    this.switcher = switcher;
    this.label = label;
  }
}
