/*
 * Bottom sheet with two choices: the video ad button runs the caller's onApply runnable and the
 * premium button runs onPremium. onViewCreated sets the title, wires both buttons and registers
 * the video ad button with the progress-button library so its text changes animate.
 * updateApplyButtonText later clears that button's progress and restores its label. A restored
 * instance is dismissed in onCreateView, because the no-argument constructor leaves the title and
 * both runnables null.
 */
package app.style.creator.sheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.PremiumUpsellBinding;
import app.sheet.BottomSheetFragment;

import com.github.razir.progressbutton.ButtonTextAnimatorExtensionsKt;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import com.github.razir.progressbutton.ProgressButtonHolderKt;
import com.google.android.material.button.MaterialButton;
import com.evrelix.volumepanem.R;

public final class VideoAdOrPremiumSheet extends BottomSheetFragment {
    /**
     * Set in onViewCreated; updateApplyButtonText reads it, so it must be called only after the
     * view exists.
     */
    public PremiumUpsellBinding binding;
    public final String title;
    /**
     * Both runnables are run with no null check when their buttons are clicked, and both are null
     * in an instance from the no-argument constructor.
     */
    public final Runnable onApply;
    public final Runnable onPremium;

    public VideoAdOrPremiumSheet() {
        this((String) null, (Runnable) null, (Runnable) null);
        if (this.isAdded()) this.dismiss();
    }

    public VideoAdOrPremiumSheet(String title, Runnable onApply, Runnable onPremium) {
        this.title = title;
        this.onApply = onApply;
        this.onPremium = onPremium;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUp() {

    }

    /**
     * Calls hideProgress with the apply_style_by_video_ad text, so any spinner on the button is
     * replaced by that label.
     */
    public final void updateApplyButtonText() {
        PremiumUpsellBinding binding = this.binding;
        MaterialButton button = binding.videoAdButton;
        String text = button.getContext().getString(R.string.apply_style_by_video_ad);
        DrawableButtonExtensionsKt.hideProgress(button, text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null saved state means this is a recreated instance with null fields, so it is
        // dismissed and no view is returned.
        if (savedInstanceState != null) {
            this.dismiss();
            return null;
        } else {
            return PremiumUpsellBinding.bind(inflater.inflate(R.layout.style_creator_sheet_video_ad_or_premium, container, false)).rootView;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.binding = PremiumUpsellBinding.bind(view);
        PremiumUpsellBinding binding = this.binding;
        binding.title.setText(this.title);
        binding = this.binding;
        binding.videoAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                VideoAdOrPremiumSheet.this.onApply.run();
            }
        });
        binding = this.binding;
        binding.premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                VideoAdOrPremiumSheet.this.onPremium.run();
            }
        });
        binding = this.binding;
        // Registers the button with the progress-button library against this fragment and then
        // attaches the text animator. Both need the binding from the start of this method.
        ProgressButtonHolderKt.bindProgressButton(this, binding.videoAdButton);
        binding = this.binding;
        MaterialButton button = binding.videoAdButton;
        ButtonTextAnimatorExtensionsKt.attachTextChangeAnimator(button);
    }
}
