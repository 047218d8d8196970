/*
 * Binds a CoordinatorLayout root that holds a progress bar and a RecyclerView, both found by ID in
 * bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;

public final class ProgressListBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  public ProgressListBinding(@NonNull CoordinatorLayout rootView, @NonNull ProgressBar progress,
      @NonNull RecyclerView scrollingList) {
    this.rootView = rootView;
    this.progressBar = progress;
    this.recyclerView = scrollingList;
  }

  @NonNull
  public static ProgressListBinding bind(@NonNull View view) {
    // No null checks are done, so progress_bar and recycler_view must exist under the view. The
    // view itself must be a CoordinatorLayout or the cast throws.
    return new ProgressListBinding((CoordinatorLayout) view, view.findViewById(R.id.progress_bar), view.findViewById(R.id.recycler_view));
  }
}
