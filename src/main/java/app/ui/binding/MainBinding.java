/*
 * Inflates the main activity layout and exposes its children as final fields, among them the app
 * bar, collapsing toolbar, pager, bottom navigation, drop-down list, banner area, shimmer layout
 * and pro button. inflate creates the view tree with no parent. It then passes the root plus
 * fourteen findViewById results, in constructor argument order, to the constructor, which only
 * stores them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evrelix.bottomnav.BottomNav;
import com.evrelix.dropdowntipslist.DropDownList;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.views.FrameLayoutRounded;

public final class MainBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout bannerLayout;

  @NonNull
  public final BottomNav bottomNav;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final DropDownList dropDownList;

  @NonNull
  public final FrameLayoutRounded frameLayout;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final ViewPager2 viewPager;

  public final TextView proListText;

  public final TextView titleText;

  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final AppCompatButton proButton;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  /**
   * Parameter order differs from field order, and inflate depends on this exact order, so any
   * reordering here must be mirrored there. findViewById infers its type from the parameter, so
   * swapping two same-typed arguments such as the two TextViews still compiles and wires the wrong
   * view.
   */
  public MainBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ConstraintLayout contentLayout, @NonNull BottomNav bottomNav,
      @NonNull DropDownList dropDownList, @NonNull AppCompatButton proButton,
      @NonNull TextView proListText, @NonNull LinearLayout bannerLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayoutRounded frameLayout,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull AppCompatImageView imageView,
      @NonNull TextView titleText, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bannerLayout = bannerLayout;
    this.bottomNav = bottomNav;
    this.contentLayout = contentLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.dropDownList = dropDownList;
    this.frameLayout = frameLayout;
    this.imageView = imageView;
    // The pager argument is stored under the name viewPager.
    this.viewPager = pager;
    this.proButton = proButton;
    this.shimmerLayout = shimmerLayout;
    this.proListText = proListText;
    this.titleText = titleText;
    this.toolbarLayout = toolbarLayout;
  }

  public static MainBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToRoot false returns an unattached root, so the caller must attach
    // rootView itself, for example via setContentView. The root's layout_ attributes are not
    // applied at this point.
    View v = inflater.inflate(R.layout.activity_main, null, false);
    // The cast fails if the layout root is not a ConstraintLayout. Lookups are unchecked, so a
    // missing ID leaves a null field.
    return new MainBinding((ConstraintLayout) v, v.findViewById(R.id.app_bar), v.findViewById(R.id.content_layout),
        v.findViewById(R.id.bottom_nav), v.findViewById(R.id.drop_down_list), v.findViewById(R.id.pro_button),
        v.findViewById(R.id.pro_list_text), v.findViewById(R.id.banner_layout), v.findViewById(R.id.coordinator_layout),
        v.findViewById(R.id.frame_layout), v.findViewById(R.id.shimmer_layout), v.findViewById(R.id.image_view),
        v.findViewById(R.id.title_text), v.findViewById(R.id.toolbar_layout), v.findViewById(R.id.pager));
  }
}
