/*
 * When the dialog's button is clicked, passes the three seek bar values and the picker color to
 * the sink in one call, then closes the dialog.
 */
package app.ui.listener;

import android.content.DialogInterface;

import app.ui.binding.DialogThumbEditorBinding;

public final class ColorConfirmListener implements DialogInterface.OnClickListener {

    public final ColorPickerSink sink;
    public final DialogThumbEditorBinding sliders;

    public ColorConfirmListener(ColorPickerSink sink, DialogThumbEditorBinding sliders) {
        this.sink = sink;
        this.sliders = sliders;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The arguments go in the order third, first, second seek bar, then color, which matches
        // the sink's parameter order.
        sink.setArgb(
                sliders.seekBarThird.getProgress(),
                sliders.seekBarFirst.getProgress(),
                sliders.seekBarSecond.getProgress(),
                sliders.colorPicker.getColor()
        );
        dialog.dismiss();
    }
}
