/*
 * A Runnable that, when run, inserts the held list through the view model's database shortcut item
 * DAO.
 */
package app.items;

import java.util.List;

public final class ReloadTask implements Runnable {
    public final ItemListViewModel viewModel;
    public final List items;

    public ReloadTask(ItemListViewModel viewModel, List list) {
        this.viewModel = viewModel;
        this.items = list;
    }

    @Override
    public final void run() {
        viewModel.getDatabase().shortcutItemDao().insertList(this.items);
    }
}
