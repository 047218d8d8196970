package app.ui.panel;

import app.ui.settings.StylePrefsFragment;

public interface PanelController {

    int getPanelType();

    void attachView(l.t.f_2 fvr);

    void attachViewAnimated(l.t.f_2 fvr, boolean z);

    void detachView(l.t.f_2 fvr);

    void setCallback(StylePrefsFragment.PrefChangedData prefChangedData);

    void onDestroy();
}
