/*
 * Binds a sign-in layout: a LinearLayout root with a SignInButton and a reason text. bind looks up
 * google_sign_in_reason, sign_in_button and sign_in_reason_text in that order and throws an
 * exception naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.common.SignInButton;
import com.evrelix.volumepanem.R;

public final class SignInBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SignInButton signInButton;

  @NonNull
  public final AppCompatTextView signInReasonText;

  /**
   * googleSignInReason is taken but not stored, and only signInReasonText is kept as the reason
   * text.
   */
  public SignInBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView googleSignInReason, @NonNull SignInButton signInButton,
      @NonNull AppCompatTextView signInReasonText) {
    this.rootView = rootView;
    this.signInButton = signInButton;
    this.signInReasonText = signInReasonText;
  }

  @NonNull
  public static SignInBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // This view is required even though it is not kept: without it, bind throws with the name
      // googleSignInReason.
      AppCompatTextView googleSignInReason = rootView.findViewById(R.id.google_sign_in_reason);
      if (googleSignInReason == null) {
        missingId = "googleSignInReason";
        break missingId;
      }

      SignInButton signInButton = rootView.findViewById(R.id.sign_in_button);
      if (signInButton == null) {
        missingId = "signInButton";
        break missingId;
      }

      AppCompatTextView signInReasonText = rootView.findViewById(R.id.sign_in_reason_text);
      if (signInReasonText == null) {
        missingId = "signInReasonText";
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new SignInBinding((LinearLayout) rootView, googleSignInReason, signInButton,
          signInReasonText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
