/*
 * One list entry made of a viewType plus four optional payloads: a custom style, the sort and
 * filter header, the load-failed data and ad data. Callers pass only the payloads they need and
 * clear the rest through defaultsMask, so unused slots end up null. equals and hashCode cover
 * viewType and all four payloads.
 */
package app.listitem.holder;

import com.evrelix.volumepanem.app.controller.ads.NativeAdManager;

import kotlin.jvm.internal.Intrinsics;

public final class ListItemDataStyle {

    public final int viewType;
    public final ListItemDataCustomStyle customStyleListItemData;
    public final ListItemDataSortFilter sortFilterListItemData;
    public final ListItemDataLoadFailed loadFailedListItemData;
    /**
     * Not final, so ad data can be attached after construction.
     */
    public NativeAdManager.AdData adData;

    public ListItemDataStyle(int viewType, ListItemDataCustomStyle customStyleListItemData, ListItemDataSortFilter sortFilterListItemData,
                             ListItemDataLoadFailed loadFailedListItemData, NativeAdManager.AdData adData, int defaultsMask) {
        // Each set bit in defaultsMask makes the matching argument fall back to null
        customStyleListItemData = (defaultsMask & 2) != 0 ? null : customStyleListItemData;
        // For example, mask 6 (bits 2 and 4) nulls the custom style and sort filter arguments but
        // keeps the load-failed data and the ad; bit 1 has no effect, and viewType is stored as
        // given.
        sortFilterListItemData = (defaultsMask & 4) != 0 ? (ListItemDataSortFilter) null : sortFilterListItemData;
        loadFailedListItemData = (defaultsMask & 8) != 0 ? null : loadFailedListItemData;
        adData = (defaultsMask & 16) != 0 ? (NativeAdManager.AdData) null : (NativeAdManager.AdData) adData;

        // Fields are assigned only after the mask has been applied to the parameters.
        this.viewType = viewType;
        this.customStyleListItemData = customStyleListItemData;
        this.sortFilterListItemData = sortFilterListItemData;
        this.loadFailedListItemData = loadFailedListItemData;
        this.adData = adData;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ListItemDataStyle) {
                ListItemDataStyle otherData = (ListItemDataStyle) other;
                // All five fields must match; payloads compare through their own equals, with two
                // nulls equal.
                return this.viewType == otherData.viewType && Intrinsics.areEqual(this.customStyleListItemData, otherData.customStyleListItemData)
                        && Intrinsics.areEqual(this.sortFilterListItemData, otherData.sortFilterListItemData)
                        && Intrinsics.areEqual(this.loadFailedListItemData, otherData.loadFailedListItemData)
                        && Intrinsics.areEqual(this.adData, otherData.adData);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Each field is folded with multiplier 31 and null as 0; a viewType of 2 with every
        // payload null gives 2*31^4 = 1847042.
        int result = viewType;
        ListItemDataCustomStyle customStyle = this.customStyleListItemData;
        result = (result * 31 + (customStyle != null ? customStyle.hashCode() : 0)) * 31;
        ListItemDataSortFilter sortFilter = this.sortFilterListItemData;
        result = (result + (sortFilter != null ? sortFilter.hashCode() : 0)) * 31;
        ListItemDataLoadFailed loadFailed = this.loadFailedListItemData;
        result = (result + (loadFailed != null ? loadFailed.hashCode() : 0)) * 31;
        NativeAdManager.AdData ad = this.adData;

        return result + (ad != null ? ad.hashCode() : 0);
    }

    public String toString() {
        return "ListItemDataStyle(viewType=" + this.viewType
                + ", customStyleListItemData=" + this.customStyleListItemData
                + ", sortFilterListItemData=" + this.sortFilterListItemData
                + ", loadFailedListItemData=" + this.loadFailedListItemData
                + ", adData=" + this.adData + ")";
    }
}
