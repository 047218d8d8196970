package app.panel.view;

import android.widget.FrameLayout;

import app.panel.PanelController;
import app.panel.style.ActionHelper;
import app.panel.style.PanelStyleManager;
import app.ui.panel.wrapper.PanelView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Access to the panel window, its inflated view and its touch timing.
 */
public interface PanelContract {

    interface PanelProvider {

        PanelView getPanel();

    }

    PanelView getPanelView();

    /**
     * The action runs only when a panel view exists.
     */
    void withPanel(Function1<? super PanelView, Unit> action);

    void show();

    void refresh();

    void setPanelCallback(ActionHelper.ActionCallback callback);

    PanelController.PanelState getVisibilityState();

    void setVisibilityState(PanelController.PanelState panelState);

    void inflatePanel(PanelStyleManager.PanelStyle panelStyle);

    void destroy();

    boolean isOnScreen();

    /**
     * Stores a gesture's down time so both touch listeners can tell events of the same gesture
     * apart.
     */
    void setLastTouchTime(long lastTouchTime);

    long getLastTouchTime();

    FrameLayout getContainer();

}
