/*
 * Value holder for gradient fill settings: a colour list, a gradient type and an animation speed,
 * compared and hashed over all three.
 */
package app.panel.style;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class GradientData {
    public ArrayList<Integer> colors;
    public final GradientType gradientType;
    /**
     * animSpeed and colors are mutable, and changing either alters equality and hash.
     */
    public long animSpeed;

    public GradientData(ArrayList<Integer> colors, GradientType gradientType, long animationSpeed) {
        this.colors = colors;
        this.gradientType = gradientType;
        this.animSpeed = animationSpeed;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof GradientData)) return false;
            GradientData gradientData = (GradientData) other;
            // The colour lists are compared element by element in order, so the same colours in
            // another order are unequal.
            if (!Intrinsics.areEqual(this.colors, gradientData.colors)) return false;
            if (!Intrinsics.areEqual(this.gradientType, gradientData.gradientType)) return false;
            if (this.animSpeed != gradientData.animSpeed) return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        ArrayList<Integer> arrayList = this.colors;
        int typeHash = 0;
        // A null list or type counts as 0, and the speed is added last. For example, null colours,
        // null type and speed 7 hash to Long.hashCode(7) = 7.
        int hash = (arrayList != null ? arrayList.hashCode() : 0) * 31;
        GradientType gradientType = this.gradientType;
        if (gradientType != null) {
            typeHash = gradientType.hashCode();
        }

        return Long.hashCode(this.animSpeed) + ((hash + typeHash) * 31);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("GradientData(colors=");
        builder.append(this.colors);
        builder.append(", gradientType=");
        builder.append(this.gradientType);
        builder.append(", animSpeed=");
        builder.append(this.animSpeed);
        builder.append(")");
        return builder.toString();
    }
}
