package app.ui.binding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evrelix.bottomnav.BottomNav;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.views.FrameLayoutRounded;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/** Views of activity_style_creator (StyleCreatorActivity). */
public final class StyleCreatorBinding {
    public final LinearLayout root;
    public final AppBarLayout appBarLayout;
    public final MaterialToolbar toolbar;
    public final FrameLayout previewHolder;
    public final FrameLayoutRounded fragmentContainer;
    public final BottomNav bottomNav;

    private StyleCreatorBinding(LinearLayout root) {
        this.root = root;
        appBarLayout = root.findViewById(R.id.app_bar);
        toolbar = root.findViewById(R.id.toolbar);
        previewHolder = root.findViewById(R.id.preview_holder);
        fragmentContainer = root.findViewById(R.id.fragment_container);
        bottomNav = root.findViewById(R.id.bottom_nav);
    }

    public static StyleCreatorBinding inflate(LayoutInflater inflater) {
        return new StyleCreatorBinding((LinearLayout) inflater.inflate(R.layout.activity_style_creator, null, false));
    }
}
