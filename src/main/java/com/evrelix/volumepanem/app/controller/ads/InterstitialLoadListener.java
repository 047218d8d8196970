/*
 * Receives the result of an interstitial ad load and writes it back into the InterstitialManager
 * passed at construction. A failure clears the stored ad; a success stores it and attaches the
 * manager's shared full-screen callback. Both paths clear the loading flag.
 */
package com.evrelix.volumepanem.app.controller.ads;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadListener extends InterstitialAdLoadCallback {
    public final InterstitialManager manager;

    public InterstitialLoadListener(InterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        this.manager.interstitialAd = null;
        this.manager.isLoading = false;
        new StringBuilder("Ad request failed: ").append(adError.getCode());
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        InterstitialAd interstitialAd = ad;
        this.manager.interstitialAd = interstitialAd;
        FullScreenContentCallback fullScreenContentCallback = this.manager.adListener;
        // Attaching the callback here is what lets showing and dismissing the ad record the last
        // show time.
        interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
        this.manager.isLoading = false;
    }
}
