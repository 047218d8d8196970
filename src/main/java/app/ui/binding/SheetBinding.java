/*
 * Holds a sheet's root, bottom button and container. No lookup method is present, so the caller
 * supplies the views.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;

public final class SheetBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnBottom;

  @NonNull
  public final CoordinatorLayout container;

  /**
   * Of the eight arguments, only rootView, btnBottom and container are stored. The icons, frame,
   * message text and content layout are dropped.
   */
  public SheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView iconView, @NonNull MaterialButton btnBottom,
      @NonNull FrameLayout frameLayout, @NonNull AppCompatImageView headerIcon,
      @NonNull TextView messageText, @NonNull LinearLayout contentLayout,
      @NonNull CoordinatorLayout container) {
    this.rootView = rootView;
    this.btnBottom = btnBottom;
    this.container = container;
  }
}
