/*
 * Empty ViewModel holding no state; the language listeners only fetch it and require it to be
 * non-null.
 */
package app.ui.settings;

import androidx.lifecycle.ViewModel;

public final class SettingsViewModel extends ViewModel {
}
