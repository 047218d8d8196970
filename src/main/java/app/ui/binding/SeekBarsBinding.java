/*
 * Holds two seek-bar layouts under a LinearLayout root in final fields, set once by the
 * constructor with no lookup or null checks.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import com.evrelix.preferences.AdvancedSeekBarLayout;

public final class SeekBarsBinding {
  public final LinearLayout rootView;

  public final AdvancedSeekBarLayout seekBarOne;

  public final AdvancedSeekBarLayout seekBarTwo;

  public SeekBarsBinding(LinearLayout rootView,
      AdvancedSeekBarLayout seekBarOne, AdvancedSeekBarLayout seekBarTwo) {
    this.rootView = rootView;
    this.seekBarOne = seekBarOne;
    this.seekBarTwo = seekBarTwo;
  }
}
