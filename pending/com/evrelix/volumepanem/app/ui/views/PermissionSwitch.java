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

import f.e.a.i;
import f.i.b.c.g.a.l4;

import l.b.k.r_2;

import s.p.b.l_2;

public final class PermissionSwitch extends ConstraintLayout {
    public ImageView iconView;
    public TextView titleView;
    public TextView summaryView;
    public i switchView;
    public FrameLayout stateContainer;
    public l_2<? super Boolean, s.l_2> checkChangedListener;
    
    public final void setSummary(int v) {
        summaryView.setText(v);
    }
    
    public final void setTitle(int v) {
        titleView.setText(v);
    }
    
    public final void setAccentColor(int color) {
        r_2.e.a(iconView, ColorStateList.valueOf(color));
        titleView.setTextColor(color);
        summaryView.setTextColor(color);
    }
    
    public final void setIcon(int imageResId) {
        iconView.setImageResource(imageResId);
    }
    
    public final void setSwitchChecked(boolean checked) {
        // Swap in a no-op listener so changing the state from code does not fire the callback
        switchView.setOnCheckedChangeListener(NoOpCheckListener.INSTANCE);
        switchView.a(checked, true);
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
        int size = l4.a(getContext(), Integer.valueOf(40));
        stateContainer.removeAllViews();
        stateContainer.addView(stateView);
        ViewGroup.LayoutParams layoutParams = stateView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        stateView.requestLayout();
        // Start the check mark animation of the state view
        stateView.I = true;
        stateView.F.removeAllUpdateListeners();
        stateView.F.setDuration(300L).setInterpolator(stateView.p);
        stateView.F.addUpdateListener(stateView.J);
        stateView.G.removeAllUpdateListeners();
        stateView.G.setDuration(300L).setInterpolator(stateView.p);
        stateView.G.addUpdateListener(stateView.K);
        stateView.H.removeAllUpdateListeners();
        stateView.H.setDuration(250L).setStartDelay(280L);
        stateView.H.setInterpolator(new l.n.a.a.b());
        stateView.H.addUpdateListener(stateView.L);
        stateView.F.start();
        stateView.G.start();
        stateView.H.start();
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.permission_icon);
        titleView = (TextView) findViewById(R.id.permission_title);
        summaryView = (TextView) findViewById(R.id.permission_summary);
        switchView = (i) findViewById(R.id.permission_switchx);
        stateContainer = (FrameLayout) findViewById(R.id.state_container);
    }
    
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
