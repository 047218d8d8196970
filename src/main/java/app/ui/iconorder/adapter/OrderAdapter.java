/*
 * Backs a RecyclerView that reorders items grouped under section headers by drag and swipe. Each
 * item's itemType picks the row kind: 0 is a draggable item and 1 is a header. ItemTouchHelper
 * callbacks arrive through onItemMoved and onItemSwiped, and both funnel into moveItem. moveItem
 * mutates the shared items list in place, re-derives the moved item's category from the headers,
 * and notifies the view.
 */
package app.ui.iconorder.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;

import app.ui.iconorder.WrapperItemFactory.WrapperCategory;
import app.ui.iconorder.WrapperItemFactory.WrapperItemListData;

import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.Objects;

import androidx.recyclerview.widget.ItemTouchHelper;

public final class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements WrapperItemTouchCallback.WrapperReorderListener {
    /**
     * Mutated in place by moveItem; outside readers see the reordered list through this same
     * reference.
     */
    public List<WrapperItemListData> items;
    /**
     * Must be set before the user touches a handle, because a touch-down calls startDrag on it.
     */
    public ItemTouchHelper touchHelper;

    public OrderAdapter(List<WrapperItemListData> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Select view based on viewType
        switch(viewType) {
            // Type 0 is an item row and 1 is a header; any other type also falls back to an item
            // row.
            case 0:
                return new ItemViewHolder(layoutInflater.inflate(R.layout.list_data_item, parent, false));

            case 1:
                return new SectionViewHolder(layoutInflater.inflate(R.layout.list_data_section_header, parent, false));

            default:
                return new ItemViewHolder(layoutInflater.inflate(R.layout.list_data_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(items.get(position).itemType == 0) {
            // An item row bound to a holder that is not an ItemViewHolder is left unbound.
            if(!(holder instanceof ItemViewHolder)) return;

            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.textView.setText(items.get(position).text);
            itemHolder.iconView.setImageDrawable(items.get(position).icon);

            itemHolder.handleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    // Action 0 is MotionEvent.ACTION_DOWN, so a drag starts as soon as the handle
                    // is pressed. Returning false leaves the event unconsumed.
                    if (event.getActionMasked() == 0) {
                        touchHelper.startDrag(holder);
                    }
                    return false;
                }
            });
        } else {
            final SectionViewHolder sectionHolder = (SectionViewHolder) holder;
            sectionHolder.sectionHeader.setText(items.get(position).text);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemType;
    }

    @Override
    public void onItemSwiped(int position) {
        // A swipe does not remove anything. The swiped item moves to the last index and takes the
        // category of the last header above it there.
        int origFrom = position;
        int origTo = items.size() - 1;

        moveItem(origFrom, origTo);
    }

    @Override
    public void onItemMoveFinished(int origFrom, int origTo) {}

    @Override
    public void onItemMoved(int origFrom, int origTo) {
        moveItem(origFrom, origTo);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Works for moves in either direction because the item is removed before it is re-inserted.
     * For example, with [header START, A, header CENTER, B], moveItem(1, 3) gives [header START,
     * header CENTER, B, A]. The loop then records CENTER at index 1 and assigns CENTER to A at
     * index 3.
     */
    public final void moveItem(int origFrom, int origTo) {
        final WrapperItemListData targetItem = items.get(origFrom);
        items.remove(origFrom);
        items.add(origTo, targetItem);

        // the moved item takes the category of the nearest section header above its new position
        WrapperCategory lastHeader = WrapperCategory.START;

        int index = 0;
        for (WrapperItemListData item : items) {
            // index overflow guard
            if(index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            // Uses the list after the move, so the header nearest above origTo is the one seen
            // last before index reaches origTo.
            if (getItemViewType(index) == 1) {
                lastHeader = item.category;
            } else {
                if (index == origTo) {
                    Objects.requireNonNull(targetItem);
                    targetItem.category = lastHeader;
                }
            }
            index++;
        }

        // Only the position change is announced, so a changed category is not re-bound by this
        // call.
        notifyItemMoved(origFrom, origTo);
    }
}
