// Stand-in for Google Play Billing behind the app's billing library: every product is unpaid and has no price, a purchase ends as not bought; only a test's setPurchasedForTest marks one bought.
package com.evrelix.billing;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class Billing implements DefaultLifecycleObserver {
    public static final String TAG = "Billing";

    public enum SkuState {UNPURCHASED, PENDING, PURCHASED, PURCHASED_AND_ACKNOWLEDGED}

    private static final Set<String> testPurchases = new HashSet<>();
    private static Billing instance;

    private final Application application;
    private final CoroutineScope scope;
    private final List<String> consumableSkus;
    private final Map<String, MutableStateFlow<SkuState>> skuStates = new HashMap<>();
    private final Map<String, StateFlow<SkuDetails>> skuDetailsFlows = new HashMap<>();
    final MutableSharedFlow<List<String>> purchasedSkus = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
    final MutableSharedFlow<List<String>> unverifiedSkus = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
    private final MutableSharedFlow<List<String>> purchaseConsumedFlow = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
    private final MutableStateFlow<Boolean> billingFlowInProcess = StateFlowKt.MutableStateFlow(false);
    final boolean checkOrderIds = true;
    private BillingClient billingClient;
    private boolean premium;
    private long reconnectMilliseconds = 1000;

    private Billing(Application application, CoroutineScope scope, List<String> skus, List<String> consumableSkus, Set<String> subscriptionSkus) {
        this.application = application;
        this.scope = scope;
        this.consumableSkus = consumableSkus;
        Set<String> all = new LinkedHashSet<>(skus);
        all.addAll(subscriptionSkus);
        for (String sku : all) {
            skuStates.put(sku, StateFlowKt.MutableStateFlow(SkuState.UNPURCHASED));
            skuDetailsFlows.put(sku, StateFlowKt.MutableStateFlow(null));
        }
        refreshPurchases();
    }

    public static synchronized Billing getInstance(Application application, String publicKey, CoroutineScope scope, List<String> skus,
                                                   List<String> consumableSkus, Set<String> subscriptionSkus, boolean shouldAutoConsume) {
        if (instance == null || instance.application != application) instance = new Billing(application, scope, skus, consumableSkus, subscriptionSkus);
        return instance;
    }

    /** Test hook: marks a product bought (or not bought again), as a completed and acknowledged purchase would. */
    public static synchronized void setPurchasedForTest(String sku, boolean bought) {
        if (bought) testPurchases.add(sku);
        else testPurchases.remove(sku);
        if (instance != null) instance.refreshPurchases();
    }

    public CoroutineScope getScope() {
        return scope;
    }

    public synchronized BillingClient getBillingClient() {
        if (billingClient == null) billingClient = BillingClient.newBuilder(application)
                .setListener((result, purchases) -> billingFlowInProcess.setValue(false))
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        return billingClient;
    }

    public List<String> getConsumableSkus() {
        return consumableSkus;
    }

    public Map<String, StateFlow<SkuDetails>> getSkuDetailsFlows() {
        return Collections.unmodifiableMap(skuDetailsFlows);
    }

    public Map<String, StateFlow<SkuState>> getPurchaseFlows() {
        return Collections.unmodifiableMap(skuStates);
    }

    public SharedFlow<List<String>> getSkus() {
        return FlowKt.asSharedFlow(purchasedSkus);
    }

    public SharedFlow<List<String>> getPurchases() {
        return FlowKt.asSharedFlow(unverifiedSkus);
    }

    public MutableSharedFlow<List<String>> getPurchaseConsumedFlow() {
        return purchaseConsumedFlow;
    }

    public MutableStateFlow<Boolean> getBillingFlowInProcess() {
        return billingFlowInProcess;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean value) {
        premium = value;
    }

    public void setReconnectMilliseconds(long value) {
        reconnectMilliseconds = value;
    }

    public void retryBillingServiceConnection() {
        Log.d(TAG, "Play Billing is not available in this build; not reconnecting (" + reconnectMilliseconds + " ms)");
    }

    public void querySkuDetailsAsync() {
        Log.d(TAG, "No product details: prices are absent in this build");
    }

    public synchronized void refreshPurchases() {
        for (Map.Entry<String, MutableStateFlow<SkuState>> entry : skuStates.entrySet()) {
            boolean bought = testPurchases.contains(entry.getKey());
            SkuState state = bought ? SkuState.PURCHASED_AND_ACKNOWLEDGED : SkuState.UNPURCHASED;
            if (entry.getValue().getValue() == state) continue;
            entry.getValue().setValue(state);
            if (bought) purchasedSkus.tryEmit(Collections.singletonList(entry.getKey()));
        }
    }

    public List<Purchase> queryPurchases(String[] skus, String skuType) {
        return Collections.emptyList();
    }

    public void processPurchaseList(List<Purchase> purchases, List<String> skusToUpdate) {
        Log.w(TAG, "Purchases cannot be verified without Play Billing; none is accepted");
        billingFlowInProcess.setValue(false);
    }

    void setSkuState(String sku, SkuState state) {
        MutableStateFlow<SkuState> flow = skuStates.get(sku);
        if (flow != null) flow.setValue(state);
    }

    void consumePurchase(Purchase purchase) {
        for (String sku : purchase.getSkus()) setSkuState(sku, SkuState.UNPURCHASED);
        purchaseConsumedFlow.tryEmit(purchase.getSkus());
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        refreshPurchases();
    }
}
