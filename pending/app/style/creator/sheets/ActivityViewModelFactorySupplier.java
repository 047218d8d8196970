package app.style.creator.sheets;

import l.m.d.m_2;

public final class ActivityViewModelFactorySupplier extends s.p.c.k_2 implements s.p.b.a {

    public final m_2 fragment;

    public ActivityViewModelFactorySupplier(m_2 fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object c() {
        return f.c.b.a.a.a(fragment, "requireActivity()", "requireActivity().defaultViewModelProviderFactory");
    }
}
