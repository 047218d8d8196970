/*
 * ViewHolder for a title row that looks up the title TextView once, when the holder is created.
 */
package app.theme;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;

public final class TitleHolder extends RecyclerView.ViewHolder {
    public final TextView title;

    public TitleHolder(View view) {
        super(view);
        this.title = (TextView) view.findViewById(R.id.title);
    }
}
