/*
 * Bottom-sheet dialog fragment that uses the BottomSheetDialog style both as its theme and for the
 * dialog it creates, and gives subclasses the setUp hook.
 */
package app.sheet;

import android.app.Dialog;
import android.os.Bundle;

import com.evrelix.volumepanem.R;

public class BottomSheetFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    @Override
    public int getTheme() {
        return R.style.BottomSheetDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setUp();
    }

    // Runs after onDestroyView(); subclasses override it to do their own work.
    public void setUp() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getTheme() is passed in directly, so the dialog uses the same style the fragment
        // reports, and a subclass that overrides getTheme changes both.
        return new com.google.android.material.bottomsheet.BottomSheetDialog(requireContext(), getTheme());
    }
}
