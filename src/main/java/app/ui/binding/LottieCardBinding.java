/*
 * Holds a ConstraintLayout root plus an action button and a body text in final fields, so callers
 * can set the text and click handling directly. The constructor copies the arguments with no
 * checks or lookups.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

public final class LottieCardBinding {
  public final ConstraintLayout rootView;

  public final MaterialButton button;

  public final AppCompatTextView text;

  public LottieCardBinding(ConstraintLayout rootView, AppCompatTextView title,
      LottieAnimationView animationView, MaterialButton button,
      AppCompatTextView text) {
    this.rootView = rootView;
    this.button = button;
    this.text = text;
  }
}
