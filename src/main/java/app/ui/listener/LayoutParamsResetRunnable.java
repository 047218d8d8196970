/*
 * Resets the size of the panel's container: a width of -1 is MATCH_PARENT and a height of -2 is
 * WRAP_CONTENT in Android layout params.
 */
package app.ui.listener;

public final class LayoutParamsResetRunnable implements Runnable {

    public final AnimatorOptionsPanel panel;

    public LayoutParamsResetRunnable(AnimatorOptionsPanel animatorOptionsPanel) {
        this.panel = animatorOptionsPanel;
    }

    @Override
    public final void run() {
        AnimatorOptionsPanel.getContainer(this.panel).getLayoutParams().width = -1;
        AnimatorOptionsPanel.getContainer(this.panel).getLayoutParams().height = -2;
    }
}
