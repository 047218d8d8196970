package app.panel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.slider.types.SliderTypes;
import app.panel.PanelController;
import app.panel.style.ActionHelper;
import app.panel.style.PanelStyleManager;
import app.panel.style.StreamTypes;
import app.ui.panel.wrapper.PanelView;
import app.permission3.WindowViewHelper;

import app.common.CollectionUtils;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PanelViewImpl implements PanelContract {

    public final FrameLayout container;

    public final PanelController host;
    public final Context context;

    public final WindowManager windowManager;

    public PanelView panel;

    public long lastTouchTime;
    public PanelController.PanelState visibilityState;

    public ActionHelper.ActionCallback callback;

    public PanelViewImpl(Context context, PanelController panelController) {
        this.context = context;
        host = panelController;
        windowManager = host.getWindowManager();
        // Starts hidden; isOnScreen is false until the state changes.
        visibilityState = PanelController.PanelState.OFF_SCREEN;

        container = CollectionUtils.createWrapper(this, context, host, new PanelProvider() {
            @Override
            public PanelView getPanel() {
                // Read on every call, so a re-inflated panel is returned.
                return PanelViewImpl.this.panel;
            }
        });
    }

    @Override
    public final PanelView getPanelView() {
        return panel;
    }

    @Override
    public final void setLastTouchTime(long time) {
        lastTouchTime = time;
    }

    @Override
    public final void setVisibilityState(PanelController.PanelState state) {
        visibilityState = state;
    }

    @Override
    public final void setPanelCallback(ActionHelper.ActionCallback actionCallback) {
        callback = actionCallback;
    }

    @Override
    public void inflatePanel(PanelStyleManager.PanelStyle panelStyle) {
        // The old panel is detached and its window removed before it is replaced.
        if (panel != null) {
            panel.onDetached();
            container.removeAllViews();
            WindowViewHelper.removeViewSafely(container, windowManager);
        }
        List<StreamTypes.StreamType> streamTypes = SliderTypes.loadEnabledSliderTypes(context);
        LayoutInflater from = LayoutInflater.from(context);
        PanelView panelView = panel = PanelStyleManager.inflatePanel(
                host.oemType,
                from
        );
        ActionHelper.ActionCallback actionCallback = callback;
        // setPanelCallback must come before inflation, or this throws NullPointerException.
        Objects.requireNonNull(actionCallback);
        CollectionUtils.bindPanel(
                this,
                panelView,
                host,
                streamTypes,
                actionCallback
        );
        // This adds the view to the container, not the container to the window.
        container.addView(panel);
    }

    @Override
    public final void withPanel(Function1<? super PanelView, Unit> action) {
        if (panel != null) {
            action.invoke(panel);
        }
    }

    @Override
    public final void show() {
        // Only updates an already-shown window; nothing is added here.
        if (isOnScreen()) {
            WindowViewHelper.updateViewSafely(
                    container,
                    panel.getWindowParams(),
                    windowManager
            );
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public final long getLastTouchTime() {
        return lastTouchTime;
    }

    @Override
    public void destroy() {
        // A panel must have been inflated first, or this throws NullPointerException.
        panel.onDetached();
        WindowViewHelper.removeViewSafely(container, windowManager);
    }

    @Override
    public final boolean isOnScreen() {
        PanelController.PanelState panelState = visibilityState;
        // A panel still animating in counts as on screen.
        return panelState == PanelController.PanelState.ON_SCREEN || panelState == PanelController.PanelState.ANIMATING_ON_SCREEN;
    }

    @Override
    public final FrameLayout getContainer() {
        return container;
    }

    @Override
    public final PanelController.PanelState getVisibilityState() {
        return visibilityState;
    }

}
