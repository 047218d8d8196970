/*
 * Panel update that stores the wrapper spacing in dp in the style data and gives the panel the
 * converted pixel value. The conversion uses source.captured.
 */
package app.ui.panel.holder;

import com.evrelix.volumepanem.service.ui.panels.PanelCustom;

import app.common.CollectionUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SpacingUpdate extends Lambda implements Function1 {
    public final SpacingCapture source;
    public final int spacing;

    public SpacingUpdate(SpacingCapture source, int spacing) {
        super(1);
        this.source = source;
        this.spacing = spacing;
    }

    @Override
    public Object invoke(Object o) {
        PanelCustom it = (PanelCustom) o;
        int value = it.getCustomStyleData().wrapperSpacing = this.spacing;
        // The data keeps dp while the panel receives pixels, so at a density factor of 2 a spacing
        // of 8 is stored as 8 and applied as 16.
        it.setSpacingPx(CollectionUtils.dpToPx(this.source.captured, Integer.valueOf(value)));
        return Unit.INSTANCE;
    }
}
