/*
 * Groups a LinearLayout root, an icon image, a frame layout and a custom shortcut view in final
 * fields, so callers can update the icon and the shortcut view without further lookups.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.evrelix.volumepanem.service.ui.views.CustomShortcutView;

public final class ShortcutBinding {
  public final LinearLayout rootView;

  public final AppCompatImageView icon;

  public final FrameLayout frame;

  public final CustomShortcutView shortcutView;

  public ShortcutBinding(LinearLayout rootView, AppCompatImageView icon,
      FrameLayout frame, CustomShortcutView shortcutView) {
    this.rootView = rootView;
    this.icon = icon;
    this.frame = frame;
    this.shortcutView = shortcutView;
  }
}
