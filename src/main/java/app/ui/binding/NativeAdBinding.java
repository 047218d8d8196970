/*
 * Holds the parts of a native ad layout: headline, body, advertiser, store, price, rating bar and
 * its layout, call-to-action button, icon, notification view and the enclosing NativeAdView. It
 * has no lookup method, and the constructor takes the views from its caller and stores eleven of
 * them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;
import com.evrelix.volumepanem.app.ui.ads.widget.AdIconView;
import com.evrelix.volumepanem.app.ui.ads.widget.AdNotificationView;

public final class NativeAdBinding {
  @NonNull
  public final AppCompatTextView body;

  @NonNull
  public final AppCompatTextView advertiser;

  @NonNull
  public final MaterialButton callToAction;

  @NonNull
  public final AppCompatTextView headline;

  @NonNull
  public final AdIconView icon;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final NativeAdView nativeAd;

  @NonNull
  public final AdNotificationView notification;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final LinearLayout ratingLayout;

  @NonNull
  public final AppCompatTextView store;

  /**
   * rootView and native_ad_assets2 are accepted but not stored. Argument order differs from field
   * order, so two of the same-typed text views can be swapped without a compile error.
   */
  public NativeAdBinding(@NonNull View rootView, @NonNull AdIconView icon,
      @NonNull AdNotificationView notification, @NonNull AppCompatTextView advertiser,
      @NonNull AppCompatTextView body, @NonNull LinearLayout native_ad_assets2,
      @NonNull MaterialButton callToAction, @NonNull AppCompatTextView headline,
      @NonNull NativeAdView nativeAd, @NonNull AppCompatTextView price,
      @NonNull LinearLayout ratingLayout, @NonNull AppCompatRatingBar ratingBar,
      @NonNull AppCompatTextView store) {
    this.body = body;
    this.advertiser = advertiser;
    this.callToAction = callToAction;
    this.headline = headline;
    this.icon = icon;
    this.ratingBar = ratingBar;
    this.nativeAd = nativeAd;
    this.notification = notification;
    this.price = price;
    this.ratingLayout = ratingLayout;
    this.store = store;
  }
}
