/*
 * Pairs a like button with its title text in two final fields; the constructor stores them exactly
 * as passed, nulls included.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.like.LikeButton;

public final class LikeItemBinding {
  public final LikeButton likeButton;

  public final AppCompatTextView title;

  public LikeItemBinding(View rootView, LikeButton likeButton,
      AppCompatTextView title) {
    this.likeButton = likeButton;
    this.title = title;
  }
}
