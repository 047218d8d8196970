/*
 * Binds a layout made of a message text and a close button. bind looks up both children by
 * resource ID and wraps them, with the root cast to LinearLayout, in an instance whose final
 * fields give callers direct access.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.evrelix.volumepanem.R;

public final class CloseMessageBinding {
  public final LinearLayout rootView;

  public final MaterialButton closeButton;

  public final AppCompatTextView message;

  public CloseMessageBinding(LinearLayout rootView, MaterialButton closeButton,
      AppCompatTextView message) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.message = message;
  }

  /**
   * Lookups run close button first, and the first null ends the labeled block. For example, a
   * layout missing only the message view throws NullPointerException with "Missing required view
   * with ID: message". A root that is not a LinearLayout throws ClassCastException instead.
   */
  public static CloseMessageBinding bind(View rootView) {
    String missingId;
    missingId: {
      MaterialButton closeButton = rootView.findViewById(R.id.close_btn);
      if (closeButton == null) {
        missingId = "closeBtn";
        break missingId;
      }

      AppCompatTextView message = rootView.findViewById(R.id.message);
      if (message == null) {
        missingId = "message";
        break missingId;
      }

      return new CloseMessageBinding((LinearLayout) rootView, closeButton, message);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
