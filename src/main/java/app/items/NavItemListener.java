/*
 * Turns a bottom navigation selection into a ViewPager page change, so tapping a tab moves the
 * activity's pager to the matching page. PagePositionListener keeps the tabs in step when the
 * pager moves.
 */
package app.items;

import com.evrelix.bottomnav.BottomNav;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.home.MainActivity;

import app.ui.animation.BottomNavItem;

public final class NavItemListener implements BottomNav.OnNavItemSelectedListener {
    public NavItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNavItemSelected(BottomNavItem item, boolean fromUser) {
        int pageIndex;
        // Page indices follow tab order, from styles at 0 up to about-app at 4; for example, the
        // customize item selects page 2. Any other item id throws, so a new menu item needs its
        // own case here.
        switch (item.itemId) {
            case R.id.nav_about_app:
                pageIndex = 4;
                break;
            case R.id.nav_advanced:
                pageIndex = 3;
                break;
            case R.id.nav_customize:
                pageIndex = 2;
                break;
            case R.id.nav_style_settings:
                pageIndex = 1;
                break;
            case R.id.nav_styles:
                pageIndex = 0;
                break;
            default:
                throw new RuntimeException("Unexpected nav bar item");
        }
        MainActivity.getBinding(activity).viewPager.setCurrentItem(pageIndex);
    }

    public final MainActivity activity;
}
