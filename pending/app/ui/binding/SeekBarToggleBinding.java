package app.ui.binding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.evrelix.preferences.AdvancedSeekBarLayout;

public final class SeekBarToggleBinding {
  public final LinearLayout rootView;

  public final AppCompatTextView label;

  public final AdvancedSeekBarLayout seekBarOne;

  public final AdvancedSeekBarLayout seekBarThree;

  public final AdvancedSeekBarLayout seekBarTwo;

  public final MaterialButtonToggleGroup toggleGroup;

  public final MaterialButton buttonOne;

  public final MaterialButton buttonTwo;

  public SeekBarToggleBinding(LinearLayout rootView,
      AdvancedSeekBarLayout seekBarOne, MaterialButtonToggleGroup toggleGroup,
      MaterialButton buttonOne, MaterialButton buttonTwo,
      AppCompatTextView label, AdvancedSeekBarLayout seekBarTwo,
      AdvancedSeekBarLayout seekBarThree) {
    this.rootView = rootView;
    this.seekBarOne = seekBarOne;
    this.toggleGroup = toggleGroup;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
    this.label = label;
    this.seekBarTwo = seekBarTwo;
    this.seekBarThree = seekBarThree;
  }
}
