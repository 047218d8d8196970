/*
 * Binds a style detail screen whose panel area is itself a nested binding. bind first requires the
 * panel view, builds a PanelBinding from it, and passes that, together with the other children
 * looked up by ID, to the constructor, which keeps them in final fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrelix.volumepanem.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.evrelix.volumepanem.app.ui.stylecreator.views.FavoriteButton;
import com.evrelix.volumepanem.app.ui.stylecreator.views.PremiumTypeBadge;
import com.evrelix.volumepanem.app.ui.views.FrameLayoutNoTouchChild;

public final class StyleDetailBinding {
  public final ConstraintLayout rootView;

  public final MaterialButton button;

  public final FavoriteButton favoriteButton;

  /**
   * Nested binding; its own children are checked by PanelBinding.bind, not by this class.
   */
  public final PanelBinding panel;

  public final PremiumTypeBadge premiumTypeBadge;

  public final AppCompatTextView text;

  public final AppCompatTextView title;

  public StyleDetailBinding(ConstraintLayout rootView, MaterialButton button,
      AppCompatTextView text, FavoriteButton favoriteButton,
      FlexboxLayout flexboxLayout, PanelBinding panel,
      FrameLayoutNoTouchChild panelHolder, PremiumTypeBadge premiumTypeBadge,
      AppCompatTextView title, View topDivider) {
    this.rootView = rootView;
    this.button = button;
    this.text = text;
    this.favoriteButton = favoriteButton;
    this.panel = panel;
    this.premiumTypeBadge = premiumTypeBadge;
    this.title = title;
  }

  /**
   * Only the panel ID is checked directly. Every other lookup goes straight into the constructor,
   * so an ID absent from the layout leaves that field null without an error. PanelBinding.bind
   * throws if the panel lacks any of its four children or is not a PanelCustom, which ends this
   * bind as well.
   */
  public static StyleDetailBinding bind(View rootView) {
    View panel = rootView.findViewById(R.id.panel);
    if (panel == null) {
      throw new NullPointerException("Missing required view with ID: panel");
    }
    // Generic findViewById takes its target type from each constructor parameter, so a view of
    // another class under one of these IDs throws ClassCastException at this call.
    return new StyleDetailBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.apply_btn),
        rootView.findViewById(R.id.author_name), rootView.findViewById(R.id.favorite_button),
        rootView.findViewById(R.id.flexbox_layout), PanelBinding.bind(panel), rootView.findViewById(R.id.panel_holder),
        rootView.findViewById(R.id.premium_type_badge), rootView.findViewById(R.id.title), rootView.findViewById(R.id.top_divider));
  }
}
