/*
 * Holds at most one native ad and reports it to a single listener. Both a first load and a
 * replacement arrive as onAdLoaded with the new ad, and setting a listener delivers any ad already
 * held.
 */
package com.evrelix.volumepanem.app.controller.ads.nativeads;

import com.evrelix.volumepanem.app.controller.ads.NativeAdManager;

import com.google.android.gms.ads.nativead.NativeAd;

public final class SingleAdController extends NativeAdManager {
    public String adUnitId;
    public SingleAdListener listener;
    public int maxAds;

    public SingleAdController(String adUnitId) {
        this.adUnitId = adUnitId;
        // With a capacity of 1, every load after the first replaces the held ad.
        this.maxAds = 1;
    }

    @Override // com.evrelix.volumepanem.app.controller.ads.NativeAdManager
    public void destroy() {
        AdData adData = null;
        if (ads.size() > 0) {
            adData = ads.get(0);
        }
        if (listener != null) {
            // The held ad, or null, is reported before super.destroy clears the listener and
            // destroys the ad.
            listener.onAdDataChanged(adData);
        }
        super.destroy();
    }

    @Override
    public void onAdInserted(AdData ad, int position) {
        if (listener != null) {
            listener.onAdLoaded(ad.ad);
        }
    }

    @Override
    public void onAdReplaced(AdData old, AdData add) {
        if (listener != null) {
            listener.onAdLoaded(add.ad);
        }
    }

    public final void setListener(SingleAdListener listener) {
        this.listener = listener;
        AdData adData = null;
        if (ads.size() > 0) {
            adData = ads.get(0);
        }
        if (adData != null) {
            listener.onAdLoaded(adData.ad);
        }
    }

    @Override
    public String getAdUnitId() {
        return this.adUnitId;
    }

    @Override
    public int getMaxAds() {
        return this.maxAds;
    }

    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        // After ON_DESTROY, no further load or destroy event reaches the listener.
        listener = null;
    }

    public interface SingleAdListener {
        void onAdDataChanged(AdData data);

        void onAdLoaded(NativeAd ad);
    }
}
