/*
 * Image view that shows one shortcut and reports taps on it. bindShortcut stores a new
 * CustomShortcutEntity in the shortcut field and then loads its icon. loadIcon uses an installed
 * app's icon for types 4 and 20 and an ActionHelper resource for every other type. The listener
 * from setShortcutClickListener passes the stored shortcut to the callback, and both icon loading
 * and clicks do nothing while no shortcut has been bound.
 */
package com.evrelix.volumepanem.service.ui.views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.panel.style.ActionHelper;
import app.panel.style.PanelStyleManager;
import app.shortcut.CustomShortcutEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CustomShortcutView extends AppCompatImageView {

    /**
     * Null until bindShortcut runs; loadIcon and the click listener read it at call time, so
     * rebinding changes what a later tap sends.
     */
    public CustomShortcutEntity shortcut;

    public CustomShortcutView(Context context) {
        this(context, null, 0, 6, null);
    }

    public CustomShortcutView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Bit 2 of mask replaces attributeSet with null and bit 4 replaces defStyleAttr with 0; the
     * one-argument constructor passes 6, so both defaults apply.
     */
    public CustomShortcutView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public CustomShortcutView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public final void bindShortcut(int type, PanelStyleManager.PanelStyle panelStyle, String data) {
        this.shortcut = new CustomShortcutEntity(data, type, "", "");
        loadIcon(panelStyle);
    }

    public final void loadIcon(PanelStyleManager.PanelStyle panelStyle) {
        CustomShortcutEntity customShortcutEntity = this.shortcut;
        if (customShortcutEntity == null) {
            return;
        }
        int type = customShortcutEntity.shortcutType;
        if (type == 4 || type == 20) {
            Context context = getContext();
            int currentType = customShortcutEntity.shortcutType;
            Drawable drawable = null;
            if (currentType == 4 || currentType == 20) {
                try {
                    // If the package is not installed, the exception is printed and drawable stays
                    // null, so the view is cleared rather than keeping an old icon.
                    drawable = context.getPackageManager().getApplicationIcon(customShortcutEntity.packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            setImageDrawable(drawable);
            return;
        }
        setImageResource(ActionHelper.getIconRes(customShortcutEntity, getContext(), false, panelStyle));
    }

    public final void setShortcutClickListener(final ActionHelper.ActionCallback actionCallback) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CustomShortcutEntity customShortcutEntity = CustomShortcutView.this.shortcut;
                if (customShortcutEntity == null || actionCallback == null) {
                    return;
                }
                actionCallback.onAction(customShortcutEntity);
            }
        });
    }
}
