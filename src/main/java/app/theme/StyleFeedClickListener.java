/*
 * Turns a view click into a call to openStyleFeed on the StyleActionListener held by the given
 * CreateCustomStyleData, as the feed-button twin of CreateCustomClickListener.
 */
package app.theme;

import android.view.View;

public final class StyleFeedClickListener implements View.OnClickListener {

    public final CreateCustomStyleData data;

    public StyleFeedClickListener(CreateCustomStyleData createCustomStyleData) {
        this.data = createCustomStyleData;
    }

    @Override
    public final void onClick(View view) {
        this.data.clickListener.openStyleFeed();
    }
}
