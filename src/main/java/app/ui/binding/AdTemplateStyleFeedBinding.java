/*
 * Holds typed references to the views of a native ad layout, so callers can fill in the headline,
 * body, icon, advertiser, price, rating, store and call-to-action without repeated view lookups.
 * Every reference arrives through the constructor and is final. The class does no lookups and no
 * null checks, so each field holds exactly what the caller passed, including null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;
import com.evrelix.volumepanem.app.ui.ads.widget.AdIconView;
import com.evrelix.volumepanem.app.ui.ads.widget.AdNotificationView;

public final class AdTemplateStyleFeedBinding {
  public final AdIconView adIcon;

  public final AdNotificationView adNotification;

  public final AppCompatTextView advertiser;

  public final AppCompatTextView body;

  public final MaterialButton ctaButton;

  public final LinearLayout mediaContainer;

  public final NativeAdView nativeAdView;

  public final AppCompatTextView price;

  public final AppCompatRatingBar ratingBar;

  public final AppCompatTextView store;

  public final AppCompatTextView headline;

  /**
   * Assigns each argument to its matching final field. The assignment order differs from the
   * declaration order, which has no effect because no assignment reads another field.
   */
  public AdTemplateStyleFeedBinding(View rootView, AdIconView adIcon,
      AdNotificationView adNotification, AppCompatTextView advertiser,
      AppCompatTextView body, LinearLayout container,
      MaterialButton ctaButton, AppCompatTextView headline,
      NativeAdView nativeAdView, AppCompatTextView price,
      LinearLayout mediaContainer, AppCompatRatingBar ratingBar,
      AppCompatTextView store) {
    this.adIcon = adIcon;
    this.adNotification = adNotification;
    this.advertiser = advertiser;
    this.body = body;
    this.ctaButton = ctaButton;
    this.price = price;
    this.nativeAdView = nativeAdView;
    this.store = store;
    this.mediaContainer = mediaContainer;
    this.ratingBar = ratingBar;
    this.headline = headline;
  }
}
