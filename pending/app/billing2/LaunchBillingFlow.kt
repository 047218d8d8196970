package app.billing2

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import com.evrelix.billing.Billing
import f.c.a.a.b0
import f.c.a.a.i0
import f.c.a.a.j
import f.c.a.a.k_2
import f.c.a.a.p0
import f.c.a.a.s_2
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONException
import org.json.JSONObject

suspend fun launchBillingFlow(
    billingClient: Billing,
    skus: Array<String>,
    params: j.a,
    activity: Activity
) {
     val skusToUpdate = Billing.queryPurchases(billingClient, skus, "subs")

        when (skusToUpdate.size) {
            0 -> {
            }
            1 -> {
                val oldSku = skusToUpdate[0].b()
                if (TextUtils.isEmpty(oldSku) && TextUtils.isEmpty(null)) {
                    throw IllegalArgumentException(
                        "Old SKU purchase token/id must be provided."
                    )
                }
                params.a = oldSku
                params.b = 0
            }
            else -> {
                Billing.logTag()
                skusToUpdate.size
            }
        }

    val client: f.c.a.a.c = billingClient.client
    if (params.c == null || params.c.isEmpty()) {
        throw IllegalArgumentException("SkuDetails must be provided.")
    }
    for (i in 0 until params.c.size) {
        if (params.c[i] == null) {
            throw IllegalArgumentException("SKU cannot be null.")
        }
    }
    if (params.c.size > 1) {
        val paramsSkuDetails: s_2 = params.c[0]
        val newSkuType = paramsSkuDetails.b()
        for (paramsSkuDetail in params.c) {
            if (!newSkuType.equals("play_pass_subs") && !paramsSkuDetail.b().equals(
                    "play_pass_subs"
                ) && !newSkuType.equals(paramsSkuDetail.b())
            ) {
                throw IllegalArgumentException("SKUs should have the same type.")
            }
        }
        val newSkuPackageName = paramsSkuDetails.c()
        for (paramsSkuDetail in params.c) {
            if (!newSkuType.equals("play_pass_subs") && !paramsSkuDetail.b().equals(
                    "play_pass_subs"
                ) && !newSkuPackageName.equals(
                    paramsSkuDetail.c()
                )
            ) {
                throw IllegalArgumentException("All SKUs must have the same package name.")
            }
        }
    }

    val flowParams = j()
    flowParams.a = !params.c[0].c().isEmpty()
    flowParams.b = null
    flowParams.d = null
    flowParams.c = params.a
    flowParams.e = params.b
    flowParams.f = params.c
    flowParams.g = false

    val clientImpl = client as f.c.a.a.d
    // Every result is passed to the client's listener once, except a started purchase flow
    var notifyListener = true
    val result: k_2 = run launch@{
        if (!clientImpl.a()) {
            return@launch b0.l
        }
        val skuDetailsList = ArrayList<s_2>()
        skuDetailsList.addAll(flowParams.f)
        val paramsSkuDetail: s_2 = skuDetailsList[0]
        val skuType = paramsSkuDetail.b()
        if (skuType.equals("subs") && !clientImpl.h) {
            f.i.b.c.g.h.a.b(
                "BillingClient",
                "Current client doesn't support subscriptions."
            )
            return@launch b0.n
        }
        val extraParamsChecked = (flowParams.g || flowParams.b != null
                || flowParams.d != null
                || flowParams.e != 0
                || flowParams.a)
        if (extraParamsChecked && !clientImpl.k) {
            f.i.b.c.g.h.a.b(
                "BillingClient",
                "Current client doesn't support extra params for buy intent."
            )
            return@launch b0.g
        }
        if (skuDetailsList.size > 1 && !clientImpl.p) {
            f.i.b.c.g.h.a.b(
                "BillingClient",
                "Current client doesn't support multi-item purchases."
            )
            return@launch b0.o
        }
        val sb = StringBuilder()
        for (index in skuDetailsList.indices) {
            sb.append(skuDetailsList[index])
            if (index < skuDetailsList.size - 1) {
                sb.append(", ")
            }
        }

        f.i.b.c.g.h.a.a(
            "BillingClient",
            "Constructing buy intent for " + sb.toString() + ", item type: " + skuType
        )
        val handler: Handler
        val callable: Callable<*>
        if (clientImpl.k) {
            val apiV9Supported = clientImpl.l
            val pendingPurchasesEnabled = clientImpl.q
            val clientVersion = clientImpl.b
            val extraParams = Bundle()
            extraParams.putString("playBillingLibraryVersion", clientVersion)
            if (flowParams.e != 0) {
                extraParams.putInt("prorationMode", flowParams.e)
            }
            if (!TextUtils.isEmpty(flowParams.b)) {
                extraParams.putString("accountId", flowParams.b)
            }
            if (!TextUtils.isEmpty(flowParams.d)) {
                extraParams.putString("obfuscatedProfileId", flowParams.d)
            }
            if (flowParams.g) {
                extraParams.putBoolean("vr", true)
            }
            if (!TextUtils.isEmpty(null)) {
                extraParams.putStringArrayList(
                    "skusToReplace",
                    ArrayList(Arrays.asList(*arrayOf<String?>(null)))
                )
            }
            if (!TextUtils.isEmpty(flowParams.c)) {
                extraParams.putString("oldSkuPurchaseToken", flowParams.c)
            }
            if (!TextUtils.isEmpty(null)) {
                extraParams.putString("oldSkuPurchaseId", null)
            }
            if (!TextUtils.isEmpty(null)) {
                extraParams.putString("paymentsPurchaseParams", null)
            }
            if (apiV9Supported && pendingPurchasesEnabled) {
                extraParams.putBoolean("enablePendingPurchases", true)
            }
            val skuDetailsTokens: ArrayList<String> = ArrayList<String>()
            val offerIdTokensList = ArrayList<String>()
            val offerIdsList = ArrayList<String>()
            val offerTypesList = ArrayList<Int>()
            val serializedDocidsList = ArrayList<String>()
            var containsToken = false
            var containsOfferId = false
            var containsOfferType = false
            var containsSerializedDocid = false
            for (index in skuDetailsList.indices) {
                val skuDetails: s_2 = skuDetailsList[index]
                if (!skuDetails.b.optString("skuDetailsToken")
                        .isEmpty()
                ) {
                    skuDetailsTokens.add(
                        skuDetails.b.optString(
                            "skuDetailsToken"
                        )
                    )
                }
                var offerIdToken = ""
                try {
                    offerIdToken = JSONObject(skuDetails.a).optString("offer_id_token")
                } catch (e: JSONException) {
                }
                val offerId = skuDetails.b.optString("offer_id")
                val offerType = skuDetails.b.optInt("offer_type")
                val serializedDocid = skuDetails.b.optString("serializedDocid")
                offerIdTokensList.add(offerIdToken)
                containsToken = containsToken or !TextUtils.isEmpty(offerIdToken)
                offerIdsList.add(offerId)
                containsOfferId = containsOfferId or !TextUtils.isEmpty(offerId)
                offerTypesList.add(offerType)
                containsOfferType = containsOfferType or (offerType != 0)
                containsSerializedDocid =
                    containsSerializedDocid or !TextUtils.isEmpty(serializedDocid)
                serializedDocidsList.add(serializedDocid)
            }
            if (!skuDetailsTokens.isEmpty()) {
                extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
            }
            if (containsToken) {
                if (!clientImpl.n) {
                    return@launch b0.h
                }
                extraParams.putStringArrayList(
                    "SKU_OFFER_ID_TOKEN_LIST",
                    offerIdTokensList
                )
            }
            if (containsOfferId) {
                extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIdsList)
            }
            if (containsOfferType) {
                extraParams.putIntegerArrayList(
                    "SKU_OFFER_TYPE_LIST",
                    offerTypesList
                )
            }
            if (containsSerializedDocid) {
                extraParams.putStringArrayList(
                    "SKU_SERIALIZED_DOCID_LIST",
                    serializedDocidsList
                )
            }
            val hasPackageName = !TextUtils.isEmpty(paramsSkuDetail.c())
            if (hasPackageName) {
                extraParams.putString("skuPackageName", paramsSkuDetail.c())
            }
            if (!TextUtils.isEmpty(null)) {
                extraParams.putString("accountName", null)
            }
            if (skuDetailsList.size > 1) {
                val skusToUpdateList = ArrayList<String>(skuDetailsList.size - 1)
                val oldSkuTypeList = ArrayList<String>(skuDetailsList.size - 1)
                for (index in 1 until skuDetailsList.size) {
                    val skuDetails: s_2 = skuDetailsList[index]
                    skusToUpdateList.add(skuDetails.a())
                    oldSkuTypeList.add(skuDetails.b())
                }
                extraParams.putStringArrayList("additionalSkus", skusToUpdateList)
                extraParams.putStringArrayList("additionalSkuTypes", oldSkuTypeList)
            }
            if (!TextUtils.isEmpty(activity.intent.getStringExtra("PROXY_PACKAGE"))) {
                val proxyPackageName: String? =
                    activity.intent.getStringExtra("PROXY_PACKAGE")
                extraParams.putString("proxyPackage", proxyPackageName)
                try {
                    extraParams.putString(
                        "proxyPackageVersion",
                        clientImpl.e.packageManager.getPackageInfo(
                            proxyPackageName!!,
                            0
                        ).versionName
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    extraParams.putString("proxyPackageVersion", "package not found")
                }
            }
            val apiVersion: Int
            if (clientImpl.o && hasPackageName) {
                apiVersion = 15
            } else if (clientImpl.l) {
                apiVersion = 9
            } else {
                apiVersion = if (flowParams.g) 7 else 6
            }
            callable = p0(clientImpl, apiVersion, paramsSkuDetail, skuType, flowParams, extraParams)
            handler = clientImpl.c
        } else {
            callable = i0(clientImpl, paramsSkuDetail, skuType)
            handler = clientImpl.c
        }
        val future = clientImpl.a(callable, 5000L, null, handler)
        try {
            val bundle = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
            val responseCode = f.i.b.c.g.h.a.a(bundle, "BillingClient")
            val debugMessage = f.i.b.c.g.h.a.b(bundle, "BillingClient")
            if (responseCode != 0) {
                f.i.b.c.g.h.a.b(
                    "BillingClient",
                    "Unable to buy item, Error response code: " + responseCode
                )
                val errorResult = k_2()
                errorResult.a = responseCode
                errorResult.b = debugMessage
                clientImpl.a(errorResult)
                notifyListener = false
                return@launch errorResult
            }
        } catch (e: TimeoutException) {
            f.i.b.c.g.h.a.b(
                "BillingClient",
                "Time out while launching billing flow: ; for sku: " + sb.toString() + "; try to reconnect"
            )
            return@launch b0.m
        } catch (e: CancellationException) {
            f.i.b.c.g.h.a.b(
                "BillingClient",
                "Time out while launching billing flow: ; for sku: " + sb.toString() + "; try to reconnect"
            )
            return@launch b0.m
        } catch (e: Exception) {
            f.i.b.c.g.h.a.b(
                "BillingClient",
                "Exception while launching billing flow: ; for sku: " + sb.toString() + "; try to reconnect"
            )
            return@launch b0.l
        }
        notifyListener = false
        b0.k
    }
    if (notifyListener) {
        clientImpl.a(result)
    }

    if (result.a == 0) {
        val isBillingSuccess = true
        billingClient.purchaseResultFlow.a(isBillingSuccess)
    } else {
        "Billing failed: + " + result.b
    }
}
