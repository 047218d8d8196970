/*
 * Runnable that marks the fragment's handle as no longer shown and, on the first run among all
 * runnables sharing the same flag, hides the handle window.
 */
package app.ui.settings;

import app.panel.EdgeTab;

public final class ResumeRunnable implements Runnable {

    public final CustomizeFragment fragment;

    public final kotlin.jvm.internal.Ref.BooleanRef flag;

    public ResumeRunnable(CustomizeFragment customizeFragment, kotlin.jvm.internal.Ref.BooleanRef flag2) {
        this.fragment = customizeFragment;
        this.flag = flag2;
    }

    @Override
    public final void run() {
        // handleShown is cleared on every run, even after the flag has been set.
        this.fragment.handleShown = false;
        kotlin.jvm.internal.Ref.BooleanRef flag2 = this.flag;
        // The shared flag makes the handle get hidden only on the first run
        if (!flag2.element) {
            flag2.element = true;
            EdgeTab handleListener = this.fragment.handleWindow;
            if (handleListener != null) {
                handleListener.setShown(false);
            }
        }
    }
}
