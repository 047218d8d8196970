/*
 * Holds the icon and label views of one app row, found by id once when the holder is created.
 */
package app.ui.appselect;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public AppCompatImageView iconView;
    public TextView textView;

    public AppViewHolder(View view) {
        super(view);
        // The cast requires the layout's icon view to be an AppCompatImageView; any other view
        // type throws ClassCastException when the holder is constructed.
        this.iconView = (AppCompatImageView) view.findViewById(R.id.icon);
        this.textView = (TextView) view.findViewById(R.id.text);
        TextView summaryView = (TextView) view.findViewById(R.id.summary);
    }
}
