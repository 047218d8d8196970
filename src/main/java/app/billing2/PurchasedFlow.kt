/*
 * Maps each SKU state from upstream to a Boolean, one emission per upstream value. Only
 * PURCHASED_AND_ACKNOWLEDGED yields true; any other state yields false.
 */
package app.billing2

import com.evrelix.billing.Billing
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PurchasedFlow(private val upstream: Flow<Billing.SkuState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(object : FlowCollector<Billing.SkuState> {
            override suspend fun emit(state: Billing.SkuState) {
                val value = state ===  Billing.SkuState.PURCHASED_AND_ACKNOWLEDGED
                collector.emit(value)
            }
        })
    }
}
