/*
 * Value type for one bottom navigation entry, made of an id, a title and an icon drawable.
 * Equality, hashing and the string form all use these same three fields. Two items with the same
 * id, title and icon therefore match each other in hash-based collections.
 */
package app.ui.animation;

import android.graphics.drawable.Drawable;


import kotlin.jvm.internal.Intrinsics;

public final class BottomNavItem {
    /**
     * The fields are mutable and feed equals and hashCode, so changing one while the item is a map
     * key or sits in a hash set leaves it unfindable.
     */
    public Drawable icon;
    public int itemId;
    public String title;

    public BottomNavItem(int itemId, String title, Drawable icon) {
        this.itemId = itemId;
        this.title = title;
        this.icon = icon;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof BottomNavItem) {
                BottomNavItem bottomNavItem = (BottomNavItem) obj;
                // Titles and icons are compared with equals and are null-safe, so two null titles
                // or two null icons count as equal.
                if (!(this.itemId == bottomNavItem.itemId) || !Intrinsics.areEqual((Object) this.title, (Object) bottomNavItem.title) || !Intrinsics.areEqual(this.icon, bottomNavItem.icon)) {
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
        // The result is (itemId*31 + titleHash)*31 + iconHash, with a null field counting as 0.
        // For example, id 2 with a null title and a null icon gives (62+0)*31+0 = 1922.
        int i = this.itemId * 31;
        String str = this.title;
        int i2 = 0;
        int hashCode = (i + (str != null ? str.hashCode() : 0)) * 31;
        Drawable drawable = this.icon;
        if (drawable != null) {
            i2 = drawable.hashCode();
        }
        return hashCode + i2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("BottomNavItem(id=");
        builder.append(this.itemId);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", icon=");
        builder.append(this.icon);
        builder.append(")");
        return builder.toString();
    }
}
