package app.ui.listener;

import android.content.DialogInterface;

import app.ui.binding.StyleCreatorBinding2;

public final class ColorConfirmListener implements DialogInterface.OnClickListener {

    public final ColorPickerSink sink;
    public final StyleCreatorBinding2 sliders;

    public ColorConfirmListener(ColorPickerSink sink, StyleCreatorBinding2 sliders) {
        this.sink = sink;
        this.sliders = sliders;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        sink.setArgb(
                sliders.seekBarThird.getProgress(),
                sliders.seekBarFirst.getProgress(),
                sliders.seekBarSecond.getProgress(),
                sliders.colorPicker.getColor()
        );
        dialog.dismiss();
    }
}
