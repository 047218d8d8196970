package com.evrelix.volumepanem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrelix.volumepanem.R;

public final class PermissionsBinding {
    public final View rootView;
    public final TextView textView;
    public final LinearLayout permissionList;
    public final TextView helpText;
    public final TextView privacyPolicy;

    private PermissionsBinding(View view) {
        rootView = view;
        textView = view.findViewById(R.id.text_view);
        permissionList = view.findViewById(R.id.permission_list);
        helpText = view.findViewById(R.id.help_text);
        privacyPolicy = view.findViewById(R.id.privacy_policy);
    }

    public View getRoot() {
        return rootView;
    }

    public static PermissionsBinding inflate(LayoutInflater inflater) {
        return new PermissionsBinding(inflater.inflate(R.layout.permissions, null, false));
    }
}
