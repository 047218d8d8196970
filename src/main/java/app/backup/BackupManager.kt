/*
 * Saves and restores the app's settings and shortcuts as JSON backup files kept in a "backups"
 * folder under the app's internal files directory, and drives the dialogs around them. On backup,
 * every non-null entry of the default shared preferences gets a type tag from getPrefType, and the
 * entries are written with all shortcut rows from the Room DAO through Gson. On restore, the typed
 * JSON format is tried first, with a fallback for untyped older files. The preferences and the
 * shortcut table are then fully replaced, after which the accessibility service is restarted and
 * the activity recreated. The dialog chain runs from showBackupRestoreDialog to showBackupDialog
 * or showRestoreDialog, whose listeners receive this manager and call back into it.
 */
package app.backup

import app.common.CollectionUtils
import android.app.Activity
import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.evrelix.volumepanem.BuildConfig
import com.evrelix.volumepanem.R
import app.shortcut.ShortcutItemEntity
import app.spinner.SpinnerAdapter
import com.evrelix.volumepanem.app.ui.home.MainActivity
import com.evrelix.volumepanem.databinding.DialogBackupBinding
import com.evrelix.volumepanem.databinding.DialogBackupRestoreBinding
import com.evrelix.volumepanem.databinding.DialogRestoreBackupBinding
import com.evrelix.volumepanem.databinding.DialogRestoreBackupItemBinding
import com.evrelix.volumepanem.room.AppDatabase
import com.evrelix.volumepanem.service.MyAccessibilityService
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.Closeable
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/**
 * The activity serves as the context for files, preferences, the database, dialogs and toasts, and
 * it is recreated after a restore.
 */
class BackupManager(val activity: Activity) {

    val database: AppDatabase = AppDatabase.getInstance(activity)

    /**
     * Both createBackupFile and showRestoreDialog use this folder, so only files placed here
     * appear in the restore list.
     */
    fun getBackupDir() = File(activity.filesDir.path, "backups")

    /**
     * A null or empty title falls back to a timestamp, and ".vs_backup" is appended: a title of
     * "weekly" gives backups/weekly.vs_backup. If the file already exists, createNewFile leaves it
     * as it is and the existing file is returned.
     */
    fun createBackupFile(nullableTitle: String?): File {
        val title = if (nullableTitle.isNullOrEmpty())
            SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(Date()) else nullableTitle
        val fileExt = ".vs_backup"
        val backupDir = getBackupDir()
        if (!backupDir.exists()) backupDir.mkdir()
        val backupFile = File(backupDir, "$title$fileExt")
        backupFile.createNewFile()
        return backupFile
    }

    /**
     * The preferences are read on the calling thread, but the write happens in a coroutine, so
     * this returns before the file holds any data and reports failure only through a toast.
     */
    fun backupPreferences(file: File) {
        val prefs = activity.getSharedPreferences(
            "${activity.packageName}_preferences",
            Context.MODE_PRIVATE
        ).all
        val intoBackup = HashMap<String, PrefItem>()
        prefs.forEach {
            val k = it.key
            // Null values are skipped, so they are absent from the backup and are wiped by the
            // clear in restorePrefs.
            val v = it.value ?: return@forEach
            intoBackup[k] = PrefItem(getPrefType(v), v)
        }
        // Launching on Main keeps showError on the UI thread, while the DAO query and the file
        // write run on IO.
        GlobalScope.launch(Dispatchers.Main) {
            // Serialize the prefs and shortcuts into the backup file off the main thread
            val written = withContext(Dispatchers.IO) {
                var writer: FileWriter? = null
                try {
                    writer = FileWriter(file)
                    writer.write(
                        Gson().toJson(
                            BackupData(
                                BuildConfig.VERSION_CODE,
                                intoBackup,
                                database.shortcutItemDao().getAll().toTypedArray()
                            )
                        )
                    )
                    true
                } catch (e: IOException) {
                    // Only an IOException becomes false and the error toast; other exceptions are
                    // not caught here.
                    false
                } finally {
                    // The writer is null when the FileWriter constructor failed, and closeQuietly
                    // ignores null.
                    closeQuietly(writer)
                }
            }
            if (!written) showError()
        }
    }

    /**
     * Each button dismisses this chooser before opening the next dialog; parent is passed on only
     * for the restore path.
     */
    fun showBackupRestoreDialog(parent: MainActivity) {
        val binding = DialogBackupRestoreBinding.inflate(
            LayoutInflater.from(activity), null, false
        )
        val builder = AlertDialog.Builder(activity).apply {
            setTitle(activity.getString(R.string.backup_restore))
            setView(binding.root)
            setCancelable(true)
            setNegativeButton(android.R.string.cancel, null)
        }
        val dialog = builder.create()

        binding.backup.setOnClickListener {
            dialog.dismiss()
            showBackupDialog()
        }

        binding.restore.setOnClickListener {
            dialog.dismiss()
            showRestoreDialog(parent)
        }

        dialog.show()
    }

    private fun showBackupDialog() {
        val binding = DialogBackupBinding.inflate(LayoutInflater.from(activity), null, false)

        // Position 0 is device storage and position 1 is share; ExportClickListener gets the
        // binding so it can read the spinner when OK is pressed.
        val spinnerAdapter = SpinnerAdapter(
            arrayListOf(
                SpinnerAdapter.SpinnerItem(
                    activity.getString(R.string.device_storage),
                    ContextCompat.getDrawable(activity, R.drawable.ic_local_storage)
                ),
                SpinnerAdapter.SpinnerItem(
                    activity.getString(R.string.share),
                    ContextCompat.getDrawable(activity, R.drawable.ic_share)
                )
            )
        )

        binding.spinner.adapter = spinnerAdapter
        binding.spinner.setSelection(0)

        val builder = AlertDialog.Builder(activity).apply {
            setTitle(activity.getString(R.string.backup))
            setView(binding.root)
            setCancelable(true)
            setPositiveButton(android.R.string.ok, ExportClickListener(this@BackupManager, binding))
            setNegativeButton(android.R.string.cancel, null)
        }
        builder.create().show()
    }

    private fun showRestoreDialog(parent: MainActivity) {

        val inflater = LayoutInflater.from(activity)
        val binding = DialogRestoreBackupBinding.inflate(
            inflater, null, false
        )

        val builder = AlertDialog.Builder(activity).apply {
            setTitle(activity.getString(R.string.restore))
            setView(binding.root)
            setCancelable(true)
            setNegativeButton(android.R.string.cancel, null)
            setNeutralButton(R.string.browse, ImportClickListener(this@BackupManager))
        }
        // This flag lives in a separate private preferences file, so the clear in restorePrefs
        // never resets it.
        val prefs = parent.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE)

        if (prefs.getBoolean("user_used_old_backup_location_136", false)) {
            binding.oldBackupLocation.visibility = View.VISIBLE
            binding.oldBackupLocation.text = String.format(
                activity.getString(R.string.old_backups_instructions),
                "\"Volume Styles\"",
                "\"${activity.getString(R.string.browse)}\""
            )
        }

        // listFiles returns null when the folder does not exist yet, which the ?. call and
        // isNullOrEmpty below both handle.
        val files = getBackupDir().listFiles()
        val dialog = builder.create()
        // Sorting is skipped for zero or one file, where order cannot change.
        if (files != null && files.size > 1) files.sortWith(FileDateComparator())
        files?.forEach {
            val itemBinding = DialogRestoreBackupItemBinding.inflate(inflater, null, false)
            itemBinding.tvBackupName.text = it.nameWithoutExtension
            // This renders an abbreviated relative age computed from the file's last-modified
            // time.
            itemBinding.tvTimeRelative.text = DateUtils.getRelativeTimeSpanString(
                it.lastModified(),
                System.currentTimeMillis(),
                DateUtils.SECOND_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE
            ).toString()
            // Each row's listeners get the same dialog and root binding, so they can dismiss the
            // list or change it; the delete listener also gets the row's binding.
            itemBinding.backupFileDetails.setOnClickListener(
                RestoreClickListener(it, this@BackupManager, inflater, dialog, parent, binding)
            )
            itemBinding.ivShare.setOnClickListener(
                ShareClickListener(
                    it,
                    this@BackupManager,
                    inflater,
                    dialog,
                    parent,
                    binding
                )
            )
            itemBinding.ivDelete.setOnClickListener(
                DeleteClickListener(
                    itemBinding,
                    it,
                    this@BackupManager,
                    inflater,
                    dialog,
                    parent,
                    binding
                )
            )
            binding.list.addView(itemBinding.root)
        }

        // The placeholder appears only when there are no files, whether the folder is missing or
        // empty.
        if (files.isNullOrEmpty()) {
            binding.list.addView(createEmptyView())
        }

        dialog.show()
    }

    /**
     * Failures on close are printed, not thrown, so callers in finally blocks do not replace an
     * earlier result.
     */
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false right away when reading or parsing fails. True means only that the restore was
     * launched, because the database and preference work finishes later in a coroutine. The stream
     * is always closed.
     */
    fun restoreBackup(input: InputStream): Boolean {
        // This lambda shows the error toast and returns false, so each failure exit is a single
        // return.
        val restoreFailed = fun(): Boolean {
            showError()
            return false
        }

        val jsonString: String

        try {
            // The whole stream is read into memory and decoded as UTF-8.
            jsonString = input.readBytes().toString(Charsets.UTF_8)
        } catch (e: IOException) {
            return restoreFailed()
        } finally {
            closeQuietly(input)
        }

        if (jsonString.isEmpty()) {
            Exception("Backup file contents was empty")
            return restoreFailed()
        }

        val backupData: BackupData?

        backupData = try {
            // For content that is only whitespace, Gson returns null rather than throwing, and
            // that null fails the check below.
            Gson().fromJson(jsonString, BackupData::class.java)
        } catch (e: JsonSyntaxException) {
            // Older backups store raw pref values without their types
            try {
                val gson = Gson()
                val json = gson.fromJson(jsonString, JsonObject::class.java)
                val prefsRaw = json.get("prefs")
                val shortcutsRaw = json.get("shortcuts")
                // Any missing or malformed "prefs" member throws, which ends in null and a failed
                // restore.
                val prefs = gson.fromJson(prefsRaw, Map::class.java) as Map<String, Any>
                // An unreadable shortcuts array becomes null, and a null array leaves the shortcut
                // table empty after the restore.
                val shortcuts = try {
                    gson.fromJson(shortcutsRaw, Array<ShortcutItemEntity>::class.java)
                } catch (e: Exception) { null }
                val prefItems = HashMap<String, PrefItem>()
                // Numbers come back as doubles and sets as lists, so take the type from the stored prefs
                val currentPrefs = activity.getSharedPreferences(
                    "${activity.packageName}_preferences",
                    Context.MODE_PRIVATE
                ).all
                val panelTimeoutKey = activity.getString(R.string.key_panel_timeout)
                prefs.forEach {
                    // Branch order matters. Lists become string sets, and non-doubles such as
                    // strings or booleans keep their own type. The timeout double is a float, and
                    // any other double takes the type of the currently stored pref. So 3.0 under a
                    // key that now holds an Int becomes "int", while a key absent from the current
                    // prefs gives "unknown", which restorePrefs skips.
                    val type = when {
                        it.value is List<*> -> "string_set"
                        it.value !is Double -> getPrefType(it.value)
                        it.key == panelTimeoutKey -> "float"
                        else -> getPrefType(currentPrefs[it.key])
                    }
                    prefItems[it.key] = PrefItem(type, it.value)
                }
                // Version 1 is below 70, so the panel-timeout conversion in restorePrefs always
                // applies to these files.
                BackupData(1, prefItems, shortcuts)
            } catch (e: Exception) {
                null
            }
        }

        if (backupData == null) {
            Exception("BackupData is null and could not be created")
            return restoreFailed()
        }

        // The editor is cleared first, so keys missing from the backup are removed. Entries with
        // an unknown type tag, or a value class not matched below, are skipped silently.
        fun restorePrefs() {
            val editor = activity.getSharedPreferences(
                "${activity.packageName}_preferences",
                Context.MODE_PRIVATE
            ).edit()

            editor.clear()
            backupData.prefs?.forEach {
                val v = it.value.value
                when (it.value.type) {
                    "string" -> {
                        when (v) {
                            is String -> editor.putString(it.key, v)
                            else -> editor.putString(it.key, v.toString())
                        }
                    }
                    "int" -> {
                        // Gson reads untyped numbers as Double, so Number is accepted and
                        // truncated by toInt, for example 2.0 becomes 2.
                        when (v) {
                            is Number -> editor.putInt(it.key, v.toInt())
                            is String -> editor.putInt(it.key, v.toInt())
                        }
                    }
                    "bool" -> {
                        // toBoolean yields true only for "true", ignoring case; any other string
                        // stores false.
                        when (v) {
                            is Boolean -> editor.putBoolean(it.key, v)
                            is String -> editor.putBoolean(it.key, v.toBoolean())
                        }
                    }
                    "float" -> {
                        when (v) {
                            is Number -> editor.putFloat(it.key, v.toFloat())
                            is String -> editor.putFloat(it.key, v.toFloat())
                        }
                    }
                    "long" -> {
                        when (v) {
                            is Number -> editor.putLong(it.key, v.toLong())
                            is String -> editor.putLong(it.key, v.toLong())
                        }
                    }
                    "string_set" -> {
                        // Gson reads JSON arrays back as ArrayList, so that case is turned into a
                        // set, with duplicates collapsed.
                        when (v) {
                            is Set<*> -> editor.putStringSet(it.key, v as Set<String>)
                            is ArrayList<*> -> editor.putStringSet(it.key, v.toSet() as Set<String>)
                        }
                    }
                }
            }

            // Backups older than version 70 stored the panel timeout as float seconds
            val prefs = backupData.prefs
            if (prefs != null && backupData.backupVersion < 70) {
                val panelTimeoutKey = activity.getString(R.string.key_panel_timeout)
                val panelTimeout = prefs[panelTimeoutKey]
                if (panelTimeout?.type == "float") {
                    (panelTimeout.value as Number).toFloat().let {
                        editor.remove(panelTimeoutKey)
                        editor.putInt(panelTimeoutKey, (it * 1000).toInt())
                    }
                }
            }

            // commit writes synchronously, so the values are on disk before the service restart
            // and the recreate.
            editor.commit()
        }

        // The shortcut table is replaced off the main thread and awaited. Only then are the prefs
        // restored, the service restarted and the activity recreated on Main.
        GlobalScope.launch(Dispatchers.Main) {
            GlobalScope.async {
                database.shortcutItemDao().run {
                    val oldShortcuts = getAll()
                    // Existing rows are deleted one by one. If building or inserting the new list
                    // throws, the old rows are inserted again.
                    oldShortcuts.forEach { delete(it) }
                    try {
                        val shortcuts = backupData.shortcuts
                        // A null array inserts nothing, and a non-null one is copied into a List
                        // for insertList.
                        val shortcutList: List<ShortcutItemEntity>? = when {
                            shortcuts == null -> null
                            shortcuts.isEmpty() -> listOf()
                            shortcuts.size == 1 -> listOf(shortcuts[0])
                            else -> ArrayList<ShortcutItemEntity>(shortcuts.asList())
                        }
                        if (shortcutList != null) {
                            insertList(shortcutList)
                        }
                    } catch (e: Exception) {
                        insertList(oldShortcuts)
                    }
                }
            }.await()
            restorePrefs()
            MyAccessibilityService.companion.restart(activity)
            activity.recreate()
            Toasty.success(activity, R.string.restore_success, 0, true).show()
        }
        return true
    }

    /**
     * Padding is 12dp vertically and 24dp horizontally, converted to pixels for the current
     * density.
     */
    fun createEmptyView(): TextView {
        val tv = TextView(activity).apply {
            setText(R.string.no_backups)
            val pad = CollectionUtils.dpToPx(context, 12)
            setPadding(pad * 2, pad, pad * 2, pad)
        }
        return tv
    }

    fun showError() {
        // A duration of 0 is Toast.LENGTH_SHORT, and true shows the Toasty icon.
        Toasty.error(activity, R.string.error_message, 0, true).show()
    }

    companion object {
        /**
         * Anything else, including null, Double and List, maps to "unknown", and restorePrefs
         * ignores that tag.
         */
        private fun getPrefType(v: Any?): String {
            return when (v) {
                is Boolean -> "bool"
                is String -> "string"
                is Int -> "int"
                is Float -> "float"
                is Long -> "long"
                is Set<*> -> "string_set"
                else -> "unknown"
            }
        }
    }

    /**
     * backupVersion holds BuildConfig.VERSION_CODE at write time, and restorePrefs compares it
     * with 70.
     */
    data class BackupData(
        @SerializedName("backup_version")
        val backupVersion: Int,
        @SerializedName("prefs")
        val prefs: Map<String, PrefItem>?,
        @SerializedName("shortcuts")
        val shortcuts: Array<ShortcutItemEntity>?
    )

    /**
     * Because value is typed Any?, Gson returns numbers as Double and sets as ArrayList on
     * reading, so restorePrefs relies on type, not on the runtime class.
     */
    data class PrefItem(
        @SerializedName("type")
        val type: String?,
        @SerializedName("value")
        val value: Any?
    ) : Serializable

}
