/*
 * Holds two MaterialButton references so callers can reach both buttons. The LinearLayout given to
 * the constructor is not stored.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

public final class ButtonsBinding {

    public final MaterialButton firstButton;

    public final MaterialButton secondButton;

    public ButtonsBinding(LinearLayout layout, MaterialButton firstButton,
                               MaterialButton secondButton) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }
}
