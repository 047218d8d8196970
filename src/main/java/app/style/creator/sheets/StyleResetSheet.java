/*
 * Shows a confirmation bottom sheet with a title, a message, and positive and negative buttons.
 * Each button runs its optional action and then closes the sheet, so callers pass plain Runnables
 * and need not dismiss the sheet themselves. A sheet recreated from saved state is closed at once,
 * because its text and actions are held only in fields set by the four-argument constructor.
 */
package app.style.creator.sheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.ConfirmDialogBinding;
import app.sheet.BottomSheetFragment;

import com.evrelix.volumepanem.R;

public final class StyleResetSheet extends BottomSheetFragment {

    @Override
    public void setUp() {

    }

    public final String title;
    public final String message;
    /**
     * May be null, in which case the positive button only closes the sheet.
     */
    public final Runnable onPositive;
    /**
     * May be null, and is handled the same way as onPositive.
     */
    public final Runnable onNegative;

    public StyleResetSheet() {
        this.title = null;
        this.message = null;
        this.onPositive = null;
        this.onNegative = null;

        if (isAdded()) {
            dismiss();
        }
    }

    public StyleResetSheet(String title, String message, Runnable onPositive, Runnable onNegative) {
        super();
        this.title = title;
        this.message = message;
        this.onPositive = onPositive;
        this.onNegative = onNegative;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            dismiss();
            return null;
        }

        ConfirmDialogBinding binding = ConfirmDialogBinding.bind(inflater.inflate(R.layout.style_creator_sheet_reset, container, false));
        return binding.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ConfirmDialogBinding binding = ConfirmDialogBinding.bind(view);

        binding.title.setText(title);
        binding.message.setText(message);

        binding.positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The action runs before dismiss, so it executes while the sheet is still
                // attached.
                Runnable runnable = StyleResetSheet.this.onPositive;
                if (runnable != null) {
                    runnable.run();
                }
                StyleResetSheet.this.dismiss();
            }
        });

        binding.negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // As with the positive button, the null check lets a sheet without a negative
                // action still close on tap.
                Runnable runnable = StyleResetSheet.this.onNegative;
                if (runnable != null) {
                    runnable.run();
                }
                StyleResetSheet.this.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
