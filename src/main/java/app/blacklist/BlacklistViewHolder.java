/*
 * Looks up the icon, label and checkbox of one inflated blacklist_item row once, so
 * BlacklistAdapter can bind data without searching again. A field is null if the layout lacks the
 * matching id.
 */
package app.blacklist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;

public final class BlacklistViewHolder extends RecyclerView.ViewHolder {
    public CheckBox checkBox;

    public ImageView icon;

    public TextView text;

    public BlacklistViewHolder(View view) {
        super(view);
        this.icon = (ImageView) view.findViewById(R.id.icon);
        this.text = (TextView) view.findViewById(R.id.text);
        this.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
    }
}
