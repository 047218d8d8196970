/*
 * Panel update that records a slider length in the style data and passes the same value to the
 * panel in dp: a value of 200 stores 200 and calls setSliderLengthDp(200).
 */
package app.ui.panel.holder;

import com.evrelix.volumepanem.service.ui.panels.PanelCustom;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SliderLengthUpdate extends Lambda implements Function1 {
    public final int value;

    public SliderLengthUpdate(int value) {
        super(1);
        this.value = value;
    }

    @Override
    public Object invoke(Object o) {
        PanelCustom it = (PanelCustom) o;
        int length = it.getCustomStyleData().sliderLength = this.value;
        it.setSliderLengthDp(length);
        return Unit.INSTANCE;
    }
}
