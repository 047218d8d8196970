/*
 * Row holder for the feed and create-custom buttons, plus the callback interface those buttons
 * drive; StyleFeedClickListener and CreateCustomClickListener route clicks to its two methods.
 */
package app.theme;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;

public final class StyleButtonsHolder extends RecyclerView.ViewHolder {

    public final Button createButton;

    public final Button feedButton;

    public StyleButtonsHolder(View view) {
        super(view);
        this.feedButton = (Button) view.findViewById(R.id.style_feed_btn);
        this.createButton = (Button) view.findViewById(R.id.create_custom_style_btn);
    }

    public interface StyleActionListener {
        void openCreateCustom();

        void openStyleFeed();
    }
}
