/*
 * Implements the style button actions for the theme picker. When the owner allows the style
 * creator, both actions open StyleCreatorActivity with extra_frag_tag naming the screen to show;
 * otherwise both show the owner's style creator dialog instead.
 */
package app.ui.settings;

import android.content.Intent;

import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity;

import app.theme.StyleButtonsHolder;

public final class StyleCreatorCallbacks implements StyleButtonsHolder.StyleActionListener {
    public final ThemePickerFragment owner;
    public final androidx.fragment.app.FragmentActivity fragment;

    public StyleCreatorCallbacks(ThemePickerFragment owner, androidx.fragment.app.FragmentActivity fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public void openStyleFeed() {
        if (!owner.allowStyleCreator) {
            ThemePickerFragment.showStyleCreatorDialog(owner);
        } else {
            // Both actions use request code 6, so a result handler cannot tell the feed from the
            // creator by code alone.
            fragment.startActivityForResult(new Intent(fragment, StyleCreatorActivity.class)
                    .putExtra("extra_frag_tag", "style_feed"), 6);
        }
    }

    @Override
    public void openCreateCustom() {
        if (!owner.allowStyleCreator) {
            ThemePickerFragment.showStyleCreatorDialog(owner);
        } else {
            fragment.startActivityForResult(new Intent(fragment, StyleCreatorActivity.class)
                    .putExtra("extra_frag_tag", "style_creator"), 6);
        }
    }
}
