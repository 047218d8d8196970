/*
 * Shows a bottom sheet with a purchase button and a close button, and labels the purchase button
 * with the given text. Each button passes the sheet itself to its listener, and neither click
 * closes the sheet here, so the listeners decide whether to dismiss it. A sheet recreated from
 * saved state is closed, because the text and listeners exist only in fields set by the
 * three-argument constructor.
 */
package app.style.creator.sheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.PremiumDialogBinding;
import app.sheet.BottomSheetFragment;

import com.evrelix.volumepanem.R;

import kotlin.text.StringsKt;

public final class StylePremiumSheet extends BottomSheetFragment {

    @Override
    public void setUp() {

    }

    public final String text;
    /**
     * Invoked with this sheet when the purchase button is tapped.
     */
    public final PremiumClickListener onPurchase;
    /**
     * Invoked with this sheet when the close button is tapped, and the sheet stays open unless the
     * listener dismisses it.
     */
    public final PremiumClickListener onClose;

    public StylePremiumSheet() {
        this.text = null;
        this.onPurchase = null;
        this.onClose = null;

        if (isAdded()) {
            dismiss();
        }
    }

    public StylePremiumSheet(String text, PremiumClickListener onPurchase, PremiumClickListener onClose) {
        super();
        this.text = text;
        this.onPurchase = onPurchase;
        this.onClose = onClose;
    }

    public interface PremiumClickListener {
        void onClick(StylePremiumSheet dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated instance comes from the no-argument constructor with null listeners, so it
        // closes rather than show buttons whose listeners are null.
        if (savedInstanceState != null) {
            dismiss();
            return null;
        }

        PremiumDialogBinding binding = PremiumDialogBinding.bind(inflater.inflate(R.layout.style_creator_sheet_premium, container, false));
        return binding.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final PremiumDialogBinding binding = PremiumDialogBinding.bind(view);

        // A missing or blank text is shown as "..."
        binding.purchasePremiumBtn.setText((this.text == null || StringsKt.isBlank(this.text) ? 1 : 0) != 0 ? "..." : this.text);

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                StylePremiumSheet.this.onClose.onClick(StylePremiumSheet.this);
            }
        });

        binding.purchasePremiumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                StylePremiumSheet.this.onPurchase.onClick(StylePremiumSheet.this);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
