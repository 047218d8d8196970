package app.backup

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.ui.home.MainActivity
import com.evrelix.volumepanem.databinding.DialogRestoreBackupBinding
import java.io.File

class ShareClickListener(
    private val file: File, private val manager: BackupManager, inflater: LayoutInflater,
    dialog: AlertDialog, parent: MainActivity, binding: DialogRestoreBackupBinding
) : View.OnClickListener {
    override fun onClick(v: View) = share(manager, file)

    companion object {
        fun share(manager: BackupManager, file: File) {
            val activity = manager.activity
            val uri = FileProvider.getUriForFile(activity, "com.evrelix.volumepanem.fileprovider", file)
            val intent = Intent(Intent.ACTION_SEND).setType("application/octet-stream")
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)))
        }
    }
}
