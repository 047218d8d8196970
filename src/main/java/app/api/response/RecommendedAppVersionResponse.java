package app.api.response;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Gson uses the no-arg constructor, then overwrites only the keys present in the JSON.
 */
public final class RecommendedAppVersionResponse {

    @SerializedName("recommended_app_version")
    public final int recommendedAppVersion;
    @SerializedName("priority")
    public final String priority;

    /**
     * Defaults for missing keys: a body without "priority" yields priority "low" and, if also
     * missing the version, version 1.
     */
    public RecommendedAppVersionResponse() {
        recommendedAppVersion = 1;
        priority = "low";
    }

    @Override
    public String toString() {
        return "RecommendedAppVersionResponse(" +
                "recommendedAppVersion=" + recommendedAppVersion +
                ", priority=" + priority +
                ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RecommendedAppVersionResponse)) return false;
        RecommendedAppVersionResponse that = (RecommendedAppVersionResponse) other;
        return recommendedAppVersion == that.recommendedAppVersion &&
                Intrinsics.areEqual(priority, that.priority);
    }

    @Override
    public int hashCode() {
        int result = recommendedAppVersion;
        // A null priority contributes 0, so version 3 with null priority hashes to 93.
        result = 31 * result + (priority != null ? priority.hashCode() : 0);
        return result;
    }
}
