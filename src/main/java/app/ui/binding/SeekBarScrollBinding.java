/*
 * Keeps a ScrollView, a seek-bar layout and a LinearLayout in final fields. The constructor's
 * linearLayout argument becomes the container field.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evrelix.preferences.AdvancedSeekBarLayout;

public final class SeekBarScrollBinding {
  public final ScrollView scrollView;

  public final AdvancedSeekBarLayout seekBar;

  public final LinearLayout container;

  public SeekBarScrollBinding(ScrollView scrollView, AdvancedSeekBarLayout seekBar,
      LinearLayout linearLayout) {
    this.scrollView = scrollView;
    this.seekBar = seekBar;
    this.container = linearLayout;
  }
}
