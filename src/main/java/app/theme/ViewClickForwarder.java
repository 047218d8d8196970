/*
 * Passes each click, together with its view, to the click listener stored in the given
 * GeneralStyleData.
 */
package app.theme;

import android.view.View;

public final class ViewClickForwarder implements View.OnClickListener {
    public final GeneralStyleData holder;

    public ViewClickForwarder(GeneralStyleData generalStyleData) {
        this.holder = generalStyleData;
    }

    @Override
    public final void onClick(View view) {
        this.holder.clickListener.onClick(view);
    }
}
