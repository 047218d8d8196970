/*
 * Wraps a Runnable as a one-argument function. invoke unboxes the checked Boolean, ignores it,
 * runs the Runnable and returns Unit.
 */
package com.evrelix.volumepanem.app.ui.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CheckChangedListener extends Lambda implements Function1 {
    public final Runnable $callback;

    public CheckChangedListener(Runnable runnable) {
        super(1);
        this.$callback = runnable;
    }

    @Override
    public Object invoke(Object checked) {
        ((Boolean) checked).booleanValue();
        // The Runnable takes no argument, so the new checked state is not passed on to it.
        this.$callback.run();
        return Unit.INSTANCE;
    }
}
