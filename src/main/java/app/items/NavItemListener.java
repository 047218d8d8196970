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
        int i2;
        switch (item.itemId) {
            case R.id.nav_about_app:
                i2 = 4;
                break;
            case R.id.nav_advanced:
                i2 = 3;
                break;
            case R.id.nav_customize:
                i2 = 2;
                break;
            case R.id.nav_style_settings:
                i2 = 1;
                break;
            case R.id.nav_styles:
                i2 = 0;
                break;
            default:
                throw new RuntimeException("Unexpected nav bar item");
        }
        MainActivity.getBinding(activity).viewPager.setCurrentItem(i2);
    }

    public final MainActivity activity;
}
