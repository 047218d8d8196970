/*
 * A category that shows the color inputs matching the chosen color type. It finds the type picker,
 * a solid color, a gradient start and a gradient type preference by keys read from attributes,
 * then sets their visibility from the stored type and a ColorsProvider. While attached it listens
 * for SharedPreferences changes and reruns refreshState when the type key changes. colorsProvider
 * must be assigned before the group is attached, because onAttached calls refreshState, which
 * queries it.
 */
package com.evrelix.volumepanem.app.ui.modules.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.evrelix.volumepanem.R;

import app.billing.StyleableAttrs;
import app.panel.style.GradientType;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class ColorsPreferenceGroup extends PreferenceCategory
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The keys come from attribute indices 3, 0, 1 and 2 in that order; each is null if its
     * attribute is absent.
     */
    public String typeKey;
    public String solidKey;
    public String gradientStartKey;
    public String gradientTypeKey;

    public ColorOptionsPreference typePreference;
    public Preference solidPreference;
    public Preference gradientStartPreference;
    public Preference gradientTypePreference;

    public ColorsProvider colorsProvider;

    /**
     * Set once findPreferences has run, so the lookups are not repeated.
     */
    public boolean initialized;


    public ColorsPreferenceGroup(Context context) {
        super(context);

        readAttributes(context, null);
    }

    public ColorsPreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public ColorsPreferenceGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    public ColorsPreferenceGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ColorPreferenceGroup);

        typeKey = a.getString(3);
        solidKey = a.getString(0);
        gradientStartKey = a.getString(1);
        gradientTypeKey = a.getString(2);

        a.recycle();
    }

    @Override
    public void onAttached() {
        super.onAttached();

        // Paired with the removal in onDetached, so a detached group stops refreshing.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        refreshState();
    }

    @Override
    public void onDetached() {
        super.onDetached();

        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes to other keys, including the color values themselves, do not affect visibility.
        if (Intrinsics.areEqual(key, typeKey)) {
            refreshState();
        }
    }

    public final void findPreferences() {
        // The flag is set before the lookups, so their results, null included, are kept for all
        // later calls. The child preferences must already be in the group when this first runs.
        initialized = true;

        // The type preference is cast, so typeKey must name a ColorOptionsPreference.
        typePreference = (ColorOptionsPreference) findPreference(typeKey);
        solidPreference = findPreference(solidKey);
        gradientStartPreference = findPreference(gradientStartKey);
        gradientTypePreference = findPreference(gradientTypeKey);
    }

    public final void updateGradientSummary() {
        if (!initialized) findPreferences();

        // An incompatible provider disables the gradient type entry, which then shows the
        // not-compatible text instead of a type name.
        boolean lowPcEnabled = colorsProvider.isCompatible();
        gradientTypePreference.setEnabled(lowPcEnabled);

        int type;
        if (lowPcEnabled) {
            // Ordinals 0, 1 and 2 map to the none, reflect and pulse strings; any other ordinal
            // throws NoWhenBranchMatchedException.
            switch (colorsProvider.getGradientType().ordinal()) {
                case 0: type = R.string.accent_gradient_type_none; break;
                case 1: type = R.string.accent_gradient_type_reflect; break;
                case 2: type = R.string.accent_gradient_type_pulse; break;
                default: throw new NoWhenBranchMatchedException();
            }
        } else {
            type = R.string.not_compatible;
        }

        gradientTypePreference.setSummary(getContext().getString(type));
    }

    public final void refreshState() {
        if (!initialized) findPreferences();

        // Reads the stored type directly. With nothing stored this is "", which falls to the
        // default branch and shows the solid input.
        String type = getSharedPreferences().getString(typePreference.getKey(), "");
        boolean pcEnabled = colorsProvider.isEnabled();

        // The type picker is shown only when the provider is enabled. When it is disabled, the
        // group always falls back to the solid input alone.
        typePreference.setVisible(pcEnabled);

        if (!pcEnabled || type == null) {
            solidPreference.setVisible(true);
            gradientStartPreference.setVisible(false);
            gradientTypePreference.setVisible(false);
        } else {
            switch (type) {
                case "solid":
                default:
                    solidPreference.setVisible(true);
                    gradientStartPreference.setVisible(false);
                    gradientTypePreference.setVisible(false);
                    break;
                // For example, an enabled provider and a stored "gradient" hide the solid input,
                // show the gradient start and type entries, then refresh the type summary.
                case "gradient":
                    solidPreference.setVisible(false);
                    gradientStartPreference.setVisible(true);
                    gradientTypePreference.setVisible(true);
                    updateGradientSummary();
                    break;
            }
        }
    }

    public interface ColorsProvider {
        boolean isEnabled();
        boolean isCompatible();
        GradientType getGradientType();
    }

}
