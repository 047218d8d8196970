package com.evrelix.outputchooser.controller;

import l.p.o_2;
import l.p.r_2;
import l.p.t_2;

public final class CallbackControllerObserveClosure implements r_2 {

    @Override
    public void a(t_2 owner, o_2.a event) {
        if (event == o_2.a.ON_RESUME) {
            throw null;
        }

        if (event == o_2.a.ON_PAUSE) {
            throw null;
        }
    }
}
