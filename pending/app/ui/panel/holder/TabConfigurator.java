package app.ui.panel.holder;

import com.google.android.material.tabs.TabLayout;
import com.evrelix.volumepanem.R;

public final class TabConfigurator implements f.i.b.d.l0.e.b {
    public final StyleCreatorFragment owner;

    public TabConfigurator(StyleCreatorFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void a(TabLayout.g tab, int position) {
        int id;
        switch (position) {
            case 0:
                tab.a(this.owner.c(R.string.slider));
                id = R.drawable.nav_style_creator_slider;
                break;
            case 1:
                tab.a(this.owner.c(R.string.slider_layout));
                id = R.drawable.nav_style_creator_slider_layout;
                break;
            case 2:
                tab.a(this.owner.c(R.string.panel));
                id = R.drawable.nav_style_creator_panel;
                break;
            default:
                throw rethrow(new Exception("Unexpected position: " + position));
        }

        tab.a(id);
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
