package app.items;

import androidx.viewpager2.widget.ViewPager2;

import com.evrelix.volumepanem.app.ui.home.MainActivity;

/**
 * Listener for ViewPager2 page changes. Keeps the bottom navigation selection
 * in sync with the current page.
 */
public final class PagePositionListener extends ViewPager2.OnPageChangeCallback {
    
    /**
     * Reference to the activity that hosts the bottom navigation bar.
     */
    public final MainActivity activity;
    
    /**
     * Keeps tab selection in step with the pager.
     */
    public PagePositionListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPageSelected(int position) {
        // Uses the page position directly as the tab index, so tab order and page order must
        // match.
        MainActivity.getBinding(activity).bottomNav.selectTab(position);
    }
}
