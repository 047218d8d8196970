/*
 * Feeds a spinner a list of icon-and-text entries: each position maps to a SpinnerItem, the
 * position itself serves as the id, and getView builds each row from the spinner_item layout. The
 * constructor keeps the given list itself, not a copy, so later changes to that list show up on
 * the next count or view call.
 */
package app.spinner;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrelix.volumepanem.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SpinnerAdapter extends BaseAdapter {
    public final ArrayList<SpinnerItem> items;

    public SpinnerAdapter(ArrayList<SpinnerItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int index) {
        return this.items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return (long) index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        // convertView is never reused, so each call inflates a new row; with no parent passed, the
        // inflater does not apply the root's XML layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.spinner_item, (ViewGroup) null, false);
        AppCompatImageView icon = (AppCompatImageView) view.findViewById(R.id.icon);
        // str names the first missing view for the error: it stays "icon" until the icon is found,
        // then becomes "text" if the label is missing.
        String str = "icon";
        if (icon != null) {
            AppCompatTextView text = (AppCompatTextView) view.findViewById(R.id.text);
            if (text != null) {
                // The cast requires the layout root to be a ConstraintLayout; any other root type
                // throws ClassCastException.
                ConstraintLayout layout = (ConstraintLayout) view;
                SpinnerItem item = (SpinnerItem) this.items.get(index);
                text.setText(item.text);
                icon.setImageDrawable(item.icon);
                return layout;
            }
            str = "text";
        }
        // Reached only when a required child view is absent; for example, a missing R.id.text
        // gives "Missing required view with ID: text".
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }


    /**
     * Immutable label and icon for one spinner row; equality compares both, using the icon's own
     * equals.
     */
    public static final class SpinnerItem {

        public final Drawable icon;

        public final String text;

        public SpinnerItem(String str, Drawable drawable) {
            this.text = str;
            this.icon = drawable;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof SpinnerItem)) {
                    return false;
                }
                SpinnerItem spinnerItem = (SpinnerItem) other;
                if (!Intrinsics.areEqual((Object) this.text, (Object) spinnerItem.text) || !Intrinsics.areEqual(this.icon, spinnerItem.icon)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = this.text;
            int iconHash = 0;
            // Same 31-multiplier scheme as the other holders; for example, null text and null icon
            // gives 0*31+0 = 0.
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            Drawable drawable = this.icon;
            if (drawable != null) {
                iconHash = drawable.hashCode();
            }
            return hashCode + iconHash;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("SpinnerItem(text=");
            sb.append(this.text);
            sb.append(", icon=");
            sb.append(this.icon);
            sb.append(")");
            return sb.toString();
        }
    }
}
