package app.system.monitor;

import android.database.ContentObserver;
import android.os.Handler;

import f.i.b.c.g.a.l4;

import s.l_2;
import s.p.b.p_2;

import t.a.b0;
import t.a.l0;
import t.a.v0;

public final class SettingsObserver extends ContentObserver {

    public final RotationMonitor owner;

    public SettingsObserver(RotationMonitor rotationMonitor, Handler handler) {
        super(handler);
        this.owner = rotationMonitor;
    }

    @Override
    public void onChange(boolean selfChange) {
        l4.b(v0.p, l0.a(), null, new NotifyRotationListeners(null), 2, null);
    }

    // Coroutine body that reads the current rotation mode and passes it to every listener
    public final class NotifyRotationListeners extends s.n.j.a.h implements p_2 {
        public b0 p$;

        public NotifyRotationListeners(s.n.d completion) {
            super(2, completion);
        }

        @Override
        public final Object b(Object scope, Object continuation) {
            s.n.d completion = (s.n.d) continuation;
            NotifyRotationListeners notifyRotationListeners = new NotifyRotationListeners(completion);
            notifyRotationListeners.p$ = (b0) scope;
            return notifyRotationListeners.d(l_2.a);
        }

        @Override
        public final s.n.d<l_2> b(Object scope, s.n.d<?> completion) {
            NotifyRotationListeners notifyRotationListeners = new NotifyRotationListeners(completion);
            notifyRotationListeners.p$ = (b0) scope;
            return (s.n.d<l_2>) (s.n.d) notifyRotationListeners;
        }

        @Override
        public final Object d(Object result) {
            s.n.i.a suspended = s.n.i.a.COROUTINE_SUSPENDED;
            l4.h(result);
            RotationMonitor rotationMonitor = SettingsObserver.this.owner;
            RotationMonitor.RotationMode rotationMode = rotationMonitor.getRotationMode();
            for (RotationMonitor.RotationListener listener : rotationMonitor.listeners) {
                listener.onRotationModeChanged(rotationMode);
            }
            return l_2.a;
        }
    }
}
