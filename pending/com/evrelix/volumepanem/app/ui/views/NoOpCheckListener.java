package com.evrelix.volumepanem.app.ui.views;

import s.p.b.l_2;
import s.p.c.k_2;

public final class NoOpCheckListener extends k_2 implements l_2 {
    public static final NoOpCheckListener INSTANCE = new NoOpCheckListener();

    public NoOpCheckListener() {
        super(1);
    }

    @Override
    public Object b(Object checked) {
        ((Boolean) checked).booleanValue();
        return s.l_2.a;
    }
}
