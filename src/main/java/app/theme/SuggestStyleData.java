/*
 * Value object for a suggestion row with an optional title and summary and a click listener;
 * equality and hashCode cover all three fields null-safely.
 */
package app.theme;

import android.view.View;

public final class SuggestStyleData {
    public final String title;
    public final String summary;
    public final View.OnClickListener clickListener;

    /**
     * The listener is stored exactly as given whatever the mask says; only the title and summary
     * have defaults.
     */
    public SuggestStyleData(String title, String summary, View.OnClickListener onClickListener, int defaultsMask) {
        // Bits 1 and 2 of the mask mark a missing title and summary
        title = (defaultsMask & 1) != 0 ? null : title;
        // The mask bits combine: mask 3 nulls both fields, so new SuggestStyleData("A", "B", l, 3)
        // stores a null title and summary, while mask 0 keeps both strings.
        summary = (defaultsMask & 2) != 0 ? null : summary;
        this.title = title;
        this.summary = summary;
        this.clickListener = onClickListener;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof SuggestStyleData) && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.title, (Object) ((SuggestStyleData) obj).title) && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.summary, (Object) ((SuggestStyleData) obj).summary) && kotlin.jvm.internal.Intrinsics.areEqual(this.clickListener, ((SuggestStyleData) obj).clickListener);
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.title;
        // A null title and summary each count as 0, so an instance with all three fields null
        // hashes to 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.summary;
        int h0 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        View.OnClickListener onClickListener = this.clickListener;
        return h0 + (onClickListener != null ? onClickListener.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder p0 = new StringBuilder("SuggestStyleData(title=");
        p0.append(this.title);
        p0.append(", summary=");
        p0.append(this.summary);
        p0.append(", clickListener=");
        p0.append(this.clickListener);
        p0.append(")");
        return p0.toString();
    }
}
