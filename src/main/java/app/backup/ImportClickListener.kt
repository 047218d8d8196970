package app.backup

import android.content.DialogInterface
import android.content.Intent

class ImportClickListener(private val manager: BackupManager) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        manager.activity.startActivityForResult(intent, REQUEST_CODE)
    }

    companion object {
        // The activity hands the chosen file to BackupManager.restoreBackup
        const val REQUEST_CODE = 7
    }
}
