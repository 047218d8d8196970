/*
 * Shows a dialog listing every panel style, with each row previewing the icons that style's icon
 * set provides for one kind of control. showIconStyleDialog chooses an IconStyleProvider from the
 * preference key and calls buildItems, which maps each style to an icon set by ordinal and asks
 * the provider for resource ids. It then orders the rows with LowercaseNameComparator and binds
 * them to an IconStyleAdapter in a RecyclerView. A row click goes through StyleSelectionListener,
 * which reports the style to the caller's callback and dismisses the dialog.
 */
package app.ui.iconstyle;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;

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
import app.iconstyle.adapter.IconStyleAdapter;
import app.iconstyle.adapter.IconStyleData;
import app.panel.style.PanelStyleManager.PanelStyle;
import app.panel.style.PanelStyleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public final class IconStyleDialog {
    /**
     * Stateless, so one shared instance serves every call.
     */
    public static final IconStyleDialog instance = new IconStyleDialog();

    /**
     * Produces exactly one row per entry in panelStyles, in the same order. volumeStream is copied
     * into every row unchanged, and the name comes from PanelStyleManager.getStyleName. Several
     * styles share an icon set, so their rows carry identical icon ids.
     */
    public final ArrayList<IconStyleData> buildItems(
            ArrayList<PanelStyle> panelStyles,
            int volumeStream,
            Context context,
            IconStyleProvider provider
    ) {
        ArrayList<IconStyleData> items = new ArrayList<>();
        for(PanelStyle style : panelStyles) {
            IconSet iconSet;
            // Dispatches on the enum's declaration index, so inserting or reordering PanelStyle
            // constants changes which icon set each style gets.
            switch(style.ordinal()) {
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
                    iconSet = OneUiIconSet.INSTANCE;
                    break;
                case 6:
                case 12:
                    iconSet = HuaweiIconSet.INSTANCE;
                    break;
                case 7:
                    iconSet = OxygenOsIconSet.INSTANCE;
                    break;
                case 10:
                    iconSet = OneUi3IconSet.INSTANCE;
                    break;
                case 14:
                    iconSet = ColorOsIconSet.INSTANCE;
                    break;
                case 15:
                    iconSet = Windows10IconSet.INSTANCE;
                    break;
                case 17:
                    iconSet = WindowsPhoneIconSet.INSTANCE;
                    break;
                case 19:
                    iconSet = RealmeIconSet.INSTANCE;
                    break;
                case 20:
                    iconSet = IosAltIconSet.INSTANCE;
                    break;
                case 21:
                    iconSet = VivoIconSet.INSTANCE;
                    break;
                case 23:
                case 25:
                    iconSet = SmartisanIconSet.INSTANCE;
                    break;
                // Any ordinal outside 0 to 25 throws instead of leaving iconSet unassigned.
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
            // The provider decides how many icons each row previews, from one to eight depending
            // on the implementation.
            int[] iconResIds = provider.resolveIds(iconSet);

            IconStyleData data = new IconStyleData(
                    volumeStream,
                    PanelStyleManager.getStyleName(style, context),
                    iconResIds,
                    style
            );
            items.add(data);
        }
        return items;
    }

    /**
     * iconStyleKey selects which icons are previewed: null means the default set, and any other
     * value must equal one of nine key strings. The callback fires only when a row is tapped.
     * Cancel just closes the dialog.
     */
    public final void showIconStyleDialog(
            Context context,
            IconStyleCallback callback,
            int volumeStream,
            @Nullable String iconStyleKey
    ) {
        // construct the layout for the recyclerview containing the icon-styles
        // and then create the dialog to display this recyclerview (list view)
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_icon_styles_recyclerview, null, false);
        // The inflated root itself must be the RecyclerView. A null root fails here with the
        // message "rootView", and a root of any other type fails on the cast.
        RecyclerView recyclerView = (RecyclerView) Objects.requireNonNull(rootView, "rootView");
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(R.string.icon_style);
        builder.setView(recyclerView);
        // Passing a null listener gives cancel no action beyond the dialog's own closing.
        builder.setNegativeButton(android.R.string.cancel, null);
        androidx.appcompat.app.AlertDialog dialog = builder.create();

        ArrayList<PanelStyle> availablePanels = PanelStyleManager.getAllStyles();
        final IconStyleProvider provider;
        // Keys are compared by string content against resource strings, so each comparison loads
        // its string from context again.
        if(iconStyleKey == null) {
            provider = new DefaultStyles();
        } else if(kotlin.jvm.internal.Intrinsics.areEqual(iconStyleKey, context.getString(R.string.key_custom_style_icon_style_brightness))) {
            provider = new BrightnessStyles();
        } else if(kotlin.jvm.internal.Intrinsics.areEqual(iconStyleKey, context.getString(R.string.key_custom_style_icon_style_media))) {
            provider = new MediaStyles();
        } else if(kotlin.jvm.internal.Intrinsics.areEqual(iconStyleKey, context.getString(R.string.key_custom_style_icon_style_ring))) {
            provider = new RingStyles();
        } else if(kotlin.jvm.internal.Intrinsics.areEqual(iconStyleKey, context.getString(R.string.key_custom_style_icon_style_alarm))) {
            provider = new AlarmStyles();
        } else if(kotlin.jvm.internal.Intrinsics.areEqual(iconStyleKey, context.getString(R.string.key_custom_style_icon_style_voice_call))) {
            provider = new VoiceCallStyles();
        } else if(kotlin.jvm.internal.Intrinsics.areEqual(iconStyleKey, context.getString(R.string.key_custom_style_icon_style_voice_call_bt))) {
            provider = new BluetoothVoiceCallStyles();
        } else if(kotlin.jvm.internal.Intrinsics.areEqual(iconStyleKey, context.getString(R.string.key_custom_style_icon_style_notification))) {
            provider = new NotificationStyles();
        } else if(kotlin.jvm.internal.Intrinsics.areEqual(iconStyleKey, context.getString(R.string.key_custom_style_icon_style_cast))) {
            provider = new CastStyles();
        } else if(kotlin.jvm.internal.Intrinsics.areEqual(iconStyleKey, context.getString(R.string.key_custom_style_icon_style_system))) {
            provider = new SystemStyles();
        } else {
            String message = "Unexpected iconStyleKey: " + iconStyleKey;
            // sneakyThrow always throws, so this throw is never reached. Writing throw marks the
            // branch as ending, which keeps provider definitely assigned for the compiler.
            throw sneakyThrow(new Exception(message));
        }

        ArrayList<IconStyleData> items = buildItems(availablePanels, volumeStream, context, provider);
        // Collections.sort is stable, so rows the comparator treats as equal keep the order that
        // getAllStyles gave them.
        if(items.size() > 1) {
            LowercaseNameComparator<IconStyleData> comparator = new LowercaseNameComparator<>();
            if(items.size() > 1) {
                Collections.sort(items, comparator);
            }
        }

        // The dialog already exists at this point, so the listener can dismiss it after reporting
        // a choice.
        StyleSelectionListener styleSelectionListener = new StyleSelectionListener(callback, dialog);

        TypedValue textColor = new TypedValue();
        // Resolves the theme's colorText attribute, following references, to pass a color to the
        // adapter. If the theme lacks the attribute, data keeps its default of 0.
        context.getTheme().resolveAttribute(R.attr.colorText, textColor, true);
        IconStyleAdapter adapter = new IconStyleAdapter(items, styleSelectionListener, textColor.data);
        recyclerView.setAdapter(adapter);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
        dialog.show();
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Maps one icon set to the resource ids shown as a row's preview.
     */
    public static interface IconStyleProvider {
        int[] resolveIds(IconSet receiver);
    }

    /**
     * Receives the panel style of the tapped row; it is not called on cancel.
     */
    public static interface IconStyleCallback {
        void onStyleSelected(@NonNull PanelStyle style);
    }
}
