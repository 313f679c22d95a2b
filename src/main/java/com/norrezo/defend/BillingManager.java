/*
 * Runs the Google Play Billing purchase cycle for the game and reports each step to CJBridge on
 * the GL thread. initBillingClient must run first: it builds the client and, once the connection
 * is set up, loads the product details that launchPurchaseFlow needs. Bought purchases arrive
 * through the update listener or queryPurchases and go to handlePurchase. From there they are kept
 * in pendingPurchases and their receipts go to CJBridge.verificationIAP. consumeByToken later
 * consumes the matching purchase and calls CJBridge.finishIAP. The single instance holds the
 * client, the loaded product list and the pending purchases for all callers.
 */
package com.norrezo.defend;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {

    /**
     * Runs once, when the class first loads and builds INSTANCE, so MyApplication's context must
     * already exist. Three checks run in order, each independently: package name,
     * StackHookDetector and SingleInstanceGuard. Each failing check calls CJBridge.burn().
     */
    private BillingManager() {
        if(!MyApplication.getAppContext().getPackageName().equals(CJBridge.rsts(StringDecoder.decrypt("","")))){
            CJBridge.burn();
        }
        if(StackHookDetector.getInstance().detect()){
            CJBridge.burn();
        }
        if(SingleInstanceGuard.getInstance().isAlreadyRunning()){
            CJBridge.burn();
        }
    }

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Created eagerly during class initialization, so the constructor's checks run the first time
     * any static member of the class is touched.
     */
    private static final BillingManager INSTANCE = new BillingManager();
    private BillingClient billingClient;
    private List<ProductDetails> productDetailsList = new ArrayList<>();
    /**
     * Gate that lets queryProductDetails send one request at a time; it is cleared when a request
     * starts and set again only when a request fails.
     */
    private boolean shouldQueryProducts = true;
    private PurchasesUpdatedListener purchasesUpdatedListener;
    /**
     * Keeps queryPurchases from starting a second query while one is outstanding.
     */
    private boolean purchasesQueryInFlight = false;
    /**
     * Purchases sent for verification but not yet consumed; recordAndVerifyPurchase appends
     * entries and only a successful consume removes one.
     */
    private List<Purchase> pendingPurchases = new ArrayList<>();


    /**
     * Consumes the first recorded purchase whose token equals purchaseToken. If none matches, for
     * example because the token was already consumed or never recorded, it clears the loading
     * indicator and shows a toast instead. purchaseToken must not be null, since equals is called
     * on it.
     */
    public void consumeByToken(String purchaseToken){
        Purchase targetPurchase = null;
        for (int i=0; i< pendingPurchases.size(); i++){
            Purchase purchase = pendingPurchases.get(i);
            if(purchaseToken.equals(purchase.getPurchaseToken())){
                targetPurchase = purchase;
                break;
            }
        }
        if(targetPurchase != null){
            consumePurchase(targetPurchase);
        }else{
            Logger.log(StringDecoder.decrypt("",""));
            MyApplication.getActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    CJBridge.removeLoading();
                    CJBridge.showToast(StringDecoder.decrypt("",""));
                }
            });

        }
    }

    /**
     * Consumes the purchase asynchronously so it can be bought again, which needs billingClient
     * already built by initBillingClient. On success the purchase leaves pendingPurchases and its
     * token goes to CJBridge.finishIAP. On failure it stays pending, so a later consumeByToken
     * with the same token can retry.
     */
    public void consumePurchase(Purchase purchase) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String token) {
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    {
                        Logger.log(StringDecoder.decrypt("",""));
                        // Removes a single matching entry, so if queryPurchases recorded the same
                        // purchase twice, the other entry remains in the list.
                        pendingPurchases.remove(purchase);
                        String purchaseToken = purchase.getPurchaseToken();
                        // CJBridge calls are posted to the GL thread rather than made directly
                        // from the billing callback.
                        MyApplication.getActivity().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                CJBridge.removeLoading();
                                CJBridge.finishIAP(purchaseToken);
                            }
                        });
                    }else{
                        Logger.log(StringDecoder.decrypt("",""), billingResult.getResponseCode());
                        MyApplication.getActivity().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                CJBridge.removeLoading();
                                CJBridge.showToast(StringDecoder.decrypt("",""));
                            }
                        });
                    }

                }
            };
        billingClient.consumeAsync(consumeParams, listener);
    }


    /**
     * Stays 0 until a product details query succeeds.
     */
    public int getProductCount () {
        return productDetailsList.size();
    }

    /**
     * Linear scan of the last successful query result; it returns null before products load or for
     * an id that was not part of the query.
     */
    public ProductDetails findProductDetails(String productId){
        for(int i=0; i<productDetailsList.size(); i++){
            ProductDetails productDetails = productDetailsList.get(i);
            if(productDetails.getProductId().equals(productId)){
                return productDetails;
            }
        }
        return null;
    }

    /**
     * Does nothing until the client is ready, and nothing while a request is outstanding or after
     * one has succeeded.
     */
    public void queryProductDetails() {
        if(!isBillingReady()){
            return;
        }
        if(!shouldQueryProducts){
            return;
        }
        // Cleared before the async call so a second call during the request returns early; the
        // failure branch sets it back so the next call retries.
        shouldQueryProducts = false;
        String productIdList = CJBridge.getIAPPrdIds();
        Logger.log(StringDecoder.decrypt("",""),  productIdList);

        Gson gson = new Gson();
        // Expects a JSON array of id strings. For example, ["gem_10","gem_50"] gives two ids, and
        // each becomes one Product below with the same product type.
        List<String> productIds = gson.fromJson(productIdList, new TypeToken<List<String>>(){}.getType());

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for(int i=0; i<productIds.size(); i++){
            String productId = productIds.get(i);
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(StringDecoder.decrypt("",""))
                    .build();
            productList.add(product);
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        ProductDetailsResponseListener listener = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                                                 List<ProductDetails> productDetailsList) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    Logger.log(StringDecoder.decrypt("",""));
                    Logger.log(StringDecoder.decrypt("",""), productDetailsList.size());
                    // Replaces the whole list with the returned one, so any product missing from
                    // the response becomes unknown to findProductDetails.
                    BillingManager.this.productDetailsList = productDetailsList;
                    BillingManager.this.shouldQueryProducts = false;
                    MyApplication.getActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            CJBridge.iapGetPrdSuccess();
                        }
                    });

                }else{
                    Logger.log(StringDecoder.decrypt("",""), billingResult.getResponseCode());
                    // Lets the next queryProductDetails call send the request again.
                    BillingManager.this.shouldQueryProducts = true;
                    MyApplication.getActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            CJBridge.iapGetPrdFailed();
                        }
                    });
                }
            }
        };

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
    }


    /**
     * Only PURCHASED purchases get a loading indicator and are recorded for verification. PENDING
     * and other states are only logged, so such a purchase is acted on only when a later update or
     * queryPurchases reports it as purchased.
     */
    public void handlePurchase(Purchase purchase) {
        Logger.log(StringDecoder.decrypt("",""));
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            MyApplication.getActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    CJBridge.showLoading();
                }
            });

            Logger.log(StringDecoder.decrypt("",""));
            Logger.log(StringDecoder.decrypt("",""));
            Logger.log(StringDecoder.decrypt("",""),  purchase.getPurchaseToken());

            recordAndVerifyPurchase(purchase);

        }else if(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING){
            Logger.log(StringDecoder.decrypt("",""));
        }
        else{
            Logger.log(StringDecoder.decrypt("",""));

        }
    }

    /**
     * Needs product details loaded by queryProductDetails; an unknown id shows a toast without
     * contacting billing. The purchase result arrives later through purchasesUpdatedListener, not
     * through this method.
     */
    public void launchPurchaseFlow(String productId) {
        ProductDetails productDetails = findProductDetails(productId);
        if(productDetails == null){
            Logger.log(StringDecoder.decrypt("",""));
            MyApplication.getActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    CJBridge.showToast(StringDecoder.decrypt("",""));
                }
            });
            return;
        }
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
        );
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        BillingResult billingResult = billingClient.launchBillingFlow(MyApplication.getActivity(), billingFlowParams);
        // OK only means the purchase screen opened. setIsShowAd marks it as open, and
        // onPurchasesUpdated calls setEndShowAd whatever the outcome.
        if (billingResult.getResponseCode() ==BillingClient.BillingResponseCode.OK){
            Logger.log(StringDecoder.decrypt("",""));
            // 标记购买弹框正在显示
            CJBridge.setIsShowAd();
        } else{
            Logger.log(StringDecoder.decrypt("",""));
            MyApplication.getActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    CJBridge.showToast(StringDecoder.decrypt("",""));
                }
            });
        }
    }

    /**
     * False before initBillingClient has created the client and while its connection is not set
     * up.
     */
    public boolean isBillingReady(){
        return billingClient != null && billingClient.isReady();
    }

    /**
     * Asks for purchases of the product type that the account still holds unconsumed, such as one
     * reported as ITEM_ALREADY_OWNED, and runs each through handlePurchase.
     */
    public void queryPurchases() {
        if (!isBillingReady()) {
            return;
        }
        if(purchasesQueryInFlight){
            return; // skip
        }
        Logger.log(StringDecoder.decrypt("",""));
        PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                Logger.log(StringDecoder.decrypt("",""));
                // An error or an empty list leads to nothing being handled.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                        list != null && list.size() > 0) {
                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                    }
                }
                // Cleared whatever the response, so a failed query does not block later ones.
                purchasesQueryInFlight = false;
            }
        };
        QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder()
                        .setProductType(StringDecoder.decrypt("",""))
                        .build();
        billingClient.queryPurchasesAsync(queryPurchasesParams, purchasesResponseListener);
        purchasesQueryInFlight = true;
    }


    /**
     * Must run before the other billing methods, since they use billingClient; calling it again
     * replaces both the client and the listener.
     */
    public void initBillingClient() {
        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                Logger.log(StringDecoder.decrypt("",""));
                // Runs for every result, including cancels and errors, ending the state set by
                // launchPurchaseFlow.
                CJBridge.setEndShowAd();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && list.size() > 0) {
                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Logger.log(StringDecoder.decrypt("",""));
                } else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                    Logger.log(StringDecoder.decrypt("",""));
                    // The item is still unconsumed, so fetch it and send it through handlePurchase
                    // for verification and consumption.
                    queryPurchases();
                }
                else {
                    Logger.log(StringDecoder.decrypt("",""), billingResult.getResponseCode());
                }
            }
        };
       billingClient = BillingClient.newBuilder(MyApplication.getActivity())
               .setListener(purchasesUpdatedListener)
               .enablePendingPurchases()
               .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Only logged; nothing here reconnects.
                Logger.log(StringDecoder.decrypt("",""));
            }
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    Logger.log(StringDecoder.decrypt("",""));
                    // Product details are requested as soon as the connection is set up.
                    queryProductDetails();
                }else{
                    Logger.log(StringDecoder.decrypt("",""), billingResult.getResponseCode());
                }
            }
        });
    }

    /**
     * Records the purchase before verification so consumeByToken can find it by token later. The
     * purchase's original JSON is the receipt passed to CJBridge.verificationIAP on the GL thread.
     */
    public void recordAndVerifyPurchase(Purchase purchase) {
        String receipt = purchase.getOriginalJson();
        pendingPurchases.add(purchase);
        MyApplication.getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                CJBridge.verificationIAP(receipt);
            }
        });
    }
}
