package com.evrelix.outputchooser;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OpOutputChooserLayout extends FrameLayout {
    public interface Callback {
        void onDetailItemClick(Item item);

        void onDetailItemDisconnect(Item item);

        void dismissChooser();
    }

    public static class Item {
        public Drawable icon;
        public int iconResId;
        public CharSequence line1, line2;
        public Object tag;
        public boolean selected, canDisconnect;
    }

    private final TextView back, title, emptyText;
    private final ImageView emptyIcon;
    private final LinearLayout list, empty;
    private final int pad = (int) (12 * getResources().getDisplayMetrics().density);
    private Callback callback;
    private Item[] items = new Item[0];
    private int textColor = 0xFF000000, iconColor = 0xFF000000, selectedIconColor = 0xFF2196F3;

    public OpOutputChooserLayout(Context context) {
        this(context, null);
    }

    public OpOutputChooserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        back = text("\u2190", 20);
        back.setOnClickListener(v -> {
            if (callback != null) callback.dismissChooser();
        });
        title = text("", 16);
        header.addView(back);
        header.addView(title);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        empty = new LinearLayout(context);
        empty.setOrientation(LinearLayout.VERTICAL);
        empty.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyIcon = new ImageView(context);
        emptyIcon.setImageResource(android.R.drawable.stat_sys_data_bluetooth);
        emptyText = text("", 14);
        empty.addView(emptyIcon);
        empty.addView(emptyText);
        root.addView(header);
        root.addView(list);
        root.addView(empty);
        addView(root);
        render();
    }

    private TextView text(CharSequence value, int sp) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setBackIconType(Enum<?> side) {
        String name = side == null ? "" : side.name();
        back.setText(name.equals("RIGHT") ? "\u2192" : name.equals("TOP") ? "\u2191" : name.equals("BOTTOM") ? "\u2193" : "\u2190");
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setEmptyState(CharSequence text) {
        emptyText.setText(text);
    }

    public void setItems(Item[] newItems) {
        items = newItems == null ? new Item[0] : newItems;
        render();
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setEmptyIconColor(int color) {
        emptyIcon.setImageTintList(ColorStateList.valueOf(color));
    }

    public void setEmptyTextColor(int color) {
        emptyText.setTextColor(color);
    }

    public void setBackKeyColor(int color) {
        back.setTextColor(color);
        textColor = iconColor = color;
        render();
    }

    public void setSelectedIconColor(int color) {
        selectedIconColor = color;
        render();
    }

    private void render() {
        list.removeAllViews();
        empty.setVisibility(items.length == 0 ? View.VISIBLE : View.GONE);
        for (Item item : items) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView icon = new ImageView(getContext());
            if (item.icon != null) icon.setImageDrawable(item.icon);
            else if (item.iconResId != 0) icon.setImageResource(item.iconResId);
            icon.setImageTintList(ColorStateList.valueOf(item.selected ? selectedIconColor : iconColor));
            icon.setPadding(pad, pad, 0, pad);
            TextView label = text(item.line2 == null ? item.line1 : item.line1 + "\n" + item.line2, 14);
            label.setTextColor(textColor);
            row.addView(icon);
            row.addView(label);
            row.setOnClickListener(v -> {
                if (callback != null) callback.onDetailItemClick(item);
            });
            row.setOnLongClickListener(v -> {
                if (callback == null || !item.canDisconnect) return false;
                callback.onDetailItemDisconnect(item);
                return true;
            });
            list.addView(row);
        }
    }
}
