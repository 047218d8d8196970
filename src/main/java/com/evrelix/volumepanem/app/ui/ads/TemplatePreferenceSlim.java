/*
 * Shows a native ad in a slim layout. The constructor inflates ad_template_preference_slim into
 * this view and gathers its required children into a NativeAdBinding. onFinishInflate then hands
 * those children to the holder from getNativeAdViews and hides the ad view, and
 * populateNativeAdView lets the base class fill the ad before it shows or hides the price and
 * rating row. Both methods read the binding, so the constructor must have finished first.
 */
package com.evrelix.volumepanem.app.ui.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;
import com.evrelix.volumepanem.R;
import app.ui.ads.nativetemplate.NativeTemplateView;
import com.evrelix.volumepanem.app.ui.ads.widget.AdIconView;
import com.evrelix.volumepanem.app.ui.ads.widget.AdNotificationView;
import app.ui.binding.NativeAdBinding;

import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TemplatePreferenceSlim extends NativeTemplateView {

    /**
     * Set once in the main constructor, and only after every required child has been found.
     */
    public final NativeAdBinding binding;

    /**
     * Mask 14 sets bits 2, 4 and 8, so attrs becomes null and both style values become 0.
     */
    public TemplatePreferenceSlim(Context context) {
        this(context, null, 0, 0, 14, null);
    }

    /**
     * Mask 12 sets bits 4 and 8, so attrs is kept and both style values become 0.
     */
    public TemplatePreferenceSlim(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0, 12, null);
    }

    /**
     * Mask 8 sets only bit 8, so attrs and defStyleAttr are kept and defStyleRes becomes 0.
     */
    public TemplatePreferenceSlim(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0, 8, null);
    }

    public TemplatePreferenceSlim(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Inflating with this view as the parent attaches the layout's children to it, which lets
        // the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.ad_template_preference_slim, this);

        // Children are looked up in a fixed order; the first one that is absent stops the chain,
        // and its name goes into missingId.
        AdIconView adIcon = (AdIconView) this.findViewById(R.id.ad_icon);
        String missingId;
        if (adIcon != null) {
            AdNotificationView adNotification = (AdNotificationView) this.findViewById(R.id.ad_notification);
            if (adNotification != null) {
                AppCompatTextView advertiser = (AppCompatTextView) this.findViewById(R.id.advertiser);
                if (advertiser != null) {
                    AppCompatTextView body = (AppCompatTextView) this.findViewById(R.id.body);
                    if (body != null) {
                        LinearLayout contentHolder = (LinearLayout) this.findViewById(R.id.content_holder);
                        if (contentHolder != null) {
                            MaterialButton cta = (MaterialButton) this.findViewById(R.id.cta);
                            if (cta != null) {
                                AppCompatTextView headline = (AppCompatTextView) this.findViewById(R.id.headline);
                                if (headline != null) {
                                    NativeAdView nativeAdView = (NativeAdView) this.findViewById(R.id.native_ad_view);
                                    if (nativeAdView != null) {
                                        AppCompatTextView price = (AppCompatTextView) this.findViewById(R.id.price);
                                        if (price != null) {
                                            LinearLayout priceRatingRow = (LinearLayout) this.findViewById(R.id.price_rating_row);
                                            if (priceRatingRow != null) {
                                                AppCompatRatingBar starRating = (AppCompatRatingBar) this.findViewById(R.id.star_rating);
                                                if (starRating != null) {
                                                    AppCompatTextView store = (AppCompatTextView) this.findViewById(R.id.store);
                                                    if (store != null) {
                                                        // Reached only when all twelve lookups succeed; the
                                                        // early return skips the exception below.
                                                        this.binding = new NativeAdBinding(this, adIcon, adNotification, advertiser, body, contentHolder, cta,
                                                                headline, nativeAdView, price, priceRatingRow, starRating, store);
                                                        return;
                                                    }
                                                    missingId = "store";
                                                } else {
                                                    missingId = "starRating";
                                                }
                                            } else {
                                                missingId = "priceRatingRow";
                                            }
                                        } else {
                                            missingId = "price";
                                        }
                                    } else {
                                        missingId = "nativeAdView";
                                    }
                                } else {
                                    missingId = "headline";
                                }
                            } else {
                                missingId = "cta";
                            }
                        } else {
                            missingId = "contentHolder";
                        }
                    } else {
                        missingId = "body";
                    }
                } else {
                    missingId = "advertiser";
                }
            } else {
                missingId = "adNotification";
            }
        } else {
            missingId = "adIcon";
        }
        // For example, a layout without R.id.cta fails with a message naming "cta", even if later
        // children are missing too.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Fills in the arguments whose bits are set in the mask with their defaults
    public TemplatePreferenceSlim(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker marker) {
        // For example, mask 12 replaces defStyleAttr and defStyleRes with 0 but passes attrs
        // through because bit 2 is clear; no bit is tested for context, so it always passes as
        // given.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
    }

    /**
     * The base class fills the ad views first; only then is the row's visibility decided from the
     * ad's price and star rating.
     */
    @Override
    public void populateNativeAdView(NativeAd nativeAd) {
        super.populateNativeAdView(nativeAd);
        View ratingLayout = this.binding.ratingLayout;
        String price = nativeAd.getPrice();
        // A null price and a zero-length price both count as empty.
        boolean priceEmpty = price == null || price.length() == 0;
        // The row shows if either value is present. A price of "Free" with no rating shows it; an
        // empty price with a null rating sets it to GONE, so no blank space is kept.
        ratingLayout.setVisibility(!priceEmpty || nativeAd.getStarRating() != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs when this view is inflated from XML, after the constructor has set the binding; super
     * is called before the holder is filled.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Each child from the binding goes into the holder returned by getNativeAdViews, so code
        // that works through that holder reaches this layout's views.
        this.getNativeAdViews().nativeAdView = binding.nativeAd;
        this.getNativeAdViews().adIconView = binding.icon;
        this.getNativeAdViews().priceView = binding.price;
        this.getNativeAdViews().bodyView = binding.body;
        this.getNativeAdViews().storeView = binding.store;
        this.getNativeAdViews().headlineView = binding.headline;
        this.getNativeAdViews().advertiserView = binding.advertiser;
        this.getNativeAdViews().starRatingView = binding.ratingBar;
        this.getNativeAdViews().callToActionView = binding.callToAction;
        this.getNativeAdViews().adNotificationView = binding.notification;
        // This must follow the assignments above because it reads the nativeAdView just stored;
        // the ad view starts out GONE.
        this.getNativeAdViews().nativeAdView.setVisibility(View.GONE);
    }
}
