/*
 * Value holder for a panel fill: a fill type, a primary accent colour and optional gradient
 * settings, with equality, hashing and text output over all three fields. The first two fields are
 * mutable, while the gradient reference is final.
 */
package app.panel.style;

import kotlin.jvm.internal.Intrinsics;

public final class ColorData {
    public PanelStyleManager.FillType colorType;
    public int primaryAccentColor;
    public final GradientData gradientData;

    public ColorData(PanelStyleManager.FillType fillType, int primaryAccentColor, GradientData gradientData) {
        this.colorType = fillType;
        this.primaryAccentColor = primaryAccentColor;
        this.gradientData = gradientData;
    }

    @Override
    public boolean equals(Object other) {
        // Intrinsics.areEqual treats two nulls as equal, so null type or gradient fields compare
        // without throwing.
        if (this != other) {
            if (!(other instanceof ColorData)) return false;
            ColorData colorData = (ColorData) other;
            if (!Intrinsics.areEqual(this.colorType, colorData.colorType)) return false;
            if (this.primaryAccentColor != colorData.primaryAccentColor) return false;
            if (!Intrinsics.areEqual(this.gradientData, colorData.gradientData)) return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        PanelStyleManager.FillType fillType = this.colorType;
        int gradientHash = 0;
        // Null fields add 0. For example, type hash h, accent 5 and no gradient give (h*31 +
        // 5)*31. Changing colorType or primaryAccentColor changes this value.
        int hash = (((fillType != null ? fillType.hashCode() : 0) * 31) + this.primaryAccentColor) * 31;
        GradientData gradientData = this.gradientData;
        if (gradientData != null) {
            gradientHash = gradientData.hashCode();
        }

        return hash + gradientHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ColorData(colorType=");
        builder.append(this.colorType);
        builder.append(", primaryAccentColor=");
        builder.append(this.primaryAccentColor);
        builder.append(", gradientData=");
        builder.append(this.gradientData);
        builder.append(")");
        return builder.toString();
    }
}
