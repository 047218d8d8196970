/*
 * Resolves drawable resources for panel shortcut actions and builds the list of actions a user can
 * pick from. Both public methods first turn the panel style's ordinal into one shared IconSet
 * singleton, so a given style gets matching artwork in the picker and on the live panel.
 * getIconRes follows the device's current state: for toggles it reads monitor singletons such as
 * TorchMonitor or RingerMonitor and picks an on or off variant. getActions lists every action with
 * a fixed default icon. Neither method keeps state between calls.
 */
package app.panel.style;

import android.content.Context;

import com.evrelix.volumepanem.R;
import app.featurelist.ActionListData;
import app.iconset.AndroidIconSet;
import app.iconset.ColorOsIconSet;
import app.iconset.HuaweiIconSet;
import app.iconset.IconSet;
import app.iconset.IosAltIconSet;
import app.iconset.IosIconSet;
import app.iconset.MiuiIconSet;
import app.iconset.OneUi3IconSet;
import app.iconset.OneUiIconSet;
import app.iconset.OxygenOsIconSet;
import app.iconset.RealmeIconSet;
import app.iconset.SmartisanIconSet;
import app.iconset.VivoIconSet;
import app.iconset.Windows10IconSet;
import app.iconset.WindowsPhoneIconSet;
import app.shortcut.CustomShortcutEntity;
import app.system.monitor.AudioManagerMonitor;
import app.system.monitor.BrightnessController;
import app.system.monitor.DndMonitor;
import app.system.monitor.RingerMonitor;
import app.system.monitor.RotationMonitor;
import app.system.monitor.TorchMonitor;

import app.common.CollectionUtils;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holder of static helpers only; nothing is cached, so each call reads monitor state again.
 */
public final class ActionHelper {
    /**
     * Returns the drawable for one shortcut, following current device state where a monitor
     * singleton exists. A monitor whose instance is null counts as its default state, so a missing
     * TorchMonitor gives the torch-off icon. The context is read only for shortcut type 22.
     */
    public static final int getIconRes(CustomShortcutEntity entry, Context context, boolean ignoreCaptionsSetting, PanelStyleManager.PanelStyle styleData) {
        // Icon set that belongs to the panel style
        IconSet iconSet;
        // An ordinal with no case throws NoWhenBranchMatchedException, so a new PanelStyle
        // constant needs a case here and in the same table repeated in getActions.
        switch (styleData.ordinal()) {
            case 0:
            case 1:
            case 4:
            case 8:
            case 9:
            case 11:
            case 13:
            case 16:
            case 22:
            case 24:
                iconSet = AndroidIconSet.INSTANCE;
                break;
            case 2:
            case 18:
                iconSet = IosIconSet.INSTANCE;
                break;
            case 3:
                iconSet = MiuiIconSet.INSTANCE;
                break;
            case 5:
                iconSet = OxygenOsIconSet.INSTANCE;
                break;
            case 6:
            case 12:
                iconSet = OneUiIconSet.INSTANCE;
                break;
            case 7:
                iconSet = HuaweiIconSet.INSTANCE;
                break;
            case 10:
                iconSet = Windows10IconSet.INSTANCE;
                break;
            case 14:
                iconSet = ColorOsIconSet.INSTANCE;
                break;
            case 15:
                iconSet = WindowsPhoneIconSet.INSTANCE;
                break;
            case 17:
                iconSet = RealmeIconSet.INSTANCE;
                break;
            case 19:
                iconSet = IosAltIconSet.INSTANCE;
                break;
            case 20:
                iconSet = VivoIconSet.INSTANCE;
                break;
            case 21:
                iconSet = SmartisanIconSet.INSTANCE;
                break;
            case 23:
            case 25:
                iconSet = OneUi3IconSet.INSTANCE;
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }

        // Stays 0 unless case 19 sets it, so shortcut types with no case (0, 4, 13 and 20) pass
        // through default and return 0 instead of a drawable.
        int iconRes = 0;
        switch (entry.shortcutType) {
            // Type -1 does not appear in getActions and maps to the add icon.
            case -1:
                return R.drawable.ic_add;
            case 1:
                return R.drawable.ic_screenshot;
            case 2:
                return R.drawable.ic_split_screen;
            case 3:
                return iconSet.getSettingsIcon();
            case 5:
                return R.drawable.ic_shortcut;
            case 6:
                return R.drawable.ic_power;
            case 7:
                TorchMonitor torch = TorchMonitor.instance;
                // Comparing the boxed Boolean with TRUE makes a missing monitor and torchOn false
                // both give the off icon.
                if (Intrinsics.areEqual(torch != null ? Boolean.valueOf(torch.torchOn) : null, Boolean.TRUE)) {
                    iconRes = R.drawable.ic_torch;
                } else {
                    iconRes = R.drawable.ic_torch_off;
                }

                return iconRes;
            case 8:
                RotationMonitor rotationMonitor = RotationMonitor.instance;
                RotationMonitor.RotationMode rotationMode = rotationMonitor != null ? rotationMonitor.getRotationMode() : null;
                // Rotation mode ordinal 0 gives portrait and 1 landscape; a null monitor, a null
                // mode or any other ordinal falls through to the auto-rotate icon.
                if (rotationMode != null) {
                    int ordinal = rotationMode.ordinal();
                    if (ordinal == 0) {
                        return R.drawable.ic_rotate_portrait;
                    }

                    if (ordinal == 1) {
                        return R.drawable.ic_rotate_landscape;
                    }
                }
                return R.drawable.ic_rotate_auto;
            case 9:
                RingerMonitor ringerMonitor = RingerMonitor.instance;
                Integer ringerMode = ringerMonitor != null ? ringerMonitor.getRingerMode() : null;
                // Ringer mode 0 shows the ring-off icon and 1 the vibration icon; any other value,
                // or no monitor, shows the ring icon at level 100.
                if (ringerMode != null && ringerMode == 0) {
                    return iconSet.getRingOffIcon();
                }

                if (ringerMode != null && ringerMode == 1) {
                    return iconSet.getVibrationIcon();
                }

                return iconSet.getRingIcon(100);
            case 10:
                DndMonitor dndMonitor = DndMonitor.instance;
                Integer interruptionFilter = dndMonitor != null ? dndMonitor.getInterruptionFilter() : null;
                // Only interruption filter 1 shows the DND-off icon; every other value, and a
                // missing monitor, show the DND icon.
                if (interruptionFilter != null && interruptionFilter == 1) {
                    return R.drawable.ic_dnd_off;
                }

                return R.drawable.ic_dnd;
            case 11:
                BrightnessController brightnessController = BrightnessController.instance;
                Integer brightnessMode = brightnessController != null ? brightnessController.getBrightnessMode() : null;
                // Brightness mode 1 picks the auto-brightness icon; anything else, or no
                // controller, gives the plain brightness icon at level 100.
                if (brightnessMode != null && brightnessMode == 1) {
                    return iconSet.getAutoBrightnessIcon();
                }

                return iconSet.getBrightnessIcon(100);
            case 12:
                AudioManagerMonitor audioManagerMonitor = AudioManagerMonitor.instance;
                // Stream 3 is the code fromStreamType maps to MEDIA. Only a volume of exactly 0
                // selects the level-0 icon; any other volume, or a null monitor, selects level
                // 100. The same pattern repeats below for streams 5, 4, 1 and 0.
                Integer mediaVolume = audioManagerMonitor != null ? audioManagerMonitor.getVolume(3, true) : null;
                if (mediaVolume != null && mediaVolume == 0) {
                    return iconSet.getMediaIcon(0);
                }

                return iconSet.getMediaIcon(100);
            // This default sits in the middle of the switch but only breaks, so its position does
            // not matter; control reaches the final return with iconRes still 0.
            default:
                break;
            case 14:
                AudioManagerMonitor audioManagerMonitor1 = AudioManagerMonitor.instance;
                Integer notificationVolume = audioManagerMonitor1 != null ? audioManagerMonitor1.getVolume(5, true) : null;
                if (notificationVolume != null && notificationVolume == 0) {
                    return iconSet.getNotificationIcon(0);
                }

                return iconSet.getNotificationIcon(100);
            case 15:
                AudioManagerMonitor audioManagerMonitor2 = AudioManagerMonitor.instance;
                Integer alarmVolume = audioManagerMonitor2 != null ? audioManagerMonitor2.getVolume(4, true) : null;
                if (alarmVolume != null && alarmVolume == 0) {
                    return iconSet.getAlarmIcon(0);
                }

                return iconSet.getAlarmIcon(100);
            case 16:
                AudioManagerMonitor audioManagerMonitor3 = AudioManagerMonitor.instance;
                Integer systemVolume = audioManagerMonitor3 != null ? audioManagerMonitor3.getVolume(1, true) : null;
                if (systemVolume != null && systemVolume == 0) {
                    return iconSet.getSystemIcon(0);
                }

                return iconSet.getSystemIcon(100);
            case 17:
                AudioManagerMonitor audioManagerMonitor4 = AudioManagerMonitor.instance;
                Integer voiceVolume = audioManagerMonitor4 != null ? audioManagerMonitor4.getVolume(0, true) : null;
                if (voiceVolume != null && voiceVolume == 0) {
                    return iconSet.getVoiceIcon(0);
                }

                return iconSet.getVoiceIcon(100);
            case 18:
                return iconSet.getSlidersIcon();
            // Unlike the other cases this one breaks and returns through iconRes at the end.
            case 19:
                iconRes = R.drawable.ic_app_icon;
                break;
            case 21:
                return R.drawable.ic_media_output;
            case 22:
                // With ignoreCaptionsSetting true the enabled captions icon is always returned.
                // Otherwise the secure setting must read exactly 1; an absent setting defaults to
                // 0 and gives the disabled icon.
                if (!ignoreCaptionsSetting && CollectionUtils.getSecureInt(context, "odi_captions_enabled", 0) != 1) {
                    return R.drawable.ic_odi_captions_disabled;
                }

                return R.drawable.ic_odi_captions;
        }

        return iconRes;
    }

    /**
     * Builds a new mutable list of selectable actions, each with its type, label and a default
     * icon from the style's icon set. Volume icons use level 100. The list is created on every
     * call, so callers may change it.
     */
    public static final ArrayList<ActionListData> getActions(boolean showOpenApp, PanelStyleManager.PanelStyle styleData) {
        // Icon set that belongs to the panel style
        IconSet iconSet;
        // Same style-to-icon-set table as in getIconRes; keep the two in step so picker and panel
        // icons match.
        switch (styleData.ordinal()) {
            case 0:
            case 1:
            case 4:
            case 8:
            case 9:
            case 11:
            case 13:
            case 16:
            case 22:
            case 24:
                iconSet = AndroidIconSet.INSTANCE;
                break;
            case 2:
            case 18:
                iconSet = IosIconSet.INSTANCE;
                break;
            case 3:
                iconSet = MiuiIconSet.INSTANCE;
                break;
            case 5:
                iconSet = OxygenOsIconSet.INSTANCE;
                break;
            case 6:
            case 12:
                iconSet = OneUiIconSet.INSTANCE;
                break;
            case 7:
                iconSet = HuaweiIconSet.INSTANCE;
                break;
            case 10:
                iconSet = Windows10IconSet.INSTANCE;
                break;
            case 14:
                iconSet = ColorOsIconSet.INSTANCE;
                break;
            case 15:
                iconSet = WindowsPhoneIconSet.INSTANCE;
                break;
            case 17:
                iconSet = RealmeIconSet.INSTANCE;
                break;
            case 19:
                iconSet = IosAltIconSet.INSTANCE;
                break;
            case 20:
                iconSet = VivoIconSet.INSTANCE;
                break;
            case 21:
                iconSet = SmartisanIconSet.INSTANCE;
                break;
            case 23:
            case 25:
                iconSet = OneUi3IconSet.INSTANCE;
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }

        // Eighteen entries in display order, starting with types 19, 18, 3, 21 and 22. Most use
        // the six-argument ActionListData constructor with 0 and a trailing 8. Live captions,
        // screenshot, split screen and screen-off use the five-argument form with a nonzero fourth
        // value. Only the torch and rotation entries pass true for the boolean among these
        // eighteen.
        ArrayList<ActionListData> arrayList = CollectionsKt.arrayListOf(new ActionListData[]{new ActionListData(19, R.string.action_open_volume_styles, R.drawable.ic_app_icon, 0, false, 8), new ActionListData(18, R.string.action_open_sound_settings, iconSet.getSlidersIcon(), 0, false, 8), new ActionListData(3, R.string.action_settings, iconSet.getSettingsIcon(), 0, false, 8), new ActionListData(21, R.string.media_output, R.drawable.ic_media_output, 0, false, 8), new ActionListData(22, R.string.live_captions, R.drawable.ic_odi_captions, 29, false), new ActionListData(1, R.string.action_screenshot, R.drawable.ic_screenshot, 28, false), new ActionListData(2, R.string.action_split_screen, R.drawable.ic_split_screen, 24, false), new ActionListData(6, R.string.action_turn_off_screen, R.drawable.ic_power, 28, false), new ActionListData(7, R.string.action_torch, R.drawable.ic_torch, 0, true, 8), new ActionListData(8, R.string.action_toggle_rotation, R.drawable.ic_rotate_auto, 0, true, 8), new ActionListData(9, R.string.action_change_sound_mode, iconSet.getRingIcon(100), 0, false, 8), new ActionListData(10, R.string.action_toggle_dnd, R.drawable.ic_dnd, 0, false, 8), new ActionListData(11, R.string.action_toggle_auto_brightness, iconSet.getAutoBrightnessIcon(), 0, false, 8), new ActionListData(12, R.string.action_mute_media_volume, iconSet.getMediaIcon(100), 0, false, 8), new ActionListData(14, R.string.action_mute_notification_volume, iconSet.getNotificationIcon(100), 0, false, 8), new ActionListData(15, R.string.action_mute_alarm_volume, iconSet.getAlarmIcon(100), 0, false, 8), new ActionListData(16, R.string.action_mute_system_volume, iconSet.getSystemIcon(100), 0, false, 8), new ActionListData(17, R.string.action_mute_voice_vall_volume, iconSet.getVoiceIcon(100), 0, false, 8)});
        if (showOpenApp) {
            // Inserting type 4 at index 4 shifts live captions (type 22) to index 5. Inserting
            // type 5 next at index 5 then puts it right after type 4, giving 19, 18, 3, 21, 4, 5,
            // 22. Doing the two inserts in the other order would leave live captions between them.
            arrayList.add(4, new ActionListData(4, R.string.action_open_app, R.drawable.ic_apps, 0, true, 8));
            arrayList.add(5, new ActionListData(5, R.string.action_app_shortcut, R.drawable.ic_shortcut, 0, true, 8));
            // Type 20 is appended last, so with showOpenApp the list has 21 entries, otherwise 18.
            arrayList.add(new ActionListData(20, R.string.action_open_activity, R.drawable.ic_activity, 0, false, 8));
        }

        return arrayList;
    }

    /**
     * Single-method callback that receives the shortcut entity an action applies to.
     */
    public interface ActionCallback {
        void onAction(CustomShortcutEntity entry);
    }
}
