/*
 * Exposes wave settings and takes speed, alpha and color in one update.
 */
package app.ui.listener;

public interface WaveConfigSink {

    int getWaveAlpha();

    int getWaveColor();

    int[] getWaveColors();

    int getWaveCount();

    float getWaveSpeed();

    void setWaveParams(float speed, int alpha, int color);
}
