/*
 * Receives the style picked in the dialog and calls updatePanel once per key, in array order, each
 * time applying that same style to that key. An empty key array applies nothing, and a duplicate
 * key is applied twice.
 */
package app.ui.panel.holder;

import app.panel.style.PanelStyleManager;
import app.ui.iconstyle.IconStyleDialog;

import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity;

public final class PresetCallback implements IconStyleDialog.IconStyleCallback {

    public final PresetApplyListener listener;

    public PresetCallback(PresetApplyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStyleSelected(PanelStyleManager.PanelStyle selectedStyle) {
        for (String k : listener.keys) {
            StyleCreatorActivity.updatePanel(listener.activity,
                    new PresetStyleUpdate(k, this, selectedStyle), false, 2);
        }
    }
}
