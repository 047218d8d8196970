/*
 * View model for the shortcut picker that holds the billing manager and a loaded flag. The nested
 * factory builds it so the manager can be passed in through a ViewModelProvider.
 */
package app.ui.shortcutpicker.viewmodel;

import app.billing.BillingManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ShortcutPickerViewModel extends ViewModel {
    /**
     * Starts false. Since view models survive configuration changes, the flag lasts across a
     * rotation, unlike fields on the activity.
     */
    public boolean loaded;
    public final BillingManager repository;

    public ShortcutPickerViewModel(BillingManager billingManager) {
        this.repository = billingManager;
    }

    public static final class ShortcutPickerViewModelFactory implements ViewModelProvider.Factory {
        public final BillingManager repository;

        public ShortcutPickerViewModelFactory(BillingManager billingManager) {
            this.repository = billingManager;
        }

        @Override // ViewModelProvider.Factory
        public <T extends ViewModel> T create(Class<T> cls) {
            // Accepts any class that ShortcutPickerViewModel can be assigned to, including
            // ViewModel itself. Any other class throws.
            if (cls.isAssignableFrom(ShortcutPickerViewModel.class)) {
                return (T) new ShortcutPickerViewModel(this.repository);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
