package app.billing2

import com.evrelix.billing.Billing
import f.c.a.a.k_2
import f.c.a.a.o_2
import f.c.a.a.r_2
import kotlinx.coroutines.launch

class PurchaseUpdateListener(
    private val billingClient: Billing
) : r_2 {


    override fun a(
        billingResult: k_2,
        skuPurchases: List<o_2>?
    ) {
        if (billingResult.a != 0 || skuPurchases == null) {
            Billing.logTag()
            billingClient.apply {
                scope.launch {
                    purchaseResultFlow.a(
                        false
                    )
                }
            }
            return
        }
        Billing.processPurchases(billingClient, skuPurchases, null)
    }
}
