/*
 * Inflates the thumb editor layout and keeps typed references to its views: a LinearLayout root,
 * three seek bar layouts, a color picker and a thumb preview. inflate is the entry point. It looks
 * each view up by id and passes them to the constructor, whose argument order differs from the
 * field order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evrelix.volumepanem.R;

import com.evrelix.preferences.AdvancedSeekBarLayout;
import com.evrelix.volumepanem.app.ui.stylecreator.views.ThumbPreview;
import com.evrelix.volumepanem.app.ui.views.ColorPickerView;

public final class DialogThumbEditorBinding {
    public final LinearLayout root;

    public final ColorPickerView colorPicker;

    public final AdvancedSeekBarLayout seekBarFirst;

    public final AdvancedSeekBarLayout seekBarSecond;

    public final AdvancedSeekBarLayout seekBarThird;

    public final ThumbPreview thumbPreview;

    public DialogThumbEditorBinding(LinearLayout root, AdvancedSeekBarLayout seekBarFirst,
                                     AdvancedSeekBarLayout seekBarSecond, AdvancedSeekBarLayout seekBarThird, ColorPickerView colorPicker,
                                     ThumbPreview thumbPreview) {
        this.root = root;
        this.colorPicker = colorPicker;
        this.seekBarFirst = seekBarFirst;
        this.seekBarSecond = seekBarSecond;
        this.seekBarThird = seekBarThird;
        this.thumbPreview = thumbPreview;
    }

    public static DialogThumbEditorBinding inflate(LayoutInflater inflater) {
        // No parent and no attach, so the root is not added anywhere yet. The cast requires the
        // layout's top view to be a LinearLayout, or it throws ClassCastException.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.dialog_thumb_editor, null, false);
        // Outline maps to seekBarFirst, shadow to seekBarSecond, size to seekBarThird, and
        // thumb_outline_color to colorPicker. findViewById returns null for a missing id, which
        // leaves that field null with no exception.
        return new DialogThumbEditorBinding(root, root.findViewById(R.id.seekbar_layout_thumb_outline),
                root.findViewById(R.id.seekbar_layout_thumb_shadow), root.findViewById(R.id.seekbar_layout_thumb_size),
                root.findViewById(R.id.thumb_outline_color), root.findViewById(R.id.thumb_preview));
    }
}
