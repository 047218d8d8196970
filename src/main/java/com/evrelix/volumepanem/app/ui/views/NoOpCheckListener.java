/*
 * A shared function that accepts a checked Boolean, does nothing and returns Unit.
 * PermissionSwitch uses it to silence its switch while the state is set from code.
 */
package com.evrelix.volumepanem.app.ui.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpCheckListener extends Lambda implements Function1 {
    /**
     * It holds no state, so one instance serves every caller.
     */
    public static final NoOpCheckListener INSTANCE = new NoOpCheckListener();

    public NoOpCheckListener() {
        super(1);
    }

    @Override
    public Object invoke(Object checked) {
        ((Boolean) checked).booleanValue();
        return Unit.INSTANCE;
    }
}
