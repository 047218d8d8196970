/*
 * Row holder for one custom style, built from a StyleDetailBinding, that keeps the bound
 * StyleDataResponse and PanelCustom and owns the like callback for the row's favorite button. The
 * callback copies each like or unlike onto the favorite button and onto the bound style, so
 * customStyle must be set before the button can fire it.
 */
package app.listitem.holder;

import androidx.recyclerview.widget.RecyclerView;

import app.api.response.StyleDataResponse;
import app.ui.binding.StyleDetailBinding;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.evrelix.volumepanem.service.ui.panels.PanelCustom;

import java.util.Objects;

public final class ListItemViewHolder extends RecyclerView.ViewHolder {

    public PanelCustom panel;
    public StyleDataResponse customStyle;
    public final StyleDetailBinding binding;
    /**
     * Created once per holder and reused across binds; it reads customStyle at call time, so it
     * acts on whichever style is bound then.
     */
    public final OnLikeListener likeCallback;

    public ListItemViewHolder(StyleDetailBinding binding) {
        super(binding.rootView);

        this.binding = binding;
        this.likeCallback = new OnLikeListener() {
            public void unLiked(LikeButton button) {
                binding.favoriteButton.removeFavorite();
                binding.favoriteButton.setFavorited(false);
                // The button is updated first, then the bound style receives the same flag.
                StyleDataResponse style = getCustomStyle(ListItemViewHolder.this);
                style.setFavorited(false);
            }

            public void liked(LikeButton button) {
                binding.favoriteButton.addFavorite();
                binding.favoriteButton.setFavorited(true);
                StyleDataResponse style = getCustomStyle(ListItemViewHolder.this);
                style.setFavorited(true);
            }
        };
    }

    /**
     * Static accessor that turns a missing style into an immediate NullPointerException.
     */
    public static StyleDataResponse getCustomStyle(ListItemViewHolder listItemViewHolder) {
        StyleDataResponse style = listItemViewHolder.customStyle;
        Objects.requireNonNull(style);

        return style;
    }

    public interface ListItemActionListener {
        /**
         * transformedLiked is the state being requested; a true return lets the button change.
         */
        boolean confirmLike(StyleDataResponse target, boolean transformedLiked);

        void onCustomStyleClick(StyleDataResponse response);

        void onItemClick(ListItemDataCustomStyle data, ListItemViewHolder viewHolder);
    }
}
