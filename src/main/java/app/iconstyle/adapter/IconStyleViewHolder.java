/*
 * Holds the title text view and the FlexboxLayout icon container of an icon style row. It looks
 * them up once when the holder is created so each bind can reuse them; every inflated layout must
 * contain the ids title and icon_area.
 */
package app.iconstyle.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.evrelix.volumepanem.R;

public final class IconStyleViewHolder extends RecyclerView.ViewHolder {

    public AppCompatTextView titleView;
    public FlexboxLayout iconArea;

    public IconStyleViewHolder(@NonNull View v) {
        super(v);
        titleView = v.findViewById(R.id.title);
        iconArea = v.findViewById(R.id.icon_area);
    }
}
