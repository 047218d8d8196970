package app.billing2;

import com.evrelix.billing.Billing;

public final class BillingQueryContinuation extends s.n.j.a.c {
    public Object result;
    public int label;
    public Object spilledFirst;
    public final Billing billing;

    public BillingQueryContinuation(Billing billing, s.n.d<? super BillingQueryContinuation> completion) {
        super((s.n.d) completion);
        this.billing = billing;
    }

    // Stores the resumed value, flags the resume and re-enters the suspended call
    @Override
    public final Object d(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return Billing.queryRequest(this.billing, null, null, this);
    }
}
