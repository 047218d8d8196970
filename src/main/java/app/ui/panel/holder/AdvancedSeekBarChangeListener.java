/*
 * Adapts the seek bar's plus and minus clicks to a three-argument callback. Both directions pass
 * the new value with TRUE and FALSE as the other two arguments, so the callback cannot tell an
 * increment from a decrement.
 */
package app.ui.panel.holder;

import com.evrelix.preferences.AdvancedSeekBarLayout;

import kotlin.jvm.functions.Function3;

public final class AdvancedSeekBarChangeListener implements AdvancedSeekBarLayout.AdjustClickListener {
    public final Function3 callback;

    public AdvancedSeekBarChangeListener(Function3 callback) {
        this.callback = callback;
    }

    @Override
    public void onIncrement(int value) {
        callback.invoke(value, Boolean.TRUE, Boolean.FALSE);
    }

    @Override
    public void onDecrement(int value) {
        callback.invoke(value, Boolean.TRUE, Boolean.FALSE);
    }
}
