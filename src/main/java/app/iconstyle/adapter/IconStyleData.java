/*
 * Immutable value describing one icon style row: the adapter view type, a title, the drawable ids
 * to preview and the PanelStyleManager.PanelStyle it stands for. equals, hashCode and toString
 * follow the usual value pattern, with nulls allowed in every reference field.
 */
package app.iconstyle.adapter;

import app.panel.style.PanelStyleManager;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class IconStyleData {
    public final int viewType;
    public final String title;
    public final int[] iconResIds;
    public final PanelStyleManager.PanelStyle style;

    public IconStyleData(int viewType, String title, int[] iconResIds, PanelStyleManager.PanelStyle style) {
        this.viewType = viewType;
        this.title = title;
        this.iconResIds = iconResIds;
        this.style = style;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof IconStyleData) {
                IconStyleData otherData = (IconStyleData) other;
                // All four fields must match; areEqual counts two nulls as equal.
                return this.viewType == otherData.viewType && Intrinsics.areEqual(this.title, otherData.title)
                        && Intrinsics.areEqual(this.iconResIds, otherData.iconResIds)
                        && Intrinsics.areEqual(this.style, otherData.style);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Fields are folded with multiplier 31 and null counting as 0; with viewType 1 and every
        // other field null the result is ((1*31+0)*31+0)*31+0 = 29791.
        int result = this.viewType;
        String title = this.title;
        int result2 = result * 31 + (title != null ? title.hashCode() : 0);
        int[] iconResIds = this.iconResIds;
        // The array is hashed by its contents through Arrays.hashCode.
        result2 = (result2 * 31 + (iconResIds != null ? Arrays.hashCode(iconResIds) : 0)) * 31;
        PanelStyleManager.PanelStyle style = this.style;
        return result2 + (style != null ? style.hashCode() : 0);
    }

    public String toString() {
        return "IconStyleData(viewType=" + this.viewType + ", title=" + this.title + ", iconResIds=" + Arrays.toString(this.iconResIds) + ", style=" + this.style + ")";
    }
}
