package app.ui.settings;

import com.evrelix.volumepanem.VolumeApp;

import android.view.View;

/**
 * Listener for the "Small donation" option in the donate dialog.
 */
public final class DonateSmallClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;
    public final androidx.appcompat.app.AlertDialog dialog;

    /**
     * Keeps the dialog so it can be closed once the donation starts.
     */
    public DonateSmallClickListener(SettingsFragment fragment, androidx.appcompat.app.AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * Starts the {@code donate_small} donation and dismisses the dialog.
     *
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick(View view) {
        // The purchase is launched first and the dialog is dismissed afterwards. The product id
        // string is passed through unchanged.
        VolumeApp.getPurchaseManager(fragment.requireActivity().getApplication()).launchPurchase(fragment.requireActivity(), "donate_small");
        dialog.dismiss();
    }
}
