/*
 * Keeps the suspended state of Billing.resultRequest for one Billing instance: the value it
 * resumed with, a label marking where to continue, and two saved values. On resume it calls
 * resultRequest again with a null argument and passes itself, so the call can pick up that state.
 */
package app.billing2;

import com.evrelix.billing.Billing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BillingResultContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Object spilledFirst;
    public Object spilledSecond;
    public final Billing billing;

    public BillingResultContinuation(Billing billing, Continuation<? super BillingResultContinuation> completion) {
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
        return Billing.resultRequest(this.billing, null, this);
    }
}
