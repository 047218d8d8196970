/*
 * Caches the title and summary text views and the clickable container of a summary row; the
 * container is cast to ViewGroup, so the view with that id must be one.
 */
package app.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;

public final class SummaryViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;

    public final TextView summary;

    public final ViewGroup clickable;

    public SummaryViewHolder(View view) {
        super(view);
        this.title = (TextView) view.findViewById(R.id.title);
        this.summary = (TextView) view.findViewById(R.id.summary);
        this.clickable = (ViewGroup) view.findViewById(R.id.clickable);
    }
}
