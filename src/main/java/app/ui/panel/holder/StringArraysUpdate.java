/*
 * Panel update that replaces all five wrapper item arrays in the style data and then calls
 * updateWrapperLayoutState(true). The arrays are assigned as given, not copied here. The parameter
 * names do not match their targets. options fills start items, optionValues fills start-inside,
 * optionIcons fills center-inside, optionTints fills end-inside and optionKeys fills end items.
 */
package app.ui.panel.holder;

import com.evrelix.volumepanem.service.ui.panels.PanelCustom;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StringArraysUpdate extends Lambda implements Function1 {
    public final String[] options;
    public final String[] optionValues;
    public final String[] optionIcons;
    public final String[] optionTints;
    public final String[] optionKeys;

    public StringArraysUpdate(String[] options, String[] optionValues, String[] optionIcons,
                              String[] optionTints, String[] optionKeys) {
        super(1);
        this.options = options;
        this.optionValues = optionValues;
        this.optionIcons = optionIcons;
        this.optionTints = optionTints;
        this.optionKeys = optionKeys;
    }

    @Override
    public Object invoke(Object o) {
        PanelCustom it = (PanelCustom) o;
        it.getCustomStyleData().wrapperItemsStart = this.options;
        it.getCustomStyleData().wrapperItemsStartInside = this.optionValues;
        it.getCustomStyleData().wrapperItemsCenterInside = this.optionIcons;
        it.getCustomStyleData().wrapperItemsEndInside = this.optionTints;
        it.getCustomStyleData().wrapperItemsEnd = this.optionKeys;
        it.updateWrapperLayoutState(true);
        return Unit.INSTANCE;
    }
}
