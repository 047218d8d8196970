/*
 * Holds one ad row for a RecyclerView: the item root is a CardView, and its ad_holder child is
 * looked up once and cast to TemplateThemePicker.
 */
package app.theme;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.ads.TemplateThemePicker;

public final class AdHolder extends RecyclerView.ViewHolder {

    public final TemplateThemePicker adHolder;

    public AdHolder(CardView cardView) {
        super(cardView);
        this.adHolder = (TemplateThemePicker) cardView.findViewById(R.id.ad_holder);
    }
}
