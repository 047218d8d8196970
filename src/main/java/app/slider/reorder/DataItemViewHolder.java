/*
 * Holds the three views of one reorderable list row, looked up once when the row is created, so
 * the adapter can bind the text, icon and drag handle without searching the layout on each bind.
 */
package app.slider.reorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;

public final class DataItemViewHolder extends RecyclerView.ViewHolder {

  public TextView textView;
  public ImageView iconView;
  public ImageView handleView;

  public DataItemViewHolder(View itemView) {
    super(itemView);
    this.iconView = (ImageView) itemView.findViewById(R.id.icon);
    this.textView = (TextView) itemView.findViewById(R.id.text);
    this.handleView = (ImageView) itemView.findViewById(R.id.handle);
  }
}
