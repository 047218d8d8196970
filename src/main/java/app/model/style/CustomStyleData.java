/*
 * Holds one user-defined panel style as public fields that Gson maps to snake_case JSON keys, and
 * stores it as a single JSON string in the app's default shared preferences. Loading goes through
 * fromSharedPreferences, which parses leniently and falls back to the resource-built defaultStyle
 * when nothing usable is stored. A parsed style then passes through applyDefaults, which fills
 * unset fields, replaces unrecognised option strings and clamps sizes to resource ranges. Option
 * fields are kept as raw strings, and the context-taking getters turn them into enums by comparing
 * them with string resources, each getter having a fixed fallback. Layout predicates such as
 * usesSeparateFillWrappers combine those getters, and updateSliderLength must run before
 * sliderLengthDp is read.
 */
package app.model.style;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.model.stylecreator.gson.deserializer.ColorArrayJsonAdapter;
import com.evrelix.volumepanem.app.model.stylecreator.gson.deserializer.ColorJsonAdapter;
import com.evrelix.volumepanem.app.model.stylecreator.gson.deserializer.LenientTypeAdapterFactory;
import com.evrelix.volumepanem.service.ui.slidermaster.SliderMaster;

import app.api.annotation.FieldAlias;
import app.api.annotation.FieldName;
import app.panel.PanelController;
import app.panel.style.GradientType;
import app.panel.style.PanelStyleManager;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * The constructor, the copy masks, equals, hashCode and toString all walk the same fixed field
 * sequence. A new field therefore has to be added to each of them, and to applyDefaults if it
 * needs a fallback or a range.
 */
public final class CustomStyleData {

    /**
     * Version code stored with the style. applyDefaults repaints a zero thumb outline color black
     * only when this is below 129. defaultStyle stores 142, so the built-in style is never touched
     * by that rule.
     */
    @SerializedName("app_version_code") public int appVersionCode;
    /**
     * Requested length before fitting. applyDefaults clamps it to the custom_style_slider_length
     * range, and updateSliderLength derives the on-screen sliderLengthDp from it.
     */
    @SerializedName("slider_length") public int sliderLength;
    @SerializedName("slider_thickness") public int sliderThickness;
    /**
     * Expected to be one of the value_custom_style_slider_types strings. getSliderType maps it to
     * SliderType, and applyDefaults replaces any value that is not in that array.
     */
    @SerializedName("slider_type") public String sliderType;

    /**
     * applyDefaults neither fills nor clamps this value, so a stored 0 stays 0.
     */
    @SerializedName("slider_corner_radius") public int sliderCornerRadius;

    /**
     * The FieldName marker makes getFieldNamesWithAnnotation(FieldName.class) return this field's
     * JSON key, accent_color_type. The other FieldName fields are listed the same way.
     */
    @FieldName @SerializedName("accent_color_type") public String accentColorType;

    /**
     * Gson reads and writes this field through ColorJsonAdapter rather than as a plain number.
     * applyDefaults treats a value of 0 as unset and swaps in the default accent color.
     */
    @FieldName @JsonAdapter(ColorJsonAdapter.class) @SerializedName("primary_accent_color") public int primaryAccentColor;

    /**
     * applyDefaults caps the list at 20 entries by keeping the first 20. A null list takes the
     * defaults' array.
     */
    @FieldName @JsonAdapter(ColorArrayJsonAdapter.class) @SerializedName("gradient_accent_colors") public int[] gradientAccentColors;
    /**
     * getGradientType reads this value, and applyDefaults checks it against the
     * value_custom_style_accent_gradient_types array.
     */
    @SerializedName("gradient_accent_color_type") public String accentGradientType;
    /**
     * Any value of zero or below is replaced by the default, and the result is then clamped to the
     * accent gradient duration range.
     */
    @SerializedName("gradient_accent_color_duration") public long accentGradientDuration;

    /**
     * Must agree with the panel side. applyDefaults forces a vertical direction for left and right
     * panels and a horizontal one for top and bottom panels.
     */
    @SerializedName("slider_direction") public String sliderDirection;

    /**
     * Clamped to the custom_style_thumb_size range. Unlike sliderLength, a 0 is not first replaced
     * with a default, so a 0 is raised straight to the minimum whenever that minimum is above
     * zero.
     */
    @SerializedName("thumb_size") public int thumbSize;
    @SerializedName("thumb_outline_thickness") public int thumbOutlineThickness;
    @JsonAdapter(ColorJsonAdapter.class) @SerializedName("thumb_outline_color") public int thumbOutlineColor;
    @SerializedName("thumb_shadow_size") public int thumbShadowSize;
    /**
     * applyDefaults neither fills nor clamps the three scale factors. defaultStyle sets 1.4 for
     * the thumb and 1.0 for both slider scales.
     */
    @SerializedName("thumb_modifier_scale") public float thumbModifierScale;
    @SerializedName("slider_modifier_scale") public float sliderModifierScale;
    @SerializedName("slider_modifier_thickness_scale") public float sliderModifierThicknessScale;
    /**
     * Boxed so that it can be null, which applyDefaults replaces with the default flag. A
     * primitive boolean would have no unset state, and false would be indistinguishable from
     * missing.
     */
    @SerializedName("slider_jump_to_touch") public Boolean sliderJumpToTouch;

    /**
     * Stored as a float, but its limits come from integer resources. applyDefaults resets it to
     * the default when it falls outside them.
     */
    @SerializedName("slider_wave_velocity") public float sliderWaveVelocity;
    @SerializedName("slider_wave_height") public int sliderWaveHeight;
    @SerializedName("slider_wave_number") public int sliderWaveNumber;

    /**
     * getSliderWidth returns this value. updateSliderLength also subtracts it twice from the
     * display length when fitting the slider.
     */
    @SerializedName("wrapper_thickness") public int wrapperThickness;
    @SerializedName("wrapper_spacing") public int wrapperSpacing;

    /**
     * Item lists for the five wrapper slots. Only the start and end lists count in
     * hasWrapperItemsOrInsideExpand; the three inside lists do not. A null list takes the
     * defaults' array, and in the built-in style only the end list holds an item.
     */
    @SerializedName("wrapper_items_start") public String[] wrapperItemsStart;
    @SerializedName("wrapper_items_start_inside") public String[] wrapperItemsStartInside;
    @SerializedName("wrapper_items_center_inside") public String[] wrapperItemsCenterInside;
    @SerializedName("wrapper_items_end_inside") public String[] wrapperItemsEndInside;
    @SerializedName("wrapper_items_end") public String[] wrapperItemsEnd;

    /**
     * Raw value for getExpandBtnPosition. INSIDE_WRAPPER_END is the fallback, and that position
     * alone makes hasWrapperItemsOrInsideExpand true.
     */
    @SerializedName("expand_btn_position") public String expandBtnPosition;
    @SerializedName("use_accent_for_icons") public boolean useAccentForIcons;

    /**
     * Panel corner radius, kept apart from sliderCornerRadius. applyDefaults neither fills nor
     * clamps it.
     */
    @SerializedName("corner_radius") public int cornerRadius;
    /**
     * Resource string for the screen edge. getPanelSide maps it and falls back to RIGHT, and wave
     * sliders are restricted to left or right panels.
     */
    @SerializedName("panel_pos") public String panelPosition;
    /**
     * Checked against StyleOptions.ORIENTATIONS rather than a resource array. defaultStyle uses
     * "vertical".
     */
    @SerializedName("slider_orientation") public String sliderOrientation;

    /**
     * FieldAlias marks this field for getFieldNamesWithAnnotation(FieldAlias.class), together with
     * wrappersLayoutType and panelScreenAnimation. A background of 0 is kept as it is, since
     * applyDefaults does not fill it.
     */
    @FieldAlias @JsonAdapter(ColorJsonAdapter.class) @SerializedName("background_color") public int backgroundColor;
    @FieldAlias @SerializedName("wrapper_layout_type") public String wrappersLayoutType;

    /**
     * Capped at 20 colors like the gradient list. A null list takes the defaults' array.
     */
    @FieldName @JsonAdapter(ColorArrayJsonAdapter.class) @SerializedName("panel_outline_colors") public int[] panelOutlineColors;
    @SerializedName("panel_outline_thickness") public int panelOutlineThickness;
    /**
     * A value of 0 counts as unset and takes the default. The value is then clamped to the outline
     * duration range.
     */
    @SerializedName("panel_outline_anim_duration") public int panelOutlineAnimDuration;
    @SerializedName("panel_outline_animate") public boolean panelOutlineAnimate;

    /**
     * getPanelAnimation reads this through lowercase literals, and applyDefaults validates it
     * against StyleOptions.ANIMATION_STYLES.
     */
    @FieldAlias @SerializedName("panel_screen_animation") public String panelScreenAnimation;

    /**
     * Each icon style must equal a key produced by PanelStyleManager. applyDefaults replaces any
     * other value with AppConstants.DEFAULT_ICON_STYLE.
     */
    @SerializedName("icon_style_brightness") public String iconStyleBrightness;
    @SerializedName("icon_style_media") public String iconStyleMedia;
    @SerializedName("icon_style_ring") public String iconStyleRing;
    @SerializedName("icon_style_alarm") public String iconStyleAlarm;
    @SerializedName("icon_style_voice_call") public String iconStyleVoiceCall;
    @SerializedName("icon_style_notification") public String iconStyleNotification;
    @SerializedName("icon_style_cast") public String iconStyleCast;
    @SerializedName("icon_style_voice_call_bt") public String iconStyleVoiceCallBt;
    @SerializedName("icon_style_system") public String iconStyleSystem;

    /**
     * Result type of getSliderType. FILL and WAVE both count as filled sliders in
     * usesSeparateFillWrappers, and WAVE adds side and direction limits in applyDefaults.
     */
    public enum SliderType {
        TRACK, FILL, WAVE;
    }

    /**
     * INSIDE_WRAPPER_END forces hasWrapperItemsOrInsideExpand to true, even when every item list
     * is empty.
     */
    public enum ExpandBtnPosition {
        INSIDE_WRAPPER_END, OUTSIDE_WRAPPER_END;
    }

    /**
     * SEPARATE is both the fallback of getWrappersLayoutType and one of the conditions for
     * usesSeparateFillWrappers.
     */
    public enum WrappersLayoutType {
        SEPARATE, MERGED;
    }

    /**
     * Each name matches its stored string in lowercase, for example SLIDE_SCALE_BOUNCE for
     * "slide_scale_bounce". getPanelAnimation relies on that correspondence.
     */
    public enum PanelAnimation {
        SLIDE_FADE, SLIDE_SCALE, SLIDE_BOUNCE, SLIDE_SCALE_BOUNCE
    }

    /*
    Constructors
     */

    public static CustomStyleData defaultStyle(Context context) {
        // Builds the built-in style from app resources plus a few literal values.
        // fromSharedPreferences returns it when nothing parses, and applyDefaults uses it when no
        // other defaults are given.
        Resources res = context.getResources();

        // The gradient colors are read from a typed array so that each entry resolves as a color.
        // getColor yields 0 for an entry that is not defined.
        TypedArray gradientTypedArr = res.obtainTypedArray(R.array.default_custom_style_gradient_accent_colors);
        int[] gradientArr = new int[gradientTypedArr.length()];
        for (int i = 0; i < gradientArr.length; i++) gradientArr[i] = gradientTypedArr.getColor(i, 0);
        // recycle hands the typed array back to the system, so the typed array must not be read
        // afterwards. That is why the colors are copied into gradientArr first.
        gradientTypedArr.recycle();

        // Arguments are positional and follow constructor order. Many neighbouring parameters
        // share the int or String type, so a swapped pair still compiles. The leading 142 becomes
        // appVersionCode.
        return new CustomStyleData(
                142,
                res.getInteger(R.integer.default_custom_style_slider_length),                               // Slider length
                res.getInteger(R.integer.default_custom_style_slider_thickness),                            // Slider thickness
                context.getString(R.string.default_custom_style_slider_type),                               // Slider type
                res.getInteger(R.integer.default_custom_style_slider_corner_radius),                        // Slider corner radius
                context.getString(R.string.default_custom_style_accent_color_type),                         // Accent color type
                ContextCompat.getColor(context, R.color.default_custom_style_primary_accent_color),                      // Primary accent color
                gradientArr,                                                                                // Gradient accent colors
                context.getString(R.string.default_custom_style_accent_gradient_type),                      // Accent gradient type
                res.getInteger(R.integer.default_custom_style_accent_gradient_speed),                       // Accent gradient speed
                res.getString(R.string.default_custom_style_slider_direction),                              // Slider direction
                6,                                                                                          // Thumb size
                0,                                                                                          // Thumb outline thickness
                ContextCompat.getColor(context, R.color.default_custom_style_thumb_color),                               // Thumb outline color
                0,                                                                                          // Thumb shadow size
                1.4F,                                                                                       // Thumb modifier scale
                1.0F,                                                                                       // Slider modifier scale
                1.0F,                                                                                       // Slider modifier thickness scale
                res.getBoolean(R.bool.default_custom_style_slider_jump_to_touch),                           // Jump to touch
                res.getInteger(R.integer.default_custom_style_slider_wave_velocity),                        // Wave speed
                res.getInteger(R.integer.default_custom_style_slider_wave_height),                          // Wave height
                res.getInteger(R.integer.default_custom_style_slider_wave_number),                          // Wave number
                res.getInteger(R.integer.default_custom_style_wrapper_thickness),                           // Wrapper thickness
                res.getInteger(R.integer.default_custom_style_wrapper_spacing),                             // Wrapper spacing
                new String[]{},                                                                             // Wrapper items start
                new String[]{},                                                                             // Wrapper items start inside
                new String[]{},                                                                             // Wrapper items center inside
                new String[]{},                                                                             // Wrapper items end inside
                new String[]{context.getString(R.string.value_custom_style_wrapper_item_icon)},             // Wrapper items end
                context.getString(R.string.default_custom_style_expand_btn_position),                       // Expand btn position
                res.getBoolean(R.bool.default_custom_style_accent_icons),                                   // Use accent for icons
                res.getInteger(R.integer.default_custom_style_panel_corner_radius),                         // Corner radius
                context.getString(R.string.default_custom_style_panel_position),                            // Panel position
                "vertical",                                                                                 // Slider orientation
                ContextCompat.getColor(context, R.color.default_custom_style_panel_background_color),                    // Background color
                context.getString(R.string.default_custom_style_wrappers_layout_type),                      // Wrappers Layout type
                AppConstants.DEFAULT_PANEL_OUTLINE_COLORS,                                                  // Panel outline colors
                2,                                                                                          // Panel outline thickness
                2000,                                                                                       // Panel outline anim duration
                true,                                                                                       // Panel outline animate
                "slide_fade",                                                                               // Panel screen animation
                AppConstants.DEFAULT_ICON_STYLE,                                                            // Icon style - brightness
                AppConstants.DEFAULT_ICON_STYLE,                                                            // Icon style - media
                AppConstants.DEFAULT_ICON_STYLE,                                                            // Icon style - ring
                AppConstants.DEFAULT_ICON_STYLE,                                                            // Icon style - alarm
                AppConstants.DEFAULT_ICON_STYLE,                                                            // Icon style - voice call
                AppConstants.DEFAULT_ICON_STYLE,                                                            // Icon style - notification
                AppConstants.DEFAULT_ICON_STYLE,                                                            // Icon style - cast
                AppConstants.DEFAULT_ICON_STYLE,                                                            // Icon style - voice call bt
                AppConstants.DEFAULT_ICON_STYLE                                                             // Icon style - system
        );
    }

    public CustomStyleData(int appVersionCode,
                           int sliderLength,
                           int sliderThickness,
                           String sliderType,
                           int sliderCornerRadius,
                           String accentColorType,
                           int primaryAccentColor,
                           int[] gradientAccentColors,
                           String accentGradientType,
                           long accentGradientDuration,
                           String sliderDirection,
                           int thumbSize,
                           int thumbOutlineThickness,
                           int thumbOutlineColor,
                           int thumbShadowSize,
                           float thumbModifierScale,
                           float sliderModifierScale,
                           float sliderModifierThicknessScale,
                           Boolean sliderJumpToTouch,
                           float sliderWaveVelocity,
                           int sliderWaveHeight,
                           int sliderWaveNumber,
                           int wrapperThickness,
                           int wrapperSpacing,
                           String[] wrapperItemsStart,
                           String[] wrapperItemsStartInside,
                           String[] wrapperItemsCenterInside,
                           String[] wrapperItemsEndInside,
                           String[] wrapperItemsEnd,
                           String expandBtnPosition,
                           boolean useAccentForIcons,
                           int cornerRadius,
                           String panelPosition,
                           String sliderOrientation,
                           int backgroundColor,
                           String wrappersLayoutType,
                           int[] panelOutlineColors,
                           int panelOutlineThickness,
                           int panelOutlineAnimDuration,
                           boolean panelOutlineAnimate,
                           String panelScreenAnimation,
                           String iconStyleBrightness,
                           String iconStyleMedia,
                           String iconStyleRing,
                           String iconStyleAlarm,
                           String iconStyleVoiceCall,
                           String iconStyleNotification,
                           String iconStyleCast,
                           String iconStyleVoiceCallBt,
                           String iconStyleSystem) {
        // Every argument is stored as given, without validation, and arrays are kept by reference
        // rather than copied. Unset or invalid values are corrected only by a later applyDefaults
        // call.
        this.appVersionCode = appVersionCode;
        this.sliderLength = sliderLength;
        this.sliderThickness = sliderThickness;
        this.sliderType = sliderType;
        this.sliderCornerRadius = sliderCornerRadius;
        this.accentColorType = accentColorType;
        this.primaryAccentColor = primaryAccentColor;
        this.gradientAccentColors = gradientAccentColors;
        this.accentGradientType = accentGradientType;
        this.accentGradientDuration = accentGradientDuration;
        this.sliderDirection = sliderDirection;
        this.thumbSize = thumbSize;
        this.thumbOutlineThickness = thumbOutlineThickness;
        this.thumbOutlineColor = thumbOutlineColor;
        this.thumbShadowSize = thumbShadowSize;
        this.thumbModifierScale = thumbModifierScale;
        this.sliderModifierScale = sliderModifierScale;
        this.sliderModifierThicknessScale = sliderModifierThicknessScale;
        this.sliderJumpToTouch = sliderJumpToTouch;
        this.sliderWaveVelocity = sliderWaveVelocity;
        this.sliderWaveHeight = sliderWaveHeight;
        this.sliderWaveNumber = sliderWaveNumber;
        this.wrapperThickness = wrapperThickness;
        this.wrapperSpacing = wrapperSpacing;
        this.wrapperItemsStart = wrapperItemsStart;
        this.wrapperItemsStartInside = wrapperItemsStartInside;
        this.wrapperItemsCenterInside = wrapperItemsCenterInside;
        this.wrapperItemsEndInside = wrapperItemsEndInside;
        this.wrapperItemsEnd = wrapperItemsEnd;
        this.expandBtnPosition = expandBtnPosition;
        this.useAccentForIcons = useAccentForIcons;
        this.cornerRadius = cornerRadius;
        this.panelPosition = panelPosition;
        this.sliderOrientation = sliderOrientation;
        this.backgroundColor = backgroundColor;
        this.wrappersLayoutType = wrappersLayoutType;
        this.panelOutlineColors = panelOutlineColors;
        this.panelOutlineThickness = panelOutlineThickness;
        this.panelOutlineAnimDuration = panelOutlineAnimDuration;
        this.panelOutlineAnimate = panelOutlineAnimate;
        this.panelScreenAnimation = panelScreenAnimation;
        this.iconStyleBrightness = iconStyleBrightness;
        this.iconStyleMedia = iconStyleMedia;
        this.iconStyleRing = iconStyleRing;
        this.iconStyleAlarm = iconStyleAlarm;
        this.iconStyleVoiceCall = iconStyleVoiceCall;
        this.iconStyleNotification = iconStyleNotification;
        this.iconStyleCast = iconStyleCast;
        this.iconStyleVoiceCallBt = iconStyleVoiceCallBt;
        this.iconStyleSystem = iconStyleSystem;
    }

    /*
    Getters
     */

    public GradientType getGradientType(Context context) {
        // Compares the stored string with the three gradient-type resources in turn. areEqual is
        // null-safe, so a null value matches none of them and ends at the REFLECT fallback. NONE
        // is returned only on an exact match.
        if (Intrinsics.areEqual(accentGradientType, context.getString(R.string.value_custom_style_accent_gradient_type_none))) {
            return GradientType.NONE;
        }
        else if (Intrinsics.areEqual(accentGradientType, context.getString(R.string.value_custom_style_accent_gradient_type_reflect))) {
            return GradientType.REFLECT;
        }
        else if (Intrinsics.areEqual(accentGradientType, context.getString(R.string.value_custom_style_accent_gradient_type_pulse))) {
            return GradientType.PULSE;
        }
        else {
            // An unknown value gives REFLECT, the same result as an explicit reflect setting.
            return GradientType.REFLECT;
        }
    }

    public PanelStyleManager.FillType getFillType(Context context) {
        // Solid is both an explicit match and the fallback, so only the exact gradient string
        // yields GRADIENT.
        return Intrinsics.areEqual(accentColorType, context.getString(R.string.value_custom_style_accent_color_type_solid)) ?
                PanelStyleManager.FillType.SOLID :
                Intrinsics.areEqual(accentColorType, context.getString(R.string.value_custom_style_accent_color_type_gradient)) ?
                        PanelStyleManager.FillType.GRADIENT :
                        PanelStyleManager.FillType.SOLID;
    }

    public SliderMaster.Direction getSliderDirection(Context context) {
        // Checks the four direction strings in the order left-to-right, right-to-left,
        // bottom-to-top, top-to-bottom. Any other value, null included, gives LTR. applyDefaults
        // uses this getter to detect non-vertical and non-horizontal directions.
        return Intrinsics.areEqual(sliderDirection, context.getString(R.string.value_custom_style_slider_direction_left_right)) ?
                SliderMaster.Direction.LTR :
                Intrinsics.areEqual(sliderDirection, context.getString(R.string.value_custom_style_slider_direction_right_left)) ?
                        SliderMaster.Direction.RTL :
                        Intrinsics.areEqual(sliderDirection, context.getString(R.string.value_custom_style_slider_direction_bot_top)) ?
                                SliderMaster.Direction.BTT :
                                Intrinsics.areEqual(sliderDirection, context.getString(R.string.value_custom_style_slider_direction_top_bot)) ?
                                        SliderMaster.Direction.TTB :
                                        SliderMaster.Direction.LTR;
    }

    public WrappersLayoutType getWrappersLayoutType(Context context) {
        // An unmatched value gives SEPARATE, which is one of the conditions that let
        // usesSeparateFillWrappers return true.
        return Intrinsics.areEqual(wrappersLayoutType, context.getString(R.string.value_custom_style_wrappers_layout_type_separate)) ?
                WrappersLayoutType.SEPARATE :
                Intrinsics.areEqual(wrappersLayoutType, context.getString(R.string.value_custom_style_wrappers_layout_type_merged)) ?
                        WrappersLayoutType.MERGED :
                        WrappersLayoutType.SEPARATE;
    }

    public SliderType getSliderType(Context context) {
        // A missing or unknown type yields TRACK, which never counts as a filled slider.
        return Intrinsics.areEqual(sliderType, context.getString(R.string.value_custom_style_slider_type_track)) ?
                SliderType.TRACK :
                Intrinsics.areEqual(sliderType, context.getString(R.string.value_custom_style_slider_type_fill)) ?
                        SliderType.FILL :
                        Intrinsics.areEqual(sliderType, context.getString(R.string.value_custom_style_slider_type_wave)) ?
                        SliderType.WAVE :
                        SliderType.TRACK;
    }

    public ExpandBtnPosition getExpandBtnPosition(Context context) {
        // An unmatched value gives INSIDE_WRAPPER_END, which also makes
        // hasWrapperItemsOrInsideExpand return true.
        return Intrinsics.areEqual(expandBtnPosition, context.getString(R.string.value_custom_style_expand_btn_position_inside_wrapper_end)) ?
                ExpandBtnPosition.INSIDE_WRAPPER_END :
                Intrinsics.areEqual(expandBtnPosition, context.getString(R.string.value_custom_style_expand_btn_position_outside_wrapper_end)) ?
                        ExpandBtnPosition.OUTSIDE_WRAPPER_END :
                        ExpandBtnPosition.INSIDE_WRAPPER_END;
    }

    public PanelController.Side getPanelSide(Context context) {
        // Checks in the order left, top, right, bottom. An unknown or null position gives RIGHT,
        // so every path returns one of these four sides.
        return Intrinsics.areEqual(panelPosition, context.getString(R.string.value_custom_style_panel_position_left)) ?
                PanelController.Side.LEFT :
                Intrinsics.areEqual(panelPosition, context.getString(R.string.value_custom_style_panel_position_top)) ?
                        PanelController.Side.TOP :
                        Intrinsics.areEqual(panelPosition, context.getString(R.string.value_custom_style_panel_position_right)) ?
                                PanelController.Side.RIGHT :
                                Intrinsics.areEqual(panelPosition, context.getString(R.string.value_custom_style_panel_position_bottom)) ?
                                        PanelController.Side.BOTTOM :
                                        PanelController.Side.RIGHT;
    }

    public PanelAnimation getPanelAnimation() {
        // panelScreenAnimation must not be null here, because a switch on a null String throws
        // NullPointerException. applyDefaults fills a null value from the defaults.
        switch (panelScreenAnimation) {
            case "slide_fade":
                return PanelAnimation.SLIDE_FADE;
            case "slide_scale":
                return PanelAnimation.SLIDE_SCALE;
            case "slide_bounce":
                return PanelAnimation.SLIDE_BOUNCE;
            case "slide_scale_bounce":
                return PanelAnimation.SLIDE_SCALE_BOUNCE;
            default:
                // Any other string falls back to the first animation.
                return PanelAnimation.SLIDE_FADE;
        }
    }

    public boolean hasWrapperItemsOrInsideExpand(Context context) {
        // Only the outer start and end lists count, and a null list counts as empty. With the
        // built-in defaults the end list holds the icon item, so this part is true.
        boolean hasItem = (wrapperItemsStart != null && wrapperItemsStart.length != 0) ||
                (wrapperItemsEnd != null && wrapperItemsEnd.length != 0);
        // An inside expand button needs a wrapper even when no item is listed.
        boolean hasBtnInside = getExpandBtnPosition(context) == ExpandBtnPosition.INSIDE_WRAPPER_END;
        return hasItem || hasBtnInside;
    }

    public boolean usesSeparateFillWrappers(Context context) {
        // All three conditions must hold: a separate wrapper layout, a FILL or WAVE slider, and no
        // outer items or inside expand button. Example: layout separate, type fill, the end list
        // emptied and the button outside give true. Putting one item in the start list makes it
        // false.
        boolean layoutSeparate = getWrappersLayoutType(context) == WrappersLayoutType.SEPARATE;
        boolean filledSlider = getSliderType(context) == SliderType.FILL || getSliderType(context) == SliderType.WAVE;
        return layoutSeparate && filledSlider && !hasWrapperItemsOrInsideExpand(context);
    }

    public boolean isCornerRadiusLinked(Context context) {
        // A linked corner radius follows usesSeparateFillWrappers exactly.
        return usesSeparateFillWrappers(context);
    }

    public boolean isOutlined(Context context) {
        // This is the negation of usesSeparateFillWrappers. For a given style and context, exactly
        // one of isOutlined and isCornerRadiusLinked is therefore true.
        return !usesSeparateFillWrappers(context);
    }

    public boolean usesPanelBackground(Context context) {
        // Gives the same answer as isOutlined.
        return isOutlined(context);
    }

    public int getSliderWidth() {
        // Returns the wrapper thickness, not sliderThickness.
        return wrapperThickness;
    }

    // The slider length in dp, cut down to what fits on the display along the panel's side
    public transient int sliderLengthDp;

    /**
     * Fills sliderLengthDp from the current display size, so it must run again after the panel
     * side or the display size changes. Example: a right panel on a 1080 by 2400 px display at
     * density 2.75 with wrapperThickness 40. 2400 / 2.75 is 872.7, cast to 872, minus 80 gives
     * 792. A sliderLength of 900 then becomes 792, while 600 stays 600.
     */
    public void updateSliderLength(Context context, Point displaySize) {
        PanelController.Side side = getPanelSide(context);
        // Top and bottom panels run along the display width; left and right panels run along its
        // height.
        int displayPx = side == PanelController.Side.TOP || side == PanelController.Side.BOTTOM ? displaySize.x : displaySize.y;
        // Dividing by the density turns pixels into dp. One wrapper thickness is then taken off
        // each end.
        int fitDp = (int) (displayPx / context.getResources().getDisplayMetrics().density) - 2 * wrapperThickness;
        // A display length of zero or below means no size is known, so the requested length is
        // used unchanged.
        sliderLengthDp = displayPx > 0 ? Math.min(sliderLength, fitDp) : sliderLength;
    }

    /**
     * Key of the style's JSON string in the default shared preferences; the load and save methods
     * both use it.
     */
    public static final String PREF_KEY = "custom_style_data";

    /**
     * Loads the saved style and never returns null. A missing key or a JSON parse error yields the
     * built-in style. A parsed style is passed through applyDefaults with the built-in defaults
     * before it is returned.
     */
    public static CustomStyleData fromSharedPreferences(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY, null);
        CustomStyleData style = null;
        try {
            // The lenient factory is registered only for reading; saving uses a plain Gson. A
            // JsonParseException, which Gson's syntax errors extend, leaves style null. Other
            // exception types are not caught and reach the caller.
            if (json != null) style = new GsonBuilder().registerTypeAdapterFactory(new LenientTypeAdapterFactory()).create().fromJson(json, CustomStyleData.class);
        } catch (JsonParseException e) {
        }
        if (style == null) return defaultStyle(context);
        // Passing null makes applyDefaults build a fresh defaultStyle for its fallbacks.
        style.applyDefaults(context, null);
        return style;
    }

    public void saveToSharedPreferences(Context context) {
        // Writes the whole object as JSON under PREF_KEY with an asynchronous apply. Gson skips
        // transient fields by default, so sliderLengthDp is not saved, while the JsonAdapter
        // annotations on color fields still apply.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_KEY, new Gson().toJson(this)).apply();
    }

    // Bit 2 of the mask means no defaults were given, so the built-in defaults are used
    public static void applyDefaultsMasked(CustomStyleData style, Context context, CustomStyleData defaultsToUse, int mask) {
        // Every other bit of the mask is ignored.
        style.applyDefaults(context, (mask & 2) != 0 ? null : defaultsToUse);
    }

    /**
     * Repairs the style in place, in a fixed order. It fills unset values from the defaults and
     * replaces unknown icon styles and option strings. It then resets out-of-range wave values,
     * clamps sizes and durations, and caps color lists. Finally it makes the panel side and slider
     * direction agree. Filling comes before clamping, so a zero length takes the default rather
     * than the minimum.
     */
    public void applyDefaults(Context context, CustomStyleData defaultsToUse) {
        Resources res = context.getResources();

        // When no defaults are given, a new defaultStyle is built on every call, which reads the
        // default resources again.
        CustomStyleData defaults = defaultsToUse != null ? defaultsToUse : defaultStyle(context);

        // Color 0 is fully transparent. A style with a version code below 129 and that value gets
        // opaque black, while a style at 129 or above keeps 0. applyDefaults never changes the
        // version code, so running it twice gives the same result.
        if (appVersionCode < 129 && thumbOutlineColor == 0) {
            thumbOutlineColor = Color.BLACK;
        }

        // Zero stands for unset in these numeric fields, so a genuine 0 cannot be kept for either
        // size.
        if (sliderLength == 0) sliderLength = defaults.sliderLength;
        if (sliderThickness == 0) sliderThickness = defaults.sliderThickness;

        if (sliderType == null) sliderType = defaults.sliderType;
        if (accentColorType == null) accentColorType = defaults.accentColorType;

        // An accent color of 0 means unset, so a fully transparent accent is always replaced by
        // the default one.
        if (primaryAccentColor == 0) primaryAccentColor = defaults.primaryAccentColor;
        if (gradientAccentColors == null) gradientAccentColors = defaults.gradientAccentColors;

        if (accentGradientType == null) accentGradientType = defaults.accentGradientType;
        // Zero or negative durations also count as unset. The clamp further down then keeps the
        // value inside its range.
        if (accentGradientDuration <= 0) accentGradientDuration = defaults.accentGradientDuration;

        if (sliderDirection == null) sliderDirection = defaults.sliderDirection;
        // Null is the only unset state of the boxed flag, so a stored false is kept.
        if (sliderJumpToTouch == null) {
            sliderJumpToTouch = defaults.sliderJumpToTouch;
        }
        if (wrapperThickness == 0) wrapperThickness = defaults.wrapperThickness;

        // A null list takes the defaults' array object itself, so the two styles then share that
        // array.
        if (wrapperItemsStart == null) wrapperItemsStart = defaults.wrapperItemsStart;
        if (wrapperItemsStartInside == null) wrapperItemsStartInside = defaults.wrapperItemsStartInside;
        if (wrapperItemsCenterInside == null) wrapperItemsCenterInside = defaults.wrapperItemsCenterInside;
        if (wrapperItemsEndInside == null) wrapperItemsEndInside = defaults.wrapperItemsEndInside;
        if (wrapperItemsEnd == null) wrapperItemsEnd = defaults.wrapperItemsEnd;

        if (expandBtnPosition == null) expandBtnPosition = defaults.expandBtnPosition;
        if (panelPosition == null) panelPosition = defaults.panelPosition;
        if (sliderOrientation == null) sliderOrientation = defaults.sliderOrientation;

        if (wrappersLayoutType == null) wrappersLayoutType = defaults.wrappersLayoutType;

        if (panelOutlineColors == null) panelOutlineColors = defaults.panelOutlineColors;
        // An outline duration of 0 counts as unset and takes the default.
        if (panelOutlineAnimDuration == 0) panelOutlineAnimDuration = defaults.panelOutlineAnimDuration;

        if (panelScreenAnimation == null) panelScreenAnimation = defaults.panelScreenAnimation;

        {
            // Value given to any icon style whose key is not recognised.
            String notSet = AppConstants.DEFAULT_ICON_STYLE;

            // Collects the key of every style PanelStyleManager lists. An icon style is valid only
            // if it equals one of these keys.
            HashSet<String> availableStyles = new HashSet<>();
            for (PanelStyleManager.PanelStyle style : PanelStyleManager.getAllStyles()) {
                availableStyles.add(PanelStyleManager.getStyleKey(style));
            }

            // The nine icon style fields are checked independently, so one unknown key does not
            // reset the others.
            if (!CollectionsKt.contains(availableStyles, iconStyleBrightness)) iconStyleBrightness = notSet;
            if (!CollectionsKt.contains(availableStyles, iconStyleMedia)) iconStyleMedia = notSet;
            if (!CollectionsKt.contains(availableStyles, iconStyleRing)) iconStyleRing = notSet;
            if (!CollectionsKt.contains(availableStyles, iconStyleAlarm)) iconStyleAlarm = notSet;
            if (!CollectionsKt.contains(availableStyles, iconStyleVoiceCall)) iconStyleVoiceCall = notSet;
            if (!CollectionsKt.contains(availableStyles, iconStyleNotification)) iconStyleNotification = notSet;
            if (!CollectionsKt.contains(availableStyles, iconStyleCast)) iconStyleCast = notSet;
            if (!CollectionsKt.contains(availableStyles, iconStyleVoiceCallBt)) iconStyleVoiceCallBt = notSet;
            if (!CollectionsKt.contains(availableStyles, iconStyleSystem)) iconStyleSystem = notSet;
        }

        // Allowed option strings come from resource arrays, except orientations and animations,
        // which come from StyleOptions constants. contains compares with equals, so a stored value
        // must match an entry exactly, including case.
        String[] sliderTypes = context.getResources().getStringArray(R.array.value_custom_style_slider_types);
        String[] accentColorTypes = context.getResources().getStringArray(R.array.value_custom_style_accent_color_types);
        String[] accentGradientTypes = context.getResources().getStringArray(R.array.value_custom_style_accent_gradient_types);
        String[] sliderDirections = context.getResources().getStringArray(R.array.value_custom_style_slider_directions);
        String[] expandBtnPositions = context.getResources().getStringArray(R.array.value_custom_style_expand_btn_positions);
        String[] sliderOrientations = StyleOptions.ORIENTATIONS;
        String[] wrappersLayoutTypes = context.getResources().getStringArray(R.array.value_custom_style_wrappers_layout_types);
        String[] animationStyles = StyleOptions.ANIMATION_STYLES;

        // A value that is present but unrecognised, such as a type no longer in its resource
        // array, falls back to the defaults' value.
        if (!ArraysKt.contains(sliderTypes, sliderType)) sliderType = defaults.sliderType;
        if (!ArraysKt.contains(accentColorTypes, accentColorType)) accentColorType = defaults.accentColorType;
        if (!ArraysKt.contains(accentGradientTypes, accentGradientType)) accentGradientType = defaults.accentGradientType;
        if (!ArraysKt.contains(sliderDirections, sliderDirection)) sliderDirection = defaults.sliderDirection;
        if (!ArraysKt.contains(expandBtnPositions, expandBtnPosition)) expandBtnPosition = defaults.expandBtnPosition;
        if (!ArraysKt.contains(sliderOrientations, sliderOrientation)) sliderOrientation = defaults.sliderOrientation;
        if (!ArraysKt.contains(wrappersLayoutTypes, wrappersLayoutType)) wrappersLayoutType = defaults.wrappersLayoutType;
        if (!ArraysKt.contains(animationStyles, panelScreenAnimation)) panelScreenAnimation = defaults.panelScreenAnimation;

        {
            // The wave limits are integer resources widened to floats for the velocity check.
            float waveVelocityMin = res.getInteger(R.integer.wave_speed_min);
            float waveVelocityMax = res.getInteger(R.integer.wave_speed_max);
            // The comparisons are negated so that a NaN velocity, for which every comparison is
            // false, is also reset. Out-of-range wave values are reset to the default, not clamped
            // to the nearest limit.
            if (!(sliderWaveVelocity >= waveVelocityMin) || !(sliderWaveVelocity <= waveVelocityMax)) {
                sliderWaveVelocity = defaults.sliderWaveVelocity;
            }

            int waveHeightMin = res.getInteger(R.integer.wave_height_min);
            int waveHeightMax = res.getInteger(R.integer.wave_height_max);
            // Both limits are inclusive. Example: with a height range of 2 to 8, a stored 9
            // becomes the defaults' height, not 8.
            if (sliderWaveHeight < waveHeightMin || waveHeightMax < sliderWaveHeight) {
                sliderWaveHeight = defaults.sliderWaveHeight;
            }

            int waveNumberMin = res.getInteger(R.integer.wave_count_min);
            int waveNumberMax = res.getInteger(R.integer.wave_count_max);
            // Reset works as for the height, with both count limits inclusive.
            if (sliderWaveNumber < waveNumberMin || waveNumberMax < sliderWaveNumber) {
                sliderWaveNumber = defaults.sliderWaveNumber;
            }
        }

        // From here on, values are clamped rather than reset. Example: with a length range of 100
        // to 600, a length of 900 becomes 600 and 50 becomes 100.
        if (sliderLength > res.getInteger(R.integer.custom_style_slider_length_max)) {
            sliderLength = res.getInteger(R.integer.custom_style_slider_length_max);
        } else if (sliderLength < res.getInteger(R.integer.custom_style_slider_length_min)) {
            sliderLength = res.getInteger(R.integer.custom_style_slider_length_min);
        }

        // A thickness of 0 was already replaced by the default above, so this only catches values
        // set outside the range.
        if (sliderThickness > res.getInteger(R.integer.custom_style_slider_thickness_max)) {
            sliderThickness = res.getInteger(R.integer.custom_style_slider_thickness_max);
        } else if (sliderThickness < res.getInteger(R.integer.custom_style_slider_thickness_min)) {
            sliderThickness = res.getInteger(R.integer.custom_style_slider_thickness_min);
        }

        if (thumbSize > res.getInteger(R.integer.custom_style_thumb_size_max)) {
            thumbSize = res.getInteger(R.integer.custom_style_thumb_size_max);
        } else if (thumbSize < res.getInteger(R.integer.custom_style_thumb_size_min)) {
            thumbSize = res.getInteger(R.integer.custom_style_thumb_size_min);
        }

        // A list longer than 20 keeps its first 20 colors in a new array; copyOfRange's end index
        // is exclusive, so indices 0 to 19 survive. Shorter lists, empty ones included, are left
        // alone.
        if (gradientAccentColors != null && gradientAccentColors.length > 20) {
            gradientAccentColors = ArraysKt.copyOfRange(gradientAccentColors, 0, 20);
        }

        // The duration is a long compared with int resource limits. The else branch runs only when
        // the value is not above the maximum.
        if (accentGradientDuration > res.getInteger(R.integer.custom_style_accent_gradient_duration_max)) {
            accentGradientDuration = res.getInteger(R.integer.custom_style_accent_gradient_duration_max);
        } else if (accentGradientDuration < res.getInteger(R.integer.custom_style_accent_gradient_duration_min)) {
            accentGradientDuration = res.getInteger(R.integer.custom_style_accent_gradient_duration_min);
        }

        if (wrapperThickness > res.getInteger(R.integer.custom_style_wrapper_thickness_max)) {
            wrapperThickness = res.getInteger(R.integer.custom_style_wrapper_thickness_max);
        } else if (wrapperThickness < res.getInteger(R.integer.custom_style_wrapper_thickness_min)) {
            wrapperThickness = res.getInteger(R.integer.custom_style_wrapper_thickness_min);
        }

        // wrapperSpacing has no zero fill, so a 0 survives whenever the minimum allows it.
        if (wrapperSpacing > res.getInteger(R.integer.custom_style_wrapper_spacing_max)) {
            wrapperSpacing = res.getInteger(R.integer.custom_style_wrapper_spacing_max);
        } else if (wrapperSpacing < res.getInteger(R.integer.custom_style_wrapper_spacing_min)) {
            wrapperSpacing = res.getInteger(R.integer.custom_style_wrapper_spacing_min);
        }

        // The outline color list gets the same 20-entry cap as the gradient list.
        if (panelOutlineColors != null && panelOutlineColors.length > 20) {
            panelOutlineColors = ArraysKt.copyOfRange(panelOutlineColors, 0, 20);
        }

        // A duration of 0 was already given the default, so only explicit out-of-range values are
        // clamped here.
        if (panelOutlineAnimDuration > res.getInteger(R.integer.custom_style_outline_duration_max)) {
            panelOutlineAnimDuration = res.getInteger(R.integer.custom_style_outline_duration_max);
        } else if (panelOutlineAnimDuration < res.getInteger(R.integer.custom_style_outline_duration_min)) {
            panelOutlineAnimDuration = res.getInteger(R.integer.custom_style_outline_duration_min);
        }

        // A wave slider only runs vertically on a left or right panel. If the direction is not
        // vertical, both position and direction go back to the defaults. Both checks read through
        // the getters, so a value counts through its getter's fallback, for example a null
        // position counts as RIGHT.
        if (getSliderType(context) == SliderType.WAVE) {
            if (getSliderDirection(context) != SliderMaster.Direction.BTT &&
                    getSliderDirection(context) != SliderMaster.Direction.TTB) {
                panelPosition = defaults.panelPosition;
                sliderDirection = defaults.sliderDirection;
            }
            // This check sees the values after any reset above. A direction reset therefore also
            // moves the panel to the default position, even when the original side was left or
            // right.
            if (getPanelSide(context) != PanelController.Side.LEFT &&
                    getPanelSide(context) != PanelController.Side.RIGHT) {
                panelPosition = defaults.panelPosition;
                sliderDirection = defaults.sliderDirection;
            }
        }

        // Side panels need a vertical slider direction, top and bottom panels a horizontal one
        switch (getPanelSide(context)) {
            // On a side panel, a horizontal direction is replaced by bottom-to-top, not by the
            // defaults' direction.
            case LEFT: case RIGHT:
                if (!(getSliderDirection(context) == SliderMaster.Direction.BTT) &&
                        !(getSliderDirection(context) == SliderMaster.Direction.TTB))
                    sliderDirection = context.getResources().getString(R.string.value_custom_style_slider_direction_bot_top);
                break;
            // On a top or bottom panel, a vertical direction becomes left-to-right. Example: a top
            // panel with a bottom-to-top direction ends up with a left-to-right direction.
            case TOP: case BOTTOM:
                if (!(getSliderDirection(context) == SliderMaster.Direction.LTR) &&
                        !(getSliderDirection(context) == SliderMaster.Direction.RTL))
                    sliderDirection = context.getResources().getString(R.string.value_custom_style_slider_direction_left_right);
                break;
            default:
                panelPosition = defaults.panelPosition;
                break;
        }

    }

    /*
    Static methods
     */

    public static final ArrayList<String> getFieldNamesWithAnnotation(Class<? extends Annotation> annotationClass) {
        // Returns the JSON keys, not the Java names, of the fields carrying the given annotation.
        // Example: FieldAlias.class gives background_color, wrapper_layout_type and
        // panel_screen_animation in some order. An annotation that no field carries gives an empty
        // list.
        ArrayList<String> out = new ArrayList<>();

        // getDeclaredFields returns fields in no particular order, so callers should not rely on
        // the order of the list. Only fields declared in this class are searched.
        Field[] fields = CustomStyleData.class.getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(annotationClass)) {
                // Every field here that carries FieldName or FieldAlias also has SerializedName. A
                // marked field without it would make getAnnotation return null, and this line
                // would throw.
                out.add(field.getAnnotation(SerializedName.class).value());
            }
        }

        return out;
    }

    public static final <T> Map<String, Object> toMap(T obj, Gson gson) {
        // Converts by serialising to JSON and parsing the result back as a map, so the keys are
        // the SerializedName keys. Gson leaves out null fields unless it is set to write them, so
        // such fields have no entry. The passed Gson decides which adapters apply.
        return (Map<String, Object>) gson.fromJson(gson.toJson(obj), new MapTypeToken().getType());
    }

    // Each set bit in the masks takes that value from the source instead of the argument
    public static final CustomStyleData copy(CustomStyleData source,
                                             int appVersionCode,
                                             int sliderLength,
                                             int sliderThickness,
                                             String sliderType,
                                             int sliderCornerRadius,
                                             String accentColorType,
                                             int primaryAccentColor,
                                             int[] gradientAccentColors,
                                             String accentGradientType,
                                             long accentGradientDuration,
                                             String sliderDirection,
                                             int thumbSize,
                                             int thumbOutlineThickness,
                                             int thumbOutlineColor,
                                             int thumbShadowSize,
                                             float thumbModifierScale,
                                             float sliderModifierScale,
                                             float sliderModifierThicknessScale,
                                             Boolean sliderJumpToTouch,
                                             float sliderWaveVelocity,
                                             int sliderWaveHeight,
                                             int sliderWaveNumber,
                                             int wrapperThickness,
                                             int wrapperSpacing,
                                             String[] wrapperItemsStart,
                                             String[] wrapperItemsStartInside,
                                             String[] wrapperItemsCenterInside,
                                             String[] wrapperItemsEndInside,
                                             String[] wrapperItemsEnd,
                                             String expandBtnPosition,
                                             boolean useAccentForIcons,
                                             int cornerRadius,
                                             String panelPosition,
                                             String sliderOrientation,
                                             int backgroundColor,
                                             String wrappersLayoutType,
                                             int[] panelOutlineColors,
                                             int panelOutlineThickness,
                                             int panelOutlineAnimDuration,
                                             boolean panelOutlineAnimate,
                                             String panelScreenAnimation,
                                             String iconStyleBrightness,
                                             String iconStyleMedia,
                                             String iconStyleRing,
                                             String iconStyleAlarm,
                                             String iconStyleVoiceCall,
                                             String iconStyleNotification,
                                             String iconStyleCast,
                                             String iconStyleVoiceCallBt,
                                             String iconStyleSystem,
                                             int firstMask,
                                             int secondMask) {
        // firstMask covers the first 32 fields in declaration order, one bit each, from bit 0
        // (appVersionCode) to bit 31 (cornerRadius). Example: firstMask 6 (bits 1 and 2) with
        // secondMask 0 takes sliderLength and sliderThickness from source and every other value
        // from the arguments.
        int appVersionCodeValue = (firstMask & 1) != 0 ? source.appVersionCode : appVersionCode;
        int sliderLengthValue = (firstMask & 2) != 0 ? source.sliderLength : sliderLength;
        int sliderThicknessValue = (firstMask & 4) != 0 ? source.sliderThickness : sliderThickness;
        String sliderTypeValue = (firstMask & 8) != 0 ? source.sliderType : sliderType;
        int sliderCornerRadiusValue = (firstMask & 16) != 0 ? source.sliderCornerRadius : sliderCornerRadius;
        String accentColorTypeValue = (firstMask & 32) != 0 ? source.accentColorType : accentColorType;
        int primaryAccentColorValue = (firstMask & 64) != 0 ? source.primaryAccentColor : primaryAccentColor;
        int[] gradientAccentColorsValue = (firstMask & 128) != 0 ? source.gradientAccentColors : gradientAccentColors;
        String accentGradientTypeValue = (firstMask & 256) != 0 ? source.accentGradientType : accentGradientType;
        long accentGradientDurationValue = (firstMask & 512) != 0 ? source.accentGradientDuration : accentGradientDuration;
        String sliderDirectionValue = (firstMask & 1024) != 0 ? source.sliderDirection : sliderDirection;
        int thumbSizeValue = (firstMask & 2048) != 0 ? source.thumbSize : thumbSize;
        int thumbOutlineThicknessValue = (firstMask & 4096) != 0 ? source.thumbOutlineThickness : thumbOutlineThickness;
        int thumbOutlineColorValue = (firstMask & 8192) != 0 ? source.thumbOutlineColor : thumbOutlineColor;
        int thumbShadowSizeValue = (firstMask & 16384) != 0 ? source.thumbShadowSize : thumbShadowSize;
        float thumbModifierScaleValue = (firstMask & 32768) != 0 ? source.thumbModifierScale : thumbModifierScale;
        float sliderModifierScaleValue = (firstMask & 65536) != 0 ? source.sliderModifierScale : sliderModifierScale;
        float sliderModifierThicknessScaleValue = (firstMask & 131072) != 0 ? source.sliderModifierThicknessScale : sliderModifierThicknessScale;
        Boolean sliderJumpToTouchValue = (firstMask & 262144) != 0 ? source.sliderJumpToTouch : sliderJumpToTouch;
        float sliderWaveVelocityValue = (firstMask & 524288) != 0 ? source.sliderWaveVelocity : sliderWaveVelocity;
        int sliderWaveHeightValue = (firstMask & 1048576) != 0 ? source.sliderWaveHeight : sliderWaveHeight;
        int sliderWaveNumberValue = (firstMask & 2097152) != 0 ? source.sliderWaveNumber : sliderWaveNumber;
        int wrapperThicknessValue = (firstMask & 4194304) != 0 ? source.wrapperThickness : wrapperThickness;
        int wrapperSpacingValue = (firstMask & 8388608) != 0 ? source.wrapperSpacing : wrapperSpacing;
        String[] wrapperItemsStartValue = (firstMask & 16777216) != 0 ? source.wrapperItemsStart : wrapperItemsStart;
        String[] wrapperItemsStartInsideValue = (firstMask & 33554432) != 0 ? source.wrapperItemsStartInside : wrapperItemsStartInside;
        String[] wrapperItemsCenterInsideValue = (firstMask & 67108864) != 0 ? source.wrapperItemsCenterInside : wrapperItemsCenterInside;
        String[] wrapperItemsEndInsideValue = (firstMask & 134217728) != 0 ? source.wrapperItemsEndInside : wrapperItemsEndInside;
        String[] wrapperItemsEndValue = (firstMask & 268435456) != 0 ? source.wrapperItemsEnd : wrapperItemsEnd;
        String expandBtnPositionValue = (firstMask & 536870912) != 0 ? source.expandBtnPosition : expandBtnPosition;
        boolean useAccentForIconsValue = (firstMask & 1073741824) != 0 ? source.useAccentForIcons : useAccentForIcons;
        // Integer.MIN_VALUE is 1 << 31, the sign bit, and so the last bit of the first mask.
        int cornerRadiusValue = (firstMask & Integer.MIN_VALUE) != 0 ? source.cornerRadius : cornerRadius;
        // The second mask restarts at bit 0 with panelPosition and ends at bit 17 with
        // iconStyleSystem.
        String panelPositionValue = (secondMask & 1) != 0 ? source.panelPosition : panelPosition;
        String sliderOrientationValue = (secondMask & 2) != 0 ? source.sliderOrientation : sliderOrientation;
        int backgroundColorValue = (secondMask & 4) != 0 ? source.backgroundColor : backgroundColor;
        String wrappersLayoutTypeValue = (secondMask & 8) != 0 ? source.wrappersLayoutType : wrappersLayoutType;
        int[] panelOutlineColorsValue = (secondMask & 16) != 0 ? source.panelOutlineColors : panelOutlineColors;
        int panelOutlineThicknessValue = (secondMask & 32) != 0 ? source.panelOutlineThickness : panelOutlineThickness;
        int panelOutlineAnimDurationValue = (secondMask & 64) != 0 ? source.panelOutlineAnimDuration : panelOutlineAnimDuration;
        boolean panelOutlineAnimateValue = (secondMask & 128) != 0 ? source.panelOutlineAnimate : panelOutlineAnimate;
        String panelScreenAnimationValue = (secondMask & 256) != 0 ? source.panelScreenAnimation : panelScreenAnimation;
        String iconStyleBrightnessValue = (secondMask & 512) != 0 ? source.iconStyleBrightness : iconStyleBrightness;
        String iconStyleMediaValue = (secondMask & 1024) != 0 ? source.iconStyleMedia : iconStyleMedia;
        String iconStyleRingValue = (secondMask & 2048) != 0 ? source.iconStyleRing : iconStyleRing;
        String iconStyleAlarmValue = (secondMask & 4096) != 0 ? source.iconStyleAlarm : iconStyleAlarm;
        String iconStyleVoiceCallValue = (secondMask & 8192) != 0 ? source.iconStyleVoiceCall : iconStyleVoiceCall;
        String iconStyleNotificationValue = (secondMask & 16384) != 0 ? source.iconStyleNotification : iconStyleNotification;
        String iconStyleCastValue = (secondMask & 32768) != 0 ? source.iconStyleCast : iconStyleCast;
        String iconStyleVoiceCallBtValue = (secondMask & 65536) != 0 ? source.iconStyleVoiceCallBt : iconStyleVoiceCallBt;
        String iconStyleSystemValue = (secondMask & 131072) != 0 ? source.iconStyleSystem : iconStyleSystem;
        Objects.requireNonNull(source);
        // Arrays taken from source are shared with it, because the constructor stores references.
        return new CustomStyleData(
                appVersionCodeValue,
                sliderLengthValue,
                sliderThicknessValue,
                sliderTypeValue,
                sliderCornerRadiusValue,
                accentColorTypeValue,
                primaryAccentColorValue,
                gradientAccentColorsValue,
                accentGradientTypeValue,
                accentGradientDurationValue,
                sliderDirectionValue,
                thumbSizeValue,
                thumbOutlineThicknessValue,
                thumbOutlineColorValue,
                thumbShadowSizeValue,
                thumbModifierScaleValue,
                sliderModifierScaleValue,
                sliderModifierThicknessScaleValue,
                sliderJumpToTouchValue,
                sliderWaveVelocityValue,
                sliderWaveHeightValue,
                sliderWaveNumberValue,
                wrapperThicknessValue,
                wrapperSpacingValue,
                wrapperItemsStartValue,
                wrapperItemsStartInsideValue,
                wrapperItemsCenterInsideValue,
                wrapperItemsEndInsideValue,
                wrapperItemsEndValue,
                expandBtnPositionValue,
                useAccentForIconsValue,
                cornerRadiusValue,
                panelPositionValue,
                sliderOrientationValue,
                backgroundColorValue,
                wrappersLayoutTypeValue,
                panelOutlineColorsValue,
                panelOutlineThicknessValue,
                panelOutlineAnimDurationValue,
                panelOutlineAnimateValue,
                panelScreenAnimationValue,
                iconStyleBrightnessValue,
                iconStyleMediaValue,
                iconStyleRingValue,
                iconStyleAlarmValue,
                iconStyleVoiceCallValue,
                iconStyleNotificationValue,
                iconStyleCastValue,
                iconStyleVoiceCallBtValue,
                iconStyleSystemValue
        );
    }

    /**
     * Lists the JSON keys whose values in newMap differ from this style's own values. The
     * comparison uses a map built by toMap with a lenient Gson. Only keys present in both maps are
     * considered, and the result follows newMap's iteration order.
     */
    public ArrayList<String> getChangedFields(Map<String, ? extends Object> newMap) {
        // A new Gson is built on every call.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new LenientTypeAdapterFactory()).create();
        Map<String, Object> oldMap = toMap(this, gson);

        ArrayList<String> changedFields = new ArrayList<>();

        for (Map.Entry<String, ? extends Object> entry : newMap.entrySet()) {
            String key = entry.getKey();
            Object newValue = entry.getValue();

            // A key absent from the old map is skipped. Under Gson's default settings that
            // includes any field that is null in this style, so such a field is never reported.
            if (!oldMap.containsKey(key)) continue;

            Object oldValue = oldMap.get(key);

            // changed starts as true, so an entry stays reported unless one of the branches below
            // sets it to false.
            boolean changed = true;
            if (oldValue != null) {
                if (oldValue instanceof int[]) {
                    if (newValue instanceof int[]) {
                        changed = Arrays.equals((int[]) oldValue, (int[]) newValue);
                    }
                } else if (oldValue instanceof Object[]) {
                    if (newValue instanceof Object[]) {
                        changed = Arrays.equals((Object[]) oldValue, (Object[]) newValue);
                    }
                } else {
                    // Non-array values are compared with a null-safe equals, so the types must
                    // match as well as the values. Double 2.0 against Double 2.0 counts as
                    // unchanged, while Integer 2 against Double 2.0 is reported.
                    changed = !Intrinsics.areEqual(oldValue, newValue);
                }
            }
            if (changed) changedFields.add(key);
        }

        return changedFields;
    }

    /*
    Overridden methods
     */

    @Override
    public boolean equals(Object obj) {
        // Compares every serialised field in declaration order; sliderLengthDp takes no part.
        // Array fields go through areEqual, which ends in the arrays' own equals, so they match
        // only when both are the same array object or both are null. Floats use Float.compare, so
        // NaN equals NaN, while 0.0 and -0.0 differ.
        if (this == obj) {
            return true;
        }
        // Only CustomStyleData instances can be equal; null fails the instanceof test.
        if (obj instanceof CustomStyleData) {
            CustomStyleData customStyleData = (CustomStyleData) obj;
            return this.appVersionCode == customStyleData.appVersionCode
                    && this.sliderLength == customStyleData.sliderLength
                    && this.sliderThickness == customStyleData.sliderThickness
                    && Intrinsics.areEqual(this.sliderType, customStyleData.sliderType)
                    && this.sliderCornerRadius == customStyleData.sliderCornerRadius
                    && Intrinsics.areEqual(this.accentColorType, customStyleData.accentColorType)
                    && this.primaryAccentColor == customStyleData.primaryAccentColor
                    && Intrinsics.areEqual(this.gradientAccentColors, customStyleData.gradientAccentColors)
                    && Intrinsics.areEqual(this.accentGradientType, customStyleData.accentGradientType)
                    && this.accentGradientDuration == customStyleData.accentGradientDuration
                    && Intrinsics.areEqual(this.sliderDirection, customStyleData.sliderDirection)
                    && this.thumbSize == customStyleData.thumbSize
                    && this.thumbOutlineThickness == customStyleData.thumbOutlineThickness
                    && this.thumbOutlineColor == customStyleData.thumbOutlineColor
                    && this.thumbShadowSize == customStyleData.thumbShadowSize
                    && Float.compare(this.thumbModifierScale, customStyleData.thumbModifierScale) == 0
                    && Float.compare(this.sliderModifierScale, customStyleData.sliderModifierScale) == 0
                    && Float.compare(this.sliderModifierThicknessScale, customStyleData.sliderModifierThicknessScale) == 0
                    && Intrinsics.areEqual(this.sliderJumpToTouch, customStyleData.sliderJumpToTouch)
                    && Float.compare(this.sliderWaveVelocity, customStyleData.sliderWaveVelocity) == 0
                    && this.sliderWaveHeight == customStyleData.sliderWaveHeight
                    && this.sliderWaveNumber == customStyleData.sliderWaveNumber
                    && this.wrapperThickness == customStyleData.wrapperThickness
                    && this.wrapperSpacing == customStyleData.wrapperSpacing
                    && Intrinsics.areEqual(this.wrapperItemsStart, customStyleData.wrapperItemsStart)
                    && Intrinsics.areEqual(this.wrapperItemsStartInside, customStyleData.wrapperItemsStartInside)
                    && Intrinsics.areEqual(this.wrapperItemsCenterInside, customStyleData.wrapperItemsCenterInside)
                    && Intrinsics.areEqual(this.wrapperItemsEndInside, customStyleData.wrapperItemsEndInside)
                    && Intrinsics.areEqual(this.wrapperItemsEnd, customStyleData.wrapperItemsEnd)
                    && Intrinsics.areEqual(this.expandBtnPosition, customStyleData.expandBtnPosition)
                    && this.useAccentForIcons == customStyleData.useAccentForIcons
                    && this.cornerRadius == customStyleData.cornerRadius
                    && Intrinsics.areEqual(this.panelPosition, customStyleData.panelPosition)
                    && Intrinsics.areEqual(this.sliderOrientation, customStyleData.sliderOrientation)
                    && this.backgroundColor == customStyleData.backgroundColor
                    && Intrinsics.areEqual(this.wrappersLayoutType, customStyleData.wrappersLayoutType)
                    && Intrinsics.areEqual(this.panelOutlineColors, customStyleData.panelOutlineColors)
                    && this.panelOutlineThickness == customStyleData.panelOutlineThickness
                    && this.panelOutlineAnimDuration == customStyleData.panelOutlineAnimDuration
                    && this.panelOutlineAnimate == customStyleData.panelOutlineAnimate
                    && Intrinsics.areEqual(this.panelScreenAnimation, customStyleData.panelScreenAnimation)
                    && Intrinsics.areEqual(this.iconStyleBrightness, customStyleData.iconStyleBrightness)
                    && Intrinsics.areEqual(this.iconStyleMedia, customStyleData.iconStyleMedia)
                    && Intrinsics.areEqual(this.iconStyleRing, customStyleData.iconStyleRing)
                    && Intrinsics.areEqual(this.iconStyleAlarm, customStyleData.iconStyleAlarm)
                    && Intrinsics.areEqual(this.iconStyleVoiceCall, customStyleData.iconStyleVoiceCall)
                    && Intrinsics.areEqual(this.iconStyleNotification, customStyleData.iconStyleNotification)
                    && Intrinsics.areEqual(this.iconStyleCast, customStyleData.iconStyleCast)
                    && Intrinsics.areEqual(this.iconStyleVoiceCallBt, customStyleData.iconStyleVoiceCallBt)
                    && Intrinsics.areEqual(this.iconStyleSystem, customStyleData.iconStyleSystem);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds each field into a running value with a multiplier of 31, in the same order as
        // equals. Nulls add 0, booleans add 1 or 0, and int overflow wraps silently. Example:
        // appVersionCode 142 with both sizes 0 gives ((142 * 31 + 0) * 31 + 0) * 31 = 4230322
        // here.
        int result = ((this.appVersionCode * 31 + this.sliderLength) * 31 + this.sliderThickness) * 31;
        String str = this.sliderType;
        result = ((result + (str != null ? str.hashCode() : 0)) * 31 + this.sliderCornerRadius) * 31;
        str = this.accentColorType;
        result = ((result + (str != null ? str.hashCode() : 0)) * 31 + this.primaryAccentColor) * 31;
        int[] iArr = this.gradientAccentColors;
        // Arrays hash by content. Since equals needs the same array object, equal styles still get
        // equal hashes.
        result = (result + (iArr != null ? Arrays.hashCode(iArr) : 0)) * 31;
        str = this.accentGradientType;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        // Long.hashCode folds the upper and lower 32 bits of the duration together.
        result = (Long.hashCode(this.accentGradientDuration) + result) * 31;
        str = this.sliderDirection;
        result = (((((result + (str != null ? str.hashCode() : 0)) * 31 + this.thumbSize) * 31
                + this.thumbOutlineThickness) * 31 + this.thumbOutlineColor) * 31 + this.thumbShadowSize) * 31;
        // floatToIntBits agrees with the Float.compare test in equals, so NaN and signed zeros
        // hash consistently with it.
        result = (Float.floatToIntBits(this.thumbModifierScale) + result) * 31;
        result = (Float.floatToIntBits(this.sliderModifierScale) + result) * 31;
        result = (Float.floatToIntBits(this.sliderModifierThicknessScale) + result) * 31;
        Boolean bool = this.sliderJumpToTouch;
        result = (result + (bool != null ? bool.hashCode() : 0)) * 31;
        result = (((((Float.floatToIntBits(this.sliderWaveVelocity) + result) * 31 + this.sliderWaveHeight) * 31
                + this.sliderWaveNumber) * 31 + this.wrapperThickness) * 31 + this.wrapperSpacing) * 31;
        String[] strArr = this.wrapperItemsStart;
        result = (result + (strArr != null ? Arrays.hashCode(strArr) : 0)) * 31;
        strArr = this.wrapperItemsStartInside;
        result = (result + (strArr != null ? Arrays.hashCode(strArr) : 0)) * 31;
        strArr = this.wrapperItemsCenterInside;
        result = (result + (strArr != null ? Arrays.hashCode(strArr) : 0)) * 31;
        strArr = this.wrapperItemsEndInside;
        result = (result + (strArr != null ? Arrays.hashCode(strArr) : 0)) * 31;
        strArr = this.wrapperItemsEnd;
        result = (result + (strArr != null ? Arrays.hashCode(strArr) : 0)) * 31;
        str = this.expandBtnPosition;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        result = ((result + (this.useAccentForIcons ? 1 : 0)) * 31 + this.cornerRadius) * 31;
        str = this.panelPosition;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.sliderOrientation;
        result = ((result + (str != null ? str.hashCode() : 0)) * 31 + this.backgroundColor) * 31;
        str = this.wrappersLayoutType;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        iArr = this.panelOutlineColors;
        result = (((result + (iArr != null ? Arrays.hashCode(iArr) : 0)) * 31 + this.panelOutlineThickness) * 31
                + this.panelOutlineAnimDuration) * 31;
        result = (result + (this.panelOutlineAnimate ? 1 : 0)) * 31;
        str = this.panelScreenAnimation;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.iconStyleBrightness;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.iconStyleMedia;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.iconStyleRing;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.iconStyleAlarm;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.iconStyleVoiceCall;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.iconStyleNotification;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.iconStyleCast;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.iconStyleVoiceCallBt;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.iconStyleSystem;
        // The last field is added without a further multiply.
        return result + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Lists fields in declaration order and expands arrays with Arrays.toString;
        // sliderLengthDp is omitted. Colors print as signed decimal ints, so opaque colors, whose
        // alpha sets the top bit, show as negative numbers.
        StringBuilder sb = new StringBuilder();
        sb.append("CustomStyleData(appVersionCode=");
        sb.append(this.appVersionCode);
        sb.append(", sliderLength=");
        sb.append(this.sliderLength);
        sb.append(", sliderThickness=");
        sb.append(this.sliderThickness);
        sb.append(", sliderType=");
        sb.append(this.sliderType);
        sb.append(", sliderCornerRadius=");
        sb.append(this.sliderCornerRadius);
        sb.append(", accentColorType=");
        sb.append(this.accentColorType);
        sb.append(", primaryAccentColor=");
        sb.append(this.primaryAccentColor);
        sb.append(", gradientAccentColors=");
        sb.append(Arrays.toString(this.gradientAccentColors));
        sb.append(", accentGradientType=");
        sb.append(this.accentGradientType);
        sb.append(", accentGradientDuration=");
        sb.append(this.accentGradientDuration);
        sb.append(", sliderDirection=");
        sb.append(this.sliderDirection);
        sb.append(", thumbSize=");
        sb.append(this.thumbSize);
        sb.append(", thumbOutlineThickness=");
        sb.append(this.thumbOutlineThickness);
        sb.append(", thumbOutlineColor=");
        sb.append(this.thumbOutlineColor);
        sb.append(", thumbShadowSize=");
        sb.append(this.thumbShadowSize);
        sb.append(", thumbModifierScale=");
        sb.append(this.thumbModifierScale);
        sb.append(", sliderModifierScale=");
        sb.append(this.sliderModifierScale);
        sb.append(", sliderModifierThicknessScale=");
        sb.append(this.sliderModifierThicknessScale);
        sb.append(", sliderJumpToTouch=");
        sb.append(this.sliderJumpToTouch);
        sb.append(", sliderWaveVelocity=");
        sb.append(this.sliderWaveVelocity);
        sb.append(", sliderWaveHeight=");
        sb.append(this.sliderWaveHeight);
        sb.append(", sliderWaveNumber=");
        sb.append(this.sliderWaveNumber);
        sb.append(", wrapperThickness=");
        sb.append(this.wrapperThickness);
        sb.append(", wrapperSpacing=");
        sb.append(this.wrapperSpacing);
        sb.append(", wrapperItemsStart=");
        sb.append(Arrays.toString(this.wrapperItemsStart));
        sb.append(", wrapperItemsStartInside=");
        sb.append(Arrays.toString(this.wrapperItemsStartInside));
        sb.append(", wrapperItemsCenterInside=");
        sb.append(Arrays.toString(this.wrapperItemsCenterInside));
        sb.append(", wrapperItemsEndInside=");
        sb.append(Arrays.toString(this.wrapperItemsEndInside));
        sb.append(", wrapperItemsEnd=");
        sb.append(Arrays.toString(this.wrapperItemsEnd));
        sb.append(", expandBtnPosition=");
        sb.append(this.expandBtnPosition);
        sb.append(", useAccentForIcons=");
        sb.append(this.useAccentForIcons);
        sb.append(", cornerRadius=");
        sb.append(this.cornerRadius);
        sb.append(", panelPosition=");
        sb.append(this.panelPosition);
        sb.append(", sliderOrientation=");
        sb.append(this.sliderOrientation);
        sb.append(", backgroundColor=");
        sb.append(this.backgroundColor);
        sb.append(", wrappersLayoutType=");
        sb.append(this.wrappersLayoutType);
        sb.append(", panelOutlineColors=");
        sb.append(Arrays.toString(this.panelOutlineColors));
        sb.append(", panelOutlineThickness=");
        sb.append(this.panelOutlineThickness);
        sb.append(", panelOutlineAnimDuration=");
        sb.append(this.panelOutlineAnimDuration);
        sb.append(", panelOutlineAnimate=");
        sb.append(this.panelOutlineAnimate);
        sb.append(", panelScreenAnimation=");
        sb.append(this.panelScreenAnimation);
        sb.append(", iconStyleBrightness=");
        sb.append(this.iconStyleBrightness);
        sb.append(", iconStyleMedia=");
        sb.append(this.iconStyleMedia);
        sb.append(", iconStyleRing=");
        sb.append(this.iconStyleRing);
        sb.append(", iconStyleAlarm=");
        sb.append(this.iconStyleAlarm);
        sb.append(", iconStyleVoiceCall=");
        sb.append(this.iconStyleVoiceCall);
        sb.append(", iconStyleNotification=");
        sb.append(this.iconStyleNotification);
        sb.append(", iconStyleCast=");
        sb.append(this.iconStyleCast);
        sb.append(", iconStyleVoiceCallBt=");
        sb.append(this.iconStyleVoiceCallBt);
        sb.append(", iconStyleSystem=");
        sb.append(this.iconStyleSystem);
        sb.append(")");
        return sb.toString();
    }
}
