/*
 * Decides whether the owning NativeAdManager keeps each delivered native ad. An inactive manager
 * has the ad destroyed. Otherwise, once checkReady passes, the ad is appended while the list is
 * below getMaxAds, or swapped for the oldest entry when the list is full.
 */
package com.evrelix.volumepanem.app.controller.ads;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadListener implements NativeAd.OnNativeAdLoadedListener {
    public final NativeAdManager manager;

    public NativeAdLoadListener(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        boolean isActive = this.manager.isActive;
        if (!isActive) {
            ad.destroy();
            return;
        }
        if (this.manager.checkReady()) {
            // Flag 4 makes AdData assign a random UUID, so the null id passed here is never
            // stored.
            NativeAdManager.AdData adData = new NativeAdManager.AdData(ad, System.currentTimeMillis(), null, 4);
            if (this.manager.ads.size() >= this.manager.getMaxAds()) {
                // The oldest entry has the smallest timeCreated: with entries at 100 and 250 and a
                // new ad at 400, the 100 entry is removed and the new ad is appended.
                long oldestTime = Long.MAX_VALUE;
                NativeAdManager.AdData oldestAdData = null;
                for (NativeAdManager.AdData d : this.manager.ads) {
                    if (d.timeCreated < oldestTime) {
                        oldestTime = d.timeCreated;
                        oldestAdData = d;
                    }
                }
                if (oldestAdData != null) {
                    this.manager.ads.remove(oldestAdData);
                    this.manager.ads.add(adData);
                    this.manager.onAdReplaced(oldestAdData, adData);
                }
            } else {
                this.manager.ads.add(adData);
                // The new ad is last in the list, so a list that was empty reports index 0.
                this.manager.onAdInserted(adData, this.manager.ads.size() - 1);
            }
        }
    }
}
