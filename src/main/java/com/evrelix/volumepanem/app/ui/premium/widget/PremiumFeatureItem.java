/*
 * Builds a reusable row that shows an icon, a title and an optional summary, inflated from its own
 * layout and filled from XML attributes. The three-argument constructor inflates the layout,
 * checks each child view, stores them in the binding and then applies the styled attributes
 * through the public setters. Those setters only work after the binding has been assigned, so the
 * binding is always created before any attribute is read.
 */
package com.evrelix.volumepanem.app.ui.premium.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import com.evrelix.volumepanem.R;

import app.ui.binding.StatusRowBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PremiumFeatureItem extends FrameLayout {
    /**
     * Set once in the constructor; every setter reads views through it.
     */
    public StatusRowBinding binding;

    public PremiumFeatureItem(Context context) {
        // Mask 6 sets bits 2 and 4, so the delegating constructor passes a null attribute set and
        // a default style of 0.
        this(context, null, 0, 6, null);
    }

    public PremiumFeatureItem(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributes and defaults only the style to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public PremiumFeatureItem(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Inflated with attachToRoot false and then added by hand, so this FrameLayout wraps the
        // layout's ConstraintLayout root.
        View inflate = LayoutInflater.from(context).inflate(R.layout.premium_feature_item, this, false);
        addView(inflate);
        // Views are checked in the order description, icon, title, and the first one missing
        // raises the exception naming it.
        AppCompatTextView appCompatTextView = (AppCompatTextView) inflate.findViewById(R.id.feature_desc);
        if (appCompatTextView != null) {
            AppCompatImageView appCompatImageView = (AppCompatImageView) inflate.findViewById(R.id.feature_icon);
            if (appCompatImageView != null) {
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) inflate.findViewById(R.id.feature_title);
                if (appCompatTextView2 != null) {
                    this.binding = new StatusRowBinding((ConstraintLayout) inflate, appCompatTextView, appCompatImageView, appCompatTextView2);
                    TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PremiumFeatureItem);
                    // Styleable indices: 0 is the icon, 3 the title, 1 the summary and 2 a flag
                    // that defaults to true.
                    setIcon(obtainStyledAttributes.getDrawable(0));
                    setTitle(obtainStyledAttributes.getString(3));
                    setSummary(obtainStyledAttributes.getString(1));
                    if (!obtainStyledAttributes.getBoolean(2, true)) {
                        // When the flag is false, the tint is cleared so the drawable shows its
                        // own colours.
                        ImageViewCompat.setImageTintList(this.binding.featureIcon, (ColorStateList) null);
                    }
                    obtainStyledAttributes.recycle();
                    return;
                }
                throw new NullPointerException("Missing required view with ID: ".concat("featureTitle"));
            }
            throw new NullPointerException("Missing required view with ID: ".concat("featureIcon"));
        }
        throw new NullPointerException("Missing required view with ID: ".concat("featureDesc"));
    }

    // Bits set in the mask select the default value for the matching optional parameter.
    public PremiumFeatureItem(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker marker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public final void setIcon(Drawable icon) {
        this.binding.featureIcon.setImageDrawable(icon);
    }

    public final void setSummary(String summary) {
        AppCompatTextView summaryView = this.binding.featureDesc;
        // Null or empty text gives 8 (GONE), so the row collapses; any other text gives 0
        // (VISIBLE).
        summaryView.setVisibility((!(summary == null || summary.length() == 0) ? 0 : 1) != 0 ? 8 : 0);
        this.binding.featureDesc.setText(summary);
    }

    public final void setTitle(String title) {
        this.binding.featureTitle.setText(title);
    }
}
