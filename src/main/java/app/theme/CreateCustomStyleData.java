/*
 * Value object wrapping the StyleActionListener for the style buttons row; two instances are equal
 * when their listeners are equal, and hashCode and toString depend only on that one field.
 */
package app.theme;

public final class CreateCustomStyleData {
    public final StyleButtonsHolder.StyleActionListener clickListener;

    public CreateCustomStyleData(StyleButtonsHolder.StyleActionListener styleActionListener) {
        this.clickListener = styleActionListener;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            return (o instanceof CreateCustomStyleData) && kotlin.jvm.internal.Intrinsics.areEqual(this.clickListener, ((CreateCustomStyleData) o).clickListener);
        }
        return true;
    }

    @Override
    public int hashCode() {
        StyleButtonsHolder.StyleActionListener styleActionListener = this.clickListener;
        // A null listener hashes to 0, which matches equals treating two null listeners as equal.
        return styleActionListener != null ? styleActionListener.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder p0 = new StringBuilder("CreateCustomStyleData(clickListener=");
        p0.append(this.clickListener);
        p0.append(")");
        return p0.toString();
    }
}
