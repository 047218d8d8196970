/*
 * Keeps up to five native ads for a style feed. Each insertion, with its list index, and each
 * replacement is forwarded to an optional listener.
 */
package com.evrelix.volumepanem.app.controller.ads.nativeads;

import com.evrelix.volumepanem.app.controller.ads.NativeAdManager;

public final class StyleFeedAdController extends NativeAdManager {
    public int maxAds = 5;
    public String adUnitId = "YOUR_STYLE_FEED_AD_UNIT_ID";

    public StyleFeedAdListener listener;

    @Override
    public void onAdReplaced(AdData old, AdData add) {
        if (listener != null) {
            listener.onAdReplaced(old, add);
        }
    }

    @Override
    public void onAdInserted(AdData ad, int position) {
        if (listener != null) {
            listener.onAdInserted(ad, position);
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
    public void destroy() {
        // Each held ad is reported before super.destroy releases the ads and, through
        // onActivityDestroyed, clears the listener.
        for (AdData ad : ads) {
            if (listener != null) {
                listener.onAdDestroyed(ad);
            }
        }
        super.destroy();
    }

    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        // Once the listener is cleared, insert, replace and destroy events are dropped until a new
        // listener is assigned.
        listener = null;
    }

    public interface StyleFeedAdListener {
        void onAdReplaced(AdData old, AdData add);

        void onAdInserted(AdData ad, int position);
        void onAdDestroyed(AdData ad);
    }

}
