/*
 * Couples a ViewPager2 with a page indicator under a ConstraintLayout root, so code that drives
 * the pager can reach the indicator through the same object.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.rd.PageIndicatorView2;

public final class PagerBinding {
  public final ConstraintLayout rootView;

  public final PageIndicatorView2 indicator;

  public final ViewPager2 pager;

  public PagerBinding(ConstraintLayout rootView,
      PageIndicatorView2 indicator, ViewPager2 pager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.pager = pager;
  }
}
