/*
 * Panel update that stores a new slider thickness in the style data and then has the panel reapply
 * it. The data must be written first, because updateSliderThickness takes no value.
 */
package app.ui.panel.holder;

import com.evrelix.volumepanem.service.ui.panels.PanelCustom;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PanelTypeUpdate extends Lambda implements Function1 {
    public final int value;

    public PanelTypeUpdate(int value) {
        super(1);
        this.value = value;
    }

    @Override
    public Object invoke(Object o) {
        PanelCustom it = (PanelCustom) o;
        it.getCustomStyleData().sliderThickness = this.value;
        it.updateSliderThickness();
        return Unit.INSTANCE;
    }
}
