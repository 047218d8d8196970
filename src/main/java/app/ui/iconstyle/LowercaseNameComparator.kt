/*
 * Orders IconStyleData by title ignoring case, lowercasing with the default locale; other types
 * fail the cast.
 */
package app.ui.iconstyle

import app.iconstyle.adapter.IconStyleData
import java.util.Locale

class LowercaseNameComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return ((o1 as IconStyleData).title.lowercase(Locale.getDefault())).compareTo(
            (o2 as IconStyleData).title.lowercase(Locale.getDefault()))
    }
}
