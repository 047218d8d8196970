/*
 * Backs a drag-to-reorder list that mixes data rows (itemType 0) and section header rows (itemType
 * 1), where each data row takes its enabled state from the nearest header above it. Drag callbacks
 * go through moveItemTo, which edits the shared item list in place, reassigns the moved row's
 * category and tells the RecyclerView about the move. A drop then checks that the enabled section
 * still holds at least one data row. touchHelper must be set before any handle is pressed, since
 * the handle's touch listener starts drags through it.
 */
package app.slider.reorder;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.slider.types.SliderTypes.EnabledState;

import com.evrelix.volumepanem.R;

import kotlin.collections.CollectionsKt;

import java.util.List;

import androidx.recyclerview.widget.ItemTouchHelper;

public final class SliderTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ReorderCallback.ReorderListener {

  /**
   * Mutable list shared with the caller and edited in place; headers and data rows live in one
   * sequence, and adapter positions index it directly.
   */
  public List<SliderTypeItem> items;
  public ItemTouchHelper touchHelper;

  public SliderTypeAdapter(List<SliderTypeItem> items) {
    this.items = items;
  }

  @Override
  public void onItemMoved(int fromPosition, int toPosition) {
    this.moveItemTo(fromPosition, toPosition);
  }

  @Override
  public void onItemDismissed(int fromPosition) {
    // A dismissed row is sent to the last position, so it joins whichever section ends the list
    // and takes that section's state.
    this.moveItemTo(fromPosition, this.items.size() - 1);
  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (this.items.get(position).itemType == 0) {
      if (holder instanceof DataItemViewHolder) {
        DataItemViewHolder viewHolder = (DataItemViewHolder) holder;
        viewHolder.textView.setText(this.items.get(position).text);
        viewHolder.iconView.setImageDrawable(this.items.get(position).icon);
        // Pressing the handle starts the drag at once, with no long press; returning false leaves
        // the event to other handlers.
        viewHolder.handleView.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public final boolean onTouch(View view, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
              touchHelper.startDrag(holder);
            }
            return false;
          }
        });
      }
    } else {
      // Any non-zero type is cast as a header, so the holder must have been created for view type
      // 1.
      SectionHeaderViewHolder viewHolder = (SectionHeaderViewHolder) holder;
      viewHolder.sectionHeaderView.setText(this.items.get(position).text);
    }
  }

  @Override
  public void onItemDropped(int fromPosition, int toPosition) {
    // Walks the list with the latest header's state and counts data rows under ENABLED headers;
    // rows before any header count as enabled because the walk starts in ENABLED.
    EnabledState currentEnablingSection = EnabledState.ENABLED;
    int enabledItemCount = 0;
    int idx2 = 0;

    for (Object item : this.items) {
      int curIdx = idx2++;
      if (curIdx < 0) {
        CollectionsKt.throwIndexOverflow();
        throw null;
      }

      SliderTypeItem i = (SliderTypeItem) item;
      int viewType = this.getItemViewType(curIdx);
      if (viewType == 1) {
        currentEnablingSection = i.categoryId;
      } else if (currentEnablingSection == EnabledState.ENABLED) {
        ++enabledItemCount;
      }
    }

    // Keep at least one item in the enabled section
    if (enabledItemCount == 0) {
      // With a list such as enabled header, disabled header, first row, moving position 2 to 1
      // puts that row directly under the enabled header, and moveItemTo then sets it to ENABLED.
      this.moveItemTo(2, 1);
    }
  }

  @Override
  public int getItemViewType(int position) {
    return this.items.get(position).itemType;
  }

  public final void moveItemTo(int fromPosition, int toPosition) {
    // Remove then insert at the target: moving 3 to 1 on [H, A, B, C] gives [H, C, A, B], so
    // toPosition is the item's final index.
    SliderTypeItem item = this.items.get(fromPosition);
    this.items.remove(fromPosition);
    this.items.add(toPosition, item);
    EnabledState currentEnablingSection = EnabledState.ENABLED;
    int index = 0;

    for (Object entry : this.items) {
      int curIdx = index++;
      if (curIdx < 0) {
        CollectionsKt.throwIndexOverflow();
        throw null;
      }

      SliderTypeItem current = (SliderTypeItem) entry;
      int viewType = this.getItemViewType(curIdx);

      // The moved item takes the category of the section header above it
      if (viewType == 1) {
        currentEnablingSection = current.categoryId;
      } else if (curIdx == toPosition) {
        item.categoryId = currentEnablingSection;
      }
    }

    // Reports one move, matching the single remove-and-insert done above.
    this.notifyItemMoved(fromPosition, toPosition);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Type 1 inflates a header layout; type 0 and any other value inflate a data row.
    switch (viewType) {
      case 0:
        return new DataItemViewHolder(
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_data_item, parent, false));
      case 1:
        return new SectionHeaderViewHolder(
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_data_section_header, parent, false));
    }

    return new DataItemViewHolder(
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_data_item, parent, false));
  }
}
