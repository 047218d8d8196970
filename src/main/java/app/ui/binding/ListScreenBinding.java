/*
 * Binds a list screen: a CoordinatorLayout root holding a content layout, a drop-down list, a
 * progress bar and a RecyclerView. bind casts the given view, looks up each child by ID and hands
 * them all to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.dropdowntipslist.DropDownList;
import com.evrelix.volumepanem.R;

public final class ListScreenBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final DropDownList dropDownList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * scrollingContent is accepted but not stored, and bind passes the root for it.
   */
  public ListScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull DropDownList dropDownList,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull CoordinatorLayout scrollingContent) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.dropDownList = dropDownList;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View view) {
    CoordinatorLayout root = (CoordinatorLayout) view;
    // Lookups are not null-checked, so each of these IDs must exist under the root or the matching
    // field holds null.
    return new ListScreenBinding(root, root.findViewById(R.id.content_layout), root.findViewById(R.id.drop_down_list),
        root.findViewById(R.id.progress_bar), root.findViewById(R.id.recycler_view), root);
  }
}
