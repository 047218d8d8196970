package com.evrelix.volumepanem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.evrelix.volumepanem.R;

public final class DialogBackupBinding {
    public final LinearLayout rootView;
    public final Spinner spinner;

    private DialogBackupBinding(View view) {
        rootView = (LinearLayout) view;
        spinner = view.findViewById(R.id.spinner);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogBackupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_backup, parent, false);
        if (attachToParent) parent.addView(view);
        return new DialogBackupBinding(view);
    }
}
