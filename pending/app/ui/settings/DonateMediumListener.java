package app.ui.settings;

import android.view.View;

public final class DonateMediumListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    public final l.b.k.l_2 dialog;

    public DonateMediumListener(SettingsFragment settingsFragment, l.b.k.l_2 lVar) {
        this.fragment = settingsFragment;
        this.dialog = lVar;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment.launchDonation(fragment, "donate_medium");
        this.dialog.dismiss();
    }
}
