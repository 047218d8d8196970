package app.ui.overlay;

import app.billing.BillingManager;

import l.p.l0;
import l.p.o0;

public final class OverlayViewModel extends l0 {
    public final BillingManager repository;

    public OverlayViewModel(BillingManager billingManager) {
        this.repository = billingManager;
    }

    public static final class OverlayViewModelFactory implements o0 {
        public final BillingManager repository;

        public OverlayViewModelFactory(BillingManager billingManager) {
            this.repository = billingManager;
        }

        @Override // l.p.o0
        public <T extends l0> T a(Class<T> cls) {
            if (cls.isAssignableFrom(OverlayViewModel.class)) {
                return (T) new OverlayViewModel(this.repository);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
