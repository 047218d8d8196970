/*
 * Keeps native ads for the theme picker, one per entry in ThemePickerFragment.AD_POSITIONS, and
 * forwards insertions, replacements and pre-destroy notices to an optional listener.
 */
package com.evrelix.volumepanem.app.controller.ads.nativeads;

import com.evrelix.volumepanem.app.controller.ads.NativeAdManager;

import app.ui.settings.ThemePickerFragment;

public final class ThemePickerAdController extends NativeAdManager {
    public int maxAds;
    public String adUnitId;
    public ThemePickerAdListener listener;

    {
        ThemePickerFragment.Companion companion = ThemePickerFragment.Companion;
        // Capacity follows the slot array, so adding a position there lets one more ad load before
        // the oldest starts being replaced.
        maxAds = ThemePickerFragment.AD_POSITIONS.length;

        adUnitId = "YOUR_THEME_PICKER_AD_UNIT_ID";
    }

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
        for (AdData d : ads) {
            // Listeners hear about every held ad before super.destroy releases the ads and clears
            // the listener.
            if (listener != null) {
                listener.onAdDestroyed(d);
            }
        }
        super.destroy();
    }

    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        // Without a listener, the null checks skip all later callbacks.
        listener = null;
    }

    public interface ThemePickerAdListener {
        void onAdReplaced(AdData old, AdData add);

        void onAdInserted(AdData d, int position);
        void onAdDestroyed(AdData old);
    }
}
