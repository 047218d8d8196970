/*
 * Shows the premium purchase screen, connects its buy button to the billing repository, and closes
 * itself once the premium product is owned. onCreate applies the theme and obtains the
 * OverlayViewModel through a factory backed by the app's purchase manager. It then inflates the
 * layout and checks each required view before building the binding. Next it shows a cached price
 * and observes three flows tied to this activity's lifecycle: the live price text, owned products
 * and purchases. The anonymous callbacks reach the binding through the static getBinding accessor.
 */
package com.evrelix.volumepanem.app.ui.premium;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.evrelix.billing.Billing;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.VolumeApp;

import app.billing2.PriceFlow;
import app.ui.binding.SheetBinding;
import app.permission3.ThemeManager;
import app.ui.base.BaseSlideActivity;
import app.core.main.ui.base.overlay.EmailSupportListener;
import app.ui.overlay.OverlayViewModel;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import kotlin.text.StringsKt;

public final class PremiumActivity extends BaseSlideActivity implements View.OnClickListener {

    /**
     * Created in onCreate before super.onCreate. It holds the repository used by the click handler
     * and the observers.
     */
    public OverlayViewModel viewModel;

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation takes the same path as the system back action; returning true marks the
        // event as handled.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    /**
     * Set in onCreate only after every required view is found, and null before that.
     */
    public SheetBinding binding;

    @Override
    public void onClick(View v) {
        // Only the buy button is handled. The product id passed here must match the id the
        // observers look for.
        if (v.getId() == R.id.buy_btn)
            viewModel.repository.launchPurchase(this, "premium");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeManager.ThemeHelper helper = ThemeManager.helper;
        // The theme is applied before super.onCreate and before inflation so the new views pick it
        // up.
        helper.applyTheme(this);

        ViewModelProvider.Factory factory = new OverlayViewModel.OverlayViewModelFactory(VolumeApp.getPurchaseManager(getApplication()));
        // ViewModelProvider returns the same OverlayViewModel for this store across configuration
        // changes. The factory is used only when none exists yet.
        viewModel = new ViewModelProvider(getViewModelStore(), factory).get(OverlayViewModel.class);
        super.onCreate(savedInstanceState);
        // Inflated with no parent, and the binding casts this root to CoordinatorLayout, so the
        // layout's root must be one.
        View view = this.getLayoutInflater().inflate(R.layout.activity_premium, null, false);
        AppCompatImageView backgroundDots = (AppCompatImageView) view.findViewById(R.id.background_dots);
        String missingId;
        // Each required view is checked in turn. The first missing one sets missingId and falls
        // through to the exception at the end.
        if (backgroundDots != null) {
            MaterialButton buyBtn = (MaterialButton) view.findViewById(R.id.buy_btn);
            if (buyBtn != null) {
                FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
                if (frameLayout != null) {
                    AppCompatImageView premiumFeaturesIcon = (AppCompatImageView) view.findViewById(R.id.premium_features_icon);
                    if (premiumFeaturesIcon != null) {
                        TextView premiumFeaturesTitle = (TextView) view.findViewById(R.id.premium_features_title);
                        if (premiumFeaturesTitle != null) {
                            LinearLayout premiumItemList = (LinearLayout) view.findViewById(R.id.premium_item_list);
                            if (premiumItemList != null) {
                                CoordinatorLayout rootCoord = (CoordinatorLayout) view.findViewById(R.id.root_coord);
                                if (rootCoord != null) {
                                    this.binding = new SheetBinding((CoordinatorLayout) view, backgroundDots, buyBtn, frameLayout, premiumFeaturesIcon, premiumFeaturesTitle, premiumItemList, rootCoord);
                                    this.setContentView(this.binding.rootView);
                                    buyBtn.setOnClickListener(this);
                                    ThemeManager.ThemeHelper.applyWindowStyle(helper, this, this.binding.container, null, null, null, null, new ThemeManager.ThemeCallback() {
                                        @Override
                                        public void onInsetsApplied(WindowInsetsCompat insets) {
                                            // Only the bottom padding changes, set to the bottom
                                            // system window inset so the content clears the system
                                            // bar there. Left, top and right keep their current
                                            // values.
                                            getBinding(PremiumActivity.this).container.setPadding(getBinding(PremiumActivity.this).container.getPaddingLeft(), getBinding(PremiumActivity.this).container.getPaddingTop(), getBinding(PremiumActivity.this).container.getPaddingRight(), insets.getSystemWindowInsetBottom());
                                        }
                                    }, false, false, 316);
                                    // Replaces the up arrow with a close icon.
                                    getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_close));

                                    TextView priceText = binding.btnBottom;
                                    SharedPreferences preferences = viewModel.repository.getPrefs();
                                    String price = "";
                                    // The cached price is shown at once so the button text is not
                                    // empty while billing loads. A null or blank cache shows three
                                    // dots instead; for example, an empty string yields "...".
                                    String cachedPrice = preferences.getString("sku_cache_price_premium", "");
                                    if (cachedPrice != null) {
                                        price = cachedPrice;
                                    }
                                    // Ensure text is correct on page start
                                    if (StringsKt.isBlank(price)) {
                                        priceText.setText("...");
                                    } else {
                                        priceText.setText(price);
                                    }

                                    Billing billing = viewModel.repository.billing;
                                    Flow priceFlow = billing.getSkuDetailsFlows().get("premium");
                                    // Each price emission replaces the button text, and the
                                    // observer stops with this activity's lifecycle.
                                    FlowLiveDataConversions.asLiveData(new PriceFlow(priceFlow)).observe(this, new Observer() {
                                        @Override
                                        public void onChanged(Object o) {
                                            String text = (String) o;
                                            getBinding(PremiumActivity.this).btnBottom.setText(text);
                                        }
                                    });
                                    FlowLiveDataConversions.asLiveData(viewModel.repository.observeSkus()).observe(this, new Observer() {
                                        @Override
                                        public void onChanged(Object o) {
                                            // Other entries are skipped. When the owned list
                                            // contains "premium", the result is set to RESULT_OK
                                            // (-1) and the screen finishes.
                                            for (String sku : (List<String>) o) {
                                                if (!sku.equals("premium")) {
                                                    continue;
                                                }
                                                PremiumActivity.this.setResult(-1);
                                                PremiumActivity.this.finish();
                                            }
                                        }
                                    });
                                    FlowLiveDataConversions.asLiveData(viewModel.repository.observePurchases()).observe(this, new Observer() {
                                        @Override
                                        public void onChanged(Object o) {
                                            List purchases = (List) o;
                                            showInvalidLicenseDialog(PremiumActivity.this);
                                        }
                                    });
                                    // Normal exit; the code below is reached only when a required
                                    // view was missing.
                                    return;
                                }
                                missingId = "rootCoord";
                            } else {
                                missingId = "premiumItemList";
                            }
                        } else {
                            missingId = "premiumFeaturesTitle";
                        }
                    } else {
                        missingId = "premiumFeaturesIcon";
                    }
                } else {
                    missingId = "frameLayout";
                }
            } else {
                missingId = "buyBtn";
            }
        } else {
            missingId = "backgroundDots";
        }

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The dialog cannot be cancelled, so it closes only through OK, which just dismisses it, or
     * through the neutral button, which hands the activity to EmailSupportListener.
     */
    public static final void showInvalidLicenseDialog(Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.purchase_invalid);
        dialog.setMessage(R.string.app_not_licensed_mistake);
        dialog.setCancelable(false);
        dialog.setPositiveButton(android.R.string.ok, null);
        dialog.setNeutralButton(R.string.send_us_email, new EmailSupportListener(activity));
        dialog.show();
    }

    /**
     * Static accessor the anonymous callbacks use to read the current binding.
     */
    public static final SheetBinding getBinding(PremiumActivity activity) {
        return activity.binding;
    }
}
