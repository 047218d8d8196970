/*
 * A plain preference row that acts only as an overlay target. Each constructor calls initOverlay
 * after the parent has stored the context. As a result, PREFERENCE_WIDGET overlay data exists
 * before OverlayHelper reads the attributes, and the one-argument form passes null attributes. A
 * click does nothing beyond the helper's canAttachActivity check. Binding, locking and attaching
 * all go to the helper along with this object.
 */
package com.evrelix.volumepanem.app.ui.premium;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import app.common.shared.util.helpers.overlay.OverlayHelper;
import app.ui.overlay.OverlayPreference;

import java.util.Objects;

/**
 * Declared final, so no subclass can change its click or bind behavior.
 */
public final class PreferenceOverlay
        extends Preference
        implements OverlayPreference {

    public OverlayPreference.OverlayData overlayData;

    public PreferenceOverlay(Context context) {
        super(context);
        initOverlay(null);
    }

    public PreferenceOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOverlay(attrs);
    }

    public PreferenceOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOverlay(attrs);
    }

    public PreferenceOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initOverlay(attrs);
    }

    /**
     * Uses getContext, which the parent constructor has already set, so it must run after super.
     * Overlay data is set first, then the attributes are read.
     */
    public final void initOverlay(AttributeSet attrs) {
        Context context = getContext();
        setOverlayData(new OverlayPreference.OverlayData(false,null, OverlayPreference.OverlayType.PREFERENCE_WIDGET));
        initAttributes(context, attrs);
    }


    @Override
    public void onClick() {
        // The result is ignored and the row has no other click action. A non-Activity context
        // makes the cast throw.
        canAttachActivity((Activity) getContext());
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        bindViewHolder(holder);
    }

    @Override
    public OverlayData getOverlayData() {
        // Throws NullPointerException at once if setOverlayData was given null.
        return Objects.requireNonNull(overlayData);
    }

    @Override
    public void setIsLocked(boolean isLocked) {
        OverlayHelper.setIsLocked(this, isLocked);
    }

    @Override
    public boolean canAttachActivity(Activity activity) {
        return OverlayHelper.canAttachActivity(this, activity);
    }

    @Override
    public void attachActivity(Activity activity) {
        OverlayHelper.attachActivity(activity);
    }

    @Override
    public int getOverlayLayout() {
        return com.evrelix.volumepanem.R.layout.overlay_corner_premium;
    }

    @Override
    public void setOverlayData(OverlayData overlayData) {
        this.overlayData = overlayData;
    }

    @Override
    public void initAttributes(Context context, AttributeSet attrs) {
        OverlayHelper.initAttributes(this, context, attrs);
    }

    @Override
    public void bindViewHolder(PreferenceViewHolder holder) {
        OverlayHelper.bindViewHolder(this, holder);
    }

    @Override
    public void unbindViewHolder(PreferenceViewHolder holder) {
        OverlayHelper.unbindViewHolder(this, holder);
    }

}
