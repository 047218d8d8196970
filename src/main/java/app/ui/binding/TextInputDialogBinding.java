/*
 * Binds a text-input dialog made of a title, an input field with its layout, cancel, done and
 * submit buttons in a button area, a loading spinner, an animation inside a holder, and two
 * further title texts. bind checks all twelve children under a LinearLayout root and returns them
 * in final fields. Callers can then show, hide or fill each of these views directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hanks.htextview.evaporate.EvaporateTextView;
import com.evrelix.volumepanem.R;

public final class TextInputDialogBinding {
  public final LinearLayout rootView;

  public final FrameLayout animationHolder;

  public final LottieAnimationView animationView;

  /**
   * Found under btn_area, so the error message names it "btnArea" rather than by this field's
   * name.
   */
  public final LinearLayout buttonArea;

  public final MaterialButton cancelButton;

  public final MaterialButton doneButton;

  public final TextInputEditText input;

  public final TextInputLayout inputLayout;

  public final SpinKitView loadingView;

  public final MaterialButton submitButton;

  /**
   * Typed as EvaporateTextView and found under the title ID; a plain text view under that ID would
   * pass the null check but fail the implicit cast at the lookup.
   */
  public final EvaporateTextView title;

  public final AppCompatTextView titleStyleNotUnique;

  public final AppCompatTextView titleStyleNotUniqueReqs;

  /**
   * Parameters follow the alphabetical order of the IDs that bind checks. The three MaterialButton
   * parameters share a type, so swapping any two compiles but wires the wrong button.
   */
  public TextInputDialogBinding(LinearLayout rootView,
      FrameLayout animationHolder, LottieAnimationView animationView,
      LinearLayout buttonArea, MaterialButton cancelButton,
      MaterialButton doneButton, TextInputEditText input,
      TextInputLayout inputLayout, SpinKitView loadingView,
      MaterialButton submitButton, EvaporateTextView title,
      AppCompatTextView titleStyleNotUnique,
      AppCompatTextView titleStyleNotUniqueReqs) {
    this.rootView = rootView;
    this.animationHolder = animationHolder;
    this.animationView = animationView;
    this.buttonArea = buttonArea;
    this.cancelButton = cancelButton;
    this.doneButton = doneButton;
    this.input = input;
    this.inputLayout = inputLayout;
    this.loadingView = loadingView;
    this.submitButton = submitButton;
    this.title = title;
    this.titleStyleNotUnique = titleStyleNotUnique;
    this.titleStyleNotUniqueReqs = titleStyleNotUniqueReqs;
  }

  /**
   * Each failed lookup stores its ID's camel-case name and breaks to the single throw. Only the
   * first missing child in code order is reported: a layout without both loading_view and
   * submit_btn gives "Missing required view with ID: loadingView".
   */
  public static TextInputDialogBinding bind(View rootView) {
    String missingId;
    missingId: {
      FrameLayout animationHolder = rootView.findViewById(R.id.animation_holder);
      if (animationHolder == null) {
        missingId = "animationHolder";
        break missingId;
      }

      LottieAnimationView animationView = rootView.findViewById(R.id.animation_view);
      if (animationView == null) {
        missingId = "animationView";
        break missingId;
      }

      LinearLayout buttonArea = rootView.findViewById(R.id.btn_area);
      if (buttonArea == null) {
        missingId = "btnArea";
        break missingId;
      }

      MaterialButton cancelButton = rootView.findViewById(R.id.cancel_btn);
      if (cancelButton == null) {
        missingId = "cancelBtn";
        break missingId;
      }

      MaterialButton doneButton = rootView.findViewById(R.id.done_btn);
      if (doneButton == null) {
        missingId = "doneBtn";
        break missingId;
      }

      TextInputEditText input = rootView.findViewById(R.id.input);
      if (input == null) {
        missingId = "input";
        break missingId;
      }

      TextInputLayout inputLayout = rootView.findViewById(R.id.input_layout);
      if (inputLayout == null) {
        missingId = "inputLayout";
        break missingId;
      }

      SpinKitView loadingView = rootView.findViewById(R.id.loading_view);
      if (loadingView == null) {
        missingId = "loadingView";
        break missingId;
      }

      MaterialButton submitButton = rootView.findViewById(R.id.submit_btn);
      if (submitButton == null) {
        missingId = "submitBtn";
        break missingId;
      }

      EvaporateTextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        missingId = "title";
        break missingId;
      }

      AppCompatTextView titleStyleNotUnique = rootView.findViewById(R.id.title_style_not_unique);
      if (titleStyleNotUnique == null) {
        missingId = "titleStyleNotUnique";
        break missingId;
      }

      AppCompatTextView titleStyleNotUniqueReqs = rootView.findViewById(R.id.title_style_not_unique_reqs);
      if (titleStyleNotUniqueReqs == null) {
        missingId = "titleStyleNotUniqueReqs";
        break missingId;
      }

      // The LinearLayout cast happens only after all twelve lookups pass; a root of another class
      // with every child present throws ClassCastException here.
      return new TextInputDialogBinding((LinearLayout) rootView, animationHolder, animationView,
          buttonArea, cancelButton, doneButton, input, inputLayout, loadingView, submitButton,
          title, titleStyleNotUnique, titleStyleNotUniqueReqs);
    }
    // Reached only through a break. Java's definite-assignment rules require every path here to
    // have set missingId, so the message always names the view that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
