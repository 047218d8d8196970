package app.backup

import android.content.DialogInterface
import com.evrelix.volumepanem.databinding.DialogBackupBinding

class ExportClickListener(private val manager: BackupManager, private val binding: DialogBackupBinding) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val file = manager.createBackupFile(null)
        manager.backupPreferences(file)
        // Spinner entry 1 is "share"
        if (binding.spinner.selectedItemPosition == 1) ShareClickListener.share(manager, file)
    }
}
