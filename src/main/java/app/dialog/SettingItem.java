/*
 * Immutable value holding a title and a checked flag, and equality, hashing and printing use both
 * fields. The three-argument constructor follows a defaults-mask pattern in which a set bit
 * replaces the passed value with its default.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

public final class SettingItem {
    public final String title;
    public final boolean checked;

    public SettingItem(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }

    // Bit 2 of defaults resets checked to false.
    public SettingItem(String title, boolean checked, int defaults) {
        // Example: defaults 2 with checked true stores false, while defaults 0 keeps true.
        boolean isChecked = (defaults & 2) != 0 ? false : checked;
        this.title = title;
        this.checked = isChecked;
    }

    @Override // java.lang.Object
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof SettingItem) {
                SettingItem item = (SettingItem) object;
                if (Intrinsics.areEqual((Object) this.title, (Object) item.title) && this.checked == item.checked) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        String title = this.title;
        // A null title counts as 0 in the hash. For example, a null title with checked true hashes
        // to 0 * 31 + 1 = 1.
        int hashCode = (title != null ? title.hashCode() : 0) * 31;
        int result = hashCode + (this.checked ? 1 : 0);
        return result;
    }

    @Override // java.lang.Object
    public String toString() {
        return "SettingItem(title=" + this.title + ", checked=" + this.checked + ")";
    }
}
