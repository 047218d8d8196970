/*
 * Holds typed references to a dialog layout's title, message, negative button and positive button
 * under a LinearLayout root. bind finds each child by ID, stops at the first one missing and
 * throws an exception naming it. Otherwise it builds the binding through the constructor, which
 * only stores the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.evrelix.volumepanem.R;

public final class ConfirmDialogBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final MaterialButton negativeBtn;

  @NonNull
  public final MaterialButton positiveBtn;

  @NonNull
  public final AppCompatTextView title;

  /**
   * btnArea is taken but not stored, yet bind still requires that view to exist.
   */
  public ConfirmDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnArea,
      @NonNull AppCompatTextView message, @NonNull MaterialButton negativeBtn,
      @NonNull MaterialButton positiveBtn, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.message = message;
    this.negativeBtn = negativeBtn;
    this.positiveBtn = positiveBtn;
    this.title = title;
  }

  @NonNull
  public static ConfirmDialogBinding bind(@NonNull View rootView) {
    String missingId;
    // Each miss records a name and breaks here to the throw. Lookups run btnArea, message,
    // negativeBtn, positiveBtn, title, so if message and title are both absent, the error names
    // message.
    missingId: {
      LinearLayout btnArea = rootView.findViewById(R.id.btn_area);
      if (btnArea == null) {
        missingId = "btnArea";
        break missingId;
      }

      AppCompatTextView message = rootView.findViewById(R.id.message);
      if (message == null) {
        missingId = "message";
        break missingId;
      }

      MaterialButton negativeBtn = rootView.findViewById(R.id.negative_btn);
      if (negativeBtn == null) {
        missingId = "negativeBtn";
        break missingId;
      }

      MaterialButton positiveBtn = rootView.findViewById(R.id.positive_btn);
      if (positiveBtn == null) {
        missingId = "positiveBtn";
        break missingId;
      }

      AppCompatTextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        missingId = "title";
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when every child was
      // found.
      return new ConfirmDialogBinding((LinearLayout) rootView, btnArea, message, negativeBtn,
          positiveBtn, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
