/*
 * Keeps the suspended state of Billing.queryRequest for one Billing instance: the value it resumed
 * with, a label marking where to continue, and one saved value. On resume it calls queryRequest
 * again with null arguments and passes itself, so the call can pick up that state.
 */
package app.billing2;

import com.evrelix.billing.Billing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BillingQueryContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Object spilledFirst;
    public final Billing billing;

    public BillingQueryContinuation(Billing billing, Continuation<? super BillingQueryContinuation> completion) {
        // The caller's continuation becomes the completion, which gets the final result once the
        // suspended call finishes.
        super((Continuation) completion);
        this.billing = billing;
    }

    // Stores the resumed value, flags the resume and re-enters the suspended call
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return Billing.queryRequest(this.billing, null, null, this);
    }
}
