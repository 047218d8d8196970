package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.dropdowntipslist.DropDownList;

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
}
