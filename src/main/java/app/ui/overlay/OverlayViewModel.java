/*
 * View model holding the billing manager for overlay screens. A nested factory builds it so the
 * manager can be passed in when a ViewModelProvider creates it.
 */
package app.ui.overlay;

import app.billing.BillingManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class OverlayViewModel extends ViewModel {
    public final BillingManager repository;

    public OverlayViewModel(BillingManager billingManager) {
        this.repository = billingManager;
    }

    public static final class OverlayViewModelFactory implements ViewModelProvider.Factory {
        public final BillingManager repository;

        public OverlayViewModelFactory(BillingManager billingManager) {
            this.repository = billingManager;
        }

        @Override // ViewModelProvider.Factory
        public <T extends ViewModel> T create(Class<T> cls) {
            // Succeeds when OverlayViewModel can be assigned to the requested class, so a request
            // for ViewModel itself also gets one. Any other class throws.
            if (cls.isAssignableFrom(OverlayViewModel.class)) {
                return (T) new OverlayViewModel(this.repository);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
