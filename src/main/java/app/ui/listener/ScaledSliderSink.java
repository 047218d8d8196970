/*
 * Receives two scaled slider values together and exposes the current value, the maximum and an
 * active flag.
 */
package app.ui.listener;

public interface ScaledSliderSink {

    float getScaledMax();

    float getScaledValue();

    boolean isActive();

    void setScaledValues(float first, float second);
}
