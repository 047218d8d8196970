package app.billing

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.asLiveData
import app.backup.DispatcherHolder
import app.billing2.LaunchBillingFlow
import app.billing2.PriceFlow
import app.billing2.PurchasedFlow
import com.evrelix.billing.Billing
import f.c.a.a.j
import f.c.a.a.s_2
import f.i.b.c.g.a.l4
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class BillingManager(
    internal val billing: Billing,
    private val appHost: ApplicationHolder,
    private val scope: CoroutineScope,
    private val prefs: SharedPreferences,
    preferences: SharedPreferences,
    private val cacheStore: DispatcherHolder
) {

    init {
        // Cache each SKU's price whenever it changes
        allSkus.forEach { sku ->
            scope.launch {
                val flow = billing.skuDetailsFlows[sku]
                PriceFlow(flow).collect { price ->
                    prefs.edit().putString("sku_cache_price_$sku", price).apply()
                }
            }
        }

        scope.launch {

        }

        val flow: Flow<Boolean> = PurchasedFlow(billing.purchaseFlows["premium"])
        flow.asLiveData().observeForever { purchased ->
            if (purchased) {
                appHost.application.getSharedPreferences(
                    "com.example.volumepanel.private_prefs",
                    Context.MODE_PRIVATE
                ).edit().putBoolean("is_premium_cached", true).apply()
            }
        }
    }

    fun observeSkus(): Flow<List<String>> = l4.a(billing.skus)

    fun observeSku(sku: String): Flow<Boolean> = PurchasedFlow(billing.purchaseFlows[sku])

    fun launchPurchase(activity: Activity, sku: String) {
        val oldSkus = arrayOf<String>()
        val skuDetails: s_2? = billing.skuDetailsFlows[sku]?.value
        if (skuDetails == null) {
            "SkuDetails not found for: $sku"
        } else {
            val paramsBuilder = j.a()
            val skuDetailsList = ArrayList<s_2>()
            skuDetailsList.add(skuDetails)
            paramsBuilder.c = skuDetailsList
            val skus = oldSkus.copyOf()
            billing.scope.launch(block = LaunchBillingFlow(billing, skus, paramsBuilder, activity))
        }
    }

    fun observePurchases(): Flow<List<String>> = l4.a(billing.purchases)

    companion object {
        private val allSkus = l4.b(
            "premium",
            "donate_small",
            "donate_medium",
            "donate_large"
        )
        private val emptySkus = emptyList<String>()

        private val donateSkus = hashSetOf(
            "donate_small",
            "donate_medium",
            "donate_large"
        )

    }

}
