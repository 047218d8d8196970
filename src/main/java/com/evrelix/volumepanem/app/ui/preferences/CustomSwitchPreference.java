/*
 * A preference row that stores one boolean and shows it with a non-touch switch and a tinted
 * radial highlight. The starting value is the persisted boolean, or the XML default when nothing
 * is stored. Each click flips the value, persists it and calls notifyChanged, which makes the list
 * rebind the row so onBindViewHolder pushes the new state into the views. The field checked is the
 * only state the bind step reads.
 */
package com.evrelix.volumepanem.app.ui.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.extensions.SwitcherXNoTouch;

public class CustomSwitchPreference extends Preference {

    /**
     * Current state, read by onBindViewHolder and by subclasses. Writing it directly skips the
     * persistence and rebind that setChecked performs.
     */
    public boolean checked;

    public CustomSwitchPreference(Context context) {
        this(context, null);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Every constructor ends here, so each instance uses the layout that holds the views
        // looked up in onBindViewHolder.
        setLayoutResource(R.layout.preference_custom_switch);
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        // Reads the XML default as a boolean and yields false when the attribute has no value.
        return a.getBoolean(index, false);
    }

    @Override
    public void onSetInitialValue(Object defaultValue) {
        Boolean def = (Boolean) defaultValue;
        // A stored value wins over the default. With a default of true and a stored false, checked
        // becomes false; with nothing stored, it becomes true. A null default counts as false.
        checked = getPersistedBoolean(def != null ? def : false);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        SwitcherXNoTouch switcher = holder.itemView.findViewById(R.id.custom_switch);
        AppCompatImageView icon = holder.itemView.findViewById(android.R.id.icon);
        View radialFade = holder.itemView.findViewById(R.id.radial_fade);
        TextView summary = holder.itemView.findViewById(android.R.id.summary);
        TextView title = holder.itemView.findViewById(android.R.id.title);
        FrameLayout widgetFrame = holder.itemView.findViewById(R.id.widget_frame);

        // Every view of the layout is required
        String missingId = null;
        // The checks run in order, so only the first missing view is named in the exception.
        if (switcher == null) {
            missingId = "customSwitch";
        } else if (icon == null) {
            missingId = "icon";
        } else if (radialFade == null) {
            missingId = "radialFade";
        } else if (summary == null) {
            missingId = "summary";
        } else if (title == null) {
            missingId = "title";
        } else if (widgetFrame == null) {
            missingId = "widgetFrame";
        }
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        ConstraintLayout constraintLayout = (ConstraintLayout) holder.itemView;

        // The highlight's background is tinted with the accent color and shown only while checked.
        // INVISIBLE keeps its space in the layout.
        Drawable drawable = radialFade.getBackground();
        drawable.setTint(ContextCompat.getColor(getContext(), R.color.colorAccent));
        radialFade.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);

        switcher.setChecked(checked, true);
    }

    public final boolean isChecked() {
        return checked;
    }

    /**
     * The value is stored, then persisted, then announced, so the rebind that notifyChanged
     * triggers already sees the new value.
     */
    public final void setChecked(boolean checked) {
        this.checked = checked;
        persistBoolean(checked);
        notifyChanged();
    }

    @Override
    public void onClick() {
        // Each click toggles: false becomes true, and the new value is written to storage.
        setChecked(!checked);
    }
}
