/*
 * Binds a dialog with a close button and a purchase button under a LinearLayout root. bind checks
 * btn_area, close_btn and purchase_premium_btn in that order and throws an exception naming the
 * first one absent. Otherwise it constructs the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.evrelix.volumepanem.R;

public final class PremiumDialogBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final MaterialButton purchasePremiumBtn;

  /**
   * btnArea is required by bind but not stored.
   */
  public PremiumDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnArea,
      @NonNull MaterialButton closeButton, @NonNull MaterialButton purchasePremiumBtn) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.purchasePremiumBtn = purchasePremiumBtn;
  }

  @NonNull
  public static PremiumDialogBinding bind(@NonNull View rootView) {
    String missingId;
    // A miss assigns missingId and breaks to the throw, while a full set returns from inside the
    // block.
    missingId: {
      LinearLayout btnArea = rootView.findViewById(R.id.btn_area);
      if (btnArea == null) {
        missingId = "btnArea";
        break missingId;
      }

      MaterialButton closeBtn = rootView.findViewById(R.id.close_btn);
      if (closeBtn == null) {
        missingId = "closeBtn";
        break missingId;
      }

      MaterialButton purchasePremiumBtn = rootView.findViewById(R.id.purchase_premium_btn);
      if (purchasePremiumBtn == null) {
        missingId = "purchasePremiumBtn";
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new PremiumDialogBinding((LinearLayout) rootView, btnArea, closeBtn,
          purchasePremiumBtn);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
