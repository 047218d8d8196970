/*
 * Keeps a root layout, a text input field and a spinner in final fields, so callers can read the
 * entered text and the spinner's selection without looking the views up again.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FormSpinnerBinding {
  public final LinearLayout rootView;

  public final TextInputEditText editText;

  public final Spinner spinner;

  public FormSpinnerBinding(LinearLayout rootView,
      TextInputEditText editText, TextInputLayout parent,
      Spinner spinner) {
    this.rootView = rootView;
    this.editText = editText;
    this.spinner = spinner;
  }
}
