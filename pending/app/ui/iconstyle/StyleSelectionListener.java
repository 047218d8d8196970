package app.ui.iconstyle;

import app.iconstyle.adapter.IconStyleAdapter;
import app.iconstyle.adapter.IconStyleData;

public final class StyleSelectionListener implements IconStyleAdapter.OnIconStyleClickListener {
    public final IconStyleDialog.IconStyleCallback callback;
    public final l.b.k.l_2 dialog;

    public StyleSelectionListener(IconStyleDialog.IconStyleCallback callback, l.b.k.l_2 dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onIconStyleClick(IconStyleData data) {
        callback.onStyleSelected(data.style);
        dialog.dismiss();
    }
}
