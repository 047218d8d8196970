package app.system.monitor;

import android.database.ContentObserver;
import android.os.Handler;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * On any observed settings change, rotation listeners are told the current rotation mode.
 */
public final class SettingsObserver extends ContentObserver {

    public final RotationMonitor owner;

    public SettingsObserver(RotationMonitor rotationMonitor, Handler handler) {
        super(handler);
        this.owner = rotationMonitor;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Each change launches its own coroutine in GlobalScope, which is not tied to any
        // lifecycle. Listeners run on the main dispatcher whatever handler the observer uses.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new NotifyRotationListeners(null));
    }

    // Coroutine body that reads the current rotation mode and passes it to every listener
    public final class NotifyRotationListeners extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
        public CoroutineScope p$;

        public NotifyRotationListeners(Continuation completion) {
            super(2, completion);
        }

        @Override
        public final Object invoke(Object scope, Object continuation) {
            Continuation completion = (Continuation) continuation;
            NotifyRotationListeners notifyRotationListeners = new NotifyRotationListeners(completion);
            notifyRotationListeners.p$ = (CoroutineScope) scope;
            return notifyRotationListeners.invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation<Unit> create(Object scope, Continuation<?> completion) {
            NotifyRotationListeners notifyRotationListeners = new NotifyRotationListeners(completion);
            notifyRotationListeners.p$ = (CoroutineScope) scope;
            return (Continuation<Unit>) (Continuation) notifyRotationListeners;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows if the coroutine was resumed with a failure. The body has no suspension
            // points, so it always finishes in one call.
            ResultKt.throwOnFailure(result);
            RotationMonitor rotationMonitor = SettingsObserver.this.owner;
            RotationMonitor.RotationMode rotationMode = rotationMonitor.getRotationMode();
            for (RotationMonitor.RotationListener listener : rotationMonitor.listeners) {
                listener.onRotationModeChanged(rotationMode);
            }
            return Unit.INSTANCE;
        }
    }
}
