/*
 * Function applied to a panel view that sends a captured shortcut to either the left or the right
 * custom shortcut of an expanded One UI 3 panel. Which side is used depends on comparing the
 * captured preference key with two string resources.
 */
package app.ui.panel;

import app.ui.panel.wrapper.PanelView;

import com.evrelix.volumepanem.app.ui.home.MainActivity;
import com.evrelix.volumepanem.service.ui.panels.PanelOneUi3Expanded;

public final class OneUi3ShortcutUpdate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final String key;
    public final MainActivity activity;
    public final int shortcut;

    public OneUi3ShortcutUpdate(String key, MainActivity activity, int shortcut) {
        super(1);
        this.key = key;
        this.activity = activity;
        this.shortcut = shortcut;
    }

    @Override
    public Object invoke(Object view) {
        PanelView panel = (PanelView) view;
        // Other panel types are ignored, and so is a key that matches neither resource.
        if (panel instanceof PanelOneUi3Expanded) {
            String key = this.key;
            // Intrinsics.areEqual is a null-safe equals, so a null key matches neither side and
            // nothing is set. Both resource strings are looked up through the activity on every
            // call.
            if (kotlin.jvm.internal.Intrinsics.areEqual((Object) key,
                    (Object) this.activity.getString(com.evrelix.volumepanem.R.string.key_one_ui_3_panel_shortcut_left))) {
                ((PanelOneUi3Expanded) panel).setCustomShortcutLeft(this.shortcut);
            } else if (kotlin.jvm.internal.Intrinsics.areEqual((Object) key,
                    (Object) this.activity.getString(com.evrelix.volumepanem.R.string.key_one_ui_3_panel_shortcut_right))) {
                ((PanelOneUi3Expanded) panel).setCustomShortcutRight(this.shortcut);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
