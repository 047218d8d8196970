/*
 * Value for one launchable activity inside an app group: package name, activity name and icon,
 * each allowed to be null by equals, hashCode and toString. ChildListAdapter shows the activity
 * name and icon, and the click listeners pass the two names on.
 */
package app.featurelist.header;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class ChildData {
    public final String packageName;
    public final String activityName;
    public final Drawable icon;

    public ChildData(String packageName, String activityName, Drawable icon) {
        this.packageName = packageName;
        this.activityName = activityName;
        this.icon = icon;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ChildData) {
                ChildData childData = (ChildData) obj;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the
                // first value, so the icon counts only through the Drawable's own equals.
                if (!Intrinsics.areEqual((Object) this.packageName, (Object) childData.packageName) || !Intrinsics.areEqual((Object) this.activityName, (Object) childData.activityName) || !Intrinsics.areEqual(this.icon, childData.icon)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String packageName = this.packageName;
        // Null fields contribute 0, and each step multiplies by 31; with only packageName null,
        // the hash is activityName's hash times 31 plus the icon's hash.
        int result = (packageName != null ? packageName.hashCode() : 0) * 31;
        String activityName = this.activityName;
        result = (result + (activityName != null ? activityName.hashCode() : 0)) * 31;
        Drawable icon = this.icon;
        return result + (icon != null ? icon.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ChildData(packageName=");
        builder.append(this.packageName);
        builder.append(", activityName=");
        builder.append(this.activityName);
        builder.append(", icon=");
        builder.append(this.icon);
        builder.append(")");
        return builder.toString();
    }
}
