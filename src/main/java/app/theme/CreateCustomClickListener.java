/*
 * Turns a view click into a call to openCreateCustom on the StyleActionListener carried by the
 * given CreateCustomStyleData, read when the click happens.
 */
package app.theme;

import android.view.View;

public final class CreateCustomClickListener implements View.OnClickListener {
    public final CreateCustomStyleData data;

    public CreateCustomClickListener(CreateCustomStyleData createCustomStyleData) {
        this.data = createCustomStyleData;
    }

    @Override
    public final void onClick(View view) {
        this.data.clickListener.openCreateCustom();
    }
}
