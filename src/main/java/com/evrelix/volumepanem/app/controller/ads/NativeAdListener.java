/*
 * Forwards native ad events to its NativeAdManager: closing an ad calls the manager's refresh, and
 * a load failure only reads the error code.
 */
package com.evrelix.volumepanem.app.controller.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class NativeAdListener extends AdListener {
    public final NativeAdManager manager;

    public NativeAdListener(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        int errorCode = adError.getCode();
    }

    @Override
    public void onAdClosed() {
        this.manager.refresh();
    }
}
