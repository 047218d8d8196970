/*
 * Immutable value describing one entry of an action list: its type, a text and an icon resource, a
 * minimum API level and whether it needs premium. The six-argument constructor can use a bit mask
 * to reset the last two values to 0 and false before storing them. equals, hashCode and toString
 * all cover the same five fields, so two entries built with equal values compare equal and hash
 * alike.
 */
package app.featurelist;

public final class ActionListData {

    public final int iconRes;
    public final int minApi;
    public final boolean requiresPremium;
    public final int textRes;
    public final int type;

    /**
     * Stores the arguments unchanged; none of them is checked for range or validity.
     */
    public ActionListData(int type, int textRes, int iconRes, int minApi, boolean requiresPremium) {
        this.type = type;
        this.textRes = textRes;
        this.iconRes = iconRes;
        this.minApi = minApi;
        this.requiresPremium = requiresPremium;
    }

    // Bits 8 and 16 of defaultsMask replace minApi and requiresPremium with their defaults.
    public ActionListData(int type, int textRes, int iconRes, int minApi, boolean requiresPremium, int defaultsMask) {
        // With defaultsMask = 24 both bits are set, so minApi becomes 0 and requiresPremium
        // becomes false; with 8 only minApi is reset; all other bits are ignored.
        minApi = (defaultsMask & 8) != 0 ? 0 : minApi;
        requiresPremium = (defaultsMask & 16) != 0 ? false : requiresPremium;
        this.type = type;
        this.textRes = textRes;
        this.iconRes = iconRes;
        this.minApi = minApi;
        this.requiresPremium = requiresPremium;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ActionListData) {
                ActionListData other = (ActionListData) obj;
                // Every field is a primitive, so == compares values; no subclass instance can
                // reach here because the class is final.
                if (this.type == other.type && this.textRes == other.textRes && this.iconRes == other.iconRes
                        && this.minApi == other.minApi && this.requiresPremium == other.requiresPremium) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 in constructor order; for example, type 1, textRes
        // 2, iconRes 3, minApi 0 and premium true give 985987. With large resource ids the int
        // arithmetic wraps on overflow, and equal objects still get equal hashes.
        int result = (((this.type * 31 + this.textRes) * 31 + this.iconRes) * 31 + this.minApi) * 31;
        return result + (this.requiresPremium ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ActionListData(type=");
        builder.append(this.type);
        builder.append(", textRes=");
        builder.append(this.textRes);
        builder.append(", iconRes=");
        builder.append(this.iconRes);
        builder.append(", minApi=");
        builder.append(this.minApi);
        builder.append(", requiresPremium=");
        builder.append(this.requiresPremium);
        builder.append(")");
        return builder.toString();
    }

}
