// Stand-in for Google Mobile Ads (play-services-ads 20.x API): no ad ever loads, so the app's no-ad paths run.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
