/*
 * Shows one shared style in a bottom sheet with its name, author, submission time, premium badge
 * and favorite count, apply and share buttons, and a live preview of its panel. The style either
 * arrives as a ready response and is bound at once, or only its id is given and it is fetched
 * through the feed ViewModel. While a fetch runs a shimmer is shown, and a retry card appears when
 * nothing comes back. The ViewModel comes from the activity's store, so the settings map, account
 * and sync flag are shared with the activity. Apply and like decisions go to the contract, and
 * favorite changes also reach an optional listener.
 */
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
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.ui.panels.PanelCustom;

import app.ui.binding.LottieCardBinding;
import app.ui.binding.StyleCardBinding;
import app.appbar.Action;
import app.model.style.CustomStyleData;
import app.api.response.StyleDataResponse;
import app.sheet.BottomSheetFragment;
import app.style.feed.StyleFeedViewModel;
import app.listitem.holder.ListItemViewHolder;

import java.util.Map;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

public final class StyleSelectionSheet extends BottomSheetFragment implements Action {

    /**
     * Resolved on the first getValue through the activity-scoped suppliers. Reading it before the
     * sheet is attached to an activity throws from requireActivity.
     */
    public final Lazy viewModel;

    @Override
    public void setUp() {

    }

    public final StyleFeedViewModel getViewModel() {
        return (StyleFeedViewModel) this.viewModel.getValue();
    }

    public final StyleDataResponse model;
    /**
     * Handles apply and like confirmation. The buttons in bindStyle call it without a null check,
     * so it must be set whenever a style is shown.
     */
    public final ListItemViewHolder.ListItemActionListener contract;

    /**
     * Optional, and notified after the sheet has updated the count and the item's favorited flag.
     */
    public final OnLikeListener favoriteListener;
    /**
     * Used only when model is null, to fetch the style by its id.
     */
    public final String styleId;

    public StyleSelectionSheet() {
        // Mask 14 is 2 + 4 + 8, which nulls contract, favoriteListener and styleId. Model is
        // passed as null anyway, so every field starts null.
        this(null, null, null, null, 14);

        if (isAdded()) {
            dismiss();
        }
    }

    // Each set bit of mask replaces the matching argument with null
    public StyleSelectionSheet(StyleDataResponse model, ListItemViewHolder.ListItemActionListener contract, OnLikeListener favoriteListener, String styleId, int mask) {
        super();
        model = (mask & 1) != 0 ? null : model;
        contract = (mask & 2) != 0 ? null : contract;
        favoriteListener = (mask & 4) != 0 ? null : favoriteListener;
        styleId = (mask & 8) != 0 ? null : styleId;

        this.model = model;
        this.contract = contract;
        this.favoriteListener = favoriteListener;
        this.styleId = styleId;

        // Lazily bound to the activity's ViewModelStore and default factory, so this returns the
        // same StyleFeedViewModel instance as the activity and any other fragment that uses the
        // same suppliers.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(StyleFeedViewModel.class), new ActivityViewModelStoreSupplier(this), new ActivityViewModelFactorySupplier(this));
    }

    /**
     * These static accessors let StyleLoadCallback reach the binding and bindStyle through a sheet
     * reference.
     */
    public static final StyleCardBinding getBinding(StyleSelectionSheet sheet) {
        return sheet.binding;
    }

    public static final void showStyle(StyleSelectionSheet sheet, StyleDataResponse item) {
        sheet.bindStyle(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            dismiss();
            return null;
        }

        StyleCardBinding binding = StyleCardBinding.bind(inflater.inflate(R.layout.style_creator_sheet_style_selection, container, false));
        return binding.rootView;
    }

    /**
     * Set in onViewCreated; bindStyle, loadStyle and execute all read it and need it set first.
     */
    public StyleCardBinding binding;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.binding = StyleCardBinding.bind(view);

        // A ready model takes priority over styleId, and with neither set the card stays as it was
        // inflated.
        StyleDataResponse model = this.model;
        if (model != null) {
            this.bindStyle(model);
        } else if (styleId != null) {
            String id = this.styleId;
            this.loadStyle(id);
        }
    }

    /**
     * Requires binding to be set. It is called directly from onViewCreated, or later by
     * StyleLoadCallback once a fetch succeeds.
     */
    public final void bindStyle(StyleDataResponse item) {
        this.binding.applyButton.setVisibility(View.VISIBLE);
        this.binding.shareButton.setVisibility(View.VISIBLE);
        this.binding.authorName.setVisibility(View.VISIBLE);
        this.binding.favoriteButton.setVisibility(View.VISIBLE);

        // A null or blank name leaves the name view at its layout height and text. Otherwise the
        // view grows to fit the name.
        if ((item.name == null || StringsKt.isBlank(item.name) ? 1 : 0) == 0) {
            this.binding.styleName.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.binding.styleName.setText(item.name);
        }

        this.binding.authorName.setVisibility(View.VISIBLE);
        this.binding.authorName.setText(item.authorName);
        // Shows the age relative to now, in steps no finer than one second, with abbreviated month
        // names.
        this.binding.timeSubmitted.setText(DateUtils.getRelativeTimeSpanString(item.submittedTime, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_MONTH).toString());

        Map<String, Object> settings = getViewModel().getSettingsMap();
        StyleDataResponse.StylePremiumType premiumType = item.getPremiumType(settings, binding.rootView.getContext(), getViewModel().getAccountName());
        // The badge is hidden for free styles or once the ViewModel's hasSynced is set. Otherwise
        // VIDEO_AD and PURCHASE each pick their own badge, and any other type leaves the badge as
        // it was.
        boolean disablePremiumTag = premiumType == StyleDataResponse.StylePremiumType.FREE || getViewModel().hasSynced;
        if (disablePremiumTag) {
            binding.premiumTypeBadge.setVisibility(View.GONE);
        } else if (premiumType == StyleDataResponse.StylePremiumType.VIDEO_AD) {
            binding.premiumTypeBadge.setVisibility(View.VISIBLE);
            binding.premiumTypeBadge.showRewardedAdBadge();
        } else if (premiumType == StyleDataResponse.StylePremiumType.PURCHASE) {
            binding.premiumTypeBadge.setVisibility(View.VISIBLE);
            binding.premiumTypeBadge.showPremiumBadge();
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
                // The style id is appended to a fixed share address and sent as plain text through
                // a system chooser that has no title.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://share.example/style/" + item.id);
                shareIntent.setType("text/plain");
                Fragment fragment = StyleSelectionSheet.this;
                Intent chooser = Intent.createChooser(shareIntent, null);
                fragment.startActivity(chooser);
            }
        });

        this.binding.favoriteButton.setFavorited(item.favorited);
        this.binding.favoriteButton.setNumberOfFavorites(item.favoriteCount);

        this.binding.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Passes the state the tap would produce, so tapping an unliked button asks to
                // like the style. Only when the contract approves is the inner like button clicked
                // on the user's behalf.
                if (StyleSelectionSheet.this.contract.confirmLike(item, !StyleSelectionSheet.this.binding.favoriteButton.binding.likeButton.isLiked())) {
                    final LikeButton likeButton = StyleSelectionSheet.this.binding.favoriteButton.binding.likeButton;
                    likeButton.onClick(likeButton);
                }
            }
        });

        // Keeps the count, the item's favorited flag and the optional external listener in step
        // with each toggle.
        this.binding.favoriteButton.setOnFavoriteListener(new OnLikeListener() {
            @Override
            public void unLiked(LikeButton likeButton) {
                StyleSelectionSheet.this.binding.favoriteButton.removeFavorite();
                item.setFavorited(false);

                if (StyleSelectionSheet.this.favoriteListener != null) {
                    StyleSelectionSheet.this.favoriteListener.unLiked(likeButton);
                }
            }

            @Override
            public void liked(LikeButton likeButton) {
                StyleSelectionSheet.this.binding.favoriteButton.addFavorite();
                item.setFavorited(true);

                if (StyleSelectionSheet.this.favoriteListener != null) {
                    StyleSelectionSheet.this.favoriteListener.liked(likeButton);
                }
            }
        });

        CustomStyleData style = item.style;
        Context context = requireContext();
        // AsyncLayoutInflater builds the panel layout off the main thread and hands it, together
        // with the style, to PreviewPanelSetup on the main thread.
        new AsyncLayoutInflater(context).inflate(R.layout.volume_panel_custom, null, new PreviewPanelSetup(this, style));
    }

    /**
     * Connects a feed fetch to this sheet. A found item is bound through showStyle, while an empty
     * result replaces the shimmer with a failure card whose retry button fetches the same id
     * again.
     */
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

            // The failure view is bound by hand, looking up each required child in turn. The first
            // missing child is named in a NullPointerException instead of a partial card being
            // returned.
            View view = sheet.getLayoutInflater().inflate(R.layout.style_creator_view_holder_load_failed, null, false);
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
                            binding.text.setText(sheet.getString(R.string.feed_load_style_title));
                            // The card is added to the apply card area, and retry removes exactly
                            // this view before loading again, so repeated failures do not stack
                            // cards.
                            getBinding(sheet).applyCard.addView(binding.rootView);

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
                // Removing the card before reloading means that a second failure adds a single
                // fresh card.
                getBinding(callback.sheet).applyCard.removeView(binding.rootView);
                callback.sheet.loadStyle(callback.styleId);
            }
        }
    }

    /**
     * Shows the shimmer, asks the ViewModel to refresh if its data is stale, then requests the
     * style for the current account id. The response goes to the feed package's StyleLoadCallback,
     * which is given this sheet's callback.
     */
    public final void loadStyle(String styleId) {
        Context context = requireContext();
        this.binding.shimmerView.setVisibility(View.VISIBLE);

        StyleFeedViewModel feedViewModel = getViewModel();
        StyleLoadCallback callback = new StyleLoadCallback(this, styleId);
        feedViewModel.refreshIfStale();
        GoogleSignInAccount account = (GoogleSignInAccount) feedViewModel.getAccountLive().getValue();
        String accountId;
        // With no signed-in account, or no id on the account, an empty id is sent.
        if (account == null || (accountId = account.getId()) == null) {
            accountId = "";
        }
        feedViewModel.feedApi.getStyle(styleId, accountId).enqueue(new app.style.feed.StyleLoadCallback(feedViewModel, callback, context));
    }

    @Override
    public void execute() {
        // The Action hook, which hides the premium badge; binding must already be set when it
        // runs.
        binding.premiumTypeBadge.setVisibility(View.GONE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), getTheme());
        // 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully expanded instead of at
        // its peek height.
        dialog.getBehavior().setState(3);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a preview panel is set, its wrappers are shown only while the sheet is resumed, and
        // hidden again on pause and on destroy.
        PanelCustom panel = this.panel;
        if (panel != null) {
            panel.setWrappersShown(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PanelCustom panel = this.panel;
        if (panel != null) {
            panel.setWrappersShown(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PanelCustom panel = this.panel;
        if (panel != null) {
            panel.setWrappersShown(false);
        }
    }

    public PanelCustom panel;

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogSoft;
    }
}
