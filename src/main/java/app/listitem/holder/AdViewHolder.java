/*
 * Caches the TemplateStyleFeed found under id ad_holder in an ad row's view, so binding code can
 * reach it without searching the view tree again.
 */
package app.listitem.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.ads.TemplateStyleFeed;

public final class AdViewHolder extends RecyclerView.ViewHolder {

    public final TemplateStyleFeed adHolder;

    public AdViewHolder(@NonNull View view) {
        super(view);
        adHolder = view.findViewById(R.id.ad_holder);
    }
}
