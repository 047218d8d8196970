/*
 * Caches the four child views of a style preview row (title, logo, preview image and clickable
 * area), each looked up once by id, so binding code avoids repeated findViewById calls.
 */
package app.theme;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;

public final class PreviewStyleHolder extends RecyclerView.ViewHolder {

    public final View clickable;

    public final AppCompatImageView logo;

    public final AppCompatImageView previewImage;

    public final AppCompatTextView title;

    public PreviewStyleHolder(View view) {
        super(view);
        this.title = (AppCompatTextView) view.findViewById(R.id.title);
        this.logo = (AppCompatImageView) view.findViewById(R.id.logo);
        this.previewImage = (AppCompatImageView) view.findViewById(R.id.preview_image);
        // The clickable area is kept as a plain View, so a view of any type with that id works.
        this.clickable = view.findViewById(R.id.clickable);
    }
}
