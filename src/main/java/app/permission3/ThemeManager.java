/*
 * Process-wide theme selection: a lazily created singleton holds the chosen ThemeMode, read once
 * from private preferences. ThemeHelper turns that mode into a light or dark style resource,
 * following the system night flag in SYSTEM mode. Static entry points delegate to the single
 * ThemeHelper for setting activity themes, tinting preference icons and preparing edge-to-edge
 * window layout. A later mode change takes effect only by writing the theme field, as
 * ThemeChoiceListener does.
 */
package app.permission3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.evrelix.volumepanem.R;

import java.util.List;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

public final class ThemeManager {
    /**
     * Set by the first getInstance call; later calls return the same object.
     */
    public static ThemeManager instance;
    /**
     * Always an application context, since the private constructor is called only from
     * getInstance, so the singleton holds no activity.
     */
    public final Context context;
    public static final ThemeHelper helper = new ThemeHelper();

    public static void applyTheme(Activity activity) {
        helper.applyTheme(activity);
    }

    public static void applyTheme(Preference preference) {
        helper.tintPreference(preference);
    }

    public static boolean isDarkTheme(Context context) {
        // True only when the resolved style is the dark one; in SYSTEM mode that follows the
        // current night flag.
        return helper.getThemeResId(context) == R.style.AppTheme_DARK;
    }

    public static void applyWindowStyle(Activity activity, View window, List paddingTopViews, List paddingBottomViews) {
        // Mask 496 is 16+32+64+128+256, so the start and end lists and the callback become null
        // and status-bar colouring and drawing behind the bars are forced on, while the top and
        // bottom lists are kept.
        ThemeHelper.applyWindowStyle(helper, activity, window, paddingTopViews, paddingBottomViews, null, null, null, false, false, 496);
    }
    /**
     * Current mode; it starts from preferences and is overwritten in place when the user picks a
     * theme.
     */
    public ThemeMode theme;

    public static final class ThemeStyle {
        public final int appThemeResId;

        public ThemeStyle(int appThemeResId) {
            this.appThemeResId = appThemeResId;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ThemeStyle) {
                    ThemeStyle style = (ThemeStyle)other;
                    if (this.appThemeResId == style.appThemeResId) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            return this.appThemeResId;
        }

        @Override
        public String toString() {
            return "ThemeStyle(appThemeResId=" + this.appThemeResId + ")";
        }

    }

    /**
     * Ordinals 0, 1 and 2 are switched on directly in getThemeResId and ThemeChoiceListener, so
     * reordering the constants changes which style is chosen.
     */
    public enum ThemeMode {
        LIGHT,
        DARK,
        SYSTEM;

    }

    public static final class ThemeHelper {
        private ThemeHelper() {
        }

        /**
         * Only the first call's context is used, reduced to its application context; later
         * arguments are ignored.
         */
        public final ThemeManager getInstance(Context context) {
            if (ThemeManager.instance == null) {
                ThemeManager.instance = new ThemeManager(context.getApplicationContext());
            }

            return ThemeManager.instance;
        }

        public final void applyTheme(Activity activity) {
            activity.setTheme(this.getThemeResId(activity));
        }

        public final void applyThemeNoActionBar(Activity activity) {
            // Any mode that does not resolve to the dark style, including SYSTEM in day mode, gets
            // the light no-action-bar style.
            activity.setTheme(this.getThemeResId(activity) != R.style.AppTheme_DARK ? R.style.AppTheme_LIGHT_NoActionBar : R.style.AppTheme_DARK_NoActionBar);
        }

        public final int getThemeResId(Context context) {
        	ThemeManager theme = getInstance(context);
            ThemeStyle lightStyle = new ThemeStyle(R.style.AppTheme_LIGHT);
            ThemeStyle darkStyle = new ThemeStyle(R.style.AppTheme_DARK);
            ThemeStyle style;
            switch(theme.theme.ordinal()) {
                case 0:
                    style = lightStyle;
                    break;
                case 1:
                    style = darkStyle;
                    break;
                case 2:
                    // SYSTEM is re-evaluated on every call, so each call reflects the application
                    // context's current night flag.
                    boolean nightMode = isNightMode(theme.context);
                    style = nightMode ? darkStyle : lightStyle;
                    break;
                default:
                    // A fourth constant would have ordinal 3, land here and throw.
                    throw new kotlin.NoWhenBranchMatchedException();
            }

            return style.appThemeResId;
        }

        public final boolean isNightMode(Context context) {
            int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return nightMode == Configuration.UI_MODE_NIGHT_YES;
        }

        public final ThemeMode getThemeMode(Context context) {
            // A missing key falls back to the default_theme string; a value that matches none of
            // the three keys yields SYSTEM.
            String themeName = context.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE).getString(context.getString(R.string.key_theme), context.getString(R.string.default_theme));

            ThemeMode mode = ThemeMode.SYSTEM;
            if (kotlin.jvm.internal.Intrinsics.areEqual(themeName, context.getString(R.string.key_theme_light))) {
                mode = ThemeMode.LIGHT;
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(themeName, context.getString(R.string.key_theme_dark))) {
                mode = ThemeMode.DARK;
            } else kotlin.jvm.internal.Intrinsics.areEqual(themeName, context.getString(R.string.key_theme_system));

            return mode;
        }

        // Bits of defaultsMask mark the arguments that take their default values
        public static void applyWindowStyle(ThemeHelper helper, Activity activity, View window, List paddingTopViews, List paddingBottomViews, List marginStartViews, List marginEndViews, ThemeCallback callback, boolean colorStatusBar, boolean drawBehindSystemBars, int defaultsMask) {
            // Bits 4 through 256 each replace one argument with its default: null for the lists
            // and the callback, true for the two booleans; bits 1 and 2 are never tested.
            List topViews = (defaultsMask & 4) != 0 ? null : paddingTopViews;
            List bottomViews = (defaultsMask & 8) != 0 ? null : paddingBottomViews;
            List startViews = (defaultsMask & 16) != 0 ? null : marginStartViews;
            List endViews = (defaultsMask & 32) != 0 ? null : marginEndViews;
            ThemeManager.ThemeCallback insetsCallback = (defaultsMask & 64) != 0 ? null : callback;
            boolean useStatusBarColor = (defaultsMask & 128) != 0 ? true : colorStatusBar;
            boolean drawBehind = (defaultsMask & 256) != 0 ? true : drawBehindSystemBars;
            Integer backgroundColor = null;

            if (useStatusBarColor) {
                // The status bar takes the window view's background colour at 75% alpha, but only
                // when that background is a plain ColorDrawable; any other background leaves the
                // status bar unchanged.
                Drawable background = window.getBackground();
                if (background instanceof ColorDrawable) {
                    backgroundColor = ((ColorDrawable)background).getColor();
                }

                if (backgroundColor != null) {
                    int bgColor = backgroundColor;
                    activity.getWindow().setStatusBarColor(ColorUtils.withAlpha(bgColor, 0.75F));
                }
            }

            // The window view must be a ViewGroup, or this cast throws ClassCastException.
            ViewGroup group = (ViewGroup)window;
            if (drawBehind) {
                group.setSystemUiVisibility(256 | 512 | 1024);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            group.setClipToPadding(false);
            group.setClipChildren(false);
            // InsetsApplier takes its lists in the order start, top, end, bottom, unlike this
            // method's top, bottom, start, end.
            ViewCompat.setOnApplyWindowInsetsListener(window, new InsetsApplier(window, startViews, topViews, endViews, bottomViews, insetsCallback));
        }

        public final void tintPreference(Preference preference) {
            Context context = preference.getContext();
            TypedValue typedValue = new TypedValue();
            // Resolves colorTextSecondary from the preference's own theme and uses the raw data as
            // the colour, so the attribute must resolve to a colour value.
            context.getTheme().resolveAttribute(R.attr.colorTextSecondary, typedValue, true);
            int tintColor = typedValue.data;

            // A group's own icon is not tinted; the recursion reaches every nested leaf
            // preference.
            if (preference instanceof PreferenceGroup) {

                PreferenceGroup group = (PreferenceGroup)preference;
                int count = group.getPreferenceCount();
                int i = 0;

                while(i < count) {
                	int index = i++;
                    Preference child = group.getPreference(index);
                    tintPreference(child);
                }

            } else {
                Drawable drawable = null;

                try {
                	// A missing icon resource throws NotFoundException here; it is ignored and the
                	// preference stays untinted.
                	drawable = preference.getIcon();
                } catch (Resources.NotFoundException e) {
                }

                if (drawable != null) {
                    drawable.setTint(tintColor);
                }
            }
        }
    }

    public interface ThemeCallback {
        /**
         * Invoked by InsetsApplier after margins and padding are set, with the insets not yet
         * consumed.
         */
        void onInsetsApplied(WindowInsetsCompat insets);
    }

    private ThemeManager(Context context) {
        super();
        this.context = context;
        // Reads the persisted mode once; any later change must be written to the theme field
        // directly.
        this.theme = helper.getThemeMode(this.context);
    }
}
