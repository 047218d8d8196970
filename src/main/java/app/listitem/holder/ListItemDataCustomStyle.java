/*
 * Value object pairing a fetched StyleDataResponse with the ListItemActionListener that handles
 * its clicks and the style's premium type. The click listeners in this package read its fields
 * directly when a row is tapped. equals and hashCode cover all three fields, the listener
 * included, so two items for the same style but with listeners that are not equal compare unequal.
 */
package app.listitem.holder;

import app.api.response.StyleDataResponse;

import kotlin.jvm.internal.Intrinsics;

public final class ListItemDataCustomStyle {

    public final StyleDataResponse styleResponse;
    public final ListItemViewHolder.ListItemActionListener clickListener;
    public final StyleDataResponse.StylePremiumType premiumType;

    public ListItemDataCustomStyle(StyleDataResponse styleDataEntityResponse, ListItemViewHolder.ListItemActionListener itemClickListener, StyleDataResponse.StylePremiumType premiumType) {
        this.styleResponse = styleDataEntityResponse;
        this.clickListener = itemClickListener;
        this.premiumType = premiumType;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ListItemDataCustomStyle) {
                ListItemDataCustomStyle otherData = (ListItemDataCustomStyle) other;
                // Every field must match, with two nulls counting as equal.
                return Intrinsics.areEqual(this.styleResponse, otherData.styleResponse)
                        && Intrinsics.areEqual(this.clickListener, otherData.clickListener)
                        && Intrinsics.areEqual(this.premiumType, otherData.premiumType);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public int hashCode() {
        StyleDataResponse response = this.styleResponse;
        // Fields are folded with multiplier 31 and null counting as 0; with all three fields null
        // the result is 0.
        int result = (response != null ? response.hashCode() : 0) * 31;
        ListItemViewHolder.ListItemActionListener listener = this.clickListener;
        result = (result + (listener != null ? listener.hashCode() : 0)) * 31;
        StyleDataResponse.StylePremiumType type = this.premiumType;

        return result + (type != null ? type.hashCode() : 0);
    }

    public String toString() {
        return "ListItemDataCustomStyle(styleDataEntityResponse=" + this.styleResponse + ", itemClickListener=" + this.clickListener + ", premiumType=" + this.premiumType + ")";
    }
}
