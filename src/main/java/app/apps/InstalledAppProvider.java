/*
 * Supplies the launchable installed apps to the AppItemProvider base as APP-type items, and each
 * item is an ApplicationInfo. queryItems gets the installed list, keeps the packages that have a
 * launch intent and sorts them by label. loadIcon, getLabel and getPackageName cast each item back
 * to ApplicationInfo, so they expect items that came from queryItems. packageManager is inherited
 * from the base.
 */
package app.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InstalledAppProvider extends AppItemProvider {
    public static InstalledAppProvider instance;

    public InstalledAppProvider(Context appContext) {
        super(appContext, ItemType.APP);
    }

    @Override
    public Drawable loadIcon(Object item) {
        Drawable drawable;
        try {
            // If the package can't be found, NameNotFoundException is caught, its trace is printed
            // and null is returned, so callers must handle a missing icon.
            drawable = packageManager.getApplicationIcon(((ApplicationInfo) item).packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            drawable = null;
        }
        return drawable;
    }

    @Override
    public List<Object> queryItems() {
        List applications = packageManager.getInstalledApplications(128);
        ArrayList arrayList = new ArrayList();
        for (Object next : applications) {
            // A package with no launch intent is left out of the result.
            if (packageManager.getLaunchIntentForPackage(((ApplicationInfo) next).packageName) != null) {
                arrayList.add(next);
            }
        }

        // Sorts in place by the label the PackageManager reports for each app.
        Collections.sort(arrayList, new ApplicationInfo.DisplayNameComparator(packageManager));
        return arrayList;
    }

    @Override
    public String getLabel(Object item) {
        return packageManager.getApplicationLabel((ApplicationInfo) item).toString();
    }

    @Override
    public String getPackageName(Object item) {
        return ((ApplicationInfo) item).packageName;
    }

}
