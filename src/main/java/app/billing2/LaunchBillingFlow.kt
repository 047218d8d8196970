/*
 * Starts a Play Billing purchase flow for the given skus. It first queries the caller's "subs"
 * purchases, and if exactly one is found, sets it as the subscription being replaced. On an OK
 * result it emits true to the Billing wrapper's billingFlowInProcess flow.
 */
package app.billing2

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.evrelix.billing.Billing

suspend fun launchBillingFlow(
    billingClient: Billing,
    skus: Array<String>,
    params: BillingFlowParams.Builder,
    activity: Activity
) {
     val skusToUpdate = billingClient.queryPurchases(skus, "subs")

        when (skusToUpdate.size) {
            0 -> {
            }
            // Exactly one returned purchase: its token becomes the old purchase token, so the new
            // purchase updates that subscription.
            1 -> {
                val oldSku = skusToUpdate[0].purchaseToken
                params.setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(oldSku).build()
                )
            }
            else -> {
                Billing.TAG
                skusToUpdate.size
            }
        }

    val client: BillingClient = billingClient.billingClient
    val result: BillingResult = client.launchBillingFlow(activity, params.build())

    // Response code 0 is BillingResponseCode.OK, which means the flow launched.
    if (result.responseCode == 0) {
        val isBillingSuccess = true
        billingClient.billingFlowInProcess.emit(isBillingSuccess)
    } else {
        "Billing failed: + " + result.debugMessage
    }
}
