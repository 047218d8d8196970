/*
 * Value object holding one title string for a text row; equals compares titles null-safely and a
 * null title hashes to 0, so two instances with null titles are equal and share hash 0.
 */
package app.theme;

public final class TextData {
    public final String title;

    public TextData(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof TextData) && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.title, (Object) ((TextData) obj).title);
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.title;
        return str != null ? str.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder p0 = new StringBuilder("TextData(title=");
        p0.append(this.title);
        p0.append(")");
        return p0.toString();
    }
}
