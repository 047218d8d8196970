/*
 * Holds references to the views of one native ad layout so that other code can bind an ad's assets
 * into them and recolor them; every field is public, mutable and may be null. Construction goes
 * through a mask constructor that nulls any argument whose bit is set, and the no-argument form
 * passes 2047 so every field starts null. equals, hashCode and toString compare, hash and print
 * all eleven fields in the same fixed order.
 */
package app.ui.ads.nativetemplate;

import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.evrelix.volumepanem.app.ui.ads.widget.AdIconView;
import com.evrelix.volumepanem.app.ui.ads.widget.AdNotificationView;

import kotlin.jvm.internal.Intrinsics;

public final class NativeAdViews {

    /**
     * Any of these views may be left null; NativeTemplateView skips null views when binding or
     * styling, except nativeAdView, which it dereferences without a check.
     */
    public AdIconView adIconView;
    public TextView advertiserView;
    public TextView bodyView;
    public Button callToActionView;
    public TextView headlineView;
    public com.google.android.gms.ads.nativead.MediaView mediaContentView;
    public TextView priceView;
    public RatingBar starRatingView;
    public TextView storeView;
    public NativeAdView nativeAdView;
    public AdNotificationView adNotificationView;

    public NativeAdViews() {
        // 2047 is 0x7FF, with the bits 1 through 1024 all set, so all eleven arguments are
        // replaced with null.
        this(null, null, null, null, null, null, null, null, null, null, null, 2047);
    }

    // Each set bit of mask replaces the matching argument with null
    public NativeAdViews(NativeAdView nativeAdView, AdIconView adIconView, TextView headlineView, TextView bodyView, com.google.android.gms.ads.nativead.MediaView mediaContentView, TextView storeView, TextView advertiserView, RatingBar starRatingView, TextView priceView, Button callToActionView, AdNotificationView adNotificationView, int mask) {
        // Bits follow argument order, from 1 for nativeAdView up to 1024 for adNotificationView;
        // for example, mask 6 nulls only adIconView and headlineView.
        nativeAdView = (mask & 1) != 0 ? (NativeAdView) null : nativeAdView;
        adIconView = (mask & 2) != 0 ? (AdIconView) null : adIconView;
        headlineView = (mask & 4) != 0 ? (TextView) null : headlineView;
        bodyView = (mask & 8) != 0 ? (TextView) null : bodyView;
        mediaContentView = (mask & 16) != 0 ? (com.google.android.gms.ads.nativead.MediaView) null : mediaContentView;
        storeView = (mask & 32) != 0 ? (TextView) null : storeView;
        advertiserView = (mask & 64) != 0 ? (TextView) null : advertiserView;
        starRatingView = (mask & 128) != 0 ? (RatingBar) null : starRatingView;
        priceView = (mask & 256) != 0 ? (TextView) null : priceView;
        callToActionView = (mask & 512) != 0 ? (Button) null : callToActionView;
        adNotificationView = (mask & 1024) != 0 ? (AdNotificationView) null : adNotificationView;

        // Fields are assigned after the masking, so they hold the masked values rather than the
        // raw arguments.
        this.nativeAdView = nativeAdView;
        this.adIconView = adIconView;
        this.headlineView = headlineView;
        this.bodyView = bodyView;
        this.mediaContentView = mediaContentView;
        this.storeView = storeView;
        this.advertiserView = advertiserView;
        this.starRatingView = starRatingView;
        this.priceView = priceView;
        this.callToActionView = callToActionView;
        this.adNotificationView = adNotificationView;
    }

    /**
     * Compares field by field with Intrinsics.areEqual, which treats two nulls as equal and
     * otherwise calls equals on the first value, so any two all-null instances are equal.
     */
    public boolean equals(Object other) {
        // The same reference returns true before any field is compared.
        if (this != other) {
            if (other instanceof NativeAdViews) {
                NativeAdViews views = (NativeAdViews) other;
                if (Intrinsics.areEqual(this.nativeAdView, views.nativeAdView) && Intrinsics.areEqual(this.adIconView, views.adIconView) && Intrinsics.areEqual(this.headlineView, views.headlineView) && Intrinsics.areEqual(this.bodyView, views.bodyView) && Intrinsics.areEqual(this.mediaContentView, views.mediaContentView) && Intrinsics.areEqual(this.storeView, views.storeView) && Intrinsics.areEqual(this.advertiserView, views.advertiserView) && Intrinsics.areEqual(this.starRatingView, views.starRatingView) && Intrinsics.areEqual(this.priceView, views.priceView) && Intrinsics.areEqual(this.callToActionView, views.callToActionView) && Intrinsics.areEqual(this.adNotificationView, views.adNotificationView)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Folds the fields as result = (result + fieldHash) * 31, using 0 for null, and adds the last
     * field without a final multiply. An all-null instance hashes to 0, and one with only
     * adNotificationView set hashes to that view's own hash. Because the fields are mutable,
     * reassigning one changes the hash, so an instance stored as a hash key must not be changed
     * while it is stored.
     */
    public int hashCode() {
        NativeAdView adView = this.nativeAdView;
        int lastHash = 0;
        int result = (adView != null ? adView.hashCode() : 0) * 31;
        AdIconView iconView = this.adIconView;
        result = (result + (iconView != null ? iconView.hashCode() : 0)) * 31;
        TextView textView = this.headlineView;
        result = (result + (textView != null ? textView.hashCode() : 0)) * 31;
        textView = this.bodyView;
        result = (result + (textView != null ? textView.hashCode() : 0)) * 31;
        com.google.android.gms.ads.nativead.MediaView mediaView = this.mediaContentView;
        result = (result + (mediaView != null ? mediaView.hashCode() : 0)) * 31;
        textView = this.storeView;
        result = (result + (textView != null ? textView.hashCode() : 0)) * 31;
        textView = this.advertiserView;
        result = (result + (textView != null ? textView.hashCode() : 0)) * 31;
        RatingBar ratingBar = this.starRatingView;
        result = (result + (ratingBar != null ? ratingBar.hashCode() : 0)) * 31;
        textView = this.priceView;
        result = (result + (textView != null ? textView.hashCode() : 0)) * 31;
        Button ctaButton = this.callToActionView;
        result = (result + (ctaButton != null ? ctaButton.hashCode() : 0)) * 31;
        AdNotificationView notificationView = this.adNotificationView;
        if (notificationView != null) {
            lastHash = notificationView.hashCode();
        }

        // lastHash stays 0 when adNotificationView is null.
        return result + lastHash;
    }

    /**
     * String concatenation prints null fields as "null".
     */
    public String toString() {
        return "NativeAdViews(nativeAdView=" + this.nativeAdView + ", adIconView=" + this.adIconView + ", headlineView=" + this.headlineView + ", bodyView=" + this.bodyView + ", mediaContentView=" + this.mediaContentView + ", storeView=" + this.storeView + ", advertiserView=" + this.advertiserView + ", starRatingView=" + this.starRatingView + ", priceView=" + this.priceView + ", callToActionView=" + this.callToActionView + ", adNotificationView=" + this.adNotificationView + ")";
    }

}
