package app.ui.settings;

import android.view.View;

public final class DonateLargeListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    public final l.b.k.l_2 dialog;

    public DonateLargeListener(SettingsFragment settingsFragment, l.b.k.l_2 lVar) {
        this.fragment = settingsFragment;
        this.dialog = lVar;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment.launchDonation(fragment, "donate_large");
        this.dialog.dismiss();
    }
}
