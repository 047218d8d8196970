/*
 * A permission row that finds its icon, title, summary, switch and state container among its
 * children once inflation ends. The setters then fill those views, so they must not run before
 * onFinishInflate, because the fields are null until then. A switch change by the user reaches a
 * Runnable through CheckChangedListener. setSwitchChecked swaps that listener out while it sets
 * the state, so a change made from code does not run the Runnable.
 */
package com.evrelix.volumepanem.app.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cdflynn.android.library.checkview.CheckView;

import com.evrelix.volumepanem.R;

import com.bitvale.switcher.Switcher;
import app.common.CollectionUtils;

import androidx.core.widget.ImageViewCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PermissionSwitch extends ConstraintLayout {
    public ImageView iconView;
    public TextView titleView;
    public TextView summaryView;
    public Switcher switchView;
    public FrameLayout stateContainer;
    /**
     * Kept so setSwitchChecked can put it back after its silent change. It stays null until
     * setCheckChangedRunnable is called, and before that setSwitchChecked hands null back to the
     * switch.
     */
    public Function1<? super Boolean, Unit> checkChangedListener;
    
    public final void setSummary(int v) {
        summaryView.setText(v);
    }
    
    public final void setTitle(int v) {
        titleView.setText(v);
    }
    
    /**
     * One color tints the icon and also colors both text views, so the whole row changes color
     * together.
     */
    public final void setAccentColor(int color) {
        ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(color));
        titleView.setTextColor(color);
        summaryView.setTextColor(color);
    }
    
    public final void setIcon(int imageResId) {
        iconView.setImageResource(imageResId);
    }
    
    public final void setSwitchChecked(boolean checked) {
        // Swap in a no-op listener so changing the state from code does not fire the callback
        switchView.setOnCheckedChangeListener(NoOpCheckListener.INSTANCE);
        switchView.setChecked(checked, true);
        // The real listener goes back only after setChecked, so the Runnable runs for later user
        // changes but not for this one.
        switchView.setOnCheckedChangeListener(checkChangedListener);
    }
    
    public final void setCheckChangedRunnable(@org.jetbrains.annotations.NotNull
    Runnable runnable) {
        CheckChangedListener listener = new CheckChangedListener(runnable);
        checkChangedListener = listener;
        switchView.setOnCheckedChangeListener(listener);
    }
    
    public final void setStateContainerView(@org.jetbrains.annotations.NotNull
    CheckView stateView) {
        // Width and height of the state view, the result of CollectionUtils.dpToPx for 40.
        int size = CollectionUtils.dpToPx(getContext(), Integer.valueOf(40));
        // The container holds only one state view, so any earlier one is removed first.
        stateContainer.removeAllViews();
        stateContainer.addView(stateView);
        // The params are read after addView, because the container supplies them if the view had
        // none. Both sides then get the same size.
        ViewGroup.LayoutParams layoutParams = stateView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        stateView.requestLayout();
        // Start the check mark animation of the state view
        stateView.check();
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up by id only after inflation ends. A layout without one of these
        // ids leaves that field null.
        iconView = (ImageView) findViewById(R.id.permission_icon);
        titleView = (TextView) findViewById(R.id.permission_title);
        summaryView = (TextView) findViewById(R.id.permission_summary);
        switchView = (Switcher) findViewById(R.id.permission_switchx);
        stateContainer = (FrameLayout) findViewById(R.id.state_container);
    }
    
    /**
     * The shorter constructors delegate here, passing null attrs and a defStyle of 0 as needed.
     */
    public PermissionSwitch(@org.jetbrains.annotations.Nullable
    Context context, @org.jetbrains.annotations.Nullable
    AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public PermissionSwitch(@org.jetbrains.annotations.Nullable
    Context context, @org.jetbrains.annotations.Nullable
    AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public PermissionSwitch(@org.jetbrains.annotations.Nullable
    Context context) {
        this(context, null, 0);
    }
}
