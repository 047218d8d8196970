package app.api.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Gson writes styleId by reflection, even though it is final.
 */
public final class SubmitStyleResponse {

    @SerializedName("style_id")
    public final String styleId = null;

    @Override
    public String toString() {
        return "SubmitStyleResponse(" +
                "styleId=" + styleId +
                ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SubmitStyleResponse)) return false;
        SubmitStyleResponse that = (SubmitStyleResponse) other;
        return Intrinsics.areEqual(styleId, that.styleId);
    }

    @Override
    public int hashCode() {
        // Null-safe, matching equals, which treats two null ids as equal.
        return styleId != null ? styleId.hashCode() : 0;
    }

}
