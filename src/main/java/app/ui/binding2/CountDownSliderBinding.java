/*
 * Holds references to the views of a countdown slider layout: an icon, a title and subtitle, a
 * seek bar, start and end labels, and a value label. The constructor only stores the seven child
 * views it is given in final fields. Callers must create or look up those views first and then
 * read them through these fields.
 */
package app.ui.binding2;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class CountDownSliderBinding {
  public final AppCompatImageView image;

  public final AppCompatTextView title;

  public final AppCompatTextView subtitle;

  public final AppCompatSeekBar seekBar;

  public final AppCompatTextView startLabel;

  public final AppCompatTextView endLabel;

  public final AppCompatTextView valueLabel;

  public CountDownSliderBinding(View rootView, ConstraintLayout container,
      AppCompatImageView image, AppCompatTextView title, AppCompatTextView subtitle,
      AppCompatSeekBar seekBar, AppCompatTextView startLabel, AppCompatTextView endLabel,
      AppCompatTextView valueLabel) {
    this.image = image;
    this.title = title;
    this.subtitle = subtitle;
    this.seekBar = seekBar;
    this.startLabel = startLabel;
    this.endLabel = endLabel;
    this.valueLabel = valueLabel;
  }
}
