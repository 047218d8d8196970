/*
 * Data for one app group: package and app name, icon, the list of its activities and whether the
 * group is shown expanded. The child list and the flag are the only fields that can be reassigned,
 * and both take part in equals and hashCode, so a change to either also changes equality and the
 * hash. ParentListAdapter binds one group header from each instance and hands the child list to a
 * nested ChildListAdapter.
 */
package app.featurelist.header;

import android.graphics.drawable.Drawable;

import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;

public final class ParentData {
    public final String appName;
    public LinkedList<ChildData> children;
    public final Drawable icon;
    public boolean isExpanded;
    public final String packageName;

    public ParentData(String packageName, String appName, Drawable icon, LinkedList<ChildData> children, boolean isExpanded) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
        this.children = children;
        this.isExpanded = isExpanded;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ParentData) {
                ParentData parentData = (ParentData) obj;
                // LinkedList equality compares the children pairwise and in order through
                // ChildData.equals, so the same activities in a different order make two groups
                // unequal.
                if (!Intrinsics.areEqual((Object) this.packageName, (Object) parentData.packageName) || !Intrinsics.areEqual((Object) this.appName, (Object) parentData.appName) || !Intrinsics.areEqual(this.icon, parentData.icon) || !Intrinsics.areEqual(this.children, parentData.children) || this.isExpanded != parentData.isExpanded) {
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
        // With every reference null and isExpanded true, each step yields 0 and the result is 1.
        int result = (packageName != null ? packageName.hashCode() : 0) * 31;
        String appName = this.appName;
        result = (result + (appName != null ? appName.hashCode() : 0)) * 31;
        Drawable icon = this.icon;
        result = (result + (icon != null ? icon.hashCode() : 0)) * 31;
        LinkedList<ChildData> children = this.children;
        result = (result + (children != null ? children.hashCode() : 0)) * 31;
        return result + (this.isExpanded ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ParentData(packageName=");
        builder.append(this.packageName);
        builder.append(", appName=");
        builder.append(this.appName);
        builder.append(", icon=");
        builder.append(this.icon);
        builder.append(", children=");
        builder.append(this.children);
        builder.append(", isExpanded=");
        builder.append(this.isExpanded);
        builder.append(")");
        return builder.toString();
    }
}
