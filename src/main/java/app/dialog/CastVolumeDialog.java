/*
 * Builds and shows a cancelable MaterialDialog offering to enable cast volume control, with an
 * enable button and a cancel button. Both buttons use DialogButtonAction, which dismisses the
 * dialog and then runs the matching Runnable if one was given. A null Runnable leaves that button
 * doing only the dismissal.
 */
package app.dialog;

import android.app.Activity;

import com.evrelix.volumepanem.R;
import dev.shreyaspatil.MaterialDialog.MaterialDialog;

public final class CastVolumeDialog {
    public static final CastVolumeDialog INSTANCE = new CastVolumeDialog();

    // Bits 2 and 4 of defaults drop the enable and cancel actions.
    public static void showCastDialog(CastVolumeDialog castVolumeDialog, Activity activity, Runnable enable, Runnable cancel, int defaults) {
        // Example: defaults 6 has both bits set (6 & 2 = 2, 6 & 4 = 4), so both buttons end up
        // only dismissing.
        Runnable enableAction = (defaults & 2) != 0 ? null : enable;
        Runnable cancelAction = (defaults & 4) != 0 ? null : cancel;
        castVolumeDialog.createCastDialog(activity, enableAction, cancelAction).show();
    }

    /**
     * Only builds the dialog and does not show it; the static helper calls show() on the result.
     */
    public final MaterialDialog createCastDialog(Activity activity, Runnable enable, Runnable cancel) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.control_cast_volume));
        builder.setMessage(activity.getString(R.string.control_cast_volume_desc));
        builder.setCancelable(true);
        builder.setPositiveButton(activity.getString(R.string.enable), R.drawable.ic_check, new DialogButtonAction(0, enable));
        builder.setNegativeButton(activity.getString(android.R.string.cancel), R.drawable.ic_close, new DialogButtonAction(1, cancel));
        return builder.build();
    }
}
