/*
 * ViewHolder whose root view is cast directly to PanelPreviewHolder, so a root of any other type
 * throws ClassCastException.
 */
package app.theme;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.app.ui.views.PanelPreviewHolder;

public final class PreviewHolder extends RecyclerView.ViewHolder {

    public final PanelPreviewHolder previewHolder;

    public PreviewHolder(View view) {
        super(view);
        this.previewHolder = (PanelPreviewHolder) view;
    }
}
