package app.billing2

import com.evrelix.billing.Billing
import f.c.a.a.i
import f.c.a.a.k_2
import f.i.b.c.g.a.l4

class BillingListener(private val billing: Billing) : i {

    override fun a() {
        Billing.a(billing)
    }

    override fun a(result: k_2) {
        val responseCode = result.a
        Billing.a()
        if (responseCode == 0) {
            billing.w = 1000

            // Setup succeeded: run the follow-up work in the billing scope
            l4.b(billing.q) {
                Billing.a(billing)
                billing.a()
            }
        } else {
            Billing.a(billing)
        }
    }
}
