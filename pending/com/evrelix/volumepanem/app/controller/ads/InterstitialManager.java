package com.evrelix.volumepanem.app.controller.ads;

import android.content.Context;
import android.content.SharedPreferences;

import f.i.b.c.a.l_2;

import l.b.k.o_2;
import l.p.e0;
import l.p.s_2;

public final class InterstitialManager implements s_2 {
    public static final Companion companion = new Companion();
    public static int showLimit = 2;
    public static InterstitialManager instance;
    public f.i.b.c.a.z.a interstitialAd;
    public boolean isActive;
    public boolean isLoading;
    public boolean personalizedAds;
    public final String adUnitId;
    public final l_2 adListener;
    public final Context context;

    public InterstitialManager(o_2 activity, String adUnitId, boolean personalizedAds) {
        this.adUnitId = adUnitId;
        this.personalizedAds = personalizedAds;
        this.adListener = new l_2() {

            @Override
            public void b() {
            }

            @Override
            public void a() {
                Companion.saveLastShowTime(InterstitialManager.companion,
                        InterstitialManager.this.context, System.currentTimeMillis());
                InterstitialManager.this.onAdDismissed();
            }

            @Override
            public void a(f.i.b.c.a.a adError) {
                Exception e = new Exception("onAdFailedToShowFullScreenContent code: " + adError.a);
                f.c.b.a.a.a(e, "e", "VolumeStyles", "", e, e);
            }

            @Override
            public void c() {
                Companion.saveLastShowTime(InterstitialManager.companion,
                        InterstitialManager.this.context, System.currentTimeMillis());
            }
        };
        this.context = activity.getApplicationContext();
        this.isActive = true;
        activity.getApplication();
        if (activity.getSharedPreferences("com.example.volumepanem.private_prefs", 0)
                .getBoolean("is_premium_cached", false)) {

            reset();
        } else {

            activity.r.a(this);
        }
    }

    @e0(l.p.o_2.a.ON_DESTROY)
    private final void onActivityDestroyed() {
        reset();
    }

    public final boolean isAdAllowed(o_2 activity) {
        return false;
    }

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

        public final InterstitialManager getInstance(o_2 activity) {
            if (InterstitialManager.instance == null) {
                String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

                InterstitialManager.instance = new InterstitialManager(activity, adUnitId, activity
                        .getSharedPreferences("com.example.volumepanem.private_prefs", 0)
                        .getBoolean("personalized_ads_cached", true));
            }
            return InterstitialManager.instance;
        }
    }
}
