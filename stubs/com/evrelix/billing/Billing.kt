// Stand-in for Google Play Billing behind the app's billing library: every product is unpaid and has no price, a purchase ends as not bought; only a test's setPurchasedForTest marks one bought.
package com.evrelix.billing

import android.app.Application
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow

class Billing private constructor(
    private val application: Application,
    val scope: CoroutineScope,
    skus: List<String>,
    val consumableSkus: List<String>,
    subscriptionSkus: Set<String>
) : DefaultLifecycleObserver {

    enum class SkuState { UNPURCHASED, PENDING, PURCHASED, PURCHASED_AND_ACKNOWLEDGED }

    private val skuStates = HashMap<String, MutableStateFlow<SkuState>>()
    private val detailsFlows = HashMap<String, StateFlow<SkuDetails?>>()
    val skuDetailsFlows: Map<String, StateFlow<SkuDetails?>> = Collections.unmodifiableMap(detailsFlows)
    val purchaseFlows: Map<String, StateFlow<SkuState>> = Collections.unmodifiableMap(skuStates)
    internal val purchasedSkus = MutableSharedFlow<List<String>>(0, 1, BufferOverflow.DROP_OLDEST)
    internal val unverifiedSkus = MutableSharedFlow<List<String>>(0, 1, BufferOverflow.DROP_OLDEST)
    val skus: SharedFlow<List<String>> = purchasedSkus.asSharedFlow()
    val purchases: SharedFlow<List<String>> = unverifiedSkus.asSharedFlow()
    val purchaseConsumedFlow = MutableSharedFlow<List<String>>(0, 1, BufferOverflow.DROP_OLDEST)
    val billingFlowInProcess = MutableStateFlow(false)
    internal val checkOrderIds = true
    var isPremium = false
    private var reconnectMilliseconds = 1000L

    val billingClient: BillingClient by lazy {
        BillingClient.newBuilder(application)
            .setListener { _, _ -> billingFlowInProcess.value = false }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()
    }

    init {
        for (sku in LinkedHashSet(skus) + subscriptionSkus) {
            skuStates[sku] = MutableStateFlow(SkuState.UNPURCHASED)
            detailsFlows[sku] = MutableStateFlow(null)
        }
        refreshPurchases()
    }

    companion object {
        const val TAG = "Billing"
        private val testPurchases = HashSet<String>()
        private var instance: Billing? = null

        @JvmStatic @Synchronized
        fun getInstance(application: Application, publicKey: String, scope: CoroutineScope, skus: List<String>,
                        consumableSkus: List<String>, subscriptionSkus: Set<String>, shouldAutoConsume: Boolean): Billing {
            if (instance == null || instance!!.application !== application) instance = Billing(application, scope, skus, consumableSkus, subscriptionSkus)
            return instance!!
        }

        /** Test hook: marks a product bought (or not bought again), as a completed and acknowledged purchase would. */
        @JvmStatic @Synchronized
        fun setPurchasedForTest(sku: String, bought: Boolean) {
            if (bought) testPurchases.add(sku) else testPurchases.remove(sku)
            instance?.refreshPurchases()
        }

        @JvmStatic suspend fun queryRequest(billing: Billing, skus: Array<String>?, skuType: String?): List<Purchase> = billing.queryPurchases(skus ?: arrayOf(), skuType ?: "")
        @JvmStatic suspend fun resultRequest(billing: Billing, purchase: Purchase?) { if (purchase != null) billing.consumePurchase(purchase) }
        @JvmStatic suspend fun simpleRequest(billing: Billing) = billing.refreshPurchases()
    }

    fun setReconnectMilliseconds(value: Long) {
        reconnectMilliseconds = value
    }

    fun retryBillingServiceConnection() {
        Log.d(TAG, "Play Billing is not available in this build; not reconnecting ($reconnectMilliseconds ms)")
    }

    fun querySkuDetailsAsync() {
        Log.d(TAG, "No product details: prices are absent in this build")
    }

    @Synchronized
    fun refreshPurchases() {
        for ((sku, flow) in skuStates) {
            val bought = sku in testPurchases
            val state = if (bought) SkuState.PURCHASED_AND_ACKNOWLEDGED else SkuState.UNPURCHASED
            if (flow.value == state) continue
            flow.value = state
            if (bought) purchasedSkus.tryEmit(listOf(sku))
        }
    }

    fun queryPurchases(skus: Array<String>, skuType: String): List<Purchase> = emptyList()

    fun processPurchaseList(purchases: List<Purchase>, skusToUpdate: List<String>?) {
        Log.w(TAG, "Purchases cannot be verified without Play Billing; none is accepted")
        billingFlowInProcess.value = false
    }

    internal fun setSkuState(sku: String, state: SkuState) {
        skuStates[sku]?.value = state
    }

    internal fun consumePurchase(purchase: Purchase) {
        for (sku in purchase.skus) setSkuState(sku, SkuState.UNPURCHASED)
        purchaseConsumedFlow.tryEmit(purchase.skus)
    }

    override fun onResume(owner: LifecycleOwner) {
        refreshPurchases()
    }
}
