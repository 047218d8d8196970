package app.theme;

import java.util.UUID;

public final class PreviewData {
    public final int itemType;
    public final Object data;
    public final long uniqueId;

    public PreviewData(int i, Object obj) {
        this(i, obj, 0L, 4);
    }

    public PreviewData(int i, Object obj, long j, int i2) {
        // Bit 4 of the mask marks a missing id; a random one is used instead
        if ((i2 & 4) != 0) {
            j = (long) UUID.randomUUID().hashCode();
        }
        this.itemType = i;
        this.data = obj;
        this.uniqueId = j;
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
