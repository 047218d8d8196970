/*
 * A preference row that shows a drawable in its widget area, optionally tinted with a single
 * color. Each constructor reads the icon and color attributes into fields. onBindViewHolder then
 * looks up the widget image in the bound row and reapplies both, so values set before binding take
 * effect once the row is shown.
 */
package com.evrelix.preferences;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.evrelix.volumepanem.R;

import androidx.core.widget.ImageViewCompat;

public class IconPreference extends Preference {

    public AppCompatImageView iconView;

    public Drawable icon;
    public Integer iconColor;

    public IconPreference(Context context) {
        super(context);
        readAttributes(context, null, 0, 0);
    }

    public IconPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
    }

    public IconPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    public IconPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Sets the widget layout that supplies the widget_icon view found on bind.
        setWidgetLayoutResource(R.layout.preference_widget_icon);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconPreference, defStyleAttr, defStyleRes);
        this.icon = a.getDrawable(R.styleable.IconPreference_attr_icon);
        // A missing color reads as 0, which onBindViewHolder treats as no tint.
        this.iconColor = a.getColor(R.styleable.IconPreference_attr_iconColor, 0);
        a.recycle();
    }

    public final void setWidgetIcon(Drawable icon) {
        this.icon = icon;
        AppCompatImageView iconView = this.iconView;
        // Before the first bind there is no view, so the drawable is only stored, and it is
        // applied on bind.
        if (iconView != null) {
            iconView.setImageDrawable(icon);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        this.iconView = (AppCompatImageView) holder.itemView.findViewById(R.id.widget_icon);

        setWidgetIcon(this.icon);

        this.iconColor = iconColor;
        if (iconView != null) {
            // A nonzero color becomes a single-color tint list; 0 or null clears any tint, so a
            // fully transparent color cannot serve as a tint.
            ColorStateList colourState = iconColor != null && iconColor != 0 ? ColorStateList.valueOf(iconColor) : null;

            ImageViewCompat.setImageTintList(iconView, colourState);
        }
    }

}
