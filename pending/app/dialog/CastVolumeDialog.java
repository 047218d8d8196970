package app.dialog;

import android.app.Activity;

import com.evrelix.volumepanem.R;

public final class CastVolumeDialog {
    public static final CastVolumeDialog INSTANCE = new CastVolumeDialog();

    // Bits 2 and 4 of defaults drop the enable and cancel actions.
    public static void showCastDialog(CastVolumeDialog castVolumeDialog, Activity activity, Runnable enable, Runnable cancel, int defaults) {
        Runnable enableAction = (defaults & 2) != 0 ? null : enable;
        Runnable cancelAction = (defaults & 4) != 0 ? null : cancel;
        castVolumeDialog.createCastDialog(activity, enableAction, cancelAction).b();
    }

    public final o.a.a.f_2 createCastDialog(Activity activity, Runnable enable, Runnable cancel) {
        o.a.a.f_2.b builder = new o.a.a.f_2.b(activity);
        builder.b(activity.getString(R.string.control_cast_volume));
        builder.a(activity.getString(R.string.control_cast_volume_desc));
        builder.d_3 = true;
        builder.b(activity.getString(R.string.enable), R.drawable.ic_check, new DialogButtonAction(0, enable));
        builder.a(activity.getString(android.R.string.cancel), R.drawable.ic_close, new DialogButtonAction(1, cancel));
        return (o.a.a.f_2) builder.a();
    }
}
