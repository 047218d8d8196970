/*
 * Gives typed access to a dialog with three seek-bar layouts, a two-button toggle group and a text
 * label. inflate builds the view tree from a layout resource and passes each child, found by ID,
 * to the constructor, which stores them in final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.evrelix.preferences.AdvancedSeekBarLayout;
import com.evrelix.volumepanem.R;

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

  /**
   * None of these lookups is checked, so any ID absent from the layout leaves its field null
   * instead of throwing. When attach is true and parent is non-null, LayoutInflater returns
   * parent, so the LinearLayout cast and every lookup then apply to the parent's tree.
   */
  public static SeekBarToggleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View v = inflater.inflate(R.layout.dialog_handle_top_bottom_edit, parent, attach);
    // Arguments match the constructor by position; three are AdvancedSeekBarLayout and two are
    // MaterialButton, so reordering IDs of the same type compiles and silently swaps views.
    return new SeekBarToggleBinding((LinearLayout) v, v.findViewById(R.id.length), v.findViewById(R.id.pos_btn_group),
        v.findViewById(R.id.pos_left_btn), v.findViewById(R.id.pos_right_btn), v.findViewById(R.id.start_service_for_preview),
        v.findViewById(R.id.vertical_position_pct), v.findViewById(R.id.width));
  }
}
