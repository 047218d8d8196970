/*
 * Shows a bottom sheet that only displays a caller-supplied message in the loading layout. It sets
 * no listeners of its own, so apart from the restore case below, closing it is left to the code
 * that showed it.
 */
package app.style.creator.sheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.TextBinding;
import app.sheet.BottomSheetFragment;

import com.evrelix.volumepanem.R;

public final class StyleLoadingSheet extends BottomSheetFragment {

    @Override
    public void setUp() {

    }

    public final String text;

    public StyleLoadingSheet() {
        this.text = null;

        if (isAdded()) {
            dismiss();
        }
    }

    public StyleLoadingSheet(String text) {
        super();
        this.text = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated instance comes from the no-argument constructor with a null text, so it
        // closes instead of showing an empty message.
        if (savedInstanceState != null) {
            dismiss();
            return null;
        }

        TextBinding binding = TextBinding.bind(inflater.inflate(R.layout.style_creator_sheet_loading, container, false));
        return binding.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextBinding binding = TextBinding.bind(view);
        // The text comes from the constructor and is set once, when the view is created.
        binding.text.setText(this.text);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
