/*
 * Shows a dialog that promotes a separate app and sends the user to its store listing. A click
 * inflates a layout with an image and a message, fills them, and builds an AlertDialog. Both the
 * Play Store button and a tap anywhere on the layout run storeLaunchAction, while cancel only
 * dismisses. storeLaunchAction first tries a market: URI, then falls back to the web listing,
 * logging each failure rather than telling the user.
 */
package app.ui.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.dialog.DismissClickListener;
import app.dialog.DismissThenRunListener;
import app.dialog.RunThenDismissListener;

import com.evrelix.volumepanem.R;

public final class SuperStatusBarClickListener implements View.OnClickListener {
    public final androidx.fragment.app.FragmentActivity activity;
    public final ThemePickerFragment fragment;

    public SuperStatusBarClickListener(ThemePickerFragment fragment, androidx.fragment.app.FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        String description = this.fragment.getString(R.string.super_status_bar_app_desc);
        // Built before the dialog so that the positive button and the layout click can share the
        // same action.
        Runnable storeLaunchAction = new Runnable() {
            @Override
            public final void run() {
                Context context = SuperStatusBarClickListener.this.activity;
                Uri packageUri = Uri.parse("market://details?id=com.example.statusbar");
                Intent intent = new Intent("android.intent.action.VIEW", packageUri)
                        .addFlags(1073741824 | 134217728 | 524288);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=com.example.statusbar")));
                    } catch (ActivityNotFoundException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        };
        // Inflated without a parent; the root is cast to LinearLayout below, so the layout's root
        // must be one.
        View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_play_store_app, null, false);
        String missingId;
        // Each required child is checked in turn, and the first one missing is recorded in
        // missingId for the exception below.
        AppCompatImageView appCompatImageView = inflate.findViewById(R.id.image);
        if (appCompatImageView != null) {
            AppCompatTextView appCompatTextView = inflate.findViewById(R.id.message);
            if (appCompatTextView != null) {
                LinearLayout linearLayout = (LinearLayout) inflate;
                appCompatTextView.setText(description);
                appCompatImageView.setImageResource(R.drawable.super_status_bar_feature);
                androidx.appcompat.app.AlertDialog.Builder aVar = new androidx.appcompat.app.AlertDialog.Builder(activity);
                aVar.setTitle("Super Status Bar");
                aVar.setView(linearLayout);
                aVar.setCancelable(true);
                DialogInterface.OnClickListener runThenDismiss = new DismissThenRunListener(storeLaunchAction);
                aVar.setPositiveButton("Play Store", runThenDismiss);
                aVar.setNegativeButton(android.R.string.cancel, DismissClickListener.INSTANCE);
                androidx.appcompat.app.AlertDialog dialog = aVar.create();
                // This listener needs the dialog instance, so it is attached only after create()
                // returns.
                linearLayout.setOnClickListener(new RunThenDismissListener(storeLaunchAction, dialog));
                dialog.show();
                return;
            }
            missingId = "message";
        } else {
            missingId = "image";
        }
        // Reached only when the image or message view is missing; for example, a layout without
        // the message view throws with "message".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
