/*
 * Emits a purchase's SKU list into the billing object's purchaseConsumedFlow when queried.
 */
package app.billing2

import com.evrelix.billing.Billing
import com.android.billingclient.api.Purchase

class SkuQueryCoroutine(private val billing: Billing, private val skus: Purchase) {
    suspend fun query() {
        billing.purchaseConsumedFlow.emit(skus.skus)
    }
}
