/*
 * Runs one blocking POST of a JSON receipt on a background thread and parses the reply on the main
 * thread. The URL is the sandbox or the product one, depending on the test-mode switch, and is
 * passed through OrderHttpMode.resolve. A non-200 status and an I/O failure both come back as
 * ERROR_MSG, which is reported as a network error. A reply without code 1 and a data object, or
 * one that fails to parse, is reported as ERROR_MSG.
 */
package com.obrevio.orderverify;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Sends one purchase receipt to the order-verify endpoint in the background and reports the
 * verified order (onResult) or an error (onError) on the main thread, as OrderVerify.GoVerify
 * reads the answer: "code" 1 with a "data" object.
 */
public class VerifyPurchaseTask extends AsyncTask {
    protected final String ERROR_MSG = "error";
    protected final String NETWORK_MSG = "Network error";

    private String SANDBOX_URL = "http://test-api.example/google/order-verify-v2.php";

    private String PRODUCT_URL = "https://api.example/google/order-verify-v2.php";

    private String requestBody;
    private TaskCallback callback;

    public VerifyPurchaseTask(String requestBody, TaskCallback callback) {
        this.requestBody = requestBody;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        String url = OrderHttpMode.getInstance().isTESTMODE() ? SANDBOX_URL : PRODUCT_URL;
        Request request = new Request.Builder().url(OrderHttpMode.getInstance().resolve(url))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The body is read inside try-with-resources, so the response is closed on both paths.
            return response.code() == 200 ? response.body().string() : ERROR_MSG;
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR_MSG;
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // The check compares the result string with ERROR_MSG, so the background step's failure
        // marker must stay exactly that string.
        if (ERROR_MSG.equals(o)) {
            callback.onError(NETWORK_MSG);
            return;
        }
        try {
            JSONObject result = new JSONObject((String) o);
            if (result.optInt("code") == 1 && result.has("data")) {
                // Only the data object is handed to Gson, so the fields of VerifyResponse must
                // match its keys, not those of the outer reply.
                callback.onResult(new Gson().fromJson(result.getJSONObject("data").toString(), VerifyResponse.class));
            } else {
                callback.onError(ERROR_MSG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(ERROR_MSG);
        }
    }
}
