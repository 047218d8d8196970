package app.billing2

import com.evrelix.billing.Billing
import f.c.a.a.o_2

class SkuQueryCoroutine(private val billing: Billing, private val skus: o_2) {
    suspend fun query() {
        billing.B.a(skus.c())
    }
}
