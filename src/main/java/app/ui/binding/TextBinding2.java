package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextBinding2 {
    public final AppCompatTextView textView;

    public TextBinding2(View rootView, AppCompatTextView textView) {
        this.textView = textView;
    }
}
