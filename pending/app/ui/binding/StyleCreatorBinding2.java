package app.ui.binding;

import android.widget.LinearLayout;

import com.evrelix.preferences.AdvancedSeekBarLayout;
import com.evrelix.volumepanem.app.ui.stylecreator.views.ThumbPreview;
import com.evrelix.volumepanem.app.ui.views.ColorPickerView;

public final class StyleCreatorBinding2 {
    public final LinearLayout root;

    public final ColorPickerView colorPicker;

    public final AdvancedSeekBarLayout seekBarFirst;

    public final AdvancedSeekBarLayout seekBarSecond;

    public final AdvancedSeekBarLayout seekBarThird;

    public final ThumbPreview thumbPreview;

    public StyleCreatorBinding2(LinearLayout root, AdvancedSeekBarLayout seekBarFirst,
                                     AdvancedSeekBarLayout seekBarSecond, AdvancedSeekBarLayout seekBarThird, ColorPickerView colorPicker,
                                     ThumbPreview thumbPreview) {
        this.root = root;
        this.colorPicker = colorPicker;
        this.seekBarFirst = seekBarFirst;
        this.seekBarSecond = seekBarSecond;
        this.seekBarThird = seekBarThird;
        this.thumbPreview = thumbPreview;
    }
}
