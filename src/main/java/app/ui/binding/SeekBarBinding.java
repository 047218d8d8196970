/*
 * Pairs a LinearLayout root with an AdvancedSeekBarLayout, storing both as given.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import com.evrelix.preferences.AdvancedSeekBarLayout;

public final class SeekBarBinding {
    public final LinearLayout root;

    public final AdvancedSeekBarLayout seekBar;

    public SeekBarBinding(LinearLayout root, AdvancedSeekBarLayout seekBar) {
        this.root = root;
        this.seekBar = seekBar;
    }
}
