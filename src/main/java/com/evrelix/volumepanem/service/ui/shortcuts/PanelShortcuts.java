/*
 * Shows a grid of shortcut items as a RecyclerView. setUp must run first: it creates the
 * GridAutoFitLayoutManager, the ShortcutAdapter and the drag helper, and until then setters either
 * skip their work or throw. The items list is the source data, and updateItems copies it into
 * adapter.data.itemDatas. In collapsed mode only the first item is copied, and in edit mode an
 * "edit" entry goes last. updateSpanCount then turns the item count into a pixel height, which
 * HeightChangeListener stores and, when fixedHeight is set, writes into the layout params. When
 * maxSpanCount is set, updateSpanCount also caps the column count.
 */
package com.evrelix.volumepanem.service.ui.shortcuts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.panel.PanelController;
import app.panel.style.ActionHelper;
import app.panel.style.PanelStyleManager;
import app.shortcuts.adapter.EditModeController;
import app.shortcuts.adapter.ShortcutAdapter;
import com.evrelix.volumepanem.app.ui.views.GridAutoFitLayoutManager;
import app.sheet.ItemSpacingDecoration;
import app.shortcut.CustomShortcutEntity;
import app.shortcut.ShortcutItemEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class PanelShortcuts extends RecyclerView {

    public interface ItemOrderChangeListener {
        void onItemChanged(CustomShortcutEntity shortcutEntity, boolean reverse);
    }

    /**
     * Installed in setUp as the layout manager's span-count listener, and updateSpanCount passes
     * it the computed grid height in pixels. It always records the height in shortcutsHeight but
     * resizes the view only when fixedHeight is set.
     */
    public static final class HeightChangeListener implements GridAutoFitLayoutManager.SpanCountListener {

        public final PanelShortcuts panelShortcuts;

        public HeightChangeListener(PanelShortcuts panelShortcuts) {
            this.panelShortcuts = panelShortcuts;
        }

        @Override
        public void onSpanCountChanged(int height) {
            panelShortcuts.shortcutsHeight = height;
            if (!panelShortcuts.getFixedHeight())
                return;

            // Layout params must already exist here, so the view has to have been given them by
            // its parent or by inflation.
            panelShortcuts.getLayoutParams().height = height;
            panelShortcuts.requestLayout();
        }

    }

    /**
     * Full shortcut list owned by this view. updateItems rebuilds the adapter's list from it, and
     * addEditItem appends to both lists.
     */
    public LinkedList<ShortcutItemEntity> items = new LinkedList<>();
    public ShortcutAdapter adapter;
    public GridAutoFitLayoutManager layoutManager;
    public boolean fixedHeight;
    public boolean editMode;
    public EditModeController editModeController;
    public NumShortcutsListener numShortcutsListener;
    /**
     * The four sides are overwritten in place by setSpacing, and setUp adds this decoration to the
     * list.
     */
    public ItemSpacingDecoration padding = new ItemSpacingDecoration(0, 0, 0, 0, 14);
    public PanelShortcuts.HeightChangeListener heightChangeListener = new PanelShortcuts.HeightChangeListener(this);
    /**
     * Last icon resource applied per shortcut type, so updateShortcutIcon can skip reloading an
     * unchanged image.
     */
    public HashMap<Integer, Integer> imageResIds = new HashMap<>();

    /**
     * Last grid height reported through HeightChangeListener, stored whether or not fixedHeight is
     * set.
     */
    public int shortcutsHeight;
    /**
     * When non-null, updateSpanCount sets the column count to the item count capped at this value;
     * null leaves the count alone.
     */
    public Integer maxSpanCount;
    public long animationDuration = 200L;

    public PanelShortcuts(Context context) {
        super(context);
    }

    public PanelShortcuts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelShortcuts(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface NumShortcutsListener {
        void onShortcutsChanged();
    }


    /**
     * Finds the first adapter item of the given type and refreshes its icon. If that position has
     * no laid-out view, it only asks the adapter to rebind it. Types 4 and 20 get the installed
     * app's icon by package name, or a null drawable if the package is not found. Other types get
     * a resource from ActionHelper, which is applied only when it differs from the cached id.
     * Returns without effect when there is no adapter or no matching item.
     */
    public final void updateShortcutIcon(int shortcutType, PanelStyleManager.PanelStyle panelStyle) {
        ShortcutAdapter adapter = this.adapter;
        if (adapter == null) return;

        // position of the first item of the given type
        Iterator<ShortcutItemEntity> iterator = adapter.data.itemDatas.iterator();
        int idx = 0;
        while (true) {
            if (!iterator.hasNext()) {
                idx = -1;
                break;
            }
            if (iterator.next().type == shortcutType) {
                break;
            }
            idx++;
        }
        if (idx < 0) return;

        LinearLayoutManager manager = this.layoutManager;
        Objects.requireNonNull(manager);
        ShortcutItemView view = (ShortcutItemView) manager.findViewByPosition(idx);

        if (view == null) {
            adapter.notifyItemChanged(idx);
        } else {
            ShortcutItemEntity item = adapter.data.itemDatas.get(idx);
            boolean isAppShortcut = item.type == 4 || item.type == 20;

            int iconId;
            if (isAppShortcut) {
                CustomShortcutEntity shortcut = item.toCustomEntity();
                Context context = this.getContext();
                Drawable drawable = null;
                if (shortcut.shortcutType == 4 || shortcut.shortcutType == 20) {
                    try {
                        drawable = context.getPackageManager().getApplicationIcon(shortcut.packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                view.setImageDrawable(drawable);
            } else {
                iconId = ActionHelper.getIconRes(
                        item.toCustomEntity(),
                        this.getContext(),
                        false,
                        panelStyle);
                // only reload the image when the resource differs from the last one set
                boolean update = false;
                Integer it;
                // Unboxed comparison: a cached 5 against a new 5 skips the reload, while a missing
                // key or a different id stores the new id and reloads.
                if (!this.imageResIds.containsKey(shortcutType)
                        || (it = this.imageResIds.get(shortcutType)) == null
                        || it != iconId) {
                    this.imageResIds.put(shortcutType, iconId);
                    update = true;
                }

                if (update) {
                    view.setImageResource(iconId);
                }
            }
        }
    }

    /**
     * With fromMaxSpanCount false, nothing else runs, and updateSpanCount uses this form when it
     * calls back here so the two never recurse.
     */
    public final void setSpanCount(int spanCountToSet, boolean fromMaxSpanCount) {
        GridAutoFitLayoutManager manager = this.layoutManager;
        if (manager != null) {
            manager.setSpanCount(spanCountToSet);
        }

        if (fromMaxSpanCount) {
            this.updateSpanCount();
        }

    }

    /**
     * The follow-up updateSpanCount may replace the count just set when maxSpanCount is non-null.
     */
    public final void setSpanCount(int spanCountToSet) {
        setSpanCount(spanCountToSet, true);
    }

    /** Gives the row its layout manager, adapter, drag helper and spacing. */
    public final void setUp(ShortcutAdapter.AdapterData data) {
        // The span count starts at 1 and changes later only through setSpanCount or the manager's
        // own updateSpanCount.
        layoutManager = new GridAutoFitLayoutManager(getContext(), 1, VERTICAL, false);
        layoutManager.columnWidth = data.itemSize;
        layoutManager.spanCountListener = heightChangeListener;
        adapter = new ShortcutAdapter(data, false, null);
        // This controller is the drag callback attached below, and setEditMode later flips its
        // editMode flag.
        editModeController = new EditModeController(adapter);
        new ItemTouchHelper(editModeController).attachToRecyclerView(this);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        addItemDecoration(padding);
    }

    /**
     * Replaces the adapter's data before running onUpdated, where callers post their adapter
     * notifications, so those notifications describe the new contents. It then recomputes height
     * and span and tells the count listener. Without an adapter nothing runs, including onUpdated.
     */
    public final void updateItems(Runnable onUpdated) {
        ShortcutAdapter adapter = this.adapter;
        if (adapter == null) return;

        adapter.data.itemDatas.clear();
        // only the first item is shown while reorderable is set
        if (adapter.reorderable && this.items.size() > 0) {
            adapter.data.itemDatas.add(this.items.get(0));
        } else {
            adapter.data.itemDatas.addAll(this.items);
            // In edit mode the "edit" entry must come last. addEditItem appends it to both items
            // and the adapter list, so it is skipped when items already ends with it.
            if (this.editMode) {
                if (this.items.size() > 0) {
                    if (!Intrinsics.areEqual(this.items.get(this.items.size() - 1).shortcutKey, "edit")) {
                        this.addEditItem();
                    }
                } else {
                    this.addEditItem();
                }
            }
        }

        GridAutoFitLayoutManager manager = this.layoutManager;
        Objects.requireNonNull(manager);
        manager.updateSpanCount();

        onUpdated.run();
        this.updateSpanCount();
        NumShortcutsListener listener = this.numShortcutsListener;
        if (listener != null) {
            listener.onShortcutsChanged();
        }

    }

    /** Collapsed, the row shows only its first shortcut. */
    public final void setExpanded(boolean expanded) {
        // Collapsed maps to reorderable true. Returning early when the flag already matches avoids
        // posting range notifications for a change that did not happen.
        final boolean show = !expanded;
        ShortcutAdapter adapter = this.adapter;
        if (adapter == null) return;
        if (adapter.reorderable == show) return;
        adapter.reorderable = show;

        // Read before updateItems, which may append an edit item to items when expanding in edit
        // mode.
        final int itemCount = this.items.size();

        this.updateItems(new Runnable() {
            @Override
            public final void run() {
                // Example: with 5 items, collapsing removes positions 1 to 4 and expanding inserts
                // 4 items at position 1, while the first item stays in place.
                if (show) {
                    ShortcutAdapter shortcutAdapter = PanelShortcuts.requireAdapter(PanelShortcuts.this);
                    shortcutAdapter.notifyItemRangeRemoved(1, itemCount - 1);
                    return;
                }

                ShortcutAdapter shortcutAdapter = PanelShortcuts.requireAdapter(PanelShortcuts.this);
                shortcutAdapter.notifyItemRangeInserted(1, itemCount - 1);
            }
        });
    }

    /**
     * Stores the width as the manager's available width and has it recompute the span count;
     * before setUp nothing happens.
     */
    public final void setColumnWidth(int width) {
        GridAutoFitLayoutManager manager = this.layoutManager;
        if (manager != null) {
            manager.availableWidth = width;
            manager.updateSpanCount();
        }

    }

    /**
     * Used by the notification runnables and throws NullPointerException before setUp.
     */
    public static final ShortcutAdapter requireAdapter(PanelShortcuts shortcuts) {
        ShortcutAdapter adapter = shortcuts.adapter;
        Objects.requireNonNull(adapter);
        return adapter;
    }

    public final boolean getFixedHeight() {
        return this.fixedHeight;
    }

    /**
     * Counts the adapter's list, which holds one item when collapsed and can include the edit
     * entry; returns 0 before setUp.
     */
    public final int getItemCount() {
        ShortcutAdapter adapter = this.adapter;
        return adapter != null ? adapter.getItemCount() : 0;
    }

    public final Integer getMaxSpanCount() {
        return this.maxSpanCount;
    }

    public final NumShortcutsListener getNumShortcutsListener() {
        return this.numShortcutsListener;
    }

    /**
     * Only add and remove durations change, and an item animator must be set, which RecyclerView
     * provides by default.
     */
    public final void setAnimationDuration(long durationMs) {
        this.animationDuration = durationMs;
        this.getItemAnimator().setAddDuration(durationMs);
        this.getItemAnimator().setRemoveDuration(durationMs);
    }

    public final void setAutoFit(boolean autoFit) {
        GridAutoFitLayoutManager manager = this.layoutManager;
        if (manager != null) {
            manager.autoFitEnabled = autoFit;
            manager.updateSpanCount();
        }

    }

    /**
     * Like the color setters below, this writes into the adapter's shared data and refreshes, and
     * is ignored before setUp.
     */
    public final void setCornerRadius(float radius) {
        ShortcutAdapter adapter = this.adapter;
        if (adapter == null) return;
        adapter.data.itemCornerRadius = radius;
        adapter.refresh();
    }

    /**
     * Enabling appends an edit item at once, while disabling only clears the controller's flag.
     * Either way it throws before setUp and then notifies the count listener.
     */
    public final void setEditMode(boolean enabled) {
        this.editMode = enabled;
        EditModeController controller;
        boolean editing;
        if (enabled) {
            this.addEditItem();
            controller = this.editModeController;
            editing = true;
        } else {
            controller = this.editModeController;
            editing = false;
        }
        Objects.requireNonNull(controller);
        controller.editMode = editing;

        NumShortcutsListener listener = this.numShortcutsListener;
        if (listener != null) {
            listener.onShortcutsChanged();
        }

    }

    public final void setFixedHeight(boolean fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    public final void setItemBackgroundColor(int itemBackgroundColor) {
        ShortcutAdapter adapter = this.adapter;
        if (adapter == null) return;
        adapter.data.itemBackgroundColor = itemBackgroundColor;
        adapter.refresh();
    }

    public final void setItemIconColor(int itemIconColor) {
        ShortcutAdapter adapter = this.adapter;
        if (adapter == null) return;
        adapter.data.itemIconColor = itemIconColor;
        adapter.refresh();
    }

    /**
     * Throws before setUp because the listener is stored on the adapter.
     */
    public final void setItemOrderChangeListener(ShortcutAdapter.ListChangeListener listener) {
        ShortcutAdapter adapter = this.adapter;
        Objects.requireNonNull(adapter);
        adapter.listChangeListener = listener;
    }

    /**
     * Keeps the manager's column width equal to the adapter's item size, as setUp does. The height
     * is recomputed because each row is two margins plus this width tall.
     */
    public final void setItemSize(int itemSize) {
        GridAutoFitLayoutManager manager = this.layoutManager;
        if (manager != null) {
            manager.columnWidth = itemSize;
        }

        ShortcutAdapter adapter = this.adapter;
        if (adapter == null) return;
        adapter.data.itemSize = itemSize;
        adapter.refresh();
        this.updateSpanCount();
    }

    /**
     * Copies newItems into a new list. The count listener fires twice, once inside updateItems and
     * again below.
     */
    public final void setItems(List<ShortcutItemEntity> newItems) {
        this.items = new LinkedList<>(newItems);
        this.updateItems(new Runnable() {
            @Override
            public final void run() {
                ShortcutAdapter shortcutAdapter = PanelShortcuts.requireAdapter(PanelShortcuts.this);
                shortcutAdapter.notifyDataSetChanged();
            }
        });
        NumShortcutsListener listener = this.numShortcutsListener;
        if (listener != null) {
            listener.onShortcutsChanged();
        }

    }

    public final void setMaxSpanCount(Integer newMaxSpanCount) {
        this.maxSpanCount = newMaxSpanCount;
    }

    public final void setNumShortcutsListener(NumShortcutsListener newNumShortcutsListener) {
        this.numShortcutsListener = newNumShortcutsListener;
    }

    /**
     * Ordinal 1 gives layout direction 1, right-to-left; ordinals 0, 2 and 3 give 0,
     * left-to-right. Ordinal 4 leaves the direction unchanged, and any other ordinal throws.
     */
    public final void setPosition(PanelController.Side side) {
        int layoutDirection;
        switch (side.ordinal()) {
            case 0:
                layoutDirection = 0;
                break;
            case 1:
                layoutDirection = 1;
                break;
            case 2:
            case 3:
                layoutDirection = 0;
                break;
            case 4:
                return;
            default:
                throw new NoWhenBranchMatchedException();
        }

        this.setLayoutDirection(layoutDirection);
    }

    public final void setReverseLayout(boolean reverseLayout) {
        LinearLayoutManager manager = this.layoutManager;
        if (manager != null) {
            manager.setReverseLayout(reverseLayout);
        }

    }

    /**
     * The value becomes both the manager's columnMargin, counted twice per row in updateSpanCount,
     * and every side of the item decoration. notifyDataSetChanged makes the items lay out again
     * with the new offsets.
     */
    public final void setSpacing(int spacing) {
        GridAutoFitLayoutManager manager = this.layoutManager;
        if (manager != null) {
            manager.columnMargin = spacing;
        }

        this.padding.left = spacing;
        this.padding.top = spacing;
        this.padding.right = spacing;
        this.padding.bottom = spacing;
        ShortcutAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        this.updateSpanCount();
    }

    /**
     * Appends an entry keyed "edit" to both items and the adapter list, then redraws and
     * recomputes the height. Its position argument is the adapter count before adding minus one,
     * so 3 items give 2. It throws before setUp.
     */
    public final void addEditItem() {
        ShortcutAdapter adapter = this.adapter;
        Objects.requireNonNull(adapter);
        int position = adapter.getItemCount() - 1;
        ShortcutItemEntity editItem = new ShortcutItemEntity("edit", position, -1, "", "");
        this.items.add(editItem);
        adapter.data.itemDatas.add(editItem);
        adapter.notifyDataSetChanged();
        this.updateSpanCount();
    }

    /**
     * First reports a height of rows times (2 × columnMargin + columnWidth), where rows =
     * ceil(items / spanCount). Example: 7 items over 3 columns with margin 8 and width 100 give 3
     * rows and 348 px. The height uses the span count in effect before the clamp below. Then, if
     * maxSpanCount is set, the span becomes the adapter's item count capped at that maximum.
     */
    public final void updateSpanCount() {
        if (this.adapter != null) {
            GridAutoFitLayoutManager manager = this.layoutManager;
            if (manager != null) {
                int rows = (int) (float) Math.ceil((float) this.items.size() / manager.getSpanCount());
                int heightPx = (manager.columnMargin * 2 + manager.columnWidth) * rows;
                GridAutoFitLayoutManager.SpanCountListener listener = manager.spanCountListener;
                if (listener != null) {
                    listener.onSpanCountChanged(heightPx);
                }
            }
        }

        ShortcutAdapter adapter = this.adapter;
        int itemCount;
        if (adapter != null) {
            itemCount = adapter.getItemCount();
        } else {
            itemCount = this.items.size();
        }

        Integer maxSpanCount = this.maxSpanCount;
        if (maxSpanCount != null) {
            // An empty list still gets one column.
            if (itemCount == 0) {
                itemCount = 1;
            }

            setSpanCount(itemCount > maxSpanCount ? this.maxSpanCount : itemCount, false);
        }

    }
}
