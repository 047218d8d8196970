package com.evrelix.volumepanem.app.ui.views;

import s.p.b.l_2;
import s.p.c.k_2;

public final class CheckChangedListener extends k_2 implements l_2 {
    public final Runnable $callback;

    public CheckChangedListener(Runnable runnable) {
        super(1);
        this.$callback = runnable;
    }

    @Override
    public Object b(Object checked) {
        ((Boolean) checked).booleanValue();
        this.$callback.run();
        return s.l_2.a;
    }
}
