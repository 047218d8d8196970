/*
 * Binds a LinearLayout root and its single text view, found by the ID text.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.evrelix.volumepanem.R;

public final class TextBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView text;

  public TextBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @NonNull
  public static TextBinding bind(@NonNull View rootView) {
    String missingId;
    // On a miss the name is recorded and control breaks to the throw; otherwise the return inside
    // the block is taken.
    missingId: {
      AppCompatTextView text = rootView.findViewById(R.id.text);
      if (text == null) {
        missingId = "text";
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new TextBinding((LinearLayout) rootView, text);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
