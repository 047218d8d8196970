package app.billing2

import com.evrelix.billing.Billing
import t.a.b2.c
import t.a.b2.d

class PurchasedFlow(private val upstream: c<Billing.b>) : c<Boolean> {
    override suspend fun a(collector: d<Boolean>) {
        upstream.a(object : d<Billing.b> {
            override suspend fun a(state: Billing.b) {
                val value = state ===  Billing.b.PURCHASED_AND_ACKNOWLEDGED
                collector.a(value)
            }
        })
    }
}
