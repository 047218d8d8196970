/*
 * ViewHolder built from a TitleBinding; it uses the binding's label view as the item root and
 * keeps the binding for later binds.
 */
package app.ui.languagepicker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.TitleBinding;

public final class BindingViewHolder extends RecyclerView.ViewHolder {

    public final TitleBinding binding;

    public BindingViewHolder(TitleBinding titleBinding) {
        super(titleBinding.label);
        this.binding = titleBinding;
    }
}
