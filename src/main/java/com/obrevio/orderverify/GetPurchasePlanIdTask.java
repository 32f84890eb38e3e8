/*
 * Looks up which product and plan a purchase token belongs to by posting a JSON body to the
 * plan-lookup endpoint and reporting the outcome through a TaskCallback. doInBackground makes the
 * blocking HTTP call off the main thread and returns either the response body or the ERROR_MSG
 * marker. onPostExecute then runs handleResponse, which turns the reply into a VerifyResponse for
 * onResult or a message for onError. The URL is chosen from OrderHttpMode's test flag and server
 * override at request time, so both must be set before execute.
 */
package com.obrevio.orderverify;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.os.AsyncTask;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPurchasePlanIdTask extends AsyncTask {
    protected final String NETWORK_MSG = "Network error";//网络错误
    /**
     * Also used as the marker string returned by doInBackground, so a reply body of exactly
     * "error" is treated the same as a failed request.
     */
    protected final String ERROR_MSG = "error";
    protected final String NETWORK_POOR = "Poor network connection";//网络连接差

    private String SANDBOX_URL = "http://test-api.example/google/verify-historyOrder.php";//测试环境

    private String PRODUCT_URL = "https://api.example/google/verify-historyOrder.php";//线上环境

    /**
     * JSON text built by the caller, for example by getPlanIdByPurchaseToken, sent unchanged as
     * the POST body.
     */
    private String requestBody;//参数
    private TaskCallback callback;
    public GetPurchasePlanIdTask(String requestBody, TaskCallback callback) {
        this.requestBody = requestBody;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBodyObj = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        String URL = "";
        // Test mode picks the sandbox address; resolve then swaps in the configured server's
        // scheme and host while keeping the path, or leaves the URL unchanged when no server URL
        // is set.
        if (OrderHttpMode.getInstance().isTESTMODE()){
            URL = SANDBOX_URL;
        }else{
            URL = PRODUCT_URL;
        }
        URL = OrderHttpMode.getInstance().resolve(URL);
        Request request = new Request.Builder().url(URL).post(requestBodyObj).build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            String s = "";
            if (response != null) {
                // Only HTTP 200 yields the body; any other status collapses to ERROR_MSG, so the
                // status code itself never reaches the callback.
                if (response.code() == 200) {
                    s = response.body().string();
                } else {
                    s = ERROR_MSG;
                }
            } else {
                s = ERROR_MSG;
            }
            return s;
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR_MSG;
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        try {
            // doInBackground only ever returns a String, so this cast holds.
            handleResponse((String) o);
        } catch (JsonSyntaxException exception) {
            exception.printStackTrace();
            callback.onError(NETWORK_POOR);
        }
    }

    private void handleResponse(Object result) {
        // A null, empty or whitespace-only body is reported as a network error.
        if (result == null || result.toString().trim().equals("")) {
            callback.onError(NETWORK_MSG);
            return;
        }
        try {
            if (result.equals(ERROR_MSG)) {
                callback.onError(NETWORK_MSG);
                return;
            } else {
                JSONObject jsonObject = new JSONObject(result.toString());
                // A reply without a "sign" key falls through every branch, and neither callback is
                // called.
                if (jsonObject.has("sign")){
                    int sign = jsonObject.getInt("sign");
                    // Only sign 1 counts as success; any other value is reported as NETWORK_MSG.
                    if (sign==1){
                        VerifyResponse verifyResponse = new VerifyResponse();
                        if (jsonObject.has("data")){
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            dataObject.has("startTime");
                            if (dataObject.has("lineItems")){
                                JSONArray lineItems = dataObject.getJSONArray("lineItems");
                                // Only the first line item is read; an empty lineItems array makes
                                // getJSONObject(0) throw JSONException, which ends in
                                // onError(NETWORK_POOR).
                                JSONObject lineItemsJSONObject0 = lineItems.getJSONObject(0);
                                if (lineItemsJSONObject0.has("productId")){
                                    String productId = lineItemsJSONObject0.getString("productId");
                                    verifyResponse.setProductId(productId);
                                }
                                lineItemsJSONObject0.has("expiryTime");
                                if (lineItemsJSONObject0.has("offerDetails")){
                                    JSONObject offerDetails = lineItemsJSONObject0.getJSONObject("offerDetails");
                                    if (offerDetails.has("basePlanId")){
                                        String basePlanId = offerDetails.getString("basePlanId");
                                        verifyResponse.setBasePlanId(basePlanId);
                                    }
                                    if (offerDetails.has("offerId")){
                                        String offerId = offerDetails.getString("offerId");
                                        verifyResponse.setOfferId(offerId);
                                    }
                                }
                            }
                        }
                        // Keys that are absent leave their fields unset, so this may deliver a
                        // VerifyResponse with some or all fields empty. Because this call sits
                        // inside the try, an exception thrown by the callback is caught below and
                        // followed by onError(NETWORK_POOR).
                        callback.onResult(verifyResponse);
                    }else {
                        callback.onError(NETWORK_MSG);
                        return;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON or a value of the wrong type, such as a non-numeric sign, ends here.
            callback.onError(NETWORK_POOR);
        }
    }
}
