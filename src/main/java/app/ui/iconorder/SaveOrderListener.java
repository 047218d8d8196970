/*
 * On a dialog button click, splits the adapter's current item list by category and hands the five
 * results to a Kotlin callback. The order is always START, START_INSIDE_SLIDER, CENTER,
 * END_INSIDE_SLIDER, END, and each argument is what WrapperItemFactory.filterKeys returns for that
 * category.
 */
package app.ui.iconorder;

import android.content.DialogInterface;

import app.ui.iconorder.WrapperItemFactory.WrapperCategory;
import app.ui.iconorder.WrapperItemFactory.WrapperItemListData;
import app.ui.iconorder.adapter.OrderAdapter;

import java.util.List;

import kotlin.jvm.functions.Function5;

public final class SaveOrderListener implements DialogInterface.OnClickListener {
    public final OrderAdapter adapter;
    public final Function5 callback;

    public SaveOrderListener(OrderAdapter adapter, Function5 callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The list is read at click time, so it reflects every drag and swipe that moveItem has
        // already applied.
        List<WrapperItemListData> items = adapter.items;
        callback.invoke(
                WrapperItemFactory.filterKeys(items, WrapperCategory.START),
                WrapperItemFactory.filterKeys(items, WrapperCategory.START_INSIDE_SLIDER),
                WrapperItemFactory.filterKeys(items, WrapperCategory.CENTER),
                WrapperItemFactory.filterKeys(items, WrapperCategory.END_INSIDE_SLIDER),
                WrapperItemFactory.filterKeys(items, WrapperCategory.END)
        );
    }
}
