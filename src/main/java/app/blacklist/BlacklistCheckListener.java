/*
 * On a click anywhere in a row, flips that row's checkbox and copies the new state into the bound
 * BlacklistItem, keeping what is shown and what is stored in step.
 */
package app.blacklist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BlacklistCheckListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;

    public final BlacklistItem item;

    public BlacklistCheckListener(RecyclerView.ViewHolder holder, BlacklistItem blacklistItem) {
        this.holder = holder;
        this.item = blacklistItem;
    }

    @Override
    public final void onClick(View view) {
        // The new state comes from the checkbox rather than from the item, so the visible box
        // decides the result.
        boolean flag = !((BlacklistViewHolder) this.holder).checkBox.isChecked();
        ((BlacklistViewHolder) this.holder).checkBox.setChecked(flag);
        this.item.checked = flag;
    }
}
