/*
 * Links a Billing instance to stored app state. On construction it launches coroutines in the
 * given scope that save each SKU's price to prefs and copy the premium purchase state into
 * billing.isPremium. It also observes premium purchases to set a cached flag in a private
 * preferences file. The other methods expose billing's flows and start a purchase for a SKU.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.asLiveData
import app.backup.DispatcherHolder
import app.billing2.launchBillingFlow
import app.billing2.PriceFlow
import app.billing2.PurchasedFlow
import com.evrelix.billing.Billing
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class BillingManager(
    @JvmField internal val billing: Billing,
    private val appHost: ApplicationHolder,
    private val scope: CoroutineScope,
    val prefs: SharedPreferences,
    preferences: SharedPreferences,
    private val cacheStore: DispatcherHolder
) {

    init {
        // Cache each SKU's price whenever it changes
        allSkus.forEach { sku ->
            scope.launch {
                // The !! throws inside this coroutine if any SKU in allSkus has no entry in
                // skuDetailsFlows.
                val flow = billing.skuDetailsFlows[sku]
                // Keys follow the SKU name, for example "sku_cache_price_donate_small".
                PriceFlow(flow!!).collect { price ->
                    prefs.edit().putString("sku_cache_price_$sku", price).apply()
                }
            }
        }

        scope.launch {
            // Each boolean emitted for "premium" is written to billing.isPremium by
            // PremiumStateCollector.
            observeSku("premium").collect(PremiumStateCollector(this@BillingManager))
        }

        val flow: Flow<Boolean> = PurchasedFlow(billing.purchaseFlows["premium"]!!)
        // observeForever has no lifecycle owner, so this observer stays registered. Only true is
        // written, so a later false leaves a cached true in place.
        flow.asLiveData().observeForever { purchased ->
            if (purchased) {
                appHost.application.getSharedPreferences(
                    "com.example.volumepanem.private_prefs",
                    Context.MODE_PRIVATE
                ).edit().putBoolean("is_premium_cached", true).apply()
            }
        }
    }

    fun observeSkus(): Flow<List<String>> = billing.skus

    /**
     * Throws NullPointerException when sku has no entry in purchaseFlows.
     */
    fun observeSku(sku: String): Flow<Boolean> = PurchasedFlow(billing.purchaseFlows[sku]!!)

    fun launchPurchase(activity: Activity, sku: String) {
        val oldSkus = arrayOf<String>()
        // Takes the current details only. If none are loaded yet, no purchase flow is started.
        val skuDetails: SkuDetails? = billing.skuDetailsFlows[sku]?.value
        if (skuDetails == null) {
            "SkuDetails not found for: $sku"
        } else {
            val paramsBuilder = BillingFlowParams.newBuilder()
            paramsBuilder.setSkuDetails(skuDetails)
            val skus = oldSkus.copyOf()
            // Runs on billing.scope, so this method returns before the billing flow opens.
            billing.scope.launch { launchBillingFlow(billing, skus, paramsBuilder, activity) }
        }
    }

    fun observePurchases(): Flow<List<String>> = billing.purchases

    companion object {
        /**
         * The init block loops over this list, so every SKU added here needs entries in billing's
         * flow maps.
         */
        val allSkus = listOf(
            "premium",
            "donate_small",
            "donate_medium",
            "donate_large"
        )
        val emptySkus = emptyList<String>()

        val donateSkus = hashSetOf(
            "donate_small",
            "donate_medium",
            "donate_large"
        )

    }

}
