/*
 * Click listener for one language row: it captures the row's item and the adapter's selection
 * callback, and on each click it reports only the item's code, not the item itself.
 */
package app.ui.languagepicker.adapter;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public final AppLanguageAdapter.OnLanguageSelectedListener listener;

    public final AppLanguageAdapter.LanguageItem item;

    public ItemClickListener(AppLanguageAdapter.OnLanguageSelectedListener onLanguageSelectedListener, AppLanguageAdapter.LanguageItem languageItem) {
        this.listener = onLanguageSelectedListener;
        this.item = languageItem;
    }

    @Override
    public final void onClick(View view) {
        this.listener.onLanguageSelected(this.item.code);
    }
}
