/*
 * Panel update that stores the wrapper thickness in the style data and passes the same number to
 * the panel in dp: 48 is saved as 48 and applied through setWrapperThicknessDp(48).
 */
package app.ui.panel.holder;

import com.evrelix.volumepanem.service.ui.panels.PanelCustom;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class WrapperThicknessUpdate extends Lambda implements Function1 {
    public final int thickness;

    public WrapperThicknessUpdate(int thickness) {
        super(1);
        this.thickness = thickness;
    }

    @Override
    public Object invoke(Object o) {
        PanelCustom it = (PanelCustom) o;
        int value = it.getCustomStyleData().wrapperThickness = this.thickness;
        it.setWrapperThicknessDp(value);
        return Unit.INSTANCE;
    }
}
