/*
 * Value describing one panel theme entry: its style, a panel resource id, a title, logo data, and
 * two mutable flags for selection and premium requirement. Equality and hashing cover all six
 * fields, including both flags. If isSelected or requiresPremium changes on an instance held in a
 * hash set or used as a map key, its hash changes as well.
 */
package app.theme;

import app.panel.style.PanelStyleManager;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeData {
    public final PanelStyleManager.PanelStyle style;
    public final int panelRes;
    public final String title;
    public final PanelStyleManager.StyleLogoData styleLogoData;
    /**
     * Mutable, unlike the fields above, and part of equals and hashCode.
     */
    public boolean isSelected;
    public boolean requiresPremium;

    public ThemeData(PanelStyleManager.PanelStyle style, int panelRes, String title, PanelStyleManager.StyleLogoData styleLogoData) {
        // Mask 48 is 0x10 | 0x20, so this constructor starts both flags as false.
        this(style, panelRes, title, styleLogoData, false, false, 48);
    }

    // Bits 0x10 and 0x20 of defaults reset isSelected and requiresPremium to false.
    public ThemeData(PanelStyleManager.PanelStyle style, int panelRes, String title, PanelStyleManager.StyleLogoData styleLogoData, boolean isSelected, boolean requiresPremium, int defaults) {
        // Example: defaults 16 with both flags passed as true stores isSelected false and
        // requiresPremium true.
        boolean selected = (defaults & 16) != 0 ? false : isSelected;
        boolean premium = (defaults & 32) != 0 ? false : requiresPremium;
        this.style = style;
        this.panelRes = panelRes;
        this.title = title;
        this.styleLogoData = styleLogoData;
        this.isSelected = selected;
        this.requiresPremium = premium;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ThemeData) {
                ThemeData themeData = (ThemeData) obj;
                // Two entries with the same style, resource, title and logo are still unequal if
                // either flag differs.
                if (Intrinsics.areEqual(this.style, themeData.style) && this.panelRes == themeData.panelRes && Intrinsics.areEqual(this.title, themeData.title) && Intrinsics.areEqual(this.styleLogoData, themeData.styleLogoData) && this.isSelected == themeData.isSelected && this.requiresPremium == themeData.requiresPremium) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        PanelStyleManager.PanelStyle panelStyle = this.style;
        // Fields are folded in the order style, panelRes, title, logo, isSelected, requiresPremium
        // as h * 31 + next, with null references counting as 0 and booleans as 1 or 0. For
        // example, all references null, panelRes 0 and both flags true give ((0 + 1) * 31) + 1 =
        // 32.
        int hashCode = (((panelStyle != null ? panelStyle.hashCode() : 0) * 31) + this.panelRes) * 31;
        String title = this.title;
        int logoHash = 0;
        int withTitle = (hashCode + (title != null ? title.hashCode() : 0)) * 31;
        PanelStyleManager.StyleLogoData styleLogoData = this.styleLogoData;
        if (styleLogoData != null) {
            logoHash = styleLogoData.hashCode();
        }
        int withLogo = (withTitle + logoHash) * 31;
        int selectedHash = this.isSelected ? 1 : 0;
        int withSelected = (withLogo + selectedHash) * 31;
        int premiumHash = this.requiresPremium ? 1 : 0;
        return withSelected + premiumHash;
    }

    @Override // java.lang.Object
    public String toString() {
        // Prints every field, including the mutable flags, in declaration order.
        return "ThemeData(style=" + this.style + ", panelRes=" + this.panelRes + ", title=" + this.title + ", styleLogoData=" + this.styleLogoData + ", isSelected=" + this.isSelected + ", requiresPremium=" + this.requiresPremium + ")";
    }
}
