/*
 * Binds an already inflated tab screen whose root is a ConstraintLayout. bind requires a
 * TabLayout, a divider view and a ViewPager2, looking up each by id in that order and throwing a
 * NullPointerException that names the first one missing.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.evrelix.volumepanem.R;

public final class TabsBinding {
    public final ConstraintLayout root;

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    public TabsBinding(ConstraintLayout root, TabLayout tabLayout,
                            View tabsDivider, ViewPager2 viewPager) {
        this.root = root;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public static TabsBinding bind(View rootView) {
        int id = R.id.tab_layout;
        TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
        if (tabLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("tabLayout"));
        }

        // The divider must exist for bind to succeed, even though the holder keeps no field for
        // it.
        id = R.id.tabs_divider;
        View tabsDivider = rootView.findViewById(id);
        if (tabsDivider == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("tabsDivider"));
        }

        id = R.id.view_pager;
        ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("viewPager"));
        }

        // The root is cast without a check, so a root that is not a ConstraintLayout throws
        // ClassCastException only after all three lookups pass.
        return new TabsBinding((ConstraintLayout) rootView, tabLayout, tabsDivider, viewPager);
    }
}
