/*
 * Holds the views of a wave settings layout: a LinearLayout root, a card, three seek bar layouts
 * and a MultiWaveHeader. It only stores the references passed in and does no lookup.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.evrelix.preferences.AdvancedSeekBarLayout;
import com.evrelix.volumepanem.service.ui.multiwave.MultiWaveHeader;

public final class MultiWaveBinding {
    public final LinearLayout root;

    public final CardView cardView;

    public final AdvancedSeekBarLayout seekBarFirst;

    public final AdvancedSeekBarLayout seekBarSecond;

    public final AdvancedSeekBarLayout seekBarThird;

    public final MultiWaveHeader waveHeader;

    /**
     * The three seek bars come before the card view and the header, which is not the field order,
     * so callers passing arguments by position must follow this order.
     */
    public MultiWaveBinding(LinearLayout root, AdvancedSeekBarLayout seekBarFirst,
                                 AdvancedSeekBarLayout seekBarSecond, AdvancedSeekBarLayout seekBarThird,
                                 CardView cardView, MultiWaveHeader waveHeader) {
        this.root = root;
        this.cardView = cardView;
        this.seekBarFirst = seekBarFirst;
        this.seekBarSecond = seekBarSecond;
        this.seekBarThird = seekBarThird;
        this.waveHeader = waveHeader;
    }
}
