/*
 * Switches the creator activity between the style editor and the style feed when a bottom-nav item
 * is chosen. Each choice shows the matching fragment and writes its tag into the activity's intent
 * under extra_frag_tag. Choosing the feed item again while it is already selected scrolls the feed
 * back to the top and expands the app bar.
 */
package app.style.feed;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrelix.bottomnav.BottomNav;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity;

import app.ui.animation.BottomNavItem;
import app.ui.binding.RecyclerBinding;
import app.ui.panel.holder.StyleCreatorFragment;
import app.ui.panel.holder.StyleFeedFragment;

import app.common.CollectionUtils;

import java.util.Objects;

public final class StyleCreatorNavListener implements BottomNav.OnNavItemSelectedListener {

  public final StyleCreatorActivity activity;

  public StyleCreatorNavListener(StyleCreatorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onNavItemSelected(BottomNavItem item, boolean sameItem) {
    Class fragmentClass;
    String fragmentTag;
    switch (item.itemId) {
      case R.id.nav_custom_style_creator:
        fragmentClass = StyleCreatorFragment.class;
        fragmentTag = "style_creator";
        StyleCreatorActivity.showFragment(this.activity, fragmentClass, fragmentTag);
        // Writes the tag into the intent extras, so code that reads extra_frag_tag sees which
        // screen is showing now.
        this.activity.getIntent().putExtra("extra_frag_tag", fragmentTag);
        break;
      case R.id.nav_custom_style_feed:
        fragmentClass = StyleFeedFragment.class;
        fragmentTag = "style_feed";
        StyleCreatorActivity.showFragment(this.activity, fragmentClass, fragmentTag);
        this.activity.getIntent().putExtra("extra_frag_tag", fragmentTag);
        if (sameItem) {
          // findFragment may return null, and then only the app bar is expanded.
          StyleFeedFragment feedFragment = CollectionUtils.findFragment(this.activity, StyleFeedFragment.class);
          if (feedFragment != null) {
            LinearLayoutManager layoutManager = feedFragment.layoutManager;
            Objects.requireNonNull(layoutManager);
            // Jump close to the top first so the smooth scroll stays short
            if (layoutManager.findFirstVisibleItemPosition() > 10) {
              RecyclerBinding recyclerBinding = feedFragment.binding;
              Objects.requireNonNull(recyclerBinding);
              // From a first visible row of 50, the list jumps to 10, and the smooth scroll that
              // follows only covers 10 rows.
              recyclerBinding.recyclerView.scrollToPosition(10);
            }

            RecyclerBinding recyclerBinding = feedFragment.binding;
            Objects.requireNonNull(recyclerBinding);
            recyclerBinding.recyclerView.smoothScrollToPosition(0);
          }
          StyleCreatorActivity.getBinding(this.activity).appBarLayout.setExpanded(true);
        }
        break;
      default:
        // Any other id raises the exception unchecked through sneakyThrow.
        throw sneakyThrow(new Exception("Unexpected nav id: " + item.itemId));
    }

  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generic casts are erased at run time, so the original exception object is thrown unchanged;
    // the RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }
}
