/*
 * Keeps one interstitial ad manager for the app in a static field, built lazily by getInstance
 * from an activity and the cached personalized-ads preference. Load results arrive through a
 * separate load callback that fills interstitialAd and isLoading. The full-screen callback built
 * here stores the time an ad was shown or dismissed in private shared preferences. When the cached
 * premium flag is set, the manager is reset at once. Otherwise it observes the activity lifecycle
 * and resets on destroy, which clears the static instance so the next getInstance call builds a
 * fresh one.
 */
package com.evrelix.volumepanem.app.controller.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialManager implements LifecycleObserver {
    public static final Companion companion = new Companion();
    public static int showLimit = 2;
    public static InterstitialManager instance;
    public InterstitialAd interstitialAd;
    public boolean isActive;
    public boolean isLoading;
    public boolean personalizedAds;
    public final String adUnitId;
    /**
     * One callback is shared by every loaded ad; the load listener attaches it to each
     * interstitial it receives.
     */
    public final FullScreenContentCallback adListener;
    public final Context context;

    public InterstitialManager(AppCompatActivity activity, String adUnitId, boolean personalizedAds) {
        this.adUnitId = adUnitId;
        this.personalizedAds = personalizedAds;
        this.adListener = new FullScreenContentCallback() {

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Showing and dismissal write the same key, so after dismissal the stored time is
                // the dismissal moment.
                Companion.saveLastShowTime(InterstitialManager.companion,
                        InterstitialManager.this.context, System.currentTimeMillis());
                InterstitialManager.this.onAdDismissed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Wrapping the code in an exception makes Log.e record a stack trace along with
                // the error code.
                Exception e = new Exception("onAdFailedToShowFullScreenContent code: " + adError.getCode());
                Log.e("VolumeStyles", "", e);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Companion.saveLastShowTime(InterstitialManager.companion,
                        InterstitialManager.this.context, System.currentTimeMillis());
            }
        };
        // Holding the application context rather than the activity keeps the static instance from
        // referencing a destroyed activity.
        this.context = activity.getApplicationContext();
        this.isActive = true;
        activity.getApplication();
        // Mode 0 is Context.MODE_PRIVATE, and a missing premium flag counts as not premium.
        if (activity.getSharedPreferences("com.example.volumepanem.private_prefs", 0)
                .getBoolean("is_premium_cached", false)) {

            reset();
        } else {

            // Only non-premium managers observe the lifecycle, so only they get the ON_DESTROY
            // reset.
            activity.getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private final void onActivityDestroyed() {
        reset();
    }

    public static InterstitialManager getInstance(AppCompatActivity activity) {
        return companion.getInstance(activity);
    }

    public final boolean isAdAllowed(AppCompatActivity activity) {
        return false;
    }

    /**
     * Clearing the static field lets getInstance create a new manager on its next call.
     */
    public final void reset() {
        this.isLoading = false;
        this.isActive = false;
        instance = null;
    }

    public final void onAdDismissed() {
    }

    public static final class Companion {
        public Companion() {
        }

        public static final void saveLastShowTime(Companion companion, Context context, long time) {
            SharedPreferences sp = context.getSharedPreferences("com.example.volumepanem.private_prefs", 0);
            sp.edit()
                    .putLong("last_interstitial_ad_show_time", time)
                    .apply();
        }

        public final InterstitialManager getInstance(AppCompatActivity activity) {
            if (InterstitialManager.instance == null) {
                String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

                // A missing personalized-ads flag defaults to true.
                InterstitialManager.instance = new InterstitialManager(activity, adUnitId, activity
                        .getSharedPreferences("com.example.volumepanem.private_prefs", 0)
                        .getBoolean("personalized_ads_cached", true));
            }
            return InterstitialManager.instance;
        }
    }
}
