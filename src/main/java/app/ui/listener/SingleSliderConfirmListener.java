/*
 * On confirm, copies the slider's scaled progress into the sink, then closes the dialog.
 */
package app.ui.listener;

import android.content.DialogInterface;

import app.ui.binding.SeekBarBinding;

public final class SingleSliderConfirmListener implements DialogInterface.OnClickListener {

    public final ScaledValueSink sink;
    public final SeekBarBinding slider;

    public SingleSliderConfirmListener(ScaledValueSink sink, SeekBarBinding slider) {
        this.sink = sink;
        this.slider = slider;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Uses the scaled value rather than the raw progress, so the sink receives a float.
        sink.setScaledValue(slider.seekBar.getScaledProgress());
        dialog.dismiss();
    }
}
