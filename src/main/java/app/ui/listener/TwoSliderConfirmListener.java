/*
 * On confirm, passes both sliders' scaled values to the sink in one call, then dismisses the
 * dialog.
 */
package app.ui.listener;

import android.content.DialogInterface;

import app.ui.binding.SeekBarsBinding;

public final class TwoSliderConfirmListener implements DialogInterface.OnClickListener {

    public final ScaledSliderSink sink;
    public final SeekBarsBinding sliders;

    public TwoSliderConfirmListener(ScaledSliderSink sink, SeekBarsBinding sliders) {
        this.sink = sink;
        this.sliders = sliders;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The first argument comes from slider one and the second from slider two.
        sink.setScaledValues(
                sliders.seekBarOne.getScaledProgress(),
                sliders.seekBarTwo.getScaledProgress()
        );
        dialog.dismiss();
    }
}
