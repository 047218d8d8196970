/*
 * Gives each style creator tab its title and icon by position: 0 is slider, 1 is slider layout and
 * 2 is panel. Any other position throws, so the pager feeding this mediator must have at most
 * three pages.
 */
package app.ui.panel.holder;

import com.google.android.material.tabs.TabLayout;
import com.evrelix.volumepanem.R;

public final class TabConfigurator implements com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {
    public final StyleCreatorFragment owner;

    public TabConfigurator(StyleCreatorFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        int id;
        switch (position) {
            case 0:
                tab.setText(this.owner.getString(R.string.slider));
                id = R.drawable.nav_style_creator_slider;
                break;
            case 1:
                tab.setText(this.owner.getString(R.string.slider_layout));
                id = R.drawable.nav_style_creator_slider_layout;
                break;
            case 2:
                tab.setText(this.owner.getString(R.string.panel));
                id = R.drawable.nav_style_creator_panel;
                break;
            default:
                // rethrow throws the plain Exception unwrapped, so a checked Exception escapes
                // onConfigureTab; this throw statement itself never completes.
                throw rethrow(new Exception("Unexpected position: " + position));
        }

        // The icon is set after the switch, so every accepted position gets exactly one icon.
        tab.setIcon(id);
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
