package app.api.response;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import app.api.annotation.FieldAlias;
import app.api.annotation.FieldName;
import app.model.style.CustomStyleData;

import java.util.List;
import java.util.Map;

/** One style of the online style feed, as the feed server sends it. */
public final class StyleDataResponse {
    @SerializedName("id") public final String id;
    @SerializedName("user_id") public final String userId;
    @SerializedName("author_name") public final String authorName;
    @SerializedName("submitted_time") public final long submittedTime;
    @SerializedName("name") public final String name;
    @SerializedName("favorite_count") public int favoriteCount;
    @SerializedName("favorited") public boolean favorited;
    @SerializedName("preset") public final Boolean preset;
    @SerializedName("style") public final CustomStyleData style;

    public enum StylePremiumType {
        FREE, VIDEO_AD, PURCHASE
    }

    // Bit 7 of mask leaves preset at its default (null)
    public StyleDataResponse(String id, String userId, String authorName, long submittedTime, String name,
                             int favoriteCount, boolean favorited, Boolean preset, CustomStyleData style, int mask) {
        this.id = id;
        this.userId = userId;
        this.authorName = authorName;
        this.submittedTime = submittedTime;
        this.name = name;
        this.favoriteCount = favoriteCount;
        this.favorited = favorited;
        this.preset = (mask & 128) != 0 ? null : preset;
        this.style = style;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    /** What applying this style costs: a changed @FieldName setting needs premium, a changed @FieldAlias one a video ad; one's own styles are free. */
    public StylePremiumType getPremiumType(Map<String, ?> defaults, Context context, String accountName) {
        if (style == null || (accountName != null && !accountName.isEmpty() && accountName.equals(userId))) {
            return StylePremiumType.FREE;
        }
        List<String> changed = style.getChangedFields(defaults);
        for (String key : CustomStyleData.getFieldNamesWithAnnotation(FieldName.class)) {
            if (changed.contains(key)) return StylePremiumType.PURCHASE;
        }
        for (String key : CustomStyleData.getFieldNamesWithAnnotation(FieldAlias.class)) {
            if (changed.contains(key)) return StylePremiumType.VIDEO_AD;
        }
        return StylePremiumType.FREE;
    }
}
