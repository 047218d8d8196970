/*
 * Keeps the editor's color preview and the outlined thumb's stroke color in step with the color
 * chosen in the picker dialog.
 */
package app.ui.listener;

import app.ui.binding.DialogThumbEditorBinding;
import slider.thumb.OutlinedThumb;

public final class ColorChangeListener implements com.jaredrummler.android.colorpicker.ColorPickerDialogListener {
    public final DialogThumbEditorBinding holder;
    public final OutlinedThumb target;

    public ColorChangeListener(DialogThumbEditorBinding holder, OutlinedThumb outlinedThumbDrawable) {
        this.holder = holder;
        this.target = outlinedThumbDrawable;
    }

    @Override public void onDialogDismissed(int id) { }

    @Override public void onColorSelected(int id, int color) {
        holder.colorPicker.setColor(color);
        OutlinedThumb target = this.target;
        target.strokePaint.setColor(color);
        // Changing the paint does not redraw by itself, so the thumb's view is invalidated to show
        // the new stroke color.
        target.getView().invalidate();
    }
}
