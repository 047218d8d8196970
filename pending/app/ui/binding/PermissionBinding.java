package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;
import com.evrelix.volumepanem.app.ui.views.PermissionStatusTextToggle;

public final class PermissionBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final PermissionStatusTextToggle permissionStatus;

  @NonNull
  public final TextView subheaderText;

  @NonNull
  public final ToolbarBinding appBar;

  public PermissionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ToolbarBinding appBar, @NonNull MaterialButton firstButton,
      @NonNull MaterialButton secondButton, @NonNull TextView headerText,
      @NonNull PermissionStatusTextToggle permissionStatus, @NonNull MaterialButton thirdButton,
      @NonNull CoordinatorLayout container, @NonNull TextView subheaderText) {
    this.rootView = rootView;
    this.container = container;
    this.headerText = headerText;
    this.permissionStatus = permissionStatus;
    this.subheaderText = subheaderText;
    this.appBar = appBar;
  }
}
