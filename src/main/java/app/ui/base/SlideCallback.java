/*
 * Callback pair, told when a slide action is confirmed or dismissed.
 */
package app.ui.base;

public interface SlideCallback {
    public void onConfirm();
    public void onDismissed();
}
