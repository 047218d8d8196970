package app.style.creator.sheets;

import l.m.d.m_2;

public final class ActivityViewModelStoreSupplier extends s.p.c.k_2 implements s.p.b.a {

    public final m_2 fragment;

    public ActivityViewModelStoreSupplier(m_2 fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object c() {
        return f.c.b.a.a.b(fragment, "requireActivity()", "requireActivity().viewModelStore");
    }
}
