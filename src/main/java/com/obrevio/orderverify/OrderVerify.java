/*
 * Checks the app's Google Play purchases against an order-verify server and reports results
 * through a TaskCallback. Each verify method uses a BillingClient, its own or a caller's ready
 * one, queries subscription or one-time purchases, and builds one JSON body per purchase with the
 * optional uid, the IDUtils device ID, the package name and the purchase's original JSON.
 * Subscription checks post every body through GoVerify on a thread pool, wait for all, and deliver
 * the collected set in one onSuccess; one-time checks hand each body to a VerifyPurchaseTask and
 * forward its callbacks per purchase.
 */
package com.obrevio.orderverify;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderVerify {


    /**
     * Key of the status field GoVerify reads from the server reply; a value of 1 there means the
     * purchase was verified.
     */
    protected final String RESULT_CODE = "code";//代码
    protected final int RESULT_CODE_VALUE = 1;//代码状态

    protected final String ERROR_MSG = "error";
    protected final String NETWORK_MSG = "Network error";//网络错误
    protected final String JSON_MSG = "Json error";
    protected final String NETWORK_POOR = "Poor network connection";//网络连接差


    private String SANDBOX_URL = "http://test-api.example/google/order-verify-v2.php";//测试环境

    private String PRODUCT_URL = "https://api.example/google/order-verify-v2.php";//线上环境

    /**
     * The single shared instance, holding the Activity passed to the first getInstance call.
     */
    private static OrderVerify orderVerify = null;

    Activity context;


    private OrderVerify(Activity context) {
        this.context = context;

    }

    /**
     * Later calls return the existing instance and ignore their argument, so billing clients,
     * package names and device IDs all come from the first Activity.
     */
    public static OrderVerify getInstance(Activity context) {
        if (orderVerify == null) {
            orderVerify = new OrderVerify(context);
        }

        return orderVerify;
    }

    /**
     * Builds a new BillingClient on every call. Outcomes: a disconnect gives onError; a successful
     * setup gives onSuccess with the verified set or an empty set; a setup with any other response
     * code gives no callback at all.
     */
    public void verifySUBS(String uid, TaskCallback callback1) {
        // Purchase updates are ignored because this client only queries purchases that already
        // exist.
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> list) {
            }
        };

        BillingClient billingClient = BillingClient.newBuilder(context).enablePendingPurchases(PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts().build())
                .setListener(purchasesUpdatedListener).build();


        billingClient.startConnection(new BillingClientStateListener() {
            //订阅有效性验证
            @Override
            public void onBillingServiceDisconnected() {
                callback1.onError("Billing Service Disconnected");
            }

            @Override
            //订阅有效性验证
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                            (result, list1) -> {
                                //查询结果



                                try {
                                    // Ten worker threads are created for each query result, before
                                    // the list is checked, so up to ten GoVerify requests run at
                                    // once.
                                    ExecutorService executorService = Executors.newFixedThreadPool(10);
                                    if (list1!=null&&list1.size()>0){
                                        List<CompletableFuture<Object>> completableFutures1 = new ArrayList<>();
                                        // Synchronized because the pool threads add to it
                                        // concurrently through GoVerify.
                                        Set<VerifyResponse> serverStatus = Collections.synchronizedSet(new HashSet<>());
                                        for (Purchase purchase : list1) {
                                            JSONObject jsonObject = new JSONObject();
                                            if (!TextUtils.isEmpty(uid)) {
                                                jsonObject.put("uid", uid);
                                            }
                                            // Looked up for each purchase; after the first
                                            // computation the ID comes straight from preferences.
                                            String uniqueID = IDUtils.getUniqueID(context);
                                            if (!TextUtils.isEmpty(uniqueID)) {
                                                jsonObject.put("anonymousUid", uniqueID);
                                            }
                                            jsonObject.put("appid", context.getApplicationInfo().packageName);
                                            // The value of purchase.getOriginalJson() is sent as "receipt".
                                            jsonObject.put("receipt", purchase.getOriginalJson());
                                            // Each lambda captures its own iteration's jsonObject,
                                            // so every future posts a different purchase.
                                            CompletableFuture<Object> objectCompletableFuture = CompletableFuture.supplyAsync(() -> {
                                                return GoVerify(serverStatus, jsonObject);
                                            }, executorService);
                                            completableFutures1.add(objectCompletableFuture);
                                        }
                                        CompletableFuture<Void> voidCompletableFuture = CompletableFuture.allOf(completableFutures1.toArray(new CompletableFuture[completableFutures1.size()]));
                                        // Blocks the thread running this purchases listener until
                                        // every request has finished; GoVerify turns a failed
                                        // request into ERROR_MSG, so results are read only from
                                        // serverStatus.
                                        voidCompletableFuture.join();
                                        // Both branches end in onSuccess, so an empty set stands
                                        // for "nothing verified" as well as for "no purchases".
                                        if (serverStatus.size()>0){
                                            //验证成功，将得到的中间对象返回给上层
                                            callback1.onSuccess(serverStatus);
                                        }else {
                                            //验证失败，因为没有订阅信息，返回第一个参数的值为空
                                            callback1.onSuccess(new HashSet<>());
                                        }
                                    }else {
                                        //验证失败，因为没有订阅信息，返回第一个参数的值为空
                                        callback1.onSuccess(new HashSet<>());
                                    }


                                } catch (JSONException exception) {
                                    exception.printStackTrace();
                                    // Reached when a body cannot be built, before any request was
                                    // started.
                                    callback1.onError(ERROR_MSG);
                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * Reports one-time purchases per purchase: callback1 may get one onResult or onError for each,
     * in completion order, and gets onSuccess with an empty set only when there are no purchases.
     * A setup whose response code is not OK produces no callback.
     */
    public void verifyInAPP(String uid, TaskCallback callback1) {
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> list) {

            }
        };

        BillingClient billingClient = BillingClient.newBuilder(context).enablePendingPurchases(PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts().build())
                .setListener(purchasesUpdatedListener).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is reported as NETWORK_POOR here, while verifySUBS reports its own
                // text.
                callback1.onError(NETWORK_POOR);
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                            (result, list1) -> {
                                try {
                                    if (list1 == null || list1.size() <= 0) {
                                        callback1.onSuccess(new HashSet<>());
                                        return;
                                    }
                                    for (Purchase purchase : list1) {
                                        JSONObject jsonObject = new JSONObject();
                                        if (!TextUtils.isEmpty(uid)) {
                                            jsonObject.put("uid", uid);
                                        }
                                        String uniqueID = IDUtils.getUniqueID(context);
                                        if (!TextUtils.isEmpty(uniqueID)) {
                                            jsonObject.put("anonymousUid", uniqueID);
                                        }
                                        jsonObject.put("appid", context.getApplicationInfo().packageName);
                                        jsonObject.put("receipt", purchase.getOriginalJson());

                                        // Each purchase gets its own task, so results arrive
                                        // independently and are not collected into a set.
                                        new VerifyPurchaseTask(jsonObject.toString(), new TaskCallback() {
                                            @Override
                                            public void onError(String error) {
                                                callback1.onError(error);
                                            }

                                            @Override
                                            public void onResult(VerifyResponse verifyResponse) {
                                                callback1.onResult(verifyResponse);
                                            }

                                            // The task's onSuccess is dropped here, so when
                                            // purchases exist this path never delivers onSuccess.
                                            @Override
                                            public void onSuccess(Set<VerifyResponse> verifyResponses) {

                                            }
                                        }).execute();
                                    }

                                } catch (JSONException exception) {
                                    exception.printStackTrace();
                                    callback1.onError(NETWORK_POOR);
                                }
                            }
                    );
                }
            }
        });


    }


    /**
     * Skips the connection step when the caller's client is ready. Otherwise it builds a client
     * whose purchase updates go to the caller's listener, and, unlike verifyInAPP, reports a setup
     * that is not OK through onError.
     */
    public void verifyInAPP2(String uid, BillingClient currentClient, PurchasesUpdatedListener listener,TaskCallback callback1) {
        if (currentClient!=null&&currentClient.isReady()){
            checkInApp(currentClient,uid,callback1);
        }else {
            BillingClient billingClient = BillingClient.newBuilder(this.context)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                            .enableOneTimeProducts().build())
                    .setListener(listener).build();
            billingClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingServiceDisconnected() {
                    callback1.onError("Billing Service Disconnected,Please Check Your Google Account.");
                }

                @Override
                public void onBillingSetupFinished(@NonNull BillingResult result) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        checkInApp(billingClient,uid,callback1);
                    }else {
                        callback1.onError("Billing Service Disconnected,Please Check Your Google Account Or Network.");
                    }
                }
            });

        }
    }

    /**
     * Same per-purchase flow as verifyInAPP, but run on whichever client the caller made ready.
     */
    private void checkInApp(BillingClient billingClient,String uid, TaskCallback callback1) {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        try {
                            if (list == null || list.size() <= 0) {
                                //验证失败，因为没有订阅信息，返回第一个参数的值为空
                                callback1.onSuccess(new HashSet<>());
                                return;
                            }
                            for (Purchase purchase : list) {
                                JSONObject jsonObject = new JSONObject();
                                if (!TextUtils.isEmpty(uid)) {
                                    jsonObject.put("uid", uid);
                                }
                                String uniqueID = IDUtils.getUniqueID(context);
                                if (!TextUtils.isEmpty(uniqueID)) {
                                    jsonObject.put("anonymousUid", uniqueID);
                                }
                                jsonObject.put("appid", context.getApplicationInfo().packageName);
                                jsonObject.put("receipt", purchase.getOriginalJson());

                                new VerifyPurchaseTask(jsonObject.toString(), new TaskCallback() {
                                    @Override
                                    public void onError(String error) {
                                        callback1.onError(error);
                                    }

                                    @Override
                                    public void onResult(VerifyResponse verifyResponse) {
                                        callback1.onResult(verifyResponse);
                                    }

                                    @Override
                                    public void onSuccess(Set<VerifyResponse> verifyResponses) {
                                        // Forwards an empty set rather than the task's set, so
                                        // callback1 learns only that a task reported success.
                                        callback1.onSuccess(new HashSet<>());
                                    }
                                }).execute();
                            }

                        } catch (JSONException exception) {
                            exception.printStackTrace();
                            callback1.onError(NETWORK_POOR);
                        }
                    }
                }
        );
    }

    /**
     * Subscription counterpart of verifyInAPP2: reuses a ready client or connects a new one, then
     * runs checkSubs; every setup failure is reported through onError.
     */
    public void verifyInSubs2(String uid, BillingClient currentClient, PurchasesUpdatedListener listener,TaskCallback callback1) {
        if (currentClient!=null&&currentClient.isReady()){
            checkSubs(currentClient,uid,callback1);
        }else {
            BillingClient billingClient = BillingClient.newBuilder(this.context)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                            .enableOneTimeProducts().build())
                    .setListener(listener).build();
            billingClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingServiceDisconnected() {
                    callback1.onError("Billing Service Disconnected,Please Check Your Google Account Or Network.");
                }

                @Override
                public void onBillingSetupFinished(@NonNull BillingResult result) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        checkSubs(billingClient, uid,callback1);
                    }else {
                        callback1.onError("Billing Service Disconnected,Please Check Your Google Account Or Network.");
                    }
                }
            });
        }
    }

    /**
     * Same fan-out and join as verifySUBS: one GoVerify per subscription on a ten-thread pool,
     * then one onSuccess with the verified set or an empty set.
     */
    private void checkSubs(BillingClient billingClient, String uid, TaskCallback callback1) {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (result, list1) -> {
                    //查询结果



                    try {
                        ExecutorService executorService = Executors.newFixedThreadPool(10);
                        if (list1!=null&&list1.size()>0){
                            List<CompletableFuture<Object>> completableFutures1 = new ArrayList<>();
                            // Synchronized because the pool threads add to it concurrently.
                            Set<VerifyResponse> serverStatus = Collections.synchronizedSet(new HashSet<>());
                            for (Purchase purchase : list1) {
                                JSONObject jsonObject = new JSONObject();
                                if (!TextUtils.isEmpty(uid)) {
                                    jsonObject.put("uid", uid);
                                }
                                String uniqueID = IDUtils.getUniqueID(context);
                                if (!TextUtils.isEmpty(uniqueID)) {
                                    jsonObject.put("anonymousUid", uniqueID);
                                }
                                jsonObject.put("appid", context.getApplicationInfo().packageName);
                                jsonObject.put("receipt", purchase.getOriginalJson());
                                CompletableFuture<Object> objectCompletableFuture = CompletableFuture.supplyAsync(() -> {
                                    return GoVerify(serverStatus, jsonObject);
                                }, executorService);
                                completableFutures1.add(objectCompletableFuture);
                            }
                            CompletableFuture<Void> voidCompletableFuture = CompletableFuture.allOf(completableFutures1.toArray(new CompletableFuture[completableFutures1.size()]));
                            // Blocks the listener's thread until all requests have finished, so
                            // the size check below sees every addition.
                            voidCompletableFuture.join();
                            if (serverStatus.size()>0){
                                //验证成功，将得到的中间对象返回给上层
                                callback1.onSuccess(serverStatus);
                            }else {
                                //验证失败，因为没有订阅信息，返回第一个参数的值为空
                                callback1.onSuccess(new HashSet<>());
                            }
                        }else {
                            //验证失败，因为没有订阅信息，返回第一个参数的值为空
                            callback1.onSuccess(new HashSet<>());
                        }


                    } catch (JSONException exception) {
                        exception.printStackTrace();
                        // Reached when a body cannot be built; no request has been sent yet.
                        callback1.onError(ERROR_MSG);
                    }
                }
        );
    }

    /**
     * Posts one body synchronously on the calling thread and, on success, adds the parsed
     * VerifyResponse to dataOrder. Returns that response, or ERROR_MSG for a non-200 status, a
     * missing code, a code other than 1, a missing data object, or any exception in the try. The
     * callers here only wait for completion and then read dataOrder.
     */
    final Object GoVerify(Set<VerifyResponse> dataOrder, JSONObject jsonObject) {
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        String URL = "";
        // Same URL choice as the plan lookup: test flag first, then OrderHttpMode's server
        // override.
        if (OrderHttpMode.getInstance().isTESTMODE()){
            URL = SANDBOX_URL;
        }else{
            URL = PRODUCT_URL;
        }
        URL = OrderHttpMode.getInstance().resolve(URL);
        Request request = new Request.Builder().url(URL).post(requestBody).build();
        try {
            Response response = client.newCall(request).execute();
            if (response != null) {
                if (response.code() == 200) {
                    String string = response.body().string();
                    JSONObject resultObject = new JSONObject(string);
                    if (resultObject.has(RESULT_CODE)) {
                        int code = resultObject.getInt(RESULT_CODE);
                        if (code == 1) {
                            if (resultObject.has("data")) {
                                JSONObject data = resultObject.getJSONObject("data");
                                Gson gsonBuilder = new GsonBuilder().serializeNulls().create();
                                // Gson maps the "data" object onto a VerifyResponse.
                                VerifyResponse verifyResponse = gsonBuilder.fromJson(data.toString(), VerifyResponse.class);
                                // Added before the null check, through the synchronized set shared
                                // by all requests of one query.
                                dataOrder.add(verifyResponse);
                                if (verifyResponse!=null){
                                    return verifyResponse;
                                }else {
                                    return ERROR_MSG;
                                }

                            }else {
                                return ERROR_MSG;
                            }
                        }else {
                            return ERROR_MSG;
                        }
                    } else {
                        return ERROR_MSG;
                    }
                } else {
                    return ERROR_MSG;
                }
            } else {
                return ERROR_MSG;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return ERROR_MSG;
        }
    }

    /**
     * Sends the package name as bundleId together with the token; the result arrives later through
     * the callback from GetPurchasePlanIdTask.
     */
    public void getPlanIdByPurchaseToken(String purchaseToken, TaskCallback callback) {
        try{
            JSONObject purchaseObject = new JSONObject();
            purchaseObject.put("bundleId", context.getApplicationInfo().packageName);
            purchaseObject.put("purchaseToken", purchaseToken);
            new GetPurchasePlanIdTask(purchaseObject.toString(), callback).execute();
        }catch (Exception exception){
            // Only failures while building the body or starting the task end here; network and
            // parse outcomes are reported by the task.
            callback.onError(ERROR_MSG);
        }
    }
}
