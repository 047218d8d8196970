package com.evrelix.volumepanem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.evrelix.volumepanem.R;

public final class DialogRestoreBackupBinding {
    public final LinearLayout rootView;
    public final TextView oldBackupLocation;
    public final LinearLayout list;

    private DialogRestoreBackupBinding(View view) {
        rootView = (LinearLayout) view;
        oldBackupLocation = view.findViewById(R.id.old_backup_location);
        list = view.findViewById(R.id.list);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogRestoreBackupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_restore_backup, parent, false);
        if (attachToParent) parent.addView(view);
        return new DialogRestoreBackupBinding(view);
    }
}
