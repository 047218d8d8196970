package com.evrelix.volumepanem.app.controller.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.RemoteException;

import f.i.b.c.a.b0.c;
import f.i.b.c.g.a.l4;
import f.i.b.c.g.a.w9;

import java.util.LinkedList;
import java.util.UUID;

import l.b.k.o_2;
import l.p.e0;
import l.p.s_2;

import s.p.c.j;

public abstract class NativeAdManager implements s_2 {
    public Context context;
    public Handler handler;
    public boolean isActive;
    public boolean isLoaded;
    public boolean isResumed;
    public boolean personalizedAds;
    public final LinkedList<AdData> ads = new LinkedList<AdData>();
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            if (NativeAdManager.this.isResumed) {
                NativeAdManager.this.refresh();
            }
        }
    };

    public abstract String getAdUnitId();

    public abstract int getMaxAds();

    public abstract void onAdInserted(AdData data, int index);

    public abstract void onAdReplaced(AdData old, AdData add);

    {
        isResumed = true;
        isActive = true;
        personalizedAds = true;
        handler = new Handler();
    }

    public void scheduleRefresh() {
        if (!this.isActive) {
            return;
        }
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(this.refreshRunnable, 60000L);
    }

    public final void refresh() {

    }

    // Releases all ads and rejects any newly loaded one.
    public final boolean checkReady() {
        destroy();
        return false;
    }

    public final void readPersonalizedAdsPref(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.example.volumepanem.private_prefs", 0);
        personalizedAds = sp.getBoolean("personalized_ads_cached", true);
    }

    public final void registerLifecycle(o_2 activity) {
        activity.r.a(this);
    }

    public void destroy() {
        onActivityDestroyed();
        handler.removeCallbacksAndMessages(null);
        context = null;
        isActive = false;
        for (AdData s : ads) {
            w9 nativeAd = (w9) s.ad;
            try {
                nativeAd.a.n();
            } catch (RemoteException e) {
                l4.a("", e);
            }
        }
        ads.clear();
    }

    @e0(l.p.o_2.a.ON_DESTROY)
    public void onActivityDestroyed() {}

    @e0(l.p.o_2.a.ON_PAUSE)
    public void onActivityPause() {
        isResumed = false;
        handler.removeCallbacksAndMessages(null);
    }

    @e0(l.p.o_2.a.ON_RESUME)
    public void onActivityResume() {
        if (isResumed)
            return;
        isResumed = true;
        scheduleRefresh();
    }

    public static final class AdData {
        public final c ad;
        public final long timeCreated;
        public final String adId;

        // Bit 4 in defaults replaces adId with a random UUID.
        public AdData(c ad, long timeCreated, String adId, int defaults) {
            String id = (defaults & 4) != 0 ? UUID.randomUUID().toString() : adId;
            this.ad = ad;
            this.timeCreated = timeCreated;
            this.adId = id;
        }

        @Override
        public int hashCode() {
            c _ad = this.ad;
            int result = 31 * (_ad != null ? _ad.hashCode() : 0);

            result = 31 * (result + Long.hashCode(this.timeCreated));
            String _adId = this.adId;
            return result + (_adId != null ? _adId.hashCode() : 0);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof AdData) {
                    AdData othera = (AdData) other;
                    if (j.a(this.ad, othera.ad)) {
                        if ((this.timeCreated == othera.timeCreated) && j.a((Object) this.adId, (Object) othera.adId)) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("AdData(ad=");
            stringBuilder.append(this.ad);
            stringBuilder.append(", timeCreated=");
            stringBuilder.append(this.timeCreated);
            stringBuilder.append(", adId=");
            stringBuilder.append(this.adId);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }
    }
}
