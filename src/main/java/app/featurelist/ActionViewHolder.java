/*
 * Holds the icon, title and summary views of one action-list row, looked up once by id when the
 * row is created, so binding code can set them without searching again.
 */
package app.featurelist;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;

public final class ActionViewHolder extends RecyclerView.ViewHolder {
    public AppCompatImageView iconView;
    public TextView textView;
    public TextView summaryView;

    public ActionViewHolder(View view) {
        super(view);
        this.iconView = (AppCompatImageView) view.findViewById(R.id.icon);
        this.textView = (TextView) view.findViewById(R.id.text);
        this.summaryView = (TextView) view.findViewById(R.id.summary);
    }
}
