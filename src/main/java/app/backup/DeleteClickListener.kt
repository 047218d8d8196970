package app.backup

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.evrelix.volumepanem.app.ui.home.MainActivity
import com.evrelix.volumepanem.databinding.DialogRestoreBackupBinding
import com.evrelix.volumepanem.databinding.DialogRestoreBackupItemBinding
import java.io.File

class DeleteClickListener(
    private val itemBinding: DialogRestoreBackupItemBinding, private val file: File, private val manager: BackupManager,
    inflater: LayoutInflater, dialog: AlertDialog, parent: MainActivity, private val binding: DialogRestoreBackupBinding
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!file.delete()) return manager.showError()
        binding.list.removeView(itemBinding.root)
        if (binding.list.childCount == 0) binding.list.addView(manager.createEmptyView())
    }
}
