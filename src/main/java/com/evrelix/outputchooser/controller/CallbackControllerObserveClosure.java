/*
 * Observes a lifecycle owner and throws a NullPointerException on ON_RESUME and on ON_PAUSE,
 * returning without effect for every other event.
 */
package com.evrelix.outputchooser.controller;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class CallbackControllerObserveClosure implements LifecycleEventObserver {

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            throw null;
        }

        if (event == Lifecycle.Event.ON_PAUSE) {
            throw null;
        }
    }
}
