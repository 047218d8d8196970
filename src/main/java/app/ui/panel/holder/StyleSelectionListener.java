/*
 * Single-method callback that is handed a CustomStyleData when a style is selected.
 */
package app.ui.panel.holder;

import app.model.style.CustomStyleData;

public interface StyleSelectionListener {
    void onStyleSelected(CustomStyleData style);
}
