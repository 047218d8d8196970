package com.evrelix.volumepanem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.evrelix.volumepanem.R;

public final class DialogRestoreBackupItemBinding {
    public final LinearLayout rootView;
    public final LinearLayout backupFileDetails;
    public final TextView tvBackupName;
    public final TextView tvTimeRelative;
    public final ImageView ivShare;
    public final ImageView ivDelete;

    private DialogRestoreBackupItemBinding(View view) {
        rootView = (LinearLayout) view;
        backupFileDetails = view.findViewById(R.id.backup_file_details);
        tvBackupName = view.findViewById(R.id.tv_backup_name);
        tvTimeRelative = view.findViewById(R.id.tv_time_relative);
        ivShare = view.findViewById(R.id.iv_share);
        ivDelete = view.findViewById(R.id.iv_delete);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogRestoreBackupItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_restore_backup_item, parent, false);
        if (attachToParent) parent.addView(view);
        return new DialogRestoreBackupItemBinding(view);
    }
}
