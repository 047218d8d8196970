/*
 * Keeps loaded native ads in an insertion-ordered list shared with the load listener. The listener
 * fills that list up to the subclass's getMaxAds and reports through the subclass's insert and
 * replace hooks. A handler runs a refresh one minute after each scheduleRefresh call, but only
 * while the activity is resumed; pausing cancels it and resuming after a pause schedules it again.
 * destroy releases every ad, cancels pending work and marks the manager inactive. After that,
 * scheduleRefresh does nothing and the load listener destroys newly loaded ads.
 */
package com.evrelix.volumepanem.app.controller.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.LinkedList;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public abstract class NativeAdManager implements LifecycleObserver {
    public Context context;
    public Handler handler;
    public boolean isActive;
    public boolean isLoaded;
    public boolean isResumed;
    public boolean personalizedAds;
    public final LinkedList<AdData> ads = new LinkedList<AdData>();
    /**
     * Runs on the handler's thread and skips the refresh if the activity is no longer resumed.
     */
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
        // The no-argument Handler binds to the constructing thread's Looper, so the manager must
        // be created on a thread that has one.
        handler = new Handler();
    }

    public void scheduleRefresh() {
        if (!this.isActive) {
            return;
        }
        // Removing everything first keeps at most one refresh pending, so repeated calls restart
        // the 60000 ms (one minute) delay instead of stacking up.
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

    public final void registerLifecycle(AppCompatActivity activity) {
        activity.getLifecycle().addObserver(this);
    }

    public void destroy() {
        // Runs first so subclass overrides can drop their listener; subclasses that notify on
        // destroy do so before calling this method.
        onActivityDestroyed();
        handler.removeCallbacksAndMessages(null);
        context = null;
        // With isActive false, scheduleRefresh returns early and the load listener destroys any ad
        // that still arrives.
        isActive = false;
        for (AdData s : ads) {
            NativeAd nativeAd = s.ad;
            nativeAd.destroy();
        }
        ads.clear();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroyed() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        isResumed = false;
        handler.removeCallbacksAndMessages(null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        // isResumed starts true, so the first ON_RESUME after registration schedules nothing; only
        // a resume that follows ON_PAUSE does.
        if (isResumed)
            return;
        isResumed = true;
        scheduleRefresh();
    }

    public static final class AdData {
        public final NativeAd ad;
        public final long timeCreated;
        public final String adId;

        // Bit 4 in defaults replaces adId with a random UUID.
        public AdData(NativeAd ad, long timeCreated, String adId, int defaults) {
            String id = (defaults & 4) != 0 ? UUID.randomUUID().toString() : adId;
            this.ad = ad;
            this.timeCreated = timeCreated;
            this.adId = id;
        }

        @Override
        public int hashCode() {
            NativeAd _ad = this.ad;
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
                    if (Intrinsics.areEqual(this.ad, othera.ad)) {
                        // Because flag 4 gives each instance a random adId, two entries for the
                        // same ad and time still differ, so list removal matches the exact entry.
                        if ((this.timeCreated == othera.timeCreated) && Intrinsics.areEqual((Object) this.adId, (Object) othera.adId)) {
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
