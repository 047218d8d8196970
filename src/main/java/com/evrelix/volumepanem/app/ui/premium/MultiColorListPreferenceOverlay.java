/*
 * A multi-color list preference that a premium overlay can cover. All four constructors end in the
 * last one. That constructor installs PREFERENCE_WIDGET overlay data without an owner view, then
 * lets OverlayHelper read the XML attributes. Locking, binding and activity attachment go to the
 * helper along with this object. A click is handed only to the helper's canAttachActivity check.
 */
package com.evrelix.volumepanem.app.ui.premium;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceViewHolder;

import com.evrelix.volumepanem.app.ui.modules.preferences.MultiColorListPreference;

import app.common.shared.util.helpers.overlay.OverlayHelper;
import app.ui.overlay.OverlayPreference;

import java.util.Objects;

public class MultiColorListPreferenceOverlay
        extends MultiColorListPreference
        implements OverlayPreference {

    /**
     * Overlay state read through getOverlayData, which requires it to be non-null.
     */
    public OverlayPreference.OverlayData overlayData;

    public MultiColorListPreferenceOverlay(Context context) {
        this(context, null);
    }

    public MultiColorListPreferenceOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiColorListPreferenceOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MultiColorListPreferenceOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Set before initAttributes so the data exists by the time the helper receives this
        // object.
        setOverlayData(new OverlayPreference.OverlayData(false,null, OverlayPreference.OverlayType.PREFERENCE_WIDGET));
        initAttributes(context, attrs);
    }

    @Override
    public void onClick() {
        // The result is not used and super.onClick is not called, so this method never opens the
        // list itself. The context must be an Activity or the cast throws ClassCastException.
        canAttachActivity((Activity) getContext());
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The parent binds the row first; the helper then applies the overlay on top of it.
        bindViewHolder(holder);
    }

    @Override
    public OverlayPreference.OverlayData getOverlayData() {
        // Throws NullPointerException at once if setOverlayData was given null.
        return Objects.requireNonNull(overlayData);
    }

    @Override
    public void setIsLocked(boolean locked) {
        OverlayHelper.setIsLocked(this, locked);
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
        // Uses the same corner overlay layout as the other overlay preferences.
        return com.evrelix.volumepanem.R.layout.overlay_corner_premium;
    }

    @Override
    public void setOverlayData(OverlayPreference.OverlayData overlayData) {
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
