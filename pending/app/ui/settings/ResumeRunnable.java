package app.ui.settings;

import app.panel.HandleListener;

public final class ResumeRunnable implements Runnable {

    public final CustomizeFragment fragment;

    public final s.p.c.p_2 flag;

    public ResumeRunnable(CustomizeFragment customizeFragment, s.p.c.p_2 flag2) {
        this.fragment = customizeFragment;
        this.flag = flag2;
    }

    @Override
    public final void run() {
        this.fragment.handleShown = false;
        s.p.c.p_2 flag2 = this.flag;
        // The shared flag makes the handle get hidden only on the first run
        if (!flag2.p) {
            flag2.p = true;
            HandleListener handleListener = this.fragment.handleWindow;
            if (handleListener != null) {
                handleListener.hide();
            }
        }
    }
}
