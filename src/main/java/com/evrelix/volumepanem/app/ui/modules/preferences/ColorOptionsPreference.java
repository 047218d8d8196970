/*
 * A preference that holds a color-type key, "solid" or "gradient", shown as a two-button toggle
 * group. Attributes set the default key, and the persisted value seeds selectedKey;
 * onBindViewHolder shows that key on the group and attaches toggleListener, which persists button
 * choices unless selectionListener vetoes them. setValue writes the key from code and uses
 * updatingSelection to keep its own button check out of the listener.
 */
package com.evrelix.volumepanem.app.ui.modules.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.evrelix.volumepanem.R;

import app.billing.StyleableAttrs;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class ColorOptionsPreference extends Preference {
    public String selectedKey;
    public String defaultKey = "";

    /**
     * True while this class checks a button itself, telling toggleListener to ignore that event.
     */
    public boolean updatingSelection;
    public MaterialButtonToggleGroup toggleGroup;

    /**
     * Maps each stored key to its button ID. A key with no entry has no button, and the listener's
     * reverse lookup walks this map.
     */
    public final HashMap<String, Integer> valueIds = MapsKt.hashMapOf(
            new Pair<>("solid", R.id.color_type_solid),
            new Pair<>("gradient", R.id.color_type_gradient)
    );

    /**
     * Returning false vetoes the user's choice and snaps the group back to selectedKey.
     */
    public interface SelectionListener { boolean shouldSelect(@Nullable String key); }
    public SelectionListener selectionListener;

    public ColorOptionsPreference(Context context) {
        super(context);

        loadAttributes(context, null, 0, 0);
    }

    public ColorOptionsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAttributes(context, attrs, 0, 0);
    }

    public ColorOptionsPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadAttributes(context, attrs, defStyleAttr, 0);
    }

    public ColorOptionsPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        loadAttributes(context, attrs, defStyleAttr, defStyleRes);
    }


    public final void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setLayoutResource(R.layout.preference_color_options);

        TypedArray a = context.obtainStyledAttributes(
                attrs, StyleableAttrs.Preference, defStyleAttr, defStyleRes);

        // Index 18 wins over index 11; with neither set, or with a null string, defaultKey stays
        // empty.
        if (a.hasValue(18)) {
            String value = a.getString(18);
            defaultKey = value == null ? "" : value;
        } else if (a.hasValue(11)) {
            String value = a.getString(11);
            defaultKey = value == null ? "" : value;
        }

        a.recycle();

        // The persisted value falls back to defaultKey when nothing is stored yet.
        selectedKey = getPersistedString(defaultKey);
    }

    public final void setValue(String key, boolean suppressListener) {
        // When suppressListener is false, the check below runs toggleListener, which may consult
        // selectionListener and persist the key a second time.
        updatingSelection = suppressListener;
        selectedKey = key;
        persistString(key);
        selectToggle(key);
        updatingSelection = false;
    }

    public final void selectToggle(String key) {
        if (toggleGroup == null) return;
        // The lookup is unboxed to an int, so key must be one of the keys in valueIds.
        toggleGroup.check(valueIds.get(key));
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        toggleGroup = holder.itemView.findViewById(R.id.color_type_toggle_group);

        selectToggle(selectedKey);

        toggleGroup.addOnButtonCheckedListener(toggleListener);
    }

    public final MaterialButtonToggleGroup.OnButtonCheckedListener toggleListener =
            (group, checkedId, isChecked) -> {
                // Only a newly checked button counts, and events caused by this class's own checks
                // are ignored.
                if (!isChecked || updatingSelection) return;

                // Stays null if checkedId has no entry in valueIds.
                String matchingKey = null;
                for (Map.Entry<String, Integer> entry : valueIds.entrySet()) {
                    String key = entry.getKey();
                    int id = entry.getValue();
                    if (id == checkedId) {
                        matchingKey = key;
                    }
                }

                if (selectionListener == null
                        || selectionListener.shouldSelect(matchingKey)) {
                    selectedKey = matchingKey;
                    persistString(matchingKey);
                } else { // Selection rejected, restore the previously selected button
                    // Posted so the restore runs after the current check event finishes.
                    // selectedKey still holds the previous key here, because it is assigned only
                    // when a selection is accepted.
                    toggleGroup.post(() -> {
                        updatingSelection = true;
                        toggleGroup.check(valueIds.get(selectedKey));
                        updatingSelection = false;
                    });
                }
            };

}
