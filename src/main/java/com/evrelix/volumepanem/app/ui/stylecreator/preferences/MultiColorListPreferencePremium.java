/*
 * Preference that wraps a multi-color list preference in a premium overlay. One PreferenceState is
 * kept and returned by getState. Premium type changes and refreshes go to the static
 * CollectionUtils helpers, with this object as the PremiumPreference.
 */
package com.evrelix.volumepanem.app.ui.stylecreator.preferences;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.evrelix.volumepanem.app.ui.premium.MultiColorListPreferenceOverlay;

import app.premium.preference.PremiumPreference;

import app.common.CollectionUtils;

public final class MultiColorListPreferencePremium extends MultiColorListPreferenceOverlay implements PremiumPreference {
    public PreferenceState overlayHelper = new PreferenceState();

    public MultiColorListPreferencePremium(Context context, AttributeSet attrs) {
        // Passes 0 for both trailing base constructor arguments, then HELPER reads this
        // preference's style attributes from attrs.
        super(context, attrs, 0, 0);
        HELPER.readStyleAttributes(this, context, attrs);
    }

    @Override
    public void attachActivity(Activity host) {
        overlayHelper.onClick(this);
    }

    @Override
    public void setPremiumType(PremiumType type) {
        CollectionUtils.setPremiumType((PremiumPreference) this, type);
    }

    @Override
    public void refreshState() {
        CollectionUtils.refreshState((PremiumPreference) this);
    }

    @Override
    public PreferenceState getState() {
        return overlayHelper;
    }

    @Override
    public int getOverlayLayout() {
        return this.overlayHelper.getLayoutRes();
    }
}
