/*
 * Click handler for the upgrade row that asks the main activity's payload listener to select
 * "premium".
 */
package app.ui.settings;

import android.view.View;

import com.evrelix.volumepanem.app.ui.home.MainActivity;

import java.util.Objects;

public final class UpgradeClickListener implements View.OnClickListener {

    public final ThemePickerFragment fragment;

    public UpgradeClickListener(ThemePickerFragment themePickerFragment) {
        this.fragment = themePickerFragment;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.PayloadListener mainListener = fragment.mainListener;
        // If the fragment has no mainListener, this throws NullPointerException instead of
        // ignoring the click.
        Objects.requireNonNull(mainListener);
        mainListener.onPayloadSelected("premium");
    }
}
