/*
 * Panel update for one key of a preset. It writes the chosen style's key into the panel's style
 * data for that preference key, restores the wrapper states, then refreshes every icon preference
 * from the data. PresetCallback creates one of these per key, so all icon preferences are
 * refreshed after each key, not once at the end.
 */
package app.ui.panel.holder;

import com.evrelix.volumepanem.service.ui.panels.PanelCustom;

import app.panel.style.PanelStyleManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PresetStyleUpdate extends Lambda implements Function1 {
    public final String key;
    public final PresetCallback callback;
    public final PanelStyleManager.PanelStyle style;

    public PresetStyleUpdate(String key, PresetCallback callback, PanelStyleManager.PanelStyle style) {
        super(1);
        this.key = key;
        this.callback = callback;
        this.style = style;
    }

    @Override
    public Object invoke(Object o) {
        PanelCustom it = (PanelCustom) o;
        CustomStyleFragmentKt.applyIconStyleForKey(this.callback.listener.owner,
                it.getCustomStyleData(), this.key,
                PanelStyleManager.getStyleKey(this.style), this.callback.listener.activity);
        it.restoreWrapperStates();
        this.callback.listener.owner.updateAllIconPreferences(it.getCustomStyleData());
        return Unit.INSTANCE;
    }
}
