package app.ui.shortcutpicker.viewmodel;

import app.billing.BillingManager;

import l.p.l0;
import l.p.o0;

public final class ShortcutPickerViewModel extends l0 {
    public boolean loaded;
    public final BillingManager repository;

    public ShortcutPickerViewModel(BillingManager billingManager) {
        this.repository = billingManager;
    }

    public static final class ShortcutPickerViewModelFactory implements o0 {
        public final BillingManager repository;

        public ShortcutPickerViewModelFactory(BillingManager billingManager) {
            this.repository = billingManager;
        }

        @Override // l.p.o0
        public <T extends l0> T a(Class<T> cls) {
            if (cls.isAssignableFrom(ShortcutPickerViewModel.class)) {
                return (T) new ShortcutPickerViewModel(this.repository);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
