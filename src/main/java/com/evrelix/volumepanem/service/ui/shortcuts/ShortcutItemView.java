/*
 * Wraps one shortcut icon in a card. After inflation it finds the child with id image as a
 * CustomShortcutView, and its setters pass the icon drawable, resource, tint and padding on to
 * that child. Those setters therefore work only after onFinishInflate has run.
 */
package com.evrelix.volumepanem.service.ui.shortcuts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.ui.views.CustomShortcutView;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.core.widget.ImageViewCompat;

public final class ShortcutItemView extends CardView {

    public CustomShortcutView customShortcut;

    public ShortcutItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Mask bit 2 replaces attrs with null and bit 4 replaces defStyle with 0, so the one-argument
     * constructor's mask of 6 yields (context, null, 0).
     */
    public ShortcutItemView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public ShortcutItemView(Context context) {
        this(context, null, 0, 6, null);
    }

    public ShortcutItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    /**
     * Throws NullPointerException until onFinishInflate has found the image child.
     */
    public final CustomShortcutView getCustomShortcut() {
        CustomShortcutView customShortcut = this.customShortcut;
        Objects.requireNonNull(customShortcut);
        return customShortcut;
    }

    public final void setImageColor(ColorStateList color) {
        CustomShortcutView customShortcut = this.customShortcut;
        Objects.requireNonNull(customShortcut);
        ImageViewCompat.setImageTintList(customShortcut, color);
    }

    public final void setImageDrawable(Drawable drawable) {
        this.customShortcut.setImageDrawable(drawable);
    }

    public final void setImagePadding(int padding) {
        this.customShortcut.setPadding(padding, padding, padding, padding);
    }

    public final void setImageResource(int resId) {
        this.customShortcut.setImageResource(resId);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.customShortcut = (CustomShortcutView) this.findViewById(R.id.image);
    }
}
