/*
 * Holds the icon, label and drag-handle views of one reorderable item row. Each view is looked up
 * by id once, when the holder is created, so binding a row does not search the layout again.
 */
package app.ui.iconorder.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView textView;
    public ImageView handleView;

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        textView = (TextView) itemView.findViewById(R.id.text);
        handleView = (ImageView) itemView.findViewById(R.id.handle);
    }
}
