/*
 * Minimal RecyclerView.ViewHolder that only wraps the item view it is given.
 */
package app.ui.slider.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SliderViewHolder extends RecyclerView.ViewHolder {
    public SliderViewHolder(final View view) {
        super(view);
    }
}
