/*
 * Plays the Play Billing client against static lists shared by every instance. Tests fill them
 * with setPurchase and setProducts and empty them with reset. Connected instances hear of each new
 * purchase, and the query and acknowledge calls read and change the same JSON records.
 */
package com.quarinix.stubs.billing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Billing client where the host has no Play Store (tests, emulators
 * without it). It answers "unpaid": it offers no products (unless a test sets some), launches no purchase flow and holds
 * no purchases. Only a test's own call to {@link #setPurchase} puts a subscription purchase in
 * it; that is then reported to the connected clients' purchase listeners (as a finished purchase
 * flow would be) and returned by purchase queries, and it can be acknowledged.
 */
public final class LocalBillingClient extends BillingClient {

    private static final String STORE_PACKAGE = "com.android.vending";

    /** Purchases by token, set by tests only; the value is the purchase's JSON. */
    private static final Map<String, JSONObject> purchases = new LinkedHashMap<>();
    private static final List<LocalBillingClient> connected = new CopyOnWriteArrayList<>();
    /** Products on offer, set by tests only; none otherwise. */
    private static final List<ProductDetails> products = new CopyOnWriteArrayList<>();

    private final PurchasesUpdatedListener listener;
    private volatile int state = ConnectionState.DISCONNECTED;

    public LocalBillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** True where the Play Store app is not installed, so the real client can't connect. */
    public static boolean isStoreMissing(Context context) {
        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * For tests: records a purchased, unacknowledged subscription and reports it to the purchase
     * listeners of the connected clients.
     */
    public static Purchase setPurchase(String productId, String purchaseToken) {
        JSONObject json = new JSONObject();
        Purchase purchase;
        try {
            json.put("orderId", "LOCAL." + purchaseToken);
            json.put("productIds", new JSONArray(Collections.singletonList(productId)));
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", purchaseToken);
            json.put("acknowledged", false);
            json.put("autoRenewing", true);
            // The signature is empty, where purchases from Play carry the store's signature.
            purchase = new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        synchronized (purchases) {
            purchases.put(purchaseToken, json);
        }
        for (LocalBillingClient client : connected) {
            client.listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), new ArrayList<>(Collections.singletonList(purchase)));
        }
        return purchase;
    }

    public static boolean isAcknowledged(String purchaseToken) {
        synchronized (purchases) {
            JSONObject json = purchases.get(purchaseToken);
            return json != null && json.optBoolean("acknowledged");
        }
    }

    /** For tests: offers these products (with their prices) to product queries. */
    public static void setProducts(List<ProductDetails> details) {
        products.clear();
        products.addAll(details);
    }

    /** For tests: forgets every purchase and product. */
    public static void reset() {
        synchronized (purchases) {
            purchases.clear();
        }
        products.clear();
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    @Override
    public int getConnectionState() {
        return state;
    }

    @Override
    public boolean isReady() {
        return state == ConnectionState.CONNECTED;
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        // The real client binds to the Play service and reports later; here setup succeeds at
        // once, before startConnection returns.
        state = ConnectionState.CONNECTED;
        connected.add(this);
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    @Override
    public void endConnection() {
        state = ConnectionState.CLOSED;
        connected.remove(this);
    }

    /**
     * The params are ignored: every product a test set is returned, where the real client answers
     * only for the products asked for.
     */
    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        // No store: nothing is offered but what a test set.
        responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, "No store on this device"), new ArrayList<>(products));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is ever shown, unlike the real client, which opens the Play purchase
        // flow.
        return result(BillingResponseCode.BILLING_UNAVAILABLE, "No store on this device");
    }

    /**
     * The product type in params is ignored, so every stored purchase is returned; the real client
     * returns only purchases of the asked type.
     */
    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>();
        synchronized (purchases) {
            for (JSONObject json : purchases.values()) {
                try {
                    list.add(new Purchase(json.toString(), ""));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        boolean known;
        synchronized (purchases) {
            JSONObject json = purchases.get(params.getPurchaseToken());
            known = json != null;
            if (known) {
                try {
                    json.put("acknowledged", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        responseListener.onAcknowledgePurchaseResponse(known
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token"));
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        // Every feature is reported unsupported, whatever the device could do with the real
        // client.
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
    }

    // The calls below are not made by the app; the stand-in does not offer them.

    private static UnsupportedOperationException unsupported() {
        // These calls throw here, where the real client answers through the given listener.
        return new UnsupportedOperationException("Not offered by the billing stand-in");
    }

    @Override
    public BillingResult showAlternativeBillingOnlyInformationDialog(Activity activity, AlternativeBillingOnlyInformationDialogListener l) {
        throw unsupported();
    }

    @Override
    public BillingResult showExternalOfferInformationDialog(Activity activity, ExternalOfferInformationDialogListener l) {
        throw unsupported();
    }

    @Override
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener l) {
        throw unsupported();
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        throw unsupported();
    }

    @Override
    public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) {
        throw unsupported();
    }

    @Override
    public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) {
        throw unsupported();
    }

    @Override
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener l) {
        throw unsupported();
    }

    @Override
    public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) {
        throw unsupported();
    }

    @Override
    public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) {
        throw unsupported();
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener l) {
        throw unsupported();
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener l) {
        throw unsupported();
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener l) {
        throw unsupported();
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        throw unsupported();
    }
}
