/*
 * Bottom sheet that asks for an optional style name and reports the outcome through a
 * SubmitListener. Submit passes the typed text, cancel calls onCancel, and done only dismisses.
 * The binding is set in onViewCreated and read by every click handler. The listener must be
 * assigned before submit or cancel is clicked, since both call it directly.
 */
package app.style.creator.sheets;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.TextInputDialogBinding;
import app.sheet.BottomSheetFragment;

import com.evrelix.volumepanem.R;

public final class SubmittingStyleSheet extends BottomSheetFragment {
    /**
     * Null until onViewCreated runs.
     */
    public TextInputDialogBinding binding;
    public SubmittingStyleSheet.SubmitListener listener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUp() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds the layout but returns only the root view; onViewCreated binds it
        // again to keep the binding.
        return TextInputDialogBinding.bind(inflater.inflate(R.layout.style_creator_sheet_submitting_style, container, false)).rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.binding = TextInputDialogBinding.bind(view);
        TextInputDialogBinding binding = this.binding;
        // Hint reads as the optional label in parentheses followed by the enter-name text, built
        // from two string resources.
        binding.inputLayout.setHint("(" + this.getString(R.string.optional) + ") " + this.getString(R.string.enter_name));
        binding = this.binding;
        // Sets the counter shown by the input layout to 25 characters; the counter by itself does
        // not cut off longer input.
        binding.inputLayout.setCounterMaxLength(25);
        binding = this.binding;
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SubmittingStyleSheet.SubmitListener listener = SubmittingStyleSheet.this.listener;
                TextInputDialogBinding binding = SubmittingStyleSheet.this.binding;
                Editable text = binding.input.getText();
                String name;
                // A null Editable falls back to an empty string, so onSubmit always gets a
                // non-null name, empty when the field was left blank.
                if (text == null || (name = text.toString()) == null) {
                    name = "";
                }
                listener.onSubmit(name);
            }
        });
        binding = this.binding;
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SubmittingStyleSheet.SubmitListener listener = SubmittingStyleSheet.this.listener;
                listener.onCancel();
            }
        });
        binding = this.binding;
        binding.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Done only closes the sheet and does not notify the listener.
                SubmittingStyleSheet.this.dismiss();
            }
        });
    }

    /**
     * Supplied by the host: onSubmit receives the entered name, possibly empty, and onCancel takes
     * no arguments.
     */
    public interface SubmitListener {
        void onSubmit(String name);

        void onCancel();
    }
}
