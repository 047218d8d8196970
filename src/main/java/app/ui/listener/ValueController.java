/*
 * Holds primary and secondary slider values, enabled state and bounds, and is driven by the seek
 * bar adapters.
 */
package app.ui.listener;

public interface ValueController {
    void setEnabledState(boolean enabled);
    void setProgress(int progress, boolean fromUser);
    void setSecondaryProgress(int secondary, boolean fromUser);
    int getProgress();
    boolean isEnabled();
    int getMax();
}
