/*
 * Caches the icon and label views of one child row, found by id when the holder is created.
 */
package app.featurelist.header;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;

public final class ChildViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView textView;

    public ChildViewHolder(View view) {
        super(view);
        this.iconView = (ImageView) view.findViewById(R.id.icon);
        this.textView = (TextView) view.findViewById(R.id.text);
    }
}
