/*
 * Renders a list of IconStyleData as RecyclerView rows, each showing a title and a wrapping row of
 * tinted icons, and reports taps on a row through OnIconStyleClickListener. getItemViewType reads
 * each item's own viewType, and onCreateViewHolder maps it to a compact (1) or full (2) layout.
 * Both layouts must provide the views that IconStyleViewHolder looks up. onBindViewHolder rebuilds
 * the icon row from scratch on every bind. The list is held by reference, so a caller that changes
 * it must notify the adapter itself.
 */
package app.iconstyle.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.evrelix.volumepanem.R;

import app.common.CollectionUtils;

import java.util.ArrayList;

import androidx.core.widget.ImageViewCompat;

public final class IconStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list shared with the caller; the positions given to binding and to getItemViewType
     * index straight into it.
     */
    public final ArrayList<IconStyleData> iconStyles;
    public final OnIconStyleClickListener clickListener;
    /**
     * Packed color int used for both the title text and the icon tint.
     */
    public final int textColor;

    public IconStyleAdapter(ArrayList<IconStyleData> iconStyles, OnIconStyleClickListener clickListener, int textColor) {
        this.iconStyles = iconStyles;
        this.clickListener = clickListener;
        this.textColor = textColor;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IconStyleViewHolder holder;

        // Any viewType other than 1 or 2 reaches the default branch and fails when the holder is
        // created, before any binding.
        switch (viewType) {
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_styles_recyclerview_item_compact, parent, false);
                holder = new IconStyleViewHolder(view);
            }
            break;

            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_styles_recyclerview_item_full, parent, false);
                holder = new IconStyleViewHolder(view);
            }
            break;

            default:
                // sneakyThrow lets a checked Exception escape this override, which declares none;
                // the throw keyword only satisfies the compiler, since sneakyThrow never returns
                // normally.
                throw sneakyThrow(new Exception("This should never happen"));
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        return iconStyles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Holders of any other type are left untouched.
        if (!(holder instanceof IconStyleViewHolder)) return;

        IconStyleData iconStyle = iconStyles.get(position);
        IconStyleViewHolder viewHolder = (IconStyleViewHolder) holder;

        int color = textColor;
        Context context = viewHolder.itemView.getContext();

        // Clearing first keeps a recycled holder from showing the icons of the item it held
        // before.
        viewHolder.iconArea.removeAllViews();
        viewHolder.titleView.setText(iconStyle.title);
        viewHolder.titleView.setTextColor(color);

        // Height and padding come from CollectionUtils.dpToPx with inputs 40, 6 and 10; the height
        // goes into the layout params and the two paddings into each icon's sides and top and
        // bottom.
        int iconSize40Px = CollectionUtils.dpToPx(context, 40);
        int iconSizePadding6Px = CollectionUtils.dpToPx(context, 6);
        int iconSizePadding10Px = CollectionUtils.dpToPx(context, 10);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, iconSize40Px);
        ColorStateList tint = ColorStateList.valueOf(color);

        // One AppCompatImageView is added per resource id, in array order, so an empty array
        // leaves the icon area blank.
        for (int iconResId : iconStyle.iconResIds) {
            AppCompatImageView iconView = new AppCompatImageView(viewHolder.itemView.getContext());

            iconView.setImageResource(iconResId);
            iconView.setPadding(iconSizePadding6Px, iconSizePadding10Px, iconSizePadding6Px, iconSizePadding10Px);
            // ImageViewCompat applies the tint the same way across API levels.
            ImageViewCompat.setImageTintList(iconView, tint);

            viewHolder.iconArea.addView(iconView, params);
        }

        // The lambda captures this position's item, so each click reports the item most recently
        // bound to the holder.
        holder.itemView.setOnClickListener(v -> clickListener.onIconStyleClick(iconStyle));
    }

    @Override
    public int getItemViewType(int position) {
        // Decides which of the two layouts onCreateViewHolder inflates for this position.
        return iconStyles.get(position).viewType;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface OnIconStyleClickListener {
        void onIconStyleClick(IconStyleData iconStyle);
    }
}
