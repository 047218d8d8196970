/*
 * Layout holding the title text, icon image and step progress bar of an overlay. onFinishInflate
 * looks up the three children by id once the layout is inflated, and the setters then restyle them
 * in place. Each getter and setter that touches a child needs that lookup to have found it.
 */
package com.evrelix.volumepanem.service.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrelix.volumepanem.R;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.core.widget.ImageViewCompat;

public final class IosOverlayContentView extends ConstraintLayout {

    public AppCompatImageView imageView;

    public IosOverlayProgressView progressView;

    public AppCompatTextView titleView;

    public IosOverlayContentView(Context context) {
        this(context, null, 0, 6, null);
    }

    public IosOverlayContentView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Bit 2 of mask drops attributeSet to null and bit 4 drops defStyleAttr to 0, so the one- and
     * two-argument forms reach the three-argument constructor with those defaults.
     */
    public IosOverlayContentView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public IosOverlayContentView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public final IosOverlayProgressView getProgressView() {
        IosOverlayProgressView iosOverlayProgressView = this.progressView;
        // Throws NullPointerException before inflation finishes or when the layout has no
        // progress_view child, instead of returning null.
        Objects.requireNonNull(iosOverlayProgressView);
        return iosOverlayProgressView;
    }

    public final void setProgressView(IosOverlayProgressView iosOverlayProgressView) {
        this.progressView = iosOverlayProgressView;
    }

    @Override // android.view.View
    public void onFinishInflate() {
        super.onFinishInflate();
        // The casts fail if the inflated children with these ids are of other types.
        this.progressView = (IosOverlayProgressView) findViewById(R.id.progress_view);
        this.titleView = (AppCompatTextView) findViewById(R.id.title);
        this.imageView = (AppCompatImageView) findViewById(R.id.image);
    }

    public final void setTitleColor(int color) {
        AppCompatTextView appCompatTextView = this.titleView;
        Objects.requireNonNull(appCompatTextView);
        appCompatTextView.setTextColor(color);
    }

    public final void setTitleText(String text) {
        AppCompatTextView appCompatTextView = this.titleView;
        Objects.requireNonNull(appCompatTextView);
        appCompatTextView.setText(text);
    }

    public final void setImage(int resId) {
        AppCompatImageView appCompatImageView = this.imageView;
        Objects.requireNonNull(appCompatImageView);
        appCompatImageView.setImageResource(resId);
    }

    public final void setImageColor(int color) {
        AppCompatImageView appCompatImageView = this.imageView;
        Objects.requireNonNull(appCompatImageView);
        // A single-color state list paints the image in this color for every view state and
        // replaces any earlier tint.
        ImageViewCompat.setImageTintList(appCompatImageView, ColorStateList.valueOf(color));
    }
}
