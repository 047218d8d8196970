/*
 * Holds the color values that the thumb editor dialog reads and writes, and accepts a picker
 * listener.
 */
package app.ui.listener;

public interface ColorPickerSink {

    int getAlpha();

    int getBlue();

    int getGreen();

    int getHue();

    int getRed();

    void setArgb(int first, int second, int third, int fourth);

    void setListener(com.jaredrummler.android.colorpicker.ColorPickerDialogListener listener);
}
