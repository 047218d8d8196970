/*
 * Puts the like button behind ListItemActionListener.confirmLike and lets the button toggle only
 * when the listener agrees.
 */
package app.listitem.holder;

import android.view.View;

import com.like.LikeButton;

public final class LikeButtonClickListener implements View.OnClickListener {
    public final ListItemViewHolder holder;
    public final ListItemDataCustomStyle listener;

    public LikeButtonClickListener(ListItemViewHolder holder, ListItemDataCustomStyle listener) {
        this.holder = holder;
        this.listener = listener;
    }

    public final void onClick(View view) {
        // The second argument is the state the button would switch to, so a currently liked item
        // is asked about with false; getCustomStyle throws if the holder has no style bound.
        if (listener.clickListener.confirmLike(ListItemViewHolder.getCustomStyle(holder), !holder.binding.favoriteButton.binding.likeButton.isLiked())) {
            LikeButton likeButton = holder.binding.favoriteButton.binding.likeButton;
            // Handing the button its own click performs the toggle that was held back until
            // confirmation.
            likeButton.onClick(likeButton);
        }
    }
}
