/*
 * Turns a stream of possibly null SKU details into a stream of their price strings. Null details
 * or a null price produce no emission, so collectors only ever receive non-null prices.
 */
package app.billing2

import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PriceFlow(private val upstream: Flow<SkuDetails?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(object : FlowCollector<SkuDetails?> {
            override suspend fun emit(details: SkuDetails?) {
                val value = details?.price
                if (value != null) {
                    collector.emit(value)
                }
            }
        })
    }
}
