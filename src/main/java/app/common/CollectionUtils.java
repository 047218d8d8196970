package app.common;

import android.Manifest;
import android.animation.LayoutTransition;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.evrelix.volumepanem.R;

import java.util.List;
import java.util.Locale;

import app.panel.PanelController;
import app.panel.style.ActionHelper;
import app.panel.style.StreamTypes;
import app.panel.view.LayoutChangeListener;
import app.panel.view.PanelContract;
import app.panel.view.PanelOutsideTouchListener;
import app.panel.view.PanelTouchListener;
import app.premium.preference.PremiumPreference;
import app.ui.overlay.OverlayPreference;
import app.ui.panel.wrapper.PanelView;
import app.ui.slider.item.SliderItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import slider.control.SliderCore;
import slider.control.SliderEnabledControl;

/** The app's own small helpers (view, settings, fragment and interface-default code). */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static float dpToPxFloat(Context context, Number dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.floatValue(), context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(Context context, Number dp) {
        return Math.round(dpToPxFloat(context, dp));
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    private static int systemDimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void disableParentHierarchyAnimation(LayoutTransition transition) {
        transition.setAnimateParentHierarchy(false);
    }

    public static void updateColorAndElevation(CardView card, int color, float elevation) {
        card.setCardBackgroundColor(color);
        card.setCardElevation(elevation);
    }

    /** Sets the margin of each chosen side to {@code px}. */
    public static void applyMargin(View view, int px, boolean left, boolean top, boolean right, boolean bottom) {
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(left ? px : lp.leftMargin, top ? px : lp.topMargin, right ? px : lp.rightMargin, bottom ? px : lp.bottomMargin);
        view.setLayoutParams(lp);
    }

    /** Sets the padding of each chosen side to {@code px}. */
    public static void applyPadding(View view, int px, boolean left, boolean top, boolean right, boolean bottom) {
        view.setPadding(left ? px : view.getPaddingLeft(), top ? px : view.getPaddingTop(),
                right ? px : view.getPaddingRight(), bottom ? px : view.getPaddingBottom());
    }

    public static int getSettingInt(Context context, String name) throws Settings.SettingNotFoundException {
        return Settings.System.getInt(context.getContentResolver(), name);
    }

    public static boolean putSettingInt(Context context, String name, int value) {
        return Settings.System.putInt(context.getContentResolver(), name, value);
    }

    public static int getSecureInt(Context context, String name, int def) {
        return Settings.Secure.getInt(context.getContentResolver(), name, def);
    }

    public static boolean hasAdbPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
    }

    /** "#AARRGGBB" */
    public static String colorToHex(int color) {
        return String.format(Locale.US, "#%08X", color);
    }

    /** The first child fragment of {@code parent} that is a {@code type}, or null. */
    public static <T> T findFragment(Fragment parent, Class<T> type) {
        return findFragment(parent.getChildFragmentManager(), type);
    }

    public static <T> T findFragment(FragmentActivity activity, Class<T> type) {
        return findFragment(activity.getSupportFragmentManager(), type);
    }

    private static <T> T findFragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /** Runs {@code action} on every preference of the group, descending into nested groups. */
    public static void forEachPreference(PreferenceGroup group, Function1<? super Preference, Unit> action) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            if (preference instanceof PreferenceGroup) forEachPreference((PreferenceGroup) preference, action);
            else action.invoke(preference);
        }
    }

    // PanelContract defaults

    /** The window container of a panel: a touch outside the panel closes it; its height sizes the edge tab. */
    public static FrameLayout createWrapper(final PanelContract contract, Context context, final PanelController host, final PanelContract.PanelProvider provider) {
        FrameLayout container = new FrameLayout(context);
        container.setOnTouchListener(new PanelTouchListener(contract, provider, host));
        container.addOnLayoutChangeListener(new LayoutChangeListener(contract, provider, host));
        return container;
    }

    /** Joins a freshly inflated panel to the running controller and applies the saved style settings. */
    public static void bindPanel(PanelContract contract, PanelView panel, PanelController host, List<StreamTypes.StreamType> types, ActionHelper.ActionCallback callback) {
        panel.setPanelManager(host);
        panel.setOriginalTypes(types);
        panel.setTypes(types);
        panel.setPanelActions(host.getVolumeStyleCallback());
        panel.setSliderListener(host.getVolumeListener());
        panel.setInterceptTouchListener(new PanelOutsideTouchListener(contract, host));
        panel.setPositionListener(host.getTypeListener());
        panel.setCustomShortcutClickListener(callback);
        panel.setUp();
    }

    // SliderItem defaults

    public static void setSliderValue(SliderItem item, int value, boolean animate) {
        SliderCore slider = item.getSlider();
        if (slider == null) return;
        if (animate) slider.setSliderProgressSilent(value);
        else slider.setSliderProgressSilentNow(value);
    }

    public static void setWrapperWidth(SliderItem item, int width) {
        View view = item.getView();
        view.getLayoutParams().width = width;
        view.requestLayout();
    }

    public static void setSliderEnabled(SliderItem item, boolean enabled) {
        SliderCore slider = item.getSlider();
        if (slider instanceof SliderEnabledControl) ((SliderEnabledControl) slider).setSliderEnabled(enabled);
    }

    // PremiumPreference defaults

    public static void setPremiumType(PremiumPreference preference, PremiumPreference.PremiumType type) {
        PremiumPreference.PreferenceState state = preference.getState();
        state.setType(type);
        state.fallbackType = type;
        preference.refreshState();
    }

    /** Locks the preference's overlay unless its premium type is NONE. */
    public static void refreshState(PremiumPreference preference) {
        ((OverlayPreference) preference).setIsLocked(preference.getState().type != PremiumPreference.PremiumType.NONE);
    }

    // IconSet defaults (the stock Android icons)

    public static int defaultCastIcon(int level) {
        return level == 0 ? R.drawable.ic_android_volume_cast_off : R.drawable.ic_android_volume_cast_connected;
    }

    public static int defaultNotificationIcon(int level) {
        return level == 0 ? R.drawable.ic_android_volume_notification_off : R.drawable.ic_android_volume_notification;
    }

    public static int defaultAlarmIcon(int level) {
        return level == 0 ? R.drawable.android_volume_alarm_off : R.drawable.android_volume_alarm;
    }

    public static int defaultSystemIcon(int level) {
        return level == 0 ? R.drawable.ic_android_volume_system_off : R.drawable.ic_android_volume_system;
    }
}
