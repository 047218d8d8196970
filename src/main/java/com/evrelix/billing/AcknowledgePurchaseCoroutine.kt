/*
 * Finishes handling one purchase: consumable purchases are consumed, other purchases are
 * acknowledged through the billing client, and the purchase's SKUs are then emitted to one of the
 * billing flows. The consumable flag is a shared Ref, so the caller can read the decision made
 * here.
 */
package com.evrelix.billing

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase
import kotlin.jvm.internal.Ref

internal class AcknowledgePurchaseCoroutine(
  private val purchase: Purchase, private val billing: Billing, private val consumable: Ref.BooleanRef
) {
  suspend fun invokeSuspend() {
    // The flag starts from the caller's value. A consumable SKU sets it, and a non-consumable SKU
    // seen while it is set clears it and ends the scan.
    for (sku in purchase.skus) {
      if (billing.consumableSkus != null && billing.consumableSkus!!.contains(sku)) {
        consumable.element = true
      } else if (consumable.element) {
        // Purchase cannot contain a mixture of consumable and non-consumable items
        consumable.element = false
        break
      }
    }
    if (consumable.element) {
      // No need to acknowledge consumable purchases
      billing.consumePurchase(purchase)
      // Consumed purchases return here, so they skip acknowledgement and the order-id check.
      billing.purchasedSkus.tryEmit(purchase.skus)
      return
    }

    if (purchase.isAcknowledged) {
      // Purchase already acknowledged.
      return
    }

    val result: BillingResult = billing.billingClient.acknowledgePurchase(
      AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
    )

    // 0 is the OK response code, and only then are the SKU states updated. The emission below runs
    // whatever the result.
    if (result.responseCode == 0) {
      for (sku in purchase.skus) {
        billing.setSkuState(sku, Billing.SkuState.PURCHASED_AND_ACKNOWLEDGED)
      }
    }

    if (billing.checkOrderIds) {
      val orderId: String = purchase.orderId ?: ""

      // With checking on, a non-empty order id not starting with "GPA" goes to unverifiedSkus. A
      // null or empty id goes to purchasedSkus.
      if (orderId.isNotEmpty() && !orderId.startsWith("GPA")) {
        billing.unverifiedSkus.emit(purchase.skus)
      } else {
        billing.purchasedSkus.tryEmit(purchase.skus)
      }
    } else {
      billing.purchasedSkus.tryEmit(purchase.skus)
    }
  }
}
