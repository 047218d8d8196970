/*
 * On confirm, sends the three seek bar progress values to the wave sink, then closes the dialog.
 */
package app.ui.listener;

import android.content.DialogInterface;

import app.ui.binding.MultiWaveBinding;

public final class SliderConfirmListener implements DialogInterface.OnClickListener {

    public final WaveConfigSink callback;
    public final MultiWaveBinding sliders;

    public SliderConfirmListener(WaveConfigSink callback, MultiWaveBinding sliders) {
        this.callback = callback;
        this.sliders = sliders;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The order is third, first, second seek bar; the first integer progress widens to the
        // float speed parameter.
        callback.setWaveParams(
                sliders.seekBarThird.getProgress(),
                sliders.seekBarFirst.getProgress(),
                sliders.seekBarSecond.getProgress()
        );
        dialog.dismiss();
    }
}
