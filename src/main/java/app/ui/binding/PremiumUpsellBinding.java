/*
 * Binds a layout with a title, a premium button and a video-ad button. bind finds the three
 * children by ID under a LinearLayout root and returns them in final fields, and throws as soon as
 * any of them is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.evrelix.volumepanem.R;

public final class PremiumUpsellBinding {
  public final LinearLayout rootView;

  public final MaterialButton premiumButton;

  public final AppCompatTextView title;

  public final MaterialButton videoAdButton;

  public PremiumUpsellBinding(LinearLayout rootView,
      MaterialButton premiumButton, AppCompatTextView title,
      MaterialButton videoAdButton) {
    this.rootView = rootView;
    this.premiumButton = premiumButton;
    this.title = title;
    this.videoAdButton = videoAdButton;
  }

  /**
   * The labeled block lets each failed lookup record its name and jump to the single throw. Checks
   * run premium button, title, then video-ad button, so a layout missing both title and
   * video_ad_btn reports only "title". The root must be a LinearLayout or the cast fails.
   */
  public static PremiumUpsellBinding bind(View rootView) {
    String missingId;
    missingId: {
      MaterialButton premiumButton = rootView.findViewById(R.id.premium_btn);
      if (premiumButton == null) {
        missingId = "premiumBtn";
        break missingId;
      }

      AppCompatTextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        missingId = "title";
        break missingId;
      }

      MaterialButton videoAdButton = rootView.findViewById(R.id.video_ad_btn);
      if (videoAdButton == null) {
        missingId = "videoAdBtn";
        break missingId;
      }

      return new PremiumUpsellBinding((LinearLayout) rootView, premiumButton, title,
          videoAdButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
