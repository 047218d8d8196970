package app.sheet;

import l.z.i;

public class TransitionAdapter implements i.d {
    @Override
    public void a(i transition) {
    }

    @Override
    public void b(i transition) {
    }

    @Override
    public void c(i transition) {
    }

    @Override
    public void d(i transition) {
    }
}
