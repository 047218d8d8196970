/*
 * Holds the text view of a section header row, found by id once on creation; OrderAdapter binds
 * the header's text into it.
 */
package app.ui.iconorder.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;

public final class SectionViewHolder extends RecyclerView.ViewHolder {
    public TextView sectionHeader;

    public SectionViewHolder(@NonNull View itemView) {
        super(itemView);
        sectionHeader = (TextView) itemView.findViewById(R.id.section_header);
    }
}
