/*
 * Starts the large donation purchase flow through the app's purchase manager, then closes the
 * dialog that holds the button.
 */
package app.ui.settings;

import com.evrelix.volumepanem.VolumeApp;

import android.view.View;

public final class DonateLargeListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    public final androidx.appcompat.app.AlertDialog dialog;

    public DonateLargeListener(SettingsFragment settingsFragment, androidx.appcompat.app.AlertDialog lVar) {
        this.fragment = settingsFragment;
        this.dialog = lVar;
    }

    @Override
    public final void onClick(View view) {
        // requireActivity throws IllegalStateException if the fragment is detached; in that case
        // the purchase never starts and the dialog stays open.
        VolumeApp.getPurchaseManager(fragment.requireActivity().getApplication()).launchPurchase(fragment.requireActivity(), "donate_large");
        this.dialog.dismiss();
    }
}
