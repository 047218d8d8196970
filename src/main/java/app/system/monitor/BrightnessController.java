package app.system.monitor;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;

import app.common.CollectionUtils;
import kotlin.ranges.RangesKt;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BrightnessController {

    public static BrightnessController instance;

    public interface BrightnessListener {
        void onModeChanged(int mode);
        void onBrightnessChanged(int brightness, int max);
    }

    public final CopyOnWriteArrayList<BrightnessListener> listeners;
    public final Context context;
    public int maxBrightness;
    public final int brightnessSteps;
    public boolean autoMode;
    public boolean manualMode;

    public BrightnessController(Context context, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this.context = context;
        String str = "config_screenBrightnessSettingMaximum";
        Resources system = Resources.getSystem();
        int identifier = system.getIdentifier(str, "integer", "android");
        // 255 is used when the platform resource is missing or reports 1 or less.
        int integer = 255;
        try {
            integer = Resources.getSystem().getInteger(identifier);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        if (integer <= 1) {
            integer = 255;
        }
        maxBrightness = integer;
        // The result is truncated: 255 gives 8, and 4095 gives 136.
        brightnessSteps = (int) ((float) maxBrightness / 30);
        listeners = new CopyOnWriteArrayList<>();
        autoMode = true;
        // Each construction replaces the shared instance.
        instance = this;
    }

    public void notifyListeners() {
        int brightness = getBrightness();
        for (BrightnessListener brightnessListener : listeners) {
            brightnessListener.onBrightnessChanged(brightness, maxBrightness);
        }
    }

    public final void setBrightness(int value) {
        int brightness;
        // In autoMode the slider value is squared and divided by the maximum, then clamped to
        // 0..max. With max 255, value 128 stores 16384 / 255 = 64. Negative values store 0.
        if (autoMode) {
            if (value < 0) {
                brightness = 0;
            } else {
                // Squared curve: slider position to the stored brightness value
                float squared = (float) Math.pow((float) value, 2);
                brightness = RangesKt.coerceIn((int) (squared / maxBrightness), 0, maxBrightness);
            }
        } else {
            brightness = value;
        }
        // Unless manualMode is set, every write first switches the mode setting to 0 and notifies
        // mode listeners.
        if (!manualMode) {
            setBrightnessMode(0);
        }
        CollectionUtils.putSettingInt(context, "screen_brightness", brightness);
    }

    public final int getBrightnessMode() {
        try {
            return CollectionUtils.getSettingInt(context, "screen_brightness_mode");
        } catch (Settings.SettingNotFoundException e) {
            // A missing mode setting reads as 0.
            return 0;
        }
    }

    public final void setBrightnessMode(int mode) {
        CollectionUtils.putSettingInt(context, "screen_brightness_mode", mode);
        for (BrightnessListener brightnessListener : listeners) {
            brightnessListener.onModeChanged(mode);
        }
    }

    public final int getBrightness() {
        int screen_brightness;
        try {
            screen_brightness = CollectionUtils.getSettingInt(context, "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            // A missing brightness setting reads as 0.
            screen_brightness = 0;
        }
        if (!autoMode) {
            return screen_brightness;
        }
        // Inverse of the squared curve used in setBrightness
        return RangesKt.coerceIn((int) Math.sqrt((float) Math.pow((float) maxBrightness, 2) / maxBrightness * screen_brightness), 0, maxBrightness);
    }
}
