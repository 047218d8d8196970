/*
 * Tagged list entry that pairs an item type with an arbitrary payload and an id. The two-argument
 * constructor always asks for a random id, so two entries built that way differ even with the same
 * type and payload, unless their random ids collide.
 */
package app.theme;

import java.util.UUID;

public final class PreviewData {
    public final int itemType;
    public final Object data;
    public final long uniqueId;

    public PreviewData(int itemType, Object data) {
        this(itemType, data, 0L, 4);
    }

    public PreviewData(int itemType, Object data, long uniqueId, int defaultsMask) {
        // Bit 4 of the mask marks a missing id; a random one is used instead
        if ((defaultsMask & 4) != 0) {
            // The random UUID is reduced to its int hash and then widened, so generated ids lie
            // within the int range.
            uniqueId = (long) UUID.randomUUID().hashCode();
        }
        this.itemType = itemType;
        this.data = data;
        this.uniqueId = uniqueId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof PreviewData)
                    && this.itemType == ((PreviewData) obj).itemType
                    && kotlin.jvm.internal.Intrinsics.areEqual(this.data, ((PreviewData) obj).data)
                    && this.uniqueId == ((PreviewData) obj).uniqueId;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = this.itemType * 31;
        Object obj = this.data;
        // Example: itemType 2, null data and id 5 give (2*31+0)*31+5 = 1927.
        return ((i + (obj != null ? obj.hashCode() : 0)) * 31) + Long.hashCode(this.uniqueId);
    }

    @Override
    public String toString() {
        StringBuilder p0 = new StringBuilder("PreviewData(itemType=");
        p0.append(this.itemType);
        p0.append(", data=");
        p0.append(this.data);
        p0.append(", uniqueId=");
        p0.append(this.uniqueId);
        p0.append(")");
        return p0.toString();
    }
}
