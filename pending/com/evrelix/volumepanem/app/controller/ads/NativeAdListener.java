package com.evrelix.volumepanem.app.controller.ads;

import f.i.b.c.a.c;
import f.i.b.c.a.m_2;

public final class NativeAdListener extends c {
    public final NativeAdManager manager;

    public NativeAdListener(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override // f.i.b.c.a.c
    public void a(m_2 adError) {
        int errorCode = adError.a;
    }

    @Override
    public void b() {
        this.manager.refresh();
    }
}
