package app.backup

import java.io.File

// Newest backup first
class FileDateComparator : Comparator<File> {
    override fun compare(a: File, b: File) = b.lastModified().compareTo(a.lastModified())
}
