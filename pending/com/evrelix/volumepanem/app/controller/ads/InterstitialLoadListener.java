package com.evrelix.volumepanem.app.controller.ads;

import android.os.RemoteException;

import f.i.b.c.a.l_2;
import f.i.b.c.a.m_2;
import f.i.b.c.a.z.b;
import f.i.b.c.g.a.l4;
import f.i.b.c.g.a.m1;
import f.i.b.c.g.a.m7;
import f.i.b.c.g.a.u0;

public final class InterstitialLoadListener extends b {
    public final InterstitialManager manager;

    public InterstitialLoadListener(InterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(m_2 adError) {
        this.manager.interstitialAd = null;
        this.manager.isLoading = false;
        new StringBuilder("Ad request failed: ").append(adError.a);
    }

    @Override
    public void a(Object ad) {
        f.i.b.c.a.z.a interstitialAd = (f.i.b.c.a.z.a) ad;
        this.manager.interstitialAd = interstitialAd;
        l_2 fullScreenContentCallback = this.manager.adListener;
        m7 adImpl = (m7) interstitialAd;
        try {
            m1 remoteAd = adImpl.c;
            if (remoteAd != null) {
                remoteAd.a(new u0(fullScreenContentCallback));
            }
        } catch (RemoteException e) {
            l4.c("#007 Could not call remote method.", e);
        }
        this.manager.isLoading = false;
    }
}
