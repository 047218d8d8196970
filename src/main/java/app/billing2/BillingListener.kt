/*
 * Listens for the billing service connecting or dropping. On success it passes 1000 to
 * setReconnectMilliseconds and starts SKU and purchase queries in the billing scope; any other
 * outcome hands control back to Billing to retry the connection.
 */
package app.billing2

import com.evrelix.billing.Billing
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.launch

class BillingListener(private val billing: Billing) : BillingClientStateListener {

    override fun onBillingServiceDisconnected() {
        billing.retryBillingServiceConnection()
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        val responseCode = result.responseCode
        Billing.TAG
        // 0 is the Play Billing OK response code; every other code, including transient errors,
        // takes the retry branch.
        if (responseCode == 0) {
            billing.setReconnectMilliseconds(1000)

            // Setup succeeded: run the follow-up work in the billing scope
            billing.scope.launch {
                // The SKU details query is started before the purchase refresh in the same
                // coroutine.
                billing.querySkuDetailsAsync()
                billing.refreshPurchases()
            }
        } else {
            billing.retryBillingServiceConnection()
        }
    }
}
