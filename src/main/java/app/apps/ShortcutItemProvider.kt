/*
 * Supplies the activities answering ACTION_CREATE_SHORTCUT as SHORTCUT items for AppItemProvider's
 * loading path. Each raw item is a ResolveInfo, which the three accessors cast back to read
 * package, label and icon. getInstance keeps one lazily created instance in the companion.
 */
package app.apps

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import java.util.Collections

class ShortcutItemProvider(context: Context) : AppItemProvider(context, ItemType.SHORTCUT) {

    companion object {

        var instance: ShortcutItemProvider? = null

        /**
         * The context of the first call builds the kept instance; contexts passed later are
         * ignored.
         */
        fun getInstance(context: Context) = instance ?: ShortcutItemProvider(context).also {
            instance = it
        }
    }

    override fun queryItems(): List<Any> {
        val shortcuts = packageManager.queryIntentActivities(Intent(Intent.ACTION_CREATE_SHORTCUT), 0)
        // Sorts in place by the label PackageManager resolves, so the cached items come out in
        // display-name order.
        Collections.sort(shortcuts, ResolveInfo.DisplayNameComparator(packageManager))
        return shortcuts
    }

    override fun getPackageName(item: Any): String {
        return (item as ResolveInfo).activityInfo.packageName
    }

    override fun getLabel(item: Any): String {
        return (item as ResolveInfo).loadLabel(packageManager).toString()
    }

    override fun loadIcon(item: Any): Drawable? {
        return (item as ResolveInfo).loadIcon(packageManager)
    }
}
