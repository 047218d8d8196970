/*
 * Binds a style card layout. bind looks up nineteen child views by ID and stops at the first
 * missing one; otherwise it passes them all, with the root cast to ConstraintLayout, to the
 * constructor. The final fields then give callers the apply, share and favorite controls, the
 * author and style name texts, the submission time, a premium badge, a shimmer layout and the
 * panel holder.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.stylecreator.views.FavoriteButton;
import com.evrelix.volumepanem.app.ui.stylecreator.views.PremiumTypeBadge;
import com.evrelix.volumepanem.app.ui.views.LinearNoTouchChild;

import soup.neumorphism.NeumorphCardView;

public final class StyleCardBinding {
  public final ConstraintLayout rootView;

  public final AppCompatTextView applyButton;

  public final NeumorphCardView applyCard;

  public final NeumorphCardView cardView;

  public final AppCompatTextView authorName;

  public final FavoriteButton favoriteButton;

  public final LinearNoTouchChild panelHolder;

  public final PremiumTypeBadge premiumTypeBadge;

  public final AppCompatImageView shareButton;

  /**
   * Found under the shimmer_view_container ID, so the name used in the error message is
   * "shimmerViewContainer" rather than this field's name.
   */
  public final ShimmerFrameLayout shimmerView;

  public final AppCompatTextView styleName;

  public final AppCompatTextView timeSubmitted;

  /**
   * Parameters follow the alphabetical order of the IDs that bind looks up. Several share a type,
   * such as the four NeumorphCardView and five AppCompatTextView parameters, so a mix-up in
   * argument order compiles and wires the wrong view.
   */
  public StyleCardBinding(ConstraintLayout rootView,
      AppCompatTextView applyButton, NeumorphCardView applyCard,
      AppCompatTextView authorName, View bottomDivider,
      NeumorphCardView cardView, FavoriteButton favoriteButton,
      NeumorphCardView favoriteCard, LinearNoTouchChild panelHolderView,
      PremiumTypeBadge premiumTypeBadge, AppCompatImageView shareButton,
      NeumorphCardView shareCard, ShimmerFrameLayout shimmerView,
      AppCompatTextView styleName, AppCompatTextView timeSubmitted,
      AppCompatTextView title, AppCompatImageView titleImage,
      View volumeWrapper1, View volumeWrapper2, View volumeWrapper3) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.applyCard = applyCard;
    this.cardView = cardView;
    this.authorName = authorName;
    this.favoriteButton = favoriteButton;
    this.panelHolder = panelHolderView;
    this.premiumTypeBadge = premiumTypeBadge;
    this.shareButton = shareButton;
    this.shimmerView = shimmerView;
    this.styleName = styleName;
    this.timeSubmitted = timeSubmitted;
  }

  /**
   * Each lookup either yields a non-null view or records its ID's camel-case name and breaks out
   * of the labeled block; the only way out after a break is the throw. Because checks follow code
   * order, only the first missing ID is reported: a layout lacking both share_card and title gives
   * "Missing required view with ID: shareCard".
   */
  public static StyleCardBinding bind(View rootView) {
    String missingId;
    missingId: {
      AppCompatTextView applyButton = rootView.findViewById(R.id.apply_btn);
      if (applyButton == null) {
        missingId = "applyBtn";
        break missingId;
      }

      NeumorphCardView applyCard = rootView.findViewById(R.id.apply_card);
      if (applyCard == null) {
        missingId = "applyCard";
        break missingId;
      }

      AppCompatTextView authorName = rootView.findViewById(R.id.author_name);
      if (authorName == null) {
        missingId = "authorName";
        break missingId;
      }

      // Looked up as a plain View, so any view class under this ID passes; only its presence is
      // checked.
      View bottomDivider = rootView.findViewById(R.id.bottom_divider);
      if (bottomDivider == null) {
        missingId = "bottomDivider";
        break missingId;
      }

      NeumorphCardView cardView = rootView.findViewById(R.id.card_view);
      if (cardView == null) {
        missingId = "cardView";
        break missingId;
      }

      FavoriteButton favoriteButton = rootView.findViewById(R.id.favorite_button);
      if (favoriteButton == null) {
        missingId = "favoriteButton";
        break missingId;
      }

      NeumorphCardView favoriteCard = rootView.findViewById(R.id.favorite_card);
      if (favoriteCard == null) {
        missingId = "favoriteCard";
        break missingId;
      }

      LinearNoTouchChild panelHolder = rootView.findViewById(R.id.panel_holder);
      if (panelHolder == null) {
        missingId = "panelHolder";
        break missingId;
      }

      PremiumTypeBadge premiumTypeBadge = rootView.findViewById(R.id.premium_type_badge);
      if (premiumTypeBadge == null) {
        missingId = "premiumTypeBadge";
        break missingId;
      }

      AppCompatImageView shareButton = rootView.findViewById(R.id.share_btn);
      if (shareButton == null) {
        missingId = "shareBtn";
        break missingId;
      }

      NeumorphCardView shareCard = rootView.findViewById(R.id.share_card);
      if (shareCard == null) {
        missingId = "shareCard";
        break missingId;
      }

      ShimmerFrameLayout shimmerView = rootView.findViewById(R.id.shimmer_view_container);
      if (shimmerView == null) {
        missingId = "shimmerViewContainer";
        break missingId;
      }

      AppCompatTextView styleName = rootView.findViewById(R.id.style_name);
      if (styleName == null) {
        missingId = "styleName";
        break missingId;
      }

      AppCompatTextView timeSubmitted = rootView.findViewById(R.id.time_submitted);
      if (timeSubmitted == null) {
        missingId = "timeSubmitted";
        break missingId;
      }

      AppCompatTextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        missingId = "title";
        break missingId;
      }

      AppCompatImageView titleImage = rootView.findViewById(R.id.title_image);
      if (titleImage == null) {
        missingId = "titleImage";
        break missingId;
      }

      // The three wrappers are also plain View lookups, so each one needs only to exist, not to be
      // of any particular class.
      View volumeWrapper1 = rootView.findViewById(R.id.volume_wrapper_1);
      if (volumeWrapper1 == null) {
        missingId = "volumeWrapper1";
        break missingId;
      }

      View volumeWrapper2 = rootView.findViewById(R.id.volume_wrapper_2);
      if (volumeWrapper2 == null) {
        missingId = "volumeWrapper2";
        break missingId;
      }

      View volumeWrapper3 = rootView.findViewById(R.id.volume_wrapper_3);
      if (volumeWrapper3 == null) {
        missingId = "volumeWrapper3";
        break missingId;
      }

      // The ConstraintLayout cast runs only after every lookup succeeds, so a missing child is
      // reported before a wrong root type could raise ClassCastException.
      return new StyleCardBinding((ConstraintLayout) rootView, applyButton, applyCard, authorName,
          bottomDivider, cardView, favoriteButton, favoriteCard, panelHolder, premiumTypeBadge,
          shareButton, shareCard, shimmerView, styleName, timeSubmitted, title, titleImage,
          volumeWrapper1, volumeWrapper2, volumeWrapper3);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
