/*
 * Copies each emitted premium state into the manager's billing.isPremium flag.
 */
package app.billing

import kotlinx.coroutines.flow.FlowCollector

class PremiumStateCollector(private val manager: BillingManager) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) { manager.billing.isPremium = value }
}
