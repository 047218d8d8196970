package app.common.shared.util.helpers.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceViewHolder;

import com.evrelix.volumepanem.app.ui.premium.PremiumActivity;

import app.common.CollectionUtils;
import app.ui.base.BaseSlideActivity;
import app.ui.overlay.OverlayPreference;
import app.ui.overlay.OverlaySizeRunnable;

public final class OverlayHelper {
    private static final String OVERLAY_TAG = "premium_overlay";

    public static void initAttributes(OverlayPreference pref, Context context, AttributeSet attrs) {
        // No overlay attributes are declared; the lock state comes from setIsLocked.
    }

    public static void setIsLocked(OverlayPreference pref, boolean isLocked) {
        pref.getOverlayData().isLocked = isLocked;
        refresh(pref);
    }

    public static boolean canAttachActivity(OverlayPreference pref, Activity activity) {
        if (!pref.getOverlayData().isLocked) return false;
        pref.attachActivity(activity);
        return true;
    }

    public static void attachActivity(Activity activity) {
        BaseSlideActivity.startSlideActivity(activity, new Intent(activity, PremiumActivity.class), BaseSlideActivity.REQUEST_CODE_TO_PREMIUM_ACTIVITY, BaseSlideActivity.SLIDE_UP);
    }

    public static void bindViewHolder(OverlayPreference pref, PreferenceViewHolder holder) {
        pref.getOverlayData().rootView = (ViewGroup) holder.itemView;
        refresh(pref);
    }

    public static void unbindViewHolder(OverlayPreference pref, PreferenceViewHolder holder) {
        removeOverlay((ViewGroup) holder.itemView);
        if (pref.getOverlayData().rootView == holder.itemView) pref.getOverlayData().rootView = null;
    }

    private static void removeOverlay(ViewGroup root) {
        View old = root.findViewWithTag(OVERLAY_TAG);
        if (old != null) ((ViewGroup) old.getParent()).removeView(old);
    }

    // Adds the badge to the bound view when locked, removes it otherwise.
    private static void refresh(OverlayPreference pref) {
        OverlayPreference.OverlayData data = pref.getOverlayData();
        ViewGroup root = data.rootView;
        if (root == null) return;
        removeOverlay(root);
        if (!data.isLocked) return;
        ViewGroup target = root;
        View widgetFrame = root.findViewById(android.R.id.widget_frame);
        if (data.overlayType == OverlayPreference.OverlayType.PREFERENCE_WIDGET && widgetFrame instanceof ViewGroup) {
            target = (ViewGroup) widgetFrame;
            target.setVisibility(View.VISIBLE);
        }
        View overlay = LayoutInflater.from(root.getContext()).inflate(pref.getOverlayLayout(), target, false);
        overlay.setTag(OVERLAY_TAG);
        target.addView(overlay);
        if (data.overlayType == OverlayPreference.OverlayType.CORNER) {
            overlay.setVisibility(View.INVISIBLE);
            root.post(new OverlaySizeRunnable(overlay, root, CollectionUtils.dpToPx(root.getContext(), 48)));
        }
    }
}
