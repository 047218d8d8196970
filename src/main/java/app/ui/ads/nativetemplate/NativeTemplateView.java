/*
 * A FrameLayout that shows one Google Mobile Ads native ad in a set of asset views held in a
 * NativeAdViews, and colors them from a NativeTemplateStyle. The views must be supplied, through
 * setNativeAdViews or the public field, before populateNativeAdView. That method registers the
 * views with the NativeAdView, fills each one from the ad, hides those whose asset is absent and
 * attaches the ad. setStyles colors only the views held at the time it runs, so views supplied
 * later stay uncolored until it is called again. Both methods skip null views, except
 * nativeAdView.
 */
package app.ui.ads.nativetemplate;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.evrelix.volumepanem.app.ui.ads.widget.AdIconView;
import com.evrelix.volumepanem.app.ui.ads.widget.AdNotificationView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class NativeTemplateView extends FrameLayout {

    /**
     * Null until setStyle or setStyles is called; getStyle throws while it is null.
     */
    public NativeTemplateStyle style;
    public NativeAd nativeAd;
    /**
     * Starts with every view null (mask 2047), so populateNativeAdView throws until real views are
     * supplied.
     */
    public NativeAdViews nativeAdViews = new NativeAdViews(null, null, null, null, null, null, null, null, null, null, null, 2047);

    public NativeTemplateView(final Context context) {
        // Mask 14 sets bits 2, 4 and 8, so attrs becomes null and both style values become 0; the
        // other forwarding constructors pass 12 and 8 to default only the arguments they lack.
        this(context, null, 0, 0, 14, null);
    }

    public NativeTemplateView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0, 0, 12, null);
    }

    public NativeTemplateView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0, 8, null);
    }

    public NativeTemplateView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Bits 2, 4 and 8 of mask replace attrs, defStyleAttr and defStyleRes with their defaults
    public NativeTemplateView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes, final int mask, final DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
    }

    /**
     * Null or empty text hides the view with GONE, so it takes no space; any other string, even
     * whitespace, makes the view visible and sets its text. A null view is ignored in both cases.
     */
    public final void setTextOrHide(TextView textView, String text) {
        CharSequence charSequence = text;
        boolean hasText = true;
        if (charSequence == null || charSequence.length() == 0) {
            hasText = false;
        }

        if (!hasText) {
            if (textView != null) textView.setVisibility(View.GONE);
        } else {
            if (textView != null) textView.setVisibility(View.VISIBLE);
            if (textView != null) textView.setText(text);
        }
    }

    /**
     * Precondition: nativeAdViews.nativeAdView must be non-null, because it is dereferenced here
     * without a check and again at the end.
     */
    public void populateNativeAdView(NativeAd nativeAd) {
        this.nativeAd = nativeAd;

        NativeAdViews nativeAdViews = this.nativeAdViews;

        NativeAdView nativeAdView = nativeAdViews.nativeAdView;
        // Registers each asset view with the NativeAdView before any of them is filled; null asset
        // views are passed through as they are.
        nativeAdView.setHeadlineView(nativeAdViews.headlineView);
        nativeAdView.setBodyView(nativeAdViews.bodyView);
        nativeAdView.setMediaView(nativeAdViews.mediaContentView);
        nativeAdView.setStoreView(nativeAdViews.storeView);
        nativeAdView.setAdvertiserView(nativeAdViews.advertiserView);
        nativeAdView.setStarRatingView(nativeAdViews.starRatingView);
        nativeAdView.setPriceView(nativeAdViews.priceView);
        nativeAdView.setCallToActionView(nativeAdViews.callToActionView);


        // Header
        if (nativeAd.getIcon() == null) {
            View adIconView = nativeAdViews.adIconView;
            if (adIconView != null) {
                adIconView.setVisibility(View.GONE);
            }
        }
        else {
            View adIconView = nativeAdViews.adIconView;
            if (adIconView != null) {
                adIconView.setVisibility(View.VISIBLE);
            }
            AdIconView adIconView1 = nativeAdViews.adIconView;
            if (adIconView1 != null) {
                NativeAd.Image iconImage = nativeAd.getIcon();
                adIconView1.setIcon(iconImage != null ? iconImage.getDrawable() : null);
            }
        }


        // MediaView
        if (nativeAd.getMediaContent() != null) {
            MediaView mediaContentView = nativeAdViews.mediaContentView;
            if (mediaContentView != null) {
                mediaContentView.setMediaContent(nativeAd.getMediaContent());
            }
        }


        // The text assets go through setTextOrHide, so each view is hidden when the ad lacks that
        // asset.
        String headline = nativeAd.getHeadline();
        setTextOrHide(nativeAdViews.headlineView, headline);

        String body = nativeAd.getBody();
        setTextOrHide(nativeAdViews.bodyView, body);

        String store = nativeAd.getStore();
        setTextOrHide(nativeAdViews.storeView, store);

        String advertiser = nativeAd.getAdvertiser();
        setTextOrHide(nativeAdViews.advertiserView, advertiser);

        setTextOrHide(nativeAdViews.priceView, nativeAd.getPrice());


        RatingBar starRatingView = nativeAdViews.starRatingView;
        // getStarRating returns a Double; null hides the rating bar, and otherwise the value is
        // narrowed to float, for example 4.5 becomes 4.5f.
        if (nativeAd.getStarRating() == null) {
            if (starRatingView != null) {
                starRatingView.setVisibility(View.GONE);
            }
        } else {
            if (starRatingView != null) {
                starRatingView.setVisibility(View.VISIBLE);
            }
            if (starRatingView != null) {
                starRatingView.setRating((float) nativeAd.getStarRating().doubleValue());
            }
        }

        String callToAction = nativeAd.getCallToAction();
        // Applies the same rule as setTextOrHide to the Button: null or empty text hides it.
        if (callToAction == null || callToAction.length() == 0) {
            View callToActionView = nativeAdViews.callToActionView;
            if (callToActionView != null) {
                callToActionView.setVisibility(View.GONE);
            }
        } else {
            View callToActionView2 = nativeAdViews.callToActionView;
            if (callToActionView2 != null) {
                callToActionView2.setVisibility(View.VISIBLE);
            }
            TextView callToActionView = nativeAdViews.callToActionView;
            if (callToActionView != null) {
                String callToActionText = nativeAd.getCallToAction();
                callToActionView.setText(callToActionText);
            }
        }

        NativeAdView adView = this.nativeAdViews.nativeAdView;
        // The ad view is made visible and given the ad last, after every asset view has been
        // registered and filled.
        adView.setVisibility(View.VISIBLE);
        adView.setNativeAd(nativeAd);
    }

    public final NativeAd getNativeAd() {
        return nativeAd;
    }

    public final NativeAdViews getNativeAdViews() {
        return nativeAdViews;
    }

    /**
     * Throws NullPointerException when no style has been set yet.
     */
    public final NativeTemplateStyle getStyle() {
        NativeTemplateStyle currentStyle = this.style;
        Objects.requireNonNull(currentStyle);
        return currentStyle;
    }

    /**
     * Only stores the ad; nothing is bound or displayed until populateNativeAdView runs.
     */
    public final void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Does not recolor the new views; call setStyles afterwards to apply a style to them.
     */
    public final void setNativeAdViews(NativeAdViews nativeAdViews) {
        this.nativeAdViews = nativeAdViews;
    }

    /**
     * Stores the style without applying any color; setStyles does both.
     */
    public final void setStyle(NativeTemplateStyle style) {
        this.style = style;
    }

    /**
     * Stores the style and recolors the current views; a null argument throws on the next line.
     * The headline gets the primary color, the body, store and advertiser a 50% alpha shade, the
     * price a 70% shade, the notification view the full primary color and the button ctaTextColor.
     */
    public final void setStyles(NativeTemplateStyle styles) {
        this.style = styles;
        int primaryTextColor = styles.primaryTextColor;

        int textColor2;
        // The float overload of Color.argb, added in API 26, takes each channel as a 0–1 fraction;
        // older versions use the int overload with alpha (int) 127.5 = 127. Either way the primary
        // color's own alpha is replaced, so opaque black becomes 0x7F000000 below API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            textColor2 = Color.argb(
                    0.5F,
                    (float) Color.red(primaryTextColor) / 255.0F,
                    (float) Color.green(primaryTextColor) / 255.0F,
                    (float) Color.blue(primaryTextColor) / 255.0F
            );
        } else {
            textColor2 = Color.argb((int) 127.5F, Color.red(primaryTextColor), Color.green(primaryTextColor), Color.blue(primaryTextColor));
        }

        int textColor3;
        // Same derivation with 70% alpha, giving (int) 178.5 = 178 below API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            textColor3 = Color.argb(
                    0.7F,
                    (float) Color.red(primaryTextColor) / 255.0F,
                    (float) Color.green(primaryTextColor) / 255.0F,
                    (float) Color.blue(primaryTextColor) / 255.0F
            );
        } else {
            textColor3 = Color.argb((int) 178.5F, Color.red(primaryTextColor), Color.green(primaryTextColor), Color.blue(primaryTextColor));
        }

        TextView headlineView = nativeAdViews.headlineView;
        if (headlineView != null) {
            headlineView.setTextColor(styles.primaryTextColor);
        }

        TextView bodyView = nativeAdViews.bodyView;
        if (bodyView != null) {
            bodyView.setTextColor(textColor2);
        }

        TextView storeView = this.nativeAdViews.storeView;
        if (storeView != null) {
            storeView.setTextColor(textColor2);
        }

        TextView advertiserView = this.nativeAdViews.advertiserView;
        if (advertiserView != null) {
            advertiserView.setTextColor(textColor2);
        }

        TextView priceView = this.nativeAdViews.priceView;
        if (priceView != null) {
            priceView.setTextColor(textColor3);
        }

        AdNotificationView adNotificationView = this.nativeAdViews.adNotificationView;
        if (adNotificationView != null) {
            adNotificationView.setColor(primaryTextColor);
        }

        TextView callToActionView = this.nativeAdViews.callToActionView;
        if (callToActionView != null) {
            callToActionView.setTextColor(styles.ctaTextColor);
        }

        ColorStateList ctaBackgroundColor = styles.ctaBackgroundColor;
        // A null tint leaves the button's current background tint in place.
        if (ctaBackgroundColor != null) {
            View ctaBackgroundView = this.nativeAdViews.callToActionView;
            if (ctaBackgroundView != null) {
                ctaBackgroundView.setBackgroundTintList(ctaBackgroundColor);
            }
        }

        // Redraws the views with the new colors and requests a new layout pass.
        this.invalidate();
        this.requestLayout();
    }
}
