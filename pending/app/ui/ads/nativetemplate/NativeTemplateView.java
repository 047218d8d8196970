package app.ui.ads.nativetemplate;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.evrelix.volumepanem.app.ui.ads.widget.AdIconView;
import com.evrelix.volumepanem.app.ui.ads.widget.AdNotificationView;

import f.i.b.c.g.a.l4;
import f.i.b.c.g.a.v9;
import f.i.b.c.g.a.w9;

import java.util.Objects;

import s.p.c.f_2;

public class NativeTemplateView extends FrameLayout {

    public NativeTemplateStyle style;
    public f.i.b.c.a.b0.c nativeAd;
    public NativeAdViews nativeAdViews = new NativeAdViews(null, null, null, null, null, null, null, null, null, null, null, 2047);

    public NativeTemplateView(final Context context) {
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
    public NativeTemplateView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes, final int mask, final f_2 marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
    }

    public final void setTextOrHide(TextView textView, String text) {
        CharSequence charSequence = text;
        boolean hasText = true;
        if (charSequence == null || charSequence.length() == 0) {
            hasText = false;
        }

        if (!hasText) {
            if (textView != null) textView.setVisibility(View.GONE);
        } else {
            if (textView != null) textView.setText(text);
        }
    }

    public void populateNativeAdView(f.i.b.c.a.b0.c nativeAd) {
        this.nativeAd = nativeAd;

        NativeAdViews nativeAdViews = this.nativeAdViews;

        NativeAdView nativeAdView = nativeAdViews.nativeAdView;
        nativeAdView.setHeadlineView(nativeAdViews.headlineView);
        nativeAdView.setBodyView(nativeAdViews.bodyView);
        nativeAdView.setMediaView(nativeAdViews.mediaContentView);
        nativeAdView.setStoreView(nativeAdViews.storeView);
        nativeAdView.setAdvertiserView(nativeAdViews.advertiserView);
        nativeAdView.setStarRatingView(nativeAdViews.starRatingView);
        nativeAdView.setPriceView(nativeAdViews.priceView);
        nativeAdView.setCallToActionView(nativeAdViews.callToActionView);


        // Header
        w9 nativeAdImpl = (w9) nativeAd;
        if (nativeAdImpl.c == null) {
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
                v9 iconImage = nativeAdImpl.c;
                adIconView1.setIcon(iconImage != null ? iconImage.b_3 : null);
            }
        }


        // MediaView
        if (nativeAd.a() != null) {
            f.i.b.c.a.b0.b mediaContentView = nativeAdViews.mediaContentView;
            if (mediaContentView != null) {
                mediaContentView.setMediaContent(nativeAd.a());
            }
        }


        String headline;
        try {
            headline = nativeAdImpl.a.b();
        } catch (RemoteException e) {
            l4.a("", e);
            headline = null;
        }
        setTextOrHide(nativeAdViews.headlineView, headline);

        String body;
        try {
            body = nativeAdImpl.a.e();
        } catch (RemoteException e) {
            l4.a("", e);
            body = null;
        }
        setTextOrHide(nativeAdViews.bodyView, body);

        String store;
        try {
            store = nativeAdImpl.a.i();
        } catch (RemoteException e) {
            l4.a("", e);
            store = null;
        }
        setTextOrHide(nativeAdViews.storeView, store);

        String advertiser;
        try {
            advertiser = nativeAdImpl.a.l();
        } catch (RemoteException e) {
            l4.a("", e);
            advertiser = null;
        }
        setTextOrHide(nativeAdViews.advertiserView, advertiser);

        setTextOrHide(nativeAdViews.priceView, nativeAd.b());


        RatingBar starRatingView = nativeAdViews.starRatingView;
        if (nativeAd.c() == null) {
            if (starRatingView != null) {
                starRatingView.setVisibility(View.GONE);
            }
        } else {
            if (starRatingView != null) {
                starRatingView.setVisibility(View.VISIBLE);
            }
            if (starRatingView != null) {
                starRatingView.setRating((float) nativeAd.c().doubleValue());
            }
        }

        String callToAction;
        try {
            callToAction = nativeAdImpl.a.g();
        } catch (RemoteException e) {
            l4.a("", e);
            callToAction = null;
        }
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
                String callToActionText = null;
                try {
                    callToActionText = nativeAdImpl.a.g();
                } catch (RemoteException e) {
                    l4.a("", e);
                }
                callToActionView.setText(callToActionText);
            }
        }

        NativeAdView adView = this.nativeAdViews.nativeAdView;
        adView.setVisibility(View.VISIBLE);
        adView.setNativeAd(nativeAd);
    }

    public final f.i.b.c.a.b0.c getNativeAd() {
        return nativeAd;
    }

    public final NativeAdViews getNativeAdViews() {
        return nativeAdViews;
    }

    public final NativeTemplateStyle getStyle() {
        NativeTemplateStyle currentStyle = this.style;
        Objects.requireNonNull(currentStyle);
        return currentStyle;
    }

    public final void setNativeAd(f.i.b.c.a.b0.c nativeAd) {
        this.nativeAd = nativeAd;
    }

    public final void setNativeAdViews(NativeAdViews nativeAdViews) {
        this.nativeAdViews = nativeAdViews;
    }

    public final void setStyle(NativeTemplateStyle style) {
        this.style = style;
    }

    public final void setStyles(NativeTemplateStyle styles) {
        this.style = styles;
        int primaryTextColor = styles.primaryTextColor;

        int textColor2;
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
        if (ctaBackgroundColor != null) {
            View ctaBackgroundView = this.nativeAdViews.callToActionView;
            if (ctaBackgroundView != null) {
                ctaBackgroundView.setBackgroundTintList(ctaBackgroundColor);
            }
        }

        this.invalidate();
        this.requestLayout();
    }
}
