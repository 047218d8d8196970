/*
 * Value holder for a shortcut's key, type, intent URI and package name. Equality compares all four
 * fields, and the hash is built from the same fields, so equal instances always hash alike and can
 * serve as set or map keys. Only the key is final. Changing type, URI or package after the object
 * is placed in a hash-based collection changes its hash, and lookups will then miss it.
 */
package app.shortcut;

import java.io.Serializable;
import java.util.Objects;

public final class CustomShortcutEntity implements Serializable {
    public final String shortcutKey;
    public int shortcutType;
    public String intentUri;
    public String packageName;

    public CustomShortcutEntity(String shortcutKey, int shortcutType, String intentUri, String packageName) {
        this.shortcutKey = shortcutKey;
        this.shortcutType = shortcutType;
        this.intentUri = intentUri;
        this.packageName = packageName;
    }

    /**
     * The same reference is equal at once. Otherwise the other object must be of this class and
     * match on every field, where two null strings count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CustomShortcutEntity) {
                CustomShortcutEntity other = (CustomShortcutEntity) o;
                if (Objects.equals(shortcutKey, other.shortcutKey) && shortcutType == other.shortcutType
                        && Objects.equals(intentUri, other.intentUri)
                        && Objects.equals(packageName, other.packageName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplies by 31 and adds each field in turn, with a null string counting as 0. With
        // key, URI and package all null and type 2, this gives (0*31+2)*31 = 62, then (62+0)*31 =
        // 1922, and the result is 1922.
        int result = ((shortcutKey != null ? shortcutKey.hashCode() : 0) * 31 + shortcutType) * 31;
        result = (result + (intentUri != null ? intentUri.hashCode() : 0)) * 31;
        return result + (packageName != null ? packageName.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CustomShortcutEntity(shortcutKey=" + shortcutKey + ", shortcutType=" + shortcutType
                + ", intentUri=" + intentUri + ", packageName=" + packageName + ")";
    }
}
