/*
 * Maps each PanelStyle to its defaults, display data, icon set and layout, and stores per-style
 * user settings. The defaults come from fixed `when` tables. Every getter reads the default
 * SharedPreferences under a key built by getPrefKey and falls back to those tables. Each setter
 * writes the same key, so a setter and its getter must use the same suffix string. getFillColors
 * merges the color type, accent, gradient list, gradient type and speed into one ColorData.
 * getSliderValue picks an icon from the IconSet chosen by getRenderer, using live ringer,
 * Bluetooth and brightness state. The object keeps no fields; all state lives in preferences.
 */
package app.panel.style

import android.content.Context
import android.media.AudioManager
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.evrelix.volumepanem.R
import app.iconset.AndroidIconSet
import app.iconset.ColorOsIconSet
import app.iconset.HuaweiIconSet
import app.iconset.IconSet
import app.iconset.IosAltIconSet
import app.iconset.IosIconSet
import app.iconset.MiuiIconSet
import app.iconset.OneUi3IconSet
import app.iconset.OneUiIconSet
import app.iconset.OxygenOsIconSet
import app.iconset.RealmeIconSet
import app.iconset.SmartisanIconSet
import app.iconset.VivoIconSet
import app.iconset.Windows10IconSet
import app.iconset.WindowsPhoneIconSet
import app.panel.style.StreamTypes.StreamType as SliderType
import app.permission3.ThemeManager
import app.system.monitor.AudioManagerMonitor
import app.system.monitor.BrightnessController
import app.system.monitor.RingerMonitor
import com.evrelix.volumepanem.app.ui.modules.preferences.MultiColorListPreference
import app.ui.panel.wrapper.PanelView
import app.ui.settings.StylePrefsFragment
import app.common.CollectionUtils

object PanelStyleManager {

    /**
     * Most lookups below use exhaustive `when` blocks with no else, so a new constant causes
     * compile errors there until every table handles it. The tables that end in else (background,
     * accent, gradient colors, dark accent) quietly give a new style the generic default instead.
     */
    enum class PanelStyle {
        ANDROID,
        ANDROID_HORIZONTAL,
        IOS,
        MIUI,
        RUBBER_HORIZONTAL,
        OXYGEN_OS,
        ONE_UI,
        EMUI,
        WAVE,
        EMOJI_HORIZONTAL,
        WINDOWS_10,
        KNOB_CROLLER,
        ONE_UI_HORIZONTAL,
        RGB,
        COLOR_OS_6,
        WINDOWS_PHONE_HORIZONTAL,
        PARANOID_ANDROID,
        REALME,
        IOS_OVERLAY,
        IOS_ALT_HORIZONTAL,
        VIVO,
        SMARTISAN,
        CUSTOM,
        ONE_UI_3,
        ANDROID_12,
        ONE_UI_3_EXPANDED
    }

    /**
     * Parsed from the stored "panel_color_type" string by parseFillType, where any value other
     * than "gradient" counts as SOLID.
     */
    enum class FillType {
        SOLID,
        GRADIENT
    }

    /**
     * getLayoutAxis only ever returns LEFT_RIGHT, TOP_BOT or OTHER; getDefaultPosition treats
     * LEFT_RIGHT_TOP_BOT like OTHER and gives no default position.
     */
    enum class LayoutAxis {
        TOP_BOT, LEFT_RIGHT, LEFT_RIGHT_TOP_BOT, OTHER
    }

    /**
     * Logo drawable plus optional tint color; color stays null for RGB. tintLogo is true unless a
     * style passes false: EMOJI_HORIZONTAL, COLOR_OS_6, PARANOID_ANDROID and ANDROID_12.
     */
    data class StyleLogoData(
        @DrawableRes val logo: Int,
        @ColorInt val color: Int? = null,
        val tintLogo: Boolean = true
    )

    /**
     * Returns an already resolved ARGB color, not a resource id. getBackgroundColor uses it as the
     * fallback when no color is stored, and the else branch covers every style not listed here.
     */
    @JvmStatic
    fun getBackgroundColorRes(context: Context, style: PanelStyle): Int {
        return ContextCompat.getColor(
            context,
            when (style) {
                PanelStyle.IOS -> R.color.ios_panel_background
                PanelStyle.IOS_OVERLAY -> R.color.ios_overlay_background_color
                PanelStyle.IOS_ALT_HORIZONTAL -> R.color.ios_alt_horz_background_color
                PanelStyle.COLOR_OS_6 -> R.color.color_os_6_background
                PanelStyle.MIUI -> R.color.miui_panel_background
                PanelStyle.RGB -> R.color.rgb_background_color
                PanelStyle.ONE_UI_3, PanelStyle.ONE_UI_3_EXPANDED -> R.color.color_one_ui_3_background
                else -> R.color.panel_background
            }
        )
    }

    /**
     * Fresh mutable list on each call, so callers may change it freely. ONE_UI_3_EXPANDED is not
     * in it, and the order differs from the enum declaration (ANDROID_12 is third, CUSTOM last).
     */
    @JvmStatic
    fun getAllStyles(): ArrayList<PanelStyle> {
        return arrayListOf(
            PanelStyle.ANDROID,
            PanelStyle.ANDROID_HORIZONTAL,
            PanelStyle.ANDROID_12,
            PanelStyle.IOS,
            PanelStyle.MIUI,
            PanelStyle.RUBBER_HORIZONTAL,
            PanelStyle.OXYGEN_OS,
            PanelStyle.ONE_UI,
            PanelStyle.EMUI,
            PanelStyle.WAVE,
            PanelStyle.EMOJI_HORIZONTAL,
            PanelStyle.WINDOWS_10,
            PanelStyle.KNOB_CROLLER,
            PanelStyle.ONE_UI_HORIZONTAL,
            PanelStyle.RGB,
            PanelStyle.COLOR_OS_6,
            PanelStyle.WINDOWS_PHONE_HORIZONTAL,
            PanelStyle.PARANOID_ANDROID,
            PanelStyle.REALME,
            PanelStyle.IOS_ALT_HORIZONTAL,
            PanelStyle.VIVO,
            PanelStyle.SMARTISAN,
            PanelStyle.IOS_OVERLAY,
            PanelStyle.ONE_UI_3,
            PanelStyle.CUSTOM
        )
    }

    /**
     * Used as the fallback for getPanelCornerRadius, so the value is compared to stored radii. The
     * dp table sets the shape per style, with 0 giving square corners for the two Windows styles.
     */
    @JvmStatic
    fun getDefaultCornerRadius(context: Context, style: PanelStyle): Int {
        val dp = when (style) {
            PanelStyle.IOS, PanelStyle.ONE_UI, PanelStyle.VIVO, PanelStyle.SMARTISAN -> 16
            PanelStyle.ANDROID_HORIZONTAL, PanelStyle.EMOJI_HORIZONTAL, PanelStyle.RUBBER_HORIZONTAL -> 5
            PanelStyle.IOS_ALT_HORIZONTAL -> 24
            PanelStyle.OXYGEN_OS -> 14
            PanelStyle.REALME, PanelStyle.COLOR_OS_6, PanelStyle.IOS_OVERLAY -> 12
            PanelStyle.WINDOWS_10 -> 0
            PanelStyle.WINDOWS_PHONE_HORIZONTAL -> 0
            PanelStyle.MIUI, PanelStyle.ANDROID_12 -> 25
            PanelStyle.ONE_UI_HORIZONTAL, PanelStyle.ONE_UI_3, PanelStyle.ONE_UI_3_EXPANDED -> 20
            PanelStyle.CUSTOM -> 6
            // Every constant is named here rather than left to an else, so the compiler checks the
            // table is complete.
            PanelStyle.ANDROID,
            PanelStyle.EMUI,
            PanelStyle.KNOB_CROLLER,
            PanelStyle.RGB,
            PanelStyle.WAVE,
            PanelStyle.PARANOID_ANDROID -> 8
        }

        // Pixel size scaled back by the display density factor
        return (CollectionUtils.dpToPx(context, dp) / (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
    }

    /**
     * Null means the style has no adjustable slider length. getSliderLength then returns null
     * without reading preferences. Numbers are raw Ints, later stored and read back under
     * "slider_length".
     */
    @JvmStatic
    fun getDefaultSliderLength(style: PanelStyle): Int? {
        return when (style) {
            PanelStyle.ONE_UI_3, PanelStyle.ONE_UI_3_EXPANDED -> 190
            PanelStyle.ONE_UI -> 150
            PanelStyle.WINDOWS_10, PanelStyle.EMUI, PanelStyle.RGB, PanelStyle.ANDROID, PanelStyle.OXYGEN_OS -> 120
            PanelStyle.COLOR_OS_6 -> 180
            PanelStyle.MIUI, PanelStyle.ANDROID_12 -> 160
            PanelStyle.PARANOID_ANDROID -> 170
            PanelStyle.CUSTOM -> 120
            PanelStyle.REALME -> 120
            PanelStyle.VIVO -> 120
            PanelStyle.IOS, PanelStyle.WAVE -> 135
            // These mostly horizontal or overlay styles have no length default, and neither do
            // KNOB_CROLLER and SMARTISAN.
            PanelStyle.ANDROID_HORIZONTAL,
            PanelStyle.EMOJI_HORIZONTAL,
            PanelStyle.ONE_UI_HORIZONTAL,
            PanelStyle.RUBBER_HORIZONTAL,
            PanelStyle.WINDOWS_PHONE_HORIZONTAL,
            PanelStyle.KNOB_CROLLER,
            PanelStyle.IOS_OVERLAY,
            PanelStyle.IOS_ALT_HORIZONTAL,
            PanelStyle.SMARTISAN -> null
        }
    }

    /**
     * Same contract as getDefaultSliderLength. A null here makes getSliderThickness return null
     * even when a thickness was stored earlier for the style.
     */
    @JvmStatic
    fun getDefaultSliderThickness(style: PanelStyle): Int? {
        return when (style) {
            PanelStyle.ANDROID_HORIZONTAL, PanelStyle.RUBBER_HORIZONTAL, PanelStyle.EMOJI_HORIZONTAL,
            PanelStyle.EMUI, PanelStyle.RGB, PanelStyle.ANDROID, PanelStyle.SMARTISAN, PanelStyle.CUSTOM -> 50
            PanelStyle.OXYGEN_OS, PanelStyle.MIUI -> 52
            PanelStyle.ONE_UI, PanelStyle.ANDROID_12 -> 42
            PanelStyle.ONE_UI_HORIZONTAL, PanelStyle.WINDOWS_10, PanelStyle.REALME, PanelStyle.VIVO -> 45
            PanelStyle.PARANOID_ANDROID -> 53
            PanelStyle.IOS_ALT_HORIZONTAL -> 35
            PanelStyle.WAVE -> 46
            PanelStyle.IOS, PanelStyle.COLOR_OS_6 -> 48
            PanelStyle.WINDOWS_PHONE_HORIZONTAL -> 40
            PanelStyle.ONE_UI_3, PanelStyle.ONE_UI_3_EXPANDED -> 38
            PanelStyle.KNOB_CROLLER,
            PanelStyle.IOS_OVERLAY -> null
        }
    }

    /**
     * Despite the name, the result is an icon returned by the style's IconSet. For most slider
     * types it depends on the current level `value`; some states ignore the level entirely.
     */
    @JvmStatic
    fun getSliderValue(style: PanelStyle, sliderType: SliderType, value: Int): Int {
        val iconSet = getRenderer(style)
        return when (sliderType) {
            SliderType.RING -> {
                // When RingerMonitor has no instance, mode is null and falls to the else branch,
                // so the level-based ring icon is shown.
                val mode = RingerMonitor.instance?.ringerMode
                when (mode) {
                    AudioManager.RINGER_MODE_SILENT -> iconSet.getRingOffIcon()
                    AudioManager.RINGER_MODE_VIBRATE -> iconSet.getVibrationIcon()
                    else -> iconSet.getRingIcon(value)
                }
            }
            SliderType.MEDIA -> {
                // Comparing to true treats a missing monitor or AudioManager the same as "not on
                // A2DP", which gives the normal media icon.
                if (AudioManagerMonitor.instance?.audioManager?.isBluetoothA2dpOn == true) {
                    iconSet.getBluetoothMediaIcon(value)
                } else {
                    iconSet.getMediaIcon(value)
                }
            }
            SliderType.NOTIFICATION -> iconSet.getNotificationIcon(value)
            SliderType.ALARM -> iconSet.getAlarmIcon(value)
            SliderType.VOICE_CALL -> iconSet.getVoiceIcon(value)
            SliderType.VOICE_CALL_BLUETOOTH -> iconSet.getVoiceCallBluetoothIcon(value)
            SliderType.SYSTEM -> iconSet.getSystemIcon(value)
            SliderType.BRIGHTNESS -> {
                // In automatic brightness mode the level is ignored and one fixed auto icon is
                // returned. A null controller or manual mode uses the level-based icon.
                when (BrightnessController.instance?.brightnessMode) {
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC -> iconSet.getAutoBrightnessIcon()
                    else -> iconSet.getBrightnessIcon(value)
                }
            }
            SliderType.CAST -> iconSet.getCastIcon(value)
        }
    }

    /**
     * Builds the logo shown for a style, resolving colors against the given context at call time
     * so theme changes are picked up.
     */
    @JvmStatic
    fun getLogoData(style: PanelStyle, context: Context): StyleLogoData {
        return when (style) {
            PanelStyle.ANDROID, PanelStyle.ANDROID_HORIZONTAL -> StyleLogoData(R.drawable.ic_android_logo, ContextCompat.getColor(context, R.color.logo_android))

            // resolveAttribute with resolveRefs=true follows references, so typedValue.data holds
            // the final color of the theme's colorText. REALME and VIVO below use the same lookup,
            // which makes their logos follow the text color of light and dark themes.
            PanelStyle.IOS -> {
                val typedValue = TypedValue()
                context.theme.resolveAttribute(com.evrelix.volumepanem.R.attr.colorText, typedValue, true)
                StyleLogoData(R.drawable.ic_apple_logo, typedValue.data)
            }
            PanelStyle.IOS_OVERLAY -> {
                val typedValue = TypedValue()
                context.theme.resolveAttribute(com.evrelix.volumepanem.R.attr.colorText, typedValue, true)
                StyleLogoData(R.drawable.ic_apple_logo, typedValue.data)
            }
            PanelStyle.IOS_ALT_HORIZONTAL -> {
                val typedValue = TypedValue()
                context.theme.resolveAttribute(com.evrelix.volumepanem.R.attr.colorText, typedValue, true)
                StyleLogoData(R.drawable.ic_apple_logo, typedValue.data)
            }

            PanelStyle.MIUI -> StyleLogoData(R.drawable.ic_xiaomi_logo, ContextCompat.getColor(context, R.color.logo_miui))

            PanelStyle.OXYGEN_OS -> StyleLogoData(R.drawable.ic_oneplus_logo, ContextCompat.getColor(context, R.color.logo_oneplus))

            PanelStyle.EMUI -> StyleLogoData(R.drawable.emui_logo, ContextCompat.getColor(context, R.color.logo_emui))

            PanelStyle.RUBBER_HORIZONTAL -> StyleLogoData(R.drawable.ic_elastic, ContextCompat.getColor(context, R.color.logo_elastic))
            PanelStyle.KNOB_CROLLER -> StyleLogoData(R.drawable.ic_knob, ContextCompat.getColor(context, R.color.logo_knob))
            // Reuses the logo_elastic color but turns tinting off, so the emoji drawable keeps its
            // own colors.
            PanelStyle.EMOJI_HORIZONTAL -> StyleLogoData(R.drawable.ic_emoji, ContextCompat.getColor(context, R.color.logo_elastic), false)

            PanelStyle.ONE_UI, PanelStyle.ONE_UI_HORIZONTAL, PanelStyle.ONE_UI_3, PanelStyle.ONE_UI_3_EXPANDED -> StyleLogoData(R.drawable.ic_samsung_logo, ContextCompat.getColor(context, R.color.logo_samsung))

            // No color is given, so color stays null while tintLogo stays true.
            PanelStyle.RGB -> StyleLogoData(R.drawable.ic_rgb)

            PanelStyle.WAVE -> StyleLogoData(R.drawable.ic_waves, ContextCompat.getColor(context, R.color.logo_wave))

            PanelStyle.WINDOWS_10 -> StyleLogoData(R.drawable.windows_10_logo, ContextCompat.getColor(context, R.color.logo_windows_10))
            PanelStyle.WINDOWS_PHONE_HORIZONTAL -> StyleLogoData(R.drawable.windows_phone_logo, ContextCompat.getColor(context, R.color.logo_windows_phone))

            PanelStyle.COLOR_OS_6 -> StyleLogoData(R.drawable.logo_color_os_6, ContextCompat.getColor(context, R.color.logo_color_os_6), false)

            PanelStyle.PARANOID_ANDROID -> StyleLogoData(R.drawable.logo_paranoid_android, ContextCompat.getColor(context, R.color.logo_paranoid_android), false)

            PanelStyle.ANDROID_12 -> StyleLogoData(R.drawable.ic_android_12_logo, ContextCompat.getColor(context, R.color.logo_android_12), false)
            PanelStyle.REALME -> {
                val typedValue = TypedValue()
                context.theme.resolveAttribute(com.evrelix.volumepanem.R.attr.colorText, typedValue, true)
                StyleLogoData(R.drawable.ic_logo_realme, typedValue.data)
            }
            PanelStyle.SMARTISAN -> StyleLogoData(R.drawable.ic_logo_smartisan, ContextCompat.getColor(context, R.color.logo_smartisan))
            PanelStyle.VIVO -> {
                val typedValue = TypedValue()
                context.theme.resolveAttribute(com.evrelix.volumepanem.R.attr.colorText, typedValue, true)
                StyleLogoData(R.drawable.ic_logo_vivo, typedValue.data)
            }

            PanelStyle.CUSTOM -> StyleLogoData(R.drawable.ic_pencil_filled, ContextCompat.getColor(context, R.color.colorAccent))
        }
    }

    /**
     * Localized display name. ONE_UI_3 and ONE_UI_3_EXPANDED share one label, so the two cannot be
     * told apart by name.
     */
    @JvmStatic
    fun getStyleName(style: PanelStyle, context: Context): String {
        return context.getString(
            when (style) {
                PanelStyle.ANDROID -> R.string.style_android
                PanelStyle.ANDROID_HORIZONTAL -> R.string.style_android_horz
                PanelStyle.IOS -> R.string.style_ios
                PanelStyle.MIUI -> R.string.style_miui
                PanelStyle.OXYGEN_OS -> R.string.style_oxygen_os
                PanelStyle.EMUI -> R.string.style_emui
                PanelStyle.RUBBER_HORIZONTAL -> R.string.style_rubber_picker_horz
                PanelStyle.EMOJI_HORIZONTAL -> R.string.style_emoji
                PanelStyle.ONE_UI_HORIZONTAL -> R.string.style_one_ui_horz
                PanelStyle.ONE_UI -> R.string.style_one_ui
                PanelStyle.RGB -> R.string.style_rgb
                PanelStyle.WAVE -> R.string.style_wave
                PanelStyle.WINDOWS_10 -> R.string.style_windows_10
                PanelStyle.WINDOWS_PHONE_HORIZONTAL -> R.string.style_windows_phone_horizontal
                PanelStyle.KNOB_CROLLER -> R.string.style_knob
                PanelStyle.COLOR_OS_6 -> R.string.style_color_os_6
                PanelStyle.PARANOID_ANDROID -> R.string.style_paranoid_android
                PanelStyle.ANDROID_12 -> R.string.style_android_12
                PanelStyle.REALME -> R.string.style_realme
                PanelStyle.SMARTISAN -> R.string.style_smartisan
                PanelStyle.VIVO -> R.string.style_vivo
                PanelStyle.IOS_ALT_HORIZONTAL -> R.string.style_ios_alt_horz
                PanelStyle.ONE_UI_3, PanelStyle.ONE_UI_3_EXPANDED -> R.string.style_one_ui_3
                PanelStyle.CUSTOM -> R.string.style_custom
                PanelStyle.IOS_OVERLAY -> R.string.style_ios_overlay
            }
        )
    }

    /**
     * Stable string id for a style, used by parseStyle and as the prefix of every preference key.
     * Changing a value here orphans all settings already stored under the old prefix.
     */
    @JvmStatic
    fun getStyleKey(style: PanelStyle): String {
        return when (style) {
            PanelStyle.ANDROID -> "android"
            PanelStyle.ANDROID_HORIZONTAL -> "android_horizontal"
            PanelStyle.IOS -> "ios"
            PanelStyle.MIUI -> "miui"
            PanelStyle.OXYGEN_OS -> "oxygen_os"
            PanelStyle.EMUI -> "emui"
            PanelStyle.RUBBER_HORIZONTAL -> "rubber_horizontal"
            PanelStyle.EMOJI_HORIZONTAL -> "emoji_horizontal"
            PanelStyle.ONE_UI_HORIZONTAL -> "one_ui_horizontal"
            PanelStyle.ONE_UI -> "one_ui"
            PanelStyle.RGB -> "rgb"
            PanelStyle.WAVE -> "wave"
            PanelStyle.WINDOWS_10 -> "windows_10"
            PanelStyle.WINDOWS_PHONE_HORIZONTAL -> "windows_phone_horizontal"
            PanelStyle.KNOB_CROLLER -> "knob_croller"
            PanelStyle.COLOR_OS_6 -> "color_os_6"
            PanelStyle.PARANOID_ANDROID -> "paranoid_android"
            PanelStyle.ANDROID_12 -> "android_12"
            PanelStyle.REALME -> "realme"
            // The key text differs from the constant name; parseStyle matches on this exact
            // string.
            PanelStyle.SMARTISAN -> "smartisan_os_6"
            PanelStyle.VIVO -> "vivo"
            PanelStyle.IOS_ALT_HORIZONTAL -> "ios_alt_horizontal"
            // Both ONE_UI_3 variants map to "one_ui_3", so they share every stored setting, and
            // parseStyle("one_ui_3") always yields ONE_UI_3.
            PanelStyle.ONE_UI_3, PanelStyle.ONE_UI_3_EXPANDED -> "one_ui_3"
            PanelStyle.CUSTOM -> "custom"
            PanelStyle.IOS_OVERLAY -> "ios_overlay"
        }
    }

    /**
     * The fallback "reflect" is a non-null default, which is what the `!!` relies on when the key
     * is absent. getGradientType turns the text into an enum.
     */
    @JvmStatic
    fun getGradientTypeName(context: Context, style: PanelStyle): String {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
            getPrefKey(
                style,
                "accent_gradient_type"
            ),
            "reflect"
        )!!
    }

    /**
     * For example, getPrefKey(SMARTISAN, "slider_length") gives "smartisan_os_6_slider_length".
     */
    @JvmStatic
    fun getPrefKey(
        style: PanelStyle,
        key: String
    ): String {
        return "${getStyleKey(style)}_$key"
    }

    /**
     * Drives getDefaultPosition, so the axis chosen here decides whether a style starts on the
     * right, at the top, or with no default.
     */
    @JvmStatic
    fun getLayoutAxis(style: PanelStyle): LayoutAxis {
        return when (style) {
            PanelStyle.ANDROID,
            PanelStyle.WAVE,
            PanelStyle.KNOB_CROLLER,
            PanelStyle.RGB,
            PanelStyle.PARANOID_ANDROID,
            PanelStyle.CUSTOM,
            PanelStyle.REALME,
            PanelStyle.COLOR_OS_6,
            PanelStyle.ANDROID_12,
            PanelStyle.VIVO -> LayoutAxis.LEFT_RIGHT
            PanelStyle.WINDOWS_PHONE_HORIZONTAL,
            PanelStyle.ANDROID_HORIZONTAL,
            PanelStyle.EMOJI_HORIZONTAL,
            PanelStyle.RUBBER_HORIZONTAL,
            PanelStyle.SMARTISAN -> LayoutAxis.TOP_BOT
            // A second group that also maps to LEFT_RIGHT; the result is the same as for the first
            // group.
            PanelStyle.IOS,
            PanelStyle.MIUI,
            PanelStyle.OXYGEN_OS,
            PanelStyle.ONE_UI,
            PanelStyle.ONE_UI_3,
            PanelStyle.EMUI,
            PanelStyle.WINDOWS_10 -> LayoutAxis.LEFT_RIGHT
            PanelStyle.ONE_UI_HORIZONTAL,
            PanelStyle.IOS_ALT_HORIZONTAL -> LayoutAxis.TOP_BOT
            // OTHER leaves these two styles without a default panel position.
            PanelStyle.IOS_OVERLAY,
            PanelStyle.ONE_UI_3_EXPANDED -> LayoutAxis.OTHER
        }
    }

    /**
     * All setters write through SharedPreferences.apply(), which updates the in-memory values at
     * once and writes to disk in the background, so an immediate getter call already sees the new
     * value.
     */
    @JvmStatic
    fun setPanelPosition(
        context: Context,
        style: PanelStyle,
        position: String
    ) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(getPrefKey(style, "panel_position"), position).apply()
    }

    @JvmStatic
    fun setSliderJumpToTouch(
        context: Context,
        style: PanelStyle,
        enabled: Boolean
    ) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(getPrefKey(style, "slider_jump_to_touch"), enabled).apply()
    }

    /**
     * Stored even for styles whose default thickness is null, yet getSliderThickness never reads
     * it for those styles.
     */
    @JvmStatic
    fun setSliderThickness(
        context: Context,
        style: PanelStyle,
        thickness: Int
    ) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(getPrefKey(style, "slider_thickness"), thickness).apply()
    }

    @JvmStatic
    fun setSliderLength(
        context: Context,
        style: PanelStyle,
        length: Int
    ) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(getPrefKey(style, "slider_length"), length).apply()
    }

    /**
     * The radius is stored in the same unit getPanelCornerRadius returns; getPanelCornerRadiusPx
     * converts it to pixels with dpToPxFloat.
     */
    @JvmStatic
    fun setPanelCornerRadius(
        context: Context,
        style: PanelStyle,
        radius: Int
    ) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(getPrefKey(style, "panel_corner_radius"), radius).apply()
    }

    @JvmStatic
    fun setBackgroundColor(
        context: Context,
        style: PanelStyle,
        color: Int
    ) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(getPrefKey(style, "background_color"), color).apply()
    }

    @JvmStatic
    fun setAccentColor(
        context: Context,
        style: PanelStyle,
        color: Int
    ) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(getPrefKey(style, "accent_color"), color).apply()
    }

    @JvmStatic
    fun setGradientAnimSpeed(
        context: Context,
        style: PanelStyle,
        speed: Int
    ) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(getPrefKey(style, "accent_gradient_anim_speed"), speed).apply()
    }

    /**
     * Only "gradient" is filtered. For a style outside supportsGradientColors the call returns
     * without writing, so the previous type stays. Any other string is stored unchanged, and
     * parseFillType later reads it as SOLID unless it is "gradient".
     */
    @JvmStatic
    fun setPanelColorType(
        context: Context,
        style: PanelStyle,
        type: String
    ) {
        if (type == "gradient" && !supportsGradientColors(style)) return
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(getPrefKey(style, "panel_color_type"), type).apply()
    }

    @JvmStatic
    fun setAccentGradientType(
        context: Context,
        style: PanelStyle,
        type: GradientType
    ) {
        // Writes the same three strings that getGradientType parses, so a stored type reads back
        // as the same enum value.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(
                        getPrefKey(style, "accent_gradient_type"),
                        when(type) {
                            GradientType.NONE -> "none"
                            GradientType.REFLECT -> "reflect"
                            GradientType.PULSE -> "pulse"
                        }
                )
            .apply()
    }

    /**
     * Serialization is delegated to MultiColorListPreference; getGradientColorsList reads the list
     * back with loadColors under the same key.
     */
    @JvmStatic
    fun setAccentGradientColors(
        context: Context,
        style: PanelStyle,
        colors: ArrayList<Int>
    ) {
        MultiColorListPreference.saveColors(
            PreferenceManager.getDefaultSharedPreferences(context),
            getPrefKey(style, "accent_gradient_colors"),
            colors
        )
    }

    /**
     * Returns the stored string value used for positions, not a label. LEFT_RIGHT gives the
     * right-side key and TOP_BOT the top key; OTHER and LEFT_RIGHT_TOP_BOT give null.
     */
    @JvmStatic
    fun getDefaultPosition(context: Context, style: PanelStyle): String? {
        return when (getLayoutAxis(style)) {
            LayoutAxis.LEFT_RIGHT -> context.getString(R.string.key_panel_position_right)
            LayoutAxis.TOP_BOT -> context.getString(R.string.key_panel_position_top)
            LayoutAxis.LEFT_RIGHT_TOP_BOT,
            LayoutAxis.OTHER -> null
        }
    }

    /**
     * Jump-to-touch is on by default for every style except IOS.
     */
    @JvmStatic
    fun isJumpToTouchDefault(style: PanelStyle): Boolean {
        return style != PanelStyle.IOS
    }

    /**
     * May return null, for example for IOS_OVERLAY or ONE_UI_3_EXPANDED when no position was ever
     * stored.
     */
    @JvmStatic
    fun getPanelPosition(context: Context, style: PanelStyle): String? {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
            getPrefKey(style, "panel_position"),
            getDefaultPosition(context, style)
        )
    }

    @JvmStatic
    fun isSliderJumpToTouch(context: Context, style: PanelStyle): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
            getPrefKey(style, "slider_jump_to_touch"),
            isJumpToTouchDefault(style)
        )
    }

    /**
     * The elvis with return skips the preference read entirely when the style has no default.
     */
    @JvmStatic
    fun getSliderThickness(context: Context, style: PanelStyle): Int? {
        val default = getDefaultSliderThickness(style) ?: return null
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(getPrefKey(style, "slider_thickness"), default)
    }

    @JvmStatic
    fun getSliderLength(context: Context, style: PanelStyle): Int? {
        val default = getDefaultSliderLength(style) ?: return null
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(getPrefKey(style, "slider_length"), default)
    }

    /**
     * getDefaultCornerRadius is computed on every call, even when a stored value exists, because
     * it is passed as the fallback argument.
     */
    @JvmStatic
    fun getPanelCornerRadius(context: Context, style: PanelStyle): Int {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getInt(getPrefKey(style, "panel_corner_radius"), getDefaultCornerRadius(context, style))
    }

    /**
     * Pixel form of the stored or default radius, ready for drawing code that works in pixels.
     */
    @JvmStatic
    fun getPanelCornerRadiusPx(context: Context, style: PanelStyle): Float {
        return CollectionUtils.dpToPxFloat(context, getPanelCornerRadius(context, style))
    }

    /**
     * The stored color wins; otherwise the style's resource background applies.
     */
    @JvmStatic
    fun getBackgroundColor(context: Context, style: PanelStyle): Int {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getInt(getPrefKey(style, "background_color"), getBackgroundColorRes(context, style))
    }

    /**
     * Unknown stored text, such as a value from an older key format, falls back to NONE and not to
     * the "reflect" default.
     */
    @JvmStatic
    fun getGradientType(context: Context, style: PanelStyle): GradientType {
        return when(getGradientTypeName(context, style)) {
            "none" -> GradientType.NONE
            "reflect" -> GradientType.REFLECT
            "pulse" -> GradientType.PULSE
            else -> GradientType.NONE
        }
    }

    /**
     * These six styles switch between a light and a dark default accent in getFillColors when
     * panel auto dark mode is on.
     */
    @JvmStatic
    fun hasGradientAnimation(style: PanelStyle): Boolean {
        return listOf(
            PanelStyle.ONE_UI_3_EXPANDED,
            PanelStyle.ONE_UI_3,
            PanelStyle.IOS_ALT_HORIZONTAL,
            PanelStyle.IOS_OVERLAY,
            PanelStyle.IOS,
            PanelStyle.COLOR_OS_6
        ).contains(style)
    }

    /**
     * Stored as Int and widened to Long; 2000 applies when nothing is stored.
     */
    @JvmStatic
    fun getGradientAnimSpeed(context: Context, style: PanelStyle): Long {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(getPrefKey(style, "accent_gradient_anim_speed"), 2000).toLong()
    }

    /**
     * Used by setPanelColorType, which refuses "gradient" for any style missing from this list. It
     * is a different set from hasGradientAnimation.
     */
    @JvmStatic
    fun supportsGradientColors(style: PanelStyle): Boolean {
        return listOf(
            PanelStyle.IOS_OVERLAY,
            PanelStyle.RUBBER_HORIZONTAL,
            PanelStyle.EMOJI_HORIZONTAL,
            PanelStyle.KNOB_CROLLER
        ).contains(style)
    }

    /**
     * Built-in two-color gradient per style, used as the fallback list when no custom colors were
     * saved.
     */
    @JvmStatic
    fun getGradientColors(context: Context, style: PanelStyle): ArrayList<Int> {
        return when (style) {
            PanelStyle.WAVE -> arrayListOf(ContextCompat.getColor(context, R.color.gradient_wave_1), ContextCompat.getColor(context, R.color.gradient_wave_2))
            PanelStyle.IOS -> arrayListOf(ContextCompat.getColor(context, R.color.gradient_ios_1), ContextCompat.getColor(context, R.color.gradient_ios_2))
            PanelStyle.COLOR_OS_6 -> arrayListOf(ContextCompat.getColor(context, R.color.gradient_coloros6_1), ContextCompat.getColor(context, R.color.gradient_coloros6_2))
            PanelStyle.MIUI -> arrayListOf(ContextCompat.getColor(context, R.color.gradient_miui_1), ContextCompat.getColor(context, R.color.gradient_miui_2))
            else -> arrayListOf(ContextCompat.getColor(context, R.color.gradient_default_1), ContextCompat.getColor(context, R.color.gradient_default_2))
        }
    }

    @JvmStatic
    fun getGradientColorsList(context: Context, style: PanelStyle): ArrayList<Int> {
        return MultiColorListPreference.loadColors(PreferenceManager.getDefaultSharedPreferences(context), getPrefKey(style, "accent_gradient_colors"), getGradientColors(context, style))
    }

    /**
     * The raw type string, "solid" when none is stored; parseFillType turns it into a FillType.
     */
    @JvmStatic
    fun getPanelColorType(context: Context, style: PanelStyle): String {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(getPrefKey(style, "panel_color_type"), "solid")!!
    }

    /**
     * Resolved default accent color. getFillColors also calls it directly to override a stored
     * accent in light theme.
     */
    @JvmStatic
    fun getAccentColorRes(context: Context, style: PanelStyle): Int {
        return ContextCompat.getColor(context, when (style) {
            PanelStyle.COLOR_OS_6 -> R.color.color_os_6_accent
            PanelStyle.IOS -> R.color.ios_slider
            PanelStyle.IOS_OVERLAY -> R.color.ios_overlay_accent_color
            PanelStyle.IOS_ALT_HORIZONTAL -> R.color.ios_alt_horz_accent_color
            PanelStyle.MIUI -> R.color.miui_slider
            PanelStyle.ONE_UI_3, PanelStyle.ONE_UI_3_EXPANDED -> R.color.color_one_ui_3_accent
            else -> R.color.android_slider
        })
    }

    @JvmStatic
    fun getAccentColor(context: Context, style: PanelStyle): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(getPrefKey(style, "accent_color"), getAccentColorRes(context, style))
    }

    /**
     * Builds the full fill description for a panel. The gradient list and the gradient settings
     * are always loaded and passed on, even in SOLID mode. The solid color comes from the stored
     * or default accent, unless useThemeAccent lets theme rules replace it.
     */
    @JvmStatic
    fun getFillColors(context: Context, style: PanelStyle, useThemeAccent: Boolean): ColorData {
        val type = parseFillType(getPanelColorType(context, style))

        val gradientColors = getGradientColorsList(context, style)

        val solidColor = when (type) {
            FillType.SOLID -> {
                // Example: with useThemeAccent true, auto dark mode on, dark theme and style IOS,
                // the stored accent `it` is replaced by ios_dark_slider. In light theme IOS gets
                // its default from getAccentColorRes. For a style without gradient animation, or
                // when useThemeAccent is false, the stored accent `it` is kept.
                getAccentColor(context, style).let {
                    if (useThemeAccent) {
                        val isDarkTheme = ThemeManager.isDarkTheme(context)
                        val accentEnabled = StylePrefsFragment.isPanelAutoDarkMode(context)
                        val gradientAnimation = hasGradientAnimation(style)
                        // Styles with gradient animation swap to their theme-specific default accent
                        if (accentEnabled && isDarkTheme) {
                            if (gradientAnimation) {
                                ContextCompat.getColor(
                                    context,
                                    when (style) {
                                        PanelStyle.COLOR_OS_6 -> R.color.color_os_6_accent_dark_mode
                                        PanelStyle.IOS -> R.color.ios_dark_slider
                                        PanelStyle.IOS_ALT_HORIZONTAL -> R.color.ios_alt_horz_accent_color_dark_mode
                                        PanelStyle.IOS_OVERLAY -> R.color.ios_overlay_accent_color_dark_mode
                                        PanelStyle.MIUI -> R.color.miui_dark_slider
                                        PanelStyle.ONE_UI_3, PanelStyle.ONE_UI_3_EXPANDED -> R.color.color_one_ui_3_accent_dark
                                        else -> R.color.android_dark_slider
                                    }
                                )
                            } else it
                        } else if (accentEnabled && !isDarkTheme && gradientAnimation) {
                            getAccentColorRes(context, style)
                        } else it
                    } else it
                }
            }
            FillType.GRADIENT -> {
                // In gradient mode the solid color is the first gradient color, or 0 for an empty
                // list.
                if (gradientColors.size > 0) gradientColors[0] else 0
            }
        }

        return ColorData(type, solidColor, GradientData(gradientColors, getGradientType(context, style), getGradientAnimSpeed(context, style)))
    }

    /**
     * Exact, case-sensitive match; anything but "gradient", including "solid", gives SOLID.
     */
    @JvmStatic
    fun parseFillType(typeName: String): FillType {
        return when (typeName) {
            "gradient" -> FillType.GRADIENT
            else -> FillType.SOLID
        }
    }

    /**
     * Inverse of getStyleKey. A name that matches no key falls back to ANDROID, so no stored value
     * can end in an exception thrown here. ONE_UI_3_EXPANDED has no key of its own and cannot come
     * back from this.
     */
    @JvmStatic
    fun parseStyle(name: String): PanelStyle {
        return when (name) {
            "android" -> PanelStyle.ANDROID
            "android_horizontal" -> PanelStyle.ANDROID_HORIZONTAL
            "ios" -> PanelStyle.IOS
            "miui" -> PanelStyle.MIUI
            "oxygen_os" -> PanelStyle.OXYGEN_OS
            "emui" -> PanelStyle.EMUI
            "rubber_horizontal" -> PanelStyle.RUBBER_HORIZONTAL
            "emoji_horizontal" -> PanelStyle.EMOJI_HORIZONTAL
            "one_ui_horizontal" -> PanelStyle.ONE_UI_HORIZONTAL
            "one_ui" -> PanelStyle.ONE_UI
            "wave" -> PanelStyle.WAVE
            "rgb" -> PanelStyle.RGB
            "windows_10" -> PanelStyle.WINDOWS_10
            "knob_croller" -> PanelStyle.KNOB_CROLLER
            "color_os_6" -> PanelStyle.COLOR_OS_6
            "windows_phone_horizontal" -> PanelStyle.WINDOWS_PHONE_HORIZONTAL
            "paranoid_android" -> PanelStyle.PARANOID_ANDROID
            "android_12" -> PanelStyle.ANDROID_12
            "realme" -> PanelStyle.REALME
            "smartisan_os_6" -> PanelStyle.SMARTISAN
            "vivo" -> PanelStyle.VIVO
            "ios_alt_horizontal" -> PanelStyle.IOS_ALT_HORIZONTAL
            "one_ui_3" -> PanelStyle.ONE_UI_3
            "custom" -> PanelStyle.CUSTOM
            "ios_overlay" -> PanelStyle.IOS_OVERLAY
            else -> {
                RuntimeException("Unexpected style key: $name")
                PanelStyle.ANDROID
            }
        }
    }

    /**
     * Returns a shared singleton icon set; many styles reuse AndroidIconSet, so they all show the
     * same icons. getSliderValue calls this on every icon lookup.
     */
    @JvmStatic
    fun getRenderer(style: PanelStyle): IconSet {
        return when (style) {
            PanelStyle.ANDROID,
            PanelStyle.ANDROID_HORIZONTAL,
            PanelStyle.RUBBER_HORIZONTAL,
            PanelStyle.KNOB_CROLLER,
            PanelStyle.WAVE,
            PanelStyle.CUSTOM,
            PanelStyle.RGB,
            PanelStyle.PARANOID_ANDROID,
            PanelStyle.EMOJI_HORIZONTAL,
            PanelStyle.ANDROID_12 -> AndroidIconSet.INSTANCE
            PanelStyle.IOS,
            PanelStyle.IOS_OVERLAY -> IosIconSet.INSTANCE
            PanelStyle.WINDOWS_PHONE_HORIZONTAL -> WindowsPhoneIconSet.INSTANCE
            PanelStyle.IOS_ALT_HORIZONTAL -> IosAltIconSet.INSTANCE
            PanelStyle.WINDOWS_10 -> Windows10IconSet.INSTANCE
            PanelStyle.MIUI -> MiuiIconSet.INSTANCE
            PanelStyle.OXYGEN_OS -> OxygenOsIconSet.INSTANCE
            PanelStyle.EMUI -> HuaweiIconSet.INSTANCE
            PanelStyle.REALME -> RealmeIconSet.INSTANCE
            PanelStyle.VIVO -> VivoIconSet.INSTANCE
            PanelStyle.SMARTISAN -> SmartisanIconSet.INSTANCE
            PanelStyle.ONE_UI, PanelStyle.ONE_UI_HORIZONTAL -> OneUiIconSet.INSTANCE
            PanelStyle.ONE_UI_3, PanelStyle.ONE_UI_3_EXPANDED -> OneUi3IconSet.INSTANCE
            PanelStyle.COLOR_OS_6 -> ColorOsIconSet.INSTANCE
        }
    }

    /**
     * A null root means the returned view is the layout's own root, not attached to any parent.
     * The cast throws ClassCastException if that root is not a PanelView.
     */
    @JvmStatic
    fun inflatePanel(style: PanelStyle, inflater: LayoutInflater): PanelView {
        return (inflater.inflate(
            when (style) {
                PanelStyle.ANDROID -> R.layout.volume_panel_android
                PanelStyle.ANDROID_HORIZONTAL -> R.layout.volume_panel_horizontal_android
                PanelStyle.IOS -> R.layout.volume_panel_ios
                PanelStyle.MIUI -> R.layout.volume_panel_miui
                PanelStyle.OXYGEN_OS -> R.layout.volume_panel_oxygen_os
                PanelStyle.EMUI -> R.layout.volume_panel_emui
                PanelStyle.RUBBER_HORIZONTAL -> R.layout.volume_panel_horizontal_rubber
                PanelStyle.EMOJI_HORIZONTAL -> R.layout.volume_panel_horizontal_emoji
                PanelStyle.ONE_UI_HORIZONTAL -> R.layout.volume_panel_horizontal_one_ui
                PanelStyle.ONE_UI -> R.layout.volume_panel_one_ui
                PanelStyle.RGB -> R.layout.volume_panel_rgb
                PanelStyle.WAVE -> R.layout.volume_panel_wave
                PanelStyle.WINDOWS_10 -> R.layout.volume_panel_windows_10
                PanelStyle.WINDOWS_PHONE_HORIZONTAL -> R.layout.volume_panel_horizontal_windows_phone
                PanelStyle.KNOB_CROLLER -> R.layout.volume_panel_knob_croller
                PanelStyle.COLOR_OS_6 -> R.layout.volume_panel_color_os_6
                PanelStyle.PARANOID_ANDROID -> R.layout.volume_panel_paranoid
                PanelStyle.ANDROID_12 -> R.layout.volume_panel_android_12
                PanelStyle.REALME -> R.layout.volume_panel_realme
                PanelStyle.VIVO -> R.layout.volume_panel_vivo
                PanelStyle.SMARTISAN -> R.layout.volume_panel_horizontal_smartisan
                PanelStyle.IOS_ALT_HORIZONTAL -> R.layout.volume_panel_horizontal_ios_alt
                PanelStyle.ONE_UI_3 -> R.layout.volume_panel_one_ui_3
                PanelStyle.CUSTOM -> R.layout.volume_panel_custom
                PanelStyle.IOS_OVERLAY -> R.layout.volume_panel_ios_overlay
                PanelStyle.ONE_UI_3_EXPANDED -> R.layout.volume_panel_one_ui_3_expanded
            },
            null
        ) as PanelView)
    }

}
