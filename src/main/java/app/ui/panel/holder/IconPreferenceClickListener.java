/*
 * Opens the icon style dialog when an icon preference is clicked and, once a style is picked,
 * applies it to the panel through the activity's updatePanel. The update acts on the live
 * PanelCustom. It writes the style for this preference's key into the panel's style data, restores
 * the wrapper states, then refreshes this preference from that same data. The click is always
 * reported as handled.
 */
package app.ui.panel.holder;

import androidx.preference.Preference;

import app.panel.style.PanelStyleManager;
import app.ui.iconstyle.IconStyleDialog;

import com.evrelix.preferences.IconPreference;
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity;
import com.evrelix.volumepanem.service.ui.panels.PanelCustom;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IconPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final IconPreference preference;
    public final CustomStyleFragment owner;
    public final StyleCreatorActivity activity;

    public IconPreferenceClickListener(IconPreference preference, CustomStyleFragment owner, StyleCreatorActivity activity) {
        this.preference = preference;
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference it) {
        // Passes 1 together with this preference's key; PresetApplyListener calls the same dialog
        // with 2 and a null key.
        IconStyleDialog.instance.showIconStyleDialog(this.activity, new IconStyleDialog.IconStyleCallback() {
            @Override
            public void onStyleSelected(PanelStyleManager.PanelStyle style) {
                // Function1 that the activity invokes with the panel, reading the chosen style
                // from the enclosing callback.
                final class IconUpdate extends Lambda implements Function1 {
                    IconUpdate() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object o) {
                        PanelCustom custom = (PanelCustom) o;
                        CustomStyleFragmentKt.applyIconStyleForKey(IconPreferenceClickListener.this.owner, custom.getCustomStyleData(),
                                IconPreferenceClickListener.this.preference.getKey(), PanelStyleManager.getStyleKey(style),
                                IconPreferenceClickListener.this.activity);
                        // Wrapper states are restored after the style data changes and before the
                        // preference reads that data back.
                        custom.restoreWrapperStates();
                        IconPreferenceClickListener.this.owner.updateIconPreference(IconPreferenceClickListener.this.preference, custom.getCustomStyleData());
                        return Unit.INSTANCE;
                    }
                }
                // Passes false and 2 here, the same extra arguments PresetCallback gives
                // updatePanel.
                StyleCreatorActivity.updatePanel(IconPreferenceClickListener.this.activity, new IconUpdate(), false, 2);
            }
        }, 1, this.preference.getKey());
        return true;
    }
}
