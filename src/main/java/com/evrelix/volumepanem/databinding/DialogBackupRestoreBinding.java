package com.evrelix.volumepanem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.google.android.material.button.MaterialButton;

import com.evrelix.volumepanem.R;

public final class DialogBackupRestoreBinding {
    public final LinearLayout rootView;
    public final MaterialButton backup;
    public final MaterialButton restore;

    private DialogBackupRestoreBinding(View view) {
        rootView = (LinearLayout) view;
        backup = view.findViewById(R.id.backup);
        restore = view.findViewById(R.id.restore);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogBackupRestoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_backup_restore, parent, false);
        if (attachToParent) parent.addView(view);
        return new DialogBackupRestoreBinding(view);
    }
}
