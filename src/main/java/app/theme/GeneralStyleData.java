/*
 * Value object describing one style preview row: a click listener, a title, a title icon resource,
 * and separate preview image resources for light and dark mode. Equality compares all five fields,
 * with the listener and title compared null-safely, and hashCode combines the same five so equal
 * objects hash alike.
 */
package app.theme;

import android.view.View;

public final class GeneralStyleData {
    public final View.OnClickListener clickListener;
    public final String title;
    public final int titleIconRes;
    public final int previewImageResForLightMode;
    public final int previewImageResForDarkMode;

    public GeneralStyleData(View.OnClickListener onClickListener, String title, int titleIconRes, int previewImageResForLightMode, int previewImageResForDarkMode) {
        this.clickListener = onClickListener;
        this.title = title;
        this.titleIconRes = titleIconRes;
        this.previewImageResForLightMode = previewImageResForLightMode;
        this.previewImageResForDarkMode = previewImageResForDarkMode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so a null
            // title matches only another null title.
            return (obj instanceof GeneralStyleData) && kotlin.jvm.internal.Intrinsics.areEqual(this.clickListener, ((GeneralStyleData) obj).clickListener) && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.title, (Object) ((GeneralStyleData) obj).title) && this.titleIconRes == ((GeneralStyleData) obj).titleIconRes && this.previewImageResForLightMode == ((GeneralStyleData) obj).previewImageResForLightMode && this.previewImageResForDarkMode == ((GeneralStyleData) obj).previewImageResForDarkMode;
        }
        return true;
    }

    @Override
    public int hashCode() {
        View.OnClickListener onClickListener = this.clickListener;
        // Fields are folded in declaration order with multiplier 31, and a null listener or title
        // counts as 0. Example: a null listener and title with icon 1, light 2 and dark 3 gives
        // ((1*31+2)*31)+3 = 1026.
        int hashCode = (onClickListener != null ? onClickListener.hashCode() : 0) * 31;
        String str = this.title;
        return ((((((hashCode + (str != null ? str.hashCode() : 0)) * 31) + this.titleIconRes) * 31) + this.previewImageResForLightMode) * 31) + this.previewImageResForDarkMode;
    }

    @Override
    public String toString() {
        StringBuilder p0 = new StringBuilder("GeneralStyleData(clickListener=");
        p0.append(this.clickListener);
        p0.append(", title=");
        p0.append(this.title);
        p0.append(", titleIconRes=");
        p0.append(this.titleIconRes);
        p0.append(", previewImageResForLightMode=");
        p0.append(this.previewImageResForLightMode);
        p0.append(", previewImageResForDarkMode=");
        p0.append(this.previewImageResForDarkMode);
        p0.append(")");
        return p0.toString();
    }
}
