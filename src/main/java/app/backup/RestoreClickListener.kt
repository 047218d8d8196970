package app.backup

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.evrelix.volumepanem.app.ui.home.MainActivity
import com.evrelix.volumepanem.databinding.DialogRestoreBackupBinding
import java.io.File

class RestoreClickListener(
    private val file: File, private val manager: BackupManager, inflater: LayoutInflater,
    private val dialog: AlertDialog, parent: MainActivity, binding: DialogRestoreBackupBinding
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        manager.restoreBackup(file.inputStream())
    }
}
