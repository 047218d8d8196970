package app.style.creator.sheets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.button.MaterialButton;
import com.like.LikeButton;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.ui.panels.PanelCustom;

import app.ui.binding.LottieCardBinding;
import app.ui.binding.StyleCardBinding;
import app.appbar.Action;
import app.model.style.CustomStyleData;
import app.api.response.StyleDataResponse;
import app.sheet.BottomSheetFragment;
import app.style.feed.StyleFeedViewModel;
import app.volume.panel.main.ui.style.StyleResponseCallback;
import app.listitem.holder.ListItemViewHolder;

import java.util.Map;

import l.b.k.r_2;
import l.m.d.m_2;
import l.m.d.y_2;

import s.p.c.s_2;

public final class StyleSelectionSheet extends BottomSheetFragment implements Action {

    public final s.d viewModel;

    @Override
    public void setUp() {

    }

    public final StyleFeedViewModel getViewModel() {
        return (StyleFeedViewModel) this.viewModel.getValue();
    }

    public final StyleDataResponse model;
    public final ListItemViewHolder.ListItemActionListener contract;

    public final f.m.d favoriteListener;
    public final String styleId;

    public StyleSelectionSheet() {
        this(null, null, null, null, 14);

        if (E()) {
            V();
        }
    }

    // Each set bit of mask replaces the matching argument with null
    public StyleSelectionSheet(StyleDataResponse model, ListItemViewHolder.ListItemActionListener contract, f.m.d favoriteListener, String styleId, int mask) {
        super();
        model = (mask & 1) != 0 ? null : model;
        contract = (mask & 2) != 0 ? null : contract;
        favoriteListener = (mask & 4) != 0 ? null : favoriteListener;
        styleId = (mask & 8) != 0 ? null : styleId;

        this.model = model;
        this.contract = contract;
        this.favoriteListener = favoriteListener;
        this.styleId = styleId;

        this.viewModel = r_2.e.a(this, s_2.a(StyleFeedViewModel.class), new ActivityViewModelStoreSupplier(this), new ActivityViewModelFactorySupplier(this));
    }

    public static final StyleCardBinding getBinding(StyleSelectionSheet sheet) {
        return sheet.binding;
    }

    public static final void showStyle(StyleSelectionSheet sheet, StyleDataResponse item) {
        sheet.bindStyle(item);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            V();
            return null;
        }

        StyleCardBinding binding = StyleCardBinding.bind(inflater.inflate(R.layout.style_creator_sheet_style_selection, container, false));
        return binding.root;
    }

    public StyleCardBinding binding;

    @Override
    public void a(View view, Bundle savedInstanceState) {
        this.binding = StyleCardBinding.bind(view);

        StyleDataResponse model = this.model;
        if (model != null) {
            this.bindStyle(model);
        } else if (styleId != null) {
            String id = this.styleId;
            this.loadStyle(id);
        }
    }

    public final void bindStyle(StyleDataResponse item) {
        this.binding.applyButton.setVisibility(View.VISIBLE);
        this.binding.shareButton.setVisibility(View.VISIBLE);
        this.binding.authorName.setVisibility(View.VISIBLE);
        this.binding.favoriteButton.setVisibility(View.VISIBLE);

        if ((item.name == null || s.u.g.b(item.name) ? 1 : 0) == 0) {
            this.binding.styleName.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.binding.styleName.setText(item.name);
        }

        this.binding.authorName.setVisibility(View.VISIBLE);
        this.binding.authorName.setText(item.authorName);
        this.binding.timeSubmitted.setText(DateUtils.getRelativeTimeSpanString(item.submittedTime, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_MONTH).toString());

        Map<String, Object> settings = getViewModel().getSettingsMap();
        StyleDataResponse.StylePremiumType premiumType = item.getPremiumType(settings, binding.root.getContext(), getViewModel().getAccountName());
        boolean disablePremiumTag = premiumType == StyleDataResponse.StylePremiumType.FREE || getViewModel().hasSynced;
        if (disablePremiumTag) {
            binding.premiumTypeBadge.setVisibility(View.GONE);
        } else if (premiumType == StyleDataResponse.StylePremiumType.VIDEO_AD) {
            binding.premiumTypeBadge.setVisibility(View.VISIBLE);
            binding.premiumTypeBadge.showVideoAd();
        } else if (premiumType == StyleDataResponse.StylePremiumType.PURCHASE) {
            binding.premiumTypeBadge.setVisibility(View.VISIBLE);
            binding.premiumTypeBadge.showPurchase();
        }

        this.binding.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                StyleSelectionSheet.this.contract.onCustomStyleClick(item);
            }
        });

        this.binding.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://share.example/style/" + item.id);
                shareIntent.setType("text/plain");
                m_2 fragment = StyleSelectionSheet.this;
                Intent chooser = Intent.createChooser(shareIntent, null);
                y_2 host = fragment.I;
                if (host == null) {
                    throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
                }
                l.i.e.a.a(host.q, chooser, null);
            }
        });

        this.binding.favoriteButton.setFavorited(item.favorited);
        this.binding.favoriteButton.setNumberOfFavorites(item.favoriteCount);

        this.binding.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (StyleSelectionSheet.this.contract.confirmLike(item, !StyleSelectionSheet.this.binding.favoriteButton.viewBinding.likeButton.B)) {
                    final LikeButton likeButton = StyleSelectionSheet.this.binding.favoriteButton.viewBinding.likeButton;
                    likeButton.onClick(likeButton);
                }
            }
        });

        this.binding.favoriteButton.setOnFavoriteListener(new f.m.d() {
            @Override
            public void a(LikeButton likeButton) {
                StyleSelectionSheet.this.binding.favoriteButton.onUnfavorited();
                item.setFavorited(false);

                if (StyleSelectionSheet.this.favoriteListener != null) {
                    StyleSelectionSheet.this.favoriteListener.a(likeButton);
                }
            }

            @Override
            public void b(LikeButton likeButton) {
                StyleSelectionSheet.this.binding.favoriteButton.onFavorited();
                item.setFavorited(true);

                if (StyleSelectionSheet.this.favoriteListener != null) {
                    StyleSelectionSheet.this.favoriteListener.b(likeButton);
                }
            }
        });

        CustomStyleData style = item.style;
        Context context = R();
        new l.d.a.a(context).a(R.layout.volume_panel_custom, null, new PreviewPanelSetup(this, style));
    }

    public final class StyleLoadCallback implements StyleFeedViewModel.ItemListener {
        public final StyleSelectionSheet sheet;
        public final String styleId;

        public StyleLoadCallback(StyleSelectionSheet sheet, String styleId) {
            this.sheet = sheet;
            this.styleId = styleId;
        }

        @Override
        public void onItemSelected(StyleDataResponse item) {
            showStyle(StyleLoadCallback.this.sheet, item);
        }

        @Override
        public void onEmpty() {
            getBinding(StyleLoadCallback.this.sheet).shimmerView.setVisibility(View.GONE);

            View view = sheet.s().inflate(R.layout.style_creator_view_holder_load_failed, null, false);
            AppCompatTextView descView = (AppCompatTextView) view.findViewById(R.id.desc);
            String missingId;
            if (descView != null) {
                LottieAnimationView animationView = (LottieAnimationView) view.findViewById(R.id.lottie_animation_view);
                if (animationView != null) {
                    MaterialButton retryButton = (MaterialButton) view.findViewById(R.id.retry_btn);
                    if (retryButton != null) {
                        AppCompatTextView titleView = (AppCompatTextView) view.findViewById(R.id.title);
                        if (titleView != null) {
                            LottieCardBinding binding = new LottieCardBinding((ConstraintLayout) view, descView, animationView, retryButton, titleView);
                            binding.text.setText(sheet.c(R.string.feed_load_style_title));
                            getBinding(sheet).applyCard.addView(binding.root);

                            binding.button.setOnClickListener(new RetryClickListener(this, binding));
                            return;
                        }
                        missingId = "title";
                    } else {
                        missingId = "retryBtn";
                    }
                } else {
                    missingId = "lottieAnimationView";
                }
            } else {
                missingId = "desc";
            }
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        public final class RetryClickListener implements View.OnClickListener {
            public final StyleLoadCallback callback;
            public final LottieCardBinding binding;

            public RetryClickListener(StyleLoadCallback callback, LottieCardBinding binding) {
                this.callback = callback;
                this.binding = binding;
            }

            @Override
            public final void onClick(View it) {
                getBinding(callback.sheet).applyCard.removeView(binding.root);
                callback.sheet.loadStyle(callback.styleId);
            }
        }
    }

    public final void loadStyle(String styleId) {
        Context context = R();
        this.binding.shimmerView.setVisibility(View.VISIBLE);

        StyleFeedViewModel feedViewModel = getViewModel();
        StyleLoadCallback callback = new StyleLoadCallback(this, styleId);
        feedViewModel.refreshAccount();
        GoogleSignInAccount account = (GoogleSignInAccount) feedViewModel.getAccountLiveData().a();
        String accountId;
        if (account == null || (accountId = account.q) == null) {
            accountId = "";
        }
        feedViewModel.styleApi.getStyle(styleId, accountId).a(new StyleResponseCallback(feedViewModel, callback, context));
    }

    @Override
    public void onPremiumUnlocked() {
        binding.premiumTypeBadge.setVisibility(View.GONE);
    }

    @Override
    public Dialog h(Bundle savedInstanceState) {
        f.i.b.d.r.d dialog = new f.i.b.d.r.d(R(), W());
        dialog.c().c(3);
        return dialog;
    }

    @Override
    public void J() {
        super.J();
    }

    @Override
    public void M() {
        U = true;
        PanelCustom panel = this.panel;
        if (panel != null) {
            panel.setWrappersShown(true);
        }
    }

    @Override
    public void L() {
        U = true;
        PanelCustom panel = this.panel;
        if (panel != null) {
            panel.setWrappersShown(false);
        }
    }

    @Override
    public void I() {
        U = true;
        PanelCustom panel = this.panel;
        if (panel != null) {
            panel.setWrappersShown(false);
        }
    }

    public PanelCustom panel;

    @Override
    public int W() {
        return R.style.BottomSheetDialogSoft;
    }
}
