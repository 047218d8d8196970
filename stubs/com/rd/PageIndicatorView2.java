package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView2 extends View {
    public PageIndicatorView2(Context context) {
        super(context);
    }

    public PageIndicatorView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
