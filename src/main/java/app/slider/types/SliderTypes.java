/*
 * Converts the enabled slider types between a comma-separated preference string and a list of
 * StreamTypes.StreamType values. Loading reads the string from the default shared preferences.
 * When nothing is stored it falls back to four built-in keys, then passes the split keys to
 * parseSliderTypes. Saving maps each enum back to its key and writes the joined string under the
 * same preference name. The two switch mappings must stay in step, or a value will not survive a
 * save and reload.
 */
package app.slider.types;

import android.content.Context;

import androidx.preference.PreferenceManager;

import app.panel.style.StreamTypes;

import android.text.TextUtils;
import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kotlin.text.StringsKt;

public final class SliderTypes {

    /**
     * A null result means the key was never written, and only that case selects the default of
     * media, ring, alarm and voice call. An empty stored string is not null: split returns one
     * empty element, parseSliderTypes drops it, and the result is an empty list rather than the
     * defaults.
     */
    public static final List<StreamTypes.StreamType> loadEnabledSliderTypes(Context context) {
        String enabledTypesStr = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("slider_types_enabled", null);

        List<String> types = (enabledTypesStr != null)
                ? StringsKt.split(enabledTypesStr, new String[]{","}, false, 0)
                : CollectionsKt.listOf(new String[]{
                "slider_type_media",
                "slider_type_ring",
                "slider_type_alarm",
                "slider_type_voice_call"
        });

        return parseSliderTypes(types);
    }

    /**
     * Keeps the input order and any duplicates, and drops keys it does not know. For example,
     * "slider_type_ring,bogus,slider_type_media" yields [RING, MEDIA]. Matching is exact and
     * case-sensitive, and a null element makes the string switch throw NullPointerException.
     */
    public static final List<StreamTypes.StreamType> parseSliderTypes(List<String> types) {
        LinkedList<StreamTypes.StreamType> enabled = new LinkedList();
        Iterator iterator = types.iterator();

        while (iterator.hasNext()) {
            String type = (String) iterator.next();
            StreamTypes.StreamType streamType;
            switch (type) {
                case "slider_type_alarm":
                    streamType = StreamTypes.StreamType.ALARM;
                    break;
                case "slider_type_brightness":
                    streamType = StreamTypes.StreamType.BRIGHTNESS;
                    break;
                case "slider_type_cast":
                    streamType = StreamTypes.StreamType.CAST;
                    break;
                case "slider_type_media":
                    streamType = StreamTypes.StreamType.MEDIA;
                    break;
                case "slider_type_notification":
                    streamType = StreamTypes.StreamType.NOTIFICATION;
                    break;
                case "slider_type_ring":
                    streamType = StreamTypes.StreamType.RING;
                    break;
                case "slider_type_system":
                    streamType = StreamTypes.StreamType.SYSTEM;
                    break;
                case "slider_type_voice_call":
                    streamType = StreamTypes.StreamType.VOICE_CALL;
                    break;
                case "slider_type_voice_call_bluetooth":
                    streamType = StreamTypes.StreamType.VOICE_CALL_BLUETOOTH;
                    break;
                default:
                    streamType = null;
            }

            if (streamType != null) {
                enabled.add(streamType);
            }
        }

        return enabled;
    }

    /**
     * Enum values without a case are skipped, and a null element makes the enum switch throw
     * NullPointerException. For [MEDIA, RING] the stored string becomes
     * "slider_type_media,slider_type_ring". An empty list stores an empty string, which later
     * loads as an empty list.
     */
    public static final void saveSliderTypes(List<? extends StreamTypes.StreamType> enabledTypes, Context context) {
        LinkedList<String> sliderTypes = new LinkedList();
        Iterator iterator = enabledTypes.iterator();

        while (iterator.hasNext()) {
            StreamTypes.StreamType enabledType = (StreamTypes.StreamType) iterator.next();
            String sliderType = null;
            switch (enabledType) {
                case MEDIA:
                    sliderType = "slider_type_media";
                    break;
                case RING:
                    sliderType = "slider_type_ring";
                    break;
                case NOTIFICATION:
                    sliderType = "slider_type_notification";
                    break;
                case ALARM:
                    sliderType = "slider_type_alarm";
                    break;
                case SYSTEM:
                    sliderType = "slider_type_system";
                    break;
                case VOICE_CALL:
                    sliderType = "slider_type_voice_call";
                    break;
                case VOICE_CALL_BLUETOOTH:
                    sliderType = "slider_type_voice_call_bluetooth";
                    break;
                case CAST:
                    sliderType = "slider_type_cast";
                    break;
                case BRIGHTNESS:
                    sliderType = "slider_type_brightness";
            }
            if (sliderType != null) sliderTypes.add(sliderType);
        }

        StringBuilder sb = new StringBuilder();
        // The package name plus "_preferences" with mode 0 names the same file that the default
        // shared preferences use, so loadEnabledSliderTypes reads this value back. apply() updates
        // memory at once and writes to disk asynchronously.
        context.getSharedPreferences(sb.append(context.getPackageName()).append("_preferences").toString(), 0)
                .edit().putString("slider_types_enabled", TextUtils.join(",", sliderTypes)).apply();
    }

    public enum EnabledState {
        ENABLED,
        DISABLED
    }

}
