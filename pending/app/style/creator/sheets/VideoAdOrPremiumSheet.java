package app.style.creator.sheets;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.PremiumUpsellBinding;
import app.sheet.BottomSheetFragment;

import com.google.android.material.button.MaterialButton;
import com.evrelix.volumepanem.R;

import l.z.t_2;

public final class VideoAdOrPremiumSheet extends BottomSheetFragment {
    public PremiumUpsellBinding binding;
    public final String title;
    public final Runnable onApply;
    public final Runnable onPremium;

    public VideoAdOrPremiumSheet() {
        this((String) null, (Runnable) null, (Runnable) null);
        if (this.E()) this.V();
    }

    public VideoAdOrPremiumSheet(String title, Runnable onApply, Runnable onPremium) {
        this.title = title;
        this.onApply = onApply;
        this.onPremium = onPremium;
    }

    @Override
    public void J() {
        super.J();
    }

    @Override
    public void setUp() {

    }

    public final void updateApplyButtonText() {
        PremiumUpsellBinding binding = this.binding;
        MaterialButton button = binding.videoAdButton;
        String text = button.getContext().getString(R.string.apply_style_by_video_ad);
        f.h.a.a.h.a(button);
        if (f.h.a.a.h.a.containsKey(button)) {
            t_2.a(button, text != null ? new SpannableString(text) : null);
        } else {
            button.setText(text);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.V();
            return null;
        } else {
            return PremiumUpsellBinding.bind(inflater.inflate(R.layout.style_creator_sheet_video_ad_or_premium, container, false)).root;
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
        f.h.a.a.h.a(this, binding.videoAdButton);
        binding = this.binding;
        MaterialButton button = binding.videoAdButton;
        f.h.a.a.j params = new f.h.a.a.j();
        if (params.a) {
            params.c = button.getTextColors();
        }
        button.addOnAttachStateChangeListener(f.h.a.a.h.d);
        f.h.a.a.h.a.put(button, params);
    }
}
