/*
 * Defines the kinds of panel slider and links them to platform audio stream codes, labels and
 * required permissions. fromStreamType turns an integer stream code into a StreamType. getLabel
 * and getShortLabel resolve its localised text through the context. checkPermission checks the two
 * types that need special access before use. When that access is missing, it launches the screen
 * to grant it and returns false without waiting for the result.
 */
package app.panel.style;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.evrelix.volumepanem.R;
import app.permission3.PermissionUtils;
import com.evrelix.volumepanem.app.ui.TransparentActivity;

public final class StreamTypes {
    /**
     * Slider kinds. BRIGHTNESS and CAST have no audio stream code in fromStreamType.
     */
    public enum StreamType {
        MEDIA,
        RING,
        NOTIFICATION,
        ALARM,
        BRIGHTNESS,
        SYSTEM,
        CAST,
        VOICE_CALL,
        VOICE_CALL_BLUETOOTH;

        StreamType() {
        }
    }

    // Maps an audio stream constant to its slider type
    public static final StreamTypes.StreamType fromStreamType(Integer streamType) {
        // Null, or any code outside 0 to 6, gives null. BRIGHTNESS and CAST are never produced
        // here. For example, 6 gives VOICE_CALL_BLUETOOTH.
        StreamTypes.StreamType replacement;
        if (streamType != null && streamType.intValue() == 3) {
            replacement = StreamTypes.StreamType.MEDIA;
        } else if (streamType != null && streamType.intValue() == 2) {
            replacement = StreamTypes.StreamType.RING;
        } else if (streamType != null && streamType.intValue() == 5) {
            replacement = StreamTypes.StreamType.NOTIFICATION;
        } else if (streamType != null && streamType.intValue() == 4) {
            replacement = StreamTypes.StreamType.ALARM;
        } else if (streamType != null && streamType.intValue() == 1) {
            replacement = StreamTypes.StreamType.SYSTEM;
        } else if (streamType != null && streamType.intValue() == 0) {
            replacement = StreamTypes.StreamType.VOICE_CALL;
        } else if (streamType != null && streamType.intValue() == 6) {
            replacement = StreamTypes.StreamType.VOICE_CALL_BLUETOOTH;
        } else {
            replacement = null;
        }

        return replacement;
    }

    public static final String getLabel(StreamType type, Context context) {
        int strRes;
        // Switching on a null type throws NullPointerException. The default branch is reached only
        // if a constant is added without a case here.
        switch (type) {
            case VOICE_CALL:
                strRes = R.string.slider_type_voice_call;
                break;
            case SYSTEM:
                strRes = R.string.slider_type_system_volume;
                break;
            case RING:
                strRes = R.string.slider_type_ring;
                break;
            case MEDIA:
                strRes = R.string.slider_type_media;
                break;
            case ALARM:
                strRes = R.string.slider_type_alarm;
                break;
            case BRIGHTNESS:
                strRes = R.string.slider_type_brightness;
                break;
            case NOTIFICATION:
                strRes = R.string.slider_type_notification;
                break;
            case CAST:
                strRes = R.string.slider_type_cast_volume;
                break;
            case VOICE_CALL_BLUETOOTH:
                strRes = R.string.slider_type_voice_call_bluetooth;
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        return context.getString(strRes);
    }

    public static final String getShortLabel(StreamTypes.StreamType type, Context context) {
        int strRes;
        switch (type) {
            case VOICE_CALL:
                strRes = R.string.slider_type_short_voice_call;
                break;
            case SYSTEM:
                strRes = R.string.slider_type_short_system_volume;
                break;
            case RING:
                strRes = R.string.slider_type_short_ring;
                break;
            case MEDIA:
                strRes = R.string.slider_type_short_media;
                break;
            case ALARM:
                strRes = R.string.slider_type_short_alarm;
                break;
            case BRIGHTNESS:
                // BRIGHTNESS has no short string of its own and reuses its full label.
                strRes = R.string.slider_type_brightness;
                break;
            case NOTIFICATION:
                strRes = R.string.slider_type_short_notification;
                break;
            case CAST:
                strRes = R.string.slider_type_short_cast_volume;
                break;
            case VOICE_CALL_BLUETOOTH:
                strRes = R.string.slider_type_short_voice_call_bluetooth;
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        return context.getString(strRes);
    }

    /**
     * Returns true at once for every type except BRIGHTNESS and CAST, and for those two when
     * access is already granted.
     */
    public static final boolean checkPermission(StreamType streamType, Context context) {
        if (streamType != StreamType.BRIGHTNESS) {
            if (streamType == StreamType.CAST) {
                // Without notification access, TransparentActivity is started with extra_type 3
                // and an added flag. A failed launch shows an error toast instead, and false is
                // returned either way.
                if (!PermissionUtils.INSTANCE.isNotificationAccessGranted(context)) {
                    TransparentActivity.Companion launcher = TransparentActivity.Companion;
                    Intent activityIntent = new Intent(context, TransparentActivity.class).putExtra("extra_type", 3);
                    activityIntent.addFlags(268435456);
                    try {
                        context.startActivity(activityIntent);
                    } catch (ActivityNotFoundException | SecurityException e) {
                        es.dmoral.toasty.Toasty.error(context, R.string.error_message, 0, true).show();
                    }
                    return false;
                }
            }
        } else {
            // From API 23 the system write-settings check is used; older versions compare the
            // WRITE_SETTINGS permission check result with 0.
            boolean canWriteSettings = Build.VERSION.SDK_INT >= 23 ? Settings.System.canWrite(context) : androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.WRITE_SETTINGS") == 0;
            if (!canWriteSettings) {
                // Opens the write-settings screen and returns false immediately; the grant is not
                // awaited.
                TransparentActivity.Companion.startWriteSettings(context);
                return false;
            }
        }

        return true;
    }
}
