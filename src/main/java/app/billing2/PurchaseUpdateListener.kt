/*
 * Handles Play Billing purchase updates. A non-OK result or a null purchase list emits false to
 * billingFlowInProcess; otherwise the purchases go to processPurchaseList.
 */
package app.billing2

import com.evrelix.billing.Billing
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.launch

class PurchaseUpdateListener(
    private val billingClient: Billing
) : PurchasesUpdatedListener {


    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        skuPurchases: List<Purchase>?
    ) {
        if (billingResult.responseCode != 0 || skuPurchases == null) {
            Billing.TAG
            billingClient.apply {
                // emit suspends and this callback does not, so the emit runs in a coroutine on the
                // wrapper's scope.
                scope.launch {
                    billingFlowInProcess.emit(
                        false
                    )
                }
            }
            return
        }
        billingClient.processPurchaseList(skuPurchases, null)
    }
}
