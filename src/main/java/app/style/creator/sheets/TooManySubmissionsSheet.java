/*
 * Bottom sheet that shows a single message string with a close button that dismisses it. The
 * message comes only from the constructor, and a sheet restored from saved state dismisses itself
 * instead of rebuilding its view.
 */
package app.style.creator.sheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.CloseMessageBinding;
import app.sheet.BottomSheetFragment;

import com.evrelix.volumepanem.R;

public final class TooManySubmissionsSheet extends BottomSheetFragment {

    /**
     * Message shown in the sheet, fixed at construction.
     */
    public final String text;

    public TooManySubmissionsSheet() {
        // Instances built without arguments carry "0" as their message.
        this("0");
        if (this.isAdded()) this.dismiss();
    }

    public TooManySubmissionsSheet(String text) {
        this.text = text;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUp() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated instances come from the no-argument constructor and would show only "0". A
        // non-null saved state therefore dismisses the sheet and returns no view.
        if (savedInstanceState != null) {
            this.dismiss();
            return null;
        } else {
            return CloseMessageBinding.bind(inflater.inflate(R.layout.style_creator_sheet_submitted_too_many, container, false)).rootView;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        CloseMessageBinding binding = CloseMessageBinding.bind(view);
        binding.message.setText(this.text);
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                TooManySubmissionsSheet.this.dismiss();
            }
        });
    }
}
