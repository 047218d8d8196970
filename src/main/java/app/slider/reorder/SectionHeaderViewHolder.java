/*
 * Keeps the header text view of a section row, found once at creation, so the adapter only has to
 * set the section title on each bind.
 */
package app.slider.reorder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;

public final class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

  public TextView sectionHeaderView;

  public SectionHeaderViewHolder(View itemView) {
    super(itemView);
    this.sectionHeaderView = (TextView) itemView.findViewById(R.id.section_header);
  }
}
