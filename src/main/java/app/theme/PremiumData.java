/*
 * Value object wrapping the click listener for the premium row; equality, hashCode and toString
 * all depend on that single listener.
 */
package app.theme;

import android.view.View;

public final class PremiumData {
    public final View.OnClickListener clickListener;

    public PremiumData(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Equality defers to the listener's own equals, so wrappers around two distinct
            // listener objects differ unless that listener overrides equals.
            return (obj instanceof PremiumData) && kotlin.jvm.internal.Intrinsics.areEqual(this.clickListener, ((PremiumData) obj).clickListener);
        }
        return true;
    }

    @Override
    public int hashCode() {
        View.OnClickListener onClickListener = this.clickListener;
        // A null listener hashes to 0, which matches equals treating two null listeners as equal.
        return onClickListener != null ? onClickListener.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder p0 = new StringBuilder("PremiumData(clickListener=");
        p0.append(this.clickListener);
        p0.append(")");
        return p0.toString();
    }
}
