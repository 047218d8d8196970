/*
 * Holder for rows that need no view references; it only wraps the given view.
 */
package app.listitem.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(@NonNull View v) {
        super(v);
    }
}
