/*
 * Opens the premium screen from a dialog button, starting it for a result with a side slide
 * transition. BaseSlideActivity later matches REQUEST_CODE_TO_PREMIUM_ACTIVITY together with
 * RESULT_OK to show the purchase dialog. The clicked dialog and button index are not used.
 */
package app.ui.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.evrelix.volumepanem.app.ui.premium.PremiumActivity;

import app.ui.base.BaseSlideActivity;

public final class PremiumClickListener implements DialogInterface.OnClickListener {
    public final ThemePickerFragment fragment;

    public PremiumClickListener(ThemePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.fragment.requireActivity();
        BaseSlideActivity.startSlideActivity(activity, new Intent(this.fragment.getContext(), PremiumActivity.class),
                BaseSlideActivity.REQUEST_CODE_TO_PREMIUM_ACTIVITY, BaseSlideActivity.SLIDE_SIDE);
    }
}
