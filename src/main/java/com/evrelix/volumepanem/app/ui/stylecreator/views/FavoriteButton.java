/*
 * Compound view that inflates a heart like-button beside a count label and keeps favoriteCount and
 * the label's text in step. Every change to the count rewrites the text through the binding.
 * setOnFavoriteListener registers on the inner like button. Because this view intercepts every
 * touch, touches go to the layout itself rather than to the heart or the label.
 */
package com.evrelix.volumepanem.app.ui.stylecreator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.evrelix.volumepanem.R;

import app.ui.binding.LikeItemBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FavoriteButton extends LinearLayout {
    public LikeItemBinding binding;
    public int favoriteCount;

    public FavoriteButton(Context context) {
        // Mask 14 sets bits 2, 4 and 8, so attrs becomes null and both style arguments become 0.
        this(context, null, 0, 0, 14, null);
    }

    public FavoriteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0, 12, null);
    }

    public FavoriteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0, 8, null);
    }

    public FavoriteButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.button_favorite, this);
        final LikeButton heartBtn = findViewById(R.id.heart_btn);
        // Both child views must exist in button_favorite; if one is missing, construction fails
        // with a NullPointerException that names it.
        if (heartBtn == null) {
            throw (new NullPointerException("Missing required view with ID: heartBtn"));
        } else {
            final AppCompatTextView numFavsText = findViewById(R.id.num_favs_text);
            if (numFavsText == null) {
                throw (new NullPointerException("Missing required view with ID: numFavsText"));
            } else {
                this.binding = new LikeItemBinding((FavoriteButton) this, heartBtn, numFavsText);
            }
        }
    }

    public final void removeFavorite() {
        // Decrements first, then clamps at zero, so removing at 0 gives -1, which is reset to 0
        // before the label is updated.
        if (--this.favoriteCount < 0) {
            this.favoriteCount = 0;
        }
        this.binding.title.setText(String.valueOf(this.favoriteCount));
    }

    public final void addFavorite() {
        ++this.favoriteCount;
        this.binding.title.setText(String.valueOf(this.favoriteCount));
    }

    /**
     * Returning true takes every touch stream away from the children and routes it to this layout.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    // Substitutes defaults for the arguments whose bits are set in mask.
    public FavoriteButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
    }

    public final void setFavorited(boolean favorited) {
        this.binding.likeButton.setLiked(favorited);
    }

    public final void setNumberOfFavorites(int numberOfFavorites) {
        // Stores the value as given, negative values included; only removeFavorite clamps at zero.
        this.favoriteCount = numberOfFavorites;
        this.binding.title.setText(String.valueOf(numberOfFavorites));
    }

    public final void setOnFavoriteListener(final OnLikeListener listener) {
        this.binding.likeButton.setOnLikeListener(listener);
    }
}
