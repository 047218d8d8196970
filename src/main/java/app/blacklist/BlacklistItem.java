/*
 * Holds one app's row data for the blacklist: package, label, icon and a mutable checked flag.
 * Equality and hashing cover all four fields, including checked and the icon's own equals.
 * Toggling checked therefore changes both equals and hashCode, which matters while the item sits
 * in a hash set or is used as a map key.
 */
package app.blacklist;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class BlacklistItem implements Serializable {
    public final Drawable appIcon;

    public final String appName;

    /**
     * The only mutable field; BlacklistCheckListener writes it when the row is clicked.
     */
    public boolean checked;

    public final String packageName;

    public BlacklistItem(String packageName, String appName, Drawable drawable, boolean isChecked) {
        this.packageName = packageName;
        this.appName = appName;
        this.appIcon = drawable;
        this.checked = isChecked;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof BlacklistItem)) {
                return false;
            }
            BlacklistItem blacklistItem = (BlacklistItem) other;
            // All four fields must match; a null string equals only another null.
            if (!Intrinsics.areEqual((Object) this.packageName, (Object) blacklistItem.packageName) || !Intrinsics.areEqual((Object) this.appName, (Object) blacklistItem.appName) || !Intrinsics.areEqual(this.appIcon, blacklistItem.appIcon) || this.checked != blacklistItem.checked) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.packageName;
        int iconHash = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String name = this.appName;
        int nameHash = (hashCode + (name != null ? name.hashCode() : 0)) * 31;
        Drawable drawable = this.appIcon;
        if (drawable != null) {
            iconHash = drawable.hashCode();
        }
        // Each partial sum is multiplied by 31 before the next field is added; for example, all
        // fields null and unchecked gives ((0*31+0)*31+0)*31+0 = 0.
        int result = (nameHash + iconHash) * 31;
        boolean flag = this.checked;
        // checked adds 1 when true and 0 when false; the inner branch runs only when flag is
        // false, so it always sets 0.
        int checkedHash = 1;
        if (!flag) {
            checkedHash = flag ? 1 : 0;
        }
        return result + checkedHash;
    }

    @Override
    public String toString() {
        // The printed prefix is BlacklistData, not the class name.
        StringBuilder sb = new StringBuilder("BlacklistData(packageName=");
        sb.append(this.packageName);
        sb.append(", appName=");
        sb.append(this.appName);
        sb.append(", appIcon=");
        sb.append(this.appIcon);
        sb.append(", isChecked=");
        sb.append(this.checked);
        sb.append(")");
        return sb.toString();
    }
}
