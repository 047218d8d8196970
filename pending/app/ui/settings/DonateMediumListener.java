package app.ui.settings;

import android.view.View;

public final class DonateMediumListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    public final androidx.appcompat.app.AlertDialog dialog;

    public DonateMediumListener(SettingsFragment settingsFragment, androidx.appcompat.app.AlertDialog lVar) {
        this.fragment = settingsFragment;
        this.dialog = lVar;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment.launchDonation(fragment, "donate_medium");
        this.dialog.dismiss();
    }
}
