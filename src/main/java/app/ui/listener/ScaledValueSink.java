/*
 * Reads and writes one scaled float value, as set by a single-slider dialog.
 */
package app.ui.listener;

public interface ScaledValueSink {

    float getScaledValue();

    void setScaledValue(float value);
}
