/*
 * Handles a click on one bottom navigation tab. It first records whether that tab was already
 * active. It then posts work to the nav view that selects the tab by its child index and tells the
 * nav's item-selected listener about the item, passing that flag.
 */
package app.ui.animation;

import android.view.LayoutInflater;
import android.view.View;

import com.evrelix.bottomnav.BottomNav;
import com.evrelix.bottomnav.BottomNavTab;

import kotlin.jvm.internal.Intrinsics;

public final class BottomNavTabClickListener implements View.OnClickListener {
    public final BottomNavTab tab;
    public final BottomNavItem item;
    public final BottomNav nav;

    public BottomNavTabClickListener(BottomNavTab bottomNavTab, BottomNavItem bottomNavItem, BottomNav bottomNav, LayoutInflater layoutInflater) {
        this.tab = bottomNavTab;
        this.item = bottomNavItem;
        this.nav = bottomNav;
    }

    @Override
    public final void onClick(View view) {
        // The flag is read before posting so it reflects the state at click time, before selectTab
        // changes the active tab. This lets a listener tell a reselection apart.
        boolean wasActive = Intrinsics.areEqual(this.nav.getActiveTab(), this.tab);
        this.nav.post(new Runnable() {
            @Override
            public final void run() {
                BottomNavTabClickListener listener = BottomNavTabClickListener.this;
                // The tab's position among the nav's children is used as its selection index. If
                // the tab is not a child, indexOfChild returns -1.
                listener.nav.selectTab(listener.nav.indexOfChild(listener.tab));
                // The listener is looked up when the posted work runs, not at click time. If none
                // is set, no notification is sent.
                BottomNav.OnNavItemSelectedListener onNavItemSelectedListener = BottomNavTabClickListener.this.nav.getOnNavItemSelectedListener();
                if (onNavItemSelectedListener != null) {
                    onNavItemSelectedListener.onNavItemSelected(BottomNavTabClickListener.this.item, wasActive);
                }
            }
        });
    }
}
