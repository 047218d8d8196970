/*
 * Connects a tap on an icon-style row to the dialog's caller. It first reports the row's panel
 * style through the callback and then dismisses the dialog, so the callback runs while the dialog
 * is still showing.
 */
package app.ui.iconstyle;

import app.iconstyle.adapter.IconStyleAdapter;
import app.iconstyle.adapter.IconStyleData;

public final class StyleSelectionListener implements IconStyleAdapter.OnIconStyleClickListener {
    public final IconStyleDialog.IconStyleCallback callback;
    public final androidx.appcompat.app.AlertDialog dialog;

    public StyleSelectionListener(IconStyleDialog.IconStyleCallback callback, androidx.appcompat.app.AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onIconStyleClick(IconStyleData data) {
        callback.onStyleSelected(data.style);
        dialog.dismiss();
    }
}
