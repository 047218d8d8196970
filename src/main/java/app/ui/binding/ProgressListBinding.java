package app.ui.binding;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ProgressListBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView scrollingList;

  public ProgressListBinding(@NonNull CoordinatorLayout rootView, @NonNull ProgressBar progress,
      @NonNull RecyclerView scrollingList) {
    this.rootView = rootView;
    this.progress = progress;
    this.scrollingList = scrollingList;
  }
}
