/*
 * Picks a window type for overlays by API level, and builds a multi-line text report of device
 * model, manufacturer, OS release, installer package and app version.
 */
package app.permission3;

import android.content.Context;
import android.os.Build;

public final class DeviceInfo {
    public static final int overlayWindowType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? 2032 : 2010;
    }

    public static final String buildReport(Context context) {
        String report = "Device: " + Build.MODEL + " - " + Build.MANUFACTURER + " (" + Build.VERSION.RELEASE + ")";
        String appStore = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // A null installer is first turned into an empty string and then reported as "-".
        if (appStore == null) {
            appStore = "";
        }
        return report + "\nInstalled from: " + (appStore.length() == 0 ? "-" : appStore) + "\nApp version: 4.2.2 (142)";
    }
}
