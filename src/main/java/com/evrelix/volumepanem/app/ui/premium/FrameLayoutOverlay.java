/*
 * A FrameLayout that carries premium overlay state of type CORNER, with itself as the owner view,
 * and passes locking, attribute reading and activity attachment to OverlayHelper. Unlike the
 * preference variants, it has no click or bind hooks of its own. Its bind methods only pass the
 * holder and this view to the helper.
 */
package com.evrelix.volumepanem.app.ui.premium;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.preference.PreferenceViewHolder;

import com.evrelix.volumepanem.R;

import app.common.shared.util.helpers.overlay.OverlayHelper;
import app.ui.overlay.OverlayPreference;

public class FrameLayoutOverlay extends FrameLayout implements OverlayPreference {

    public FrameLayoutOverlay(Context context) {
        this(context, null);
    }

    public FrameLayoutOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameLayoutOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Java runs the overlayData field initializer after super returns and before this line, so
        // the helper already sees CORNER data here.
        OverlayHelper.initAttributes(this, context, attrs);
    }

    /**
     * The owner is this view, not null as in the preference variants. getOverlayData returns it
     * without a null check.
     */
    public OverlayPreference.OverlayData overlayData = new OverlayPreference.OverlayData(false,this, OverlayPreference.OverlayType.CORNER);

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
        // Only the activity reaches the helper; this view is not passed.
        OverlayHelper.attachActivity(activity);
    }

    @Override
    public OverlayData getOverlayData() {
        return overlayData;
    }

    @Override
    public int getOverlayLayout() {
        return R.layout.overlay_corner_premium;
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
