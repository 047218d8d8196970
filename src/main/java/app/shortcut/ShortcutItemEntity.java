/*
 * Stored and serialized form of one shortcut: a key, an ordering position, a type, an intent URI
 * and a package name. The Gson names match the table's column names, so the same object can
 * round-trip through JSON. Equality and the hash cover all five fields. toCustomEntity drops the
 * position to produce the position-free CustomShortcutEntity.
 */
package app.shortcut;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;
import java.util.UUID;

public final class ShortcutItemEntity implements Serializable {
    /**
     * Gson reads and writes these JSON names instead of the Java field names.
     */
    @SerializedName("shortcut_key")
    public final String shortcutKey;
    @SerializedName("position")
    public int position;
    @SerializedName("type")
    public int type;
    @SerializedName("intent_uri")
    public String intentUri;
    @SerializedName("package_name")
    public String packageName;

    public ShortcutItemEntity(String shortcutKey, int position, int type, String intentUri, String packageName) {
        this.shortcutKey = shortcutKey;
        this.position = position;
        this.type = type;
        this.intentUri = intentUri;
        this.packageName = packageName;
    }

    /**
     * Bits of defaultsMask pick defaults: 1 a new key, 8 an empty intent URI, 0x10 an empty package name.
     */
    public ShortcutItemEntity(String shortcutKey, int position, int type, String intentUri, String packageName,
            int defaultsMask) {
        // With mask 24 (8|16) from create, bit 1 is clear, so the passed key is kept, while the
        // intent URI and package name become "" even though null was passed.
        this((defaultsMask & 1) != 0 ? generateKey() : shortcutKey, position, type,
                (defaultsMask & 8) != 0 ? "" : intentUri, (defaultsMask & 0x10) != 0 ? "" : packageName);
    }

    public static final ShortcutItemEntity create(int position, int type) {
        // The key is already a fresh UUID, and mask 24 turns the null URI and package into empty
        // strings, so a new item has no null strings.
        return new ShortcutItemEntity(generateKey(), position, type, null, null, 24);
    }

    /**
     * Returns a random UUID string, so keys made this way do not repeat in practice.
     */
    public static final String generateKey() {
        return UUID.randomUUID().toString();
    }

    /**
     * The position is not carried over, so two items that differ only in position convert to equal
     * CustomShortcutEntity values.
     */
    public final CustomShortcutEntity toCustomEntity() {
        return new CustomShortcutEntity(
            shortcutKey,
            type,
            intentUri,
            packageName
        );
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ShortcutItemEntity) {
                ShortcutItemEntity other = (ShortcutItemEntity) o;
                if (Objects.equals(shortcutKey, other.shortcutKey) && position == other.position
                        && type == other.type && Objects.equals(intentUri, other.intentUri)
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
        // Folds each field in with a factor of 31 and counts a null string as 0. For a null key,
        // position 1, type 2 and null strings: (0*31+1)*31 = 31, then (31+2)*31 = 1023, then
        // 1023*31 = 31713.
        int result = (((shortcutKey != null ? shortcutKey.hashCode() : 0) * 31 + position) * 31 + type) * 31;
        result = (result + (intentUri != null ? intentUri.hashCode() : 0)) * 31;
        return result + (packageName != null ? packageName.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ShortcutItemEntity(shortcutKey=" + shortcutKey + ", position=" + position + ", shortcutType="
                + type + ", intentUri=" + intentUri + ", packageName=" + packageName + ")";
    }

}
