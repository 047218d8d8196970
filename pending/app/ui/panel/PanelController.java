/*
 * Declares a panel contract: report an integer type, attach to or detach from a preference
 * fragment (attachment optionally animated), accept a preference-change callback, and be
 * destroyed.
 */
package app.ui.panel;

import app.ui.settings.StylePrefsFragment;

public interface PanelController {

    int getPanelType();

    void attachView(androidx.preference.PreferenceFragmentCompat fvr);

    void attachViewAnimated(androidx.preference.PreferenceFragmentCompat fvr, boolean z);

    void detachView(androidx.preference.PreferenceFragmentCompat fvr);

    void setCallback(StylePrefsFragment.PrefChangedData prefChangedData);

    void onDestroy();
}
