/*
 * Inflates a permission screen and exposes its status toggle, info and start texts, a command copy
 * button and three action buttons. inflate builds the tree without a parent, finds each child by
 * ID and passes them to a constructor. The constructor's parameter names differ from the fields
 * they fill.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.views.CopyTextButton;
import com.evrelix.volumepanem.app.ui.views.PermissionStatusTextToggle;

public final class PermissionBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout rootCoord;

  @NonNull
  public final TextView permissionSpecificInfo;

  @NonNull
  public final PermissionStatusTextToggle permissionStatus;

  @NonNull
  public final TextView startText;

  @NonNull
  public final CommandBinding adbPermissionCommand;

  /**
   * Three buttons share one declaration, and each gets its own assignment in the constructor.
   */
  @NonNull
  public final MaterialButton adbTutorialBtn, grantWithRootBtn, refreshStatusBtn;

  /**
   * appBar fills adbPermissionCommand, firstButton fills adbTutorialBtn, secondButton fills
   * grantWithRootBtn and thirdButton fills refreshStatusBtn. headerText fills
   * permissionSpecificInfo, subheaderText fills startText and container fills rootCoord.
   */
  public PermissionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CommandBinding appBar, @NonNull MaterialButton firstButton,
      @NonNull MaterialButton secondButton, @NonNull TextView headerText,
      @NonNull PermissionStatusTextToggle permissionStatus, @NonNull MaterialButton thirdButton,
      @NonNull CoordinatorLayout container, @NonNull TextView subheaderText) {
    this.rootView = rootView;
    this.rootCoord = container;
    this.permissionSpecificInfo = headerText;
    this.permissionStatus = permissionStatus;
    this.startText = subheaderText;
    this.adbPermissionCommand = appBar;
    this.adbTutorialBtn = firstButton;
    this.grantWithRootBtn = secondButton;
    this.refreshStatusBtn = thirdButton;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast requires a CoordinatorLayout root. The root is not attached to any parent, so the
    // caller must attach getRoot() itself.
    CoordinatorLayout root = (CoordinatorLayout) inflater.inflate(R.layout.activity_adb_permission, null, false);
    // root is passed both as rootView and as container, so rootCoord and rootView end up as the
    // same object. Lookups are unchecked.
    return new PermissionBinding(root, new CommandBinding(root.findViewById(R.id.adb_permission_command)),
        root.findViewById(R.id.adb_tutorial_btn), root.findViewById(R.id.grant_with_root_btn),
        root.findViewById(R.id.permission_specific_info), root.findViewById(R.id.permission_status),
        root.findViewById(R.id.refresh_status_btn), root, root.findViewById(R.id.start_text));
  }

  /**
   * Wraps the single CopyTextButton found by the ID adb_permission_command.
   */
  public static final class CommandBinding {
    @NonNull
    public final CopyTextButton root;

    public CommandBinding(@NonNull CopyTextButton root) {
      this.root = root;
    }
  }
}
