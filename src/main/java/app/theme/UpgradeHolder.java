/*
 * Caches the clickable container and upgrade button of an upgrade row; the button is held as a
 * TextView, so any TextView subclass with that id fits.
 */
package app.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.volumepanem.R;

public final class UpgradeHolder extends RecyclerView.ViewHolder {

    public final ViewGroup clickable;

    public final TextView upgradeButton;

    public UpgradeHolder(View view) {
        super(view);
        this.clickable = (ViewGroup) view.findViewById(R.id.clickable);
        this.upgradeButton = (TextView) view.findViewById(R.id.upgrade_btn);
    }
}
