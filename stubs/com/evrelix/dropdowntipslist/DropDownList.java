package com.evrelix.dropdowntipslist;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DropDownList extends LinearLayout {
    public static class Item {
        final String title, description, actionText;
        final Runnable action;
        long showAfter;
        String prefKey;

        public Item(String title, String description) {
            this(title, description, null, null);
        }

        public Item(String title, String description, String actionText, Runnable action) {
            this.title = title;
            this.description = description;
            this.actionText = actionText;
            this.action = action;
        }

        public void configure(long beginTime, int delayHours, String prefKey) {
            this.showAfter = beginTime + delayHours * 3600000L;
            this.prefKey = prefKey;
        }
    }

    private final List<Item> items = new ArrayList<>();
    private SharedPreferences prefs;
    private boolean expanded;

    public DropDownList(Context context) {
        this(context, null);
    }

    public DropDownList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public void setPreferences(SharedPreferences preferences) {
        prefs = preferences;
    }

    public void setItems(List<Item> list) {
        items.clear();
        for (Item item : list) {
            boolean dismissed = prefs != null && item.prefKey != null && prefs.getBoolean(item.prefKey, false);
            if (!dismissed && System.currentTimeMillis() >= item.showAfter) items.add(item);
        }
        render();
    }

    private void render() {
        removeAllViews();
        setVisibility(items.isEmpty() ? GONE : VISIBLE);
        if (items.isEmpty()) return;
        TextView header = text("Tips (" + items.size() + ") " + (expanded ? "\u25B2" : "\u25BC"), true);
        header.setOnClickListener(v -> {
            expanded = !expanded;
            render();
        });
        addView(header);
        if (!expanded) return;
        for (Item item : items) {
            addView(text(item.title, true));
            addView(text(item.description, false));
            LinearLayout buttons = new LinearLayout(getContext());
            if (item.actionText != null) buttons.addView(button(item.actionText, item, true));
            buttons.addView(button(getContext().getString(android.R.string.cancel), item, false));
            addView(buttons);
        }
    }

    private TextView text(String value, boolean bold) {
        TextView view = new TextView(getContext());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setText(value);
        if (bold) view.setTypeface(Typeface.DEFAULT_BOLD);
        return view;
    }

    private Button button(String label, Item item, boolean runAction) {
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(label);
        button.setOnClickListener(v -> {
            if (runAction && item.action != null) item.action.run();
            if (prefs != null && item.prefKey != null) prefs.edit().putBoolean(item.prefKey, true).apply();
            items.remove(item);
            render();
        });
        return button;
    }
}
