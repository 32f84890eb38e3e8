/*
 * Keeps one realtime WebSocket session alive for the sync SDK and hands incoming events to a
 * registered ReceiveMessageCall. init logs in over HTTP, connect stores the returned tokens and
 * hosts, and internalConnect opens the socket. The listener then sends connection_init on open,
 * subscribes on connection_ack, and forwards data events. Closures and failures of the current
 * socket go to scheduleReconnect, which retries on a main-looper handler with a doubling delay,
 * while network callbacks and token refresh reset the backoff and reconnect at once. Connection
 * flags and backoff fields are changed under the instance monitor, and disconnect stops
 * reconnection and unregisters the network callback.
 */
package com.obrevio.syncsdk.httprequest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obrevio.syncsdk.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class SocketClient {

    /**
     * Set by receiveMessagee; each callback call runs on its own newly started thread, so an
     * implementation can be called concurrently by two messages.
     */
    private ReceiveMessageCall messageCall;

    String channel;

    String sessionId;

    String Host="sync-api.example";
    String wssHost="sync-realtime.example";
    String refreshToken;
    String accessToken;
    private Context context;
    private OkHttpClient client;
    /**
     * Read from OkHttp threads by the send helpers; listener callbacks compare their own socket
     * against this field to ignore events from a connection that has since been replaced.
     */
    private volatile WebSocket webSocket;
    private ObrevioConfiguration configuration;

    /**
     * Bound to the main looper, so delayed reconnects run internalConnect on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts true so the first internalConnect is not blocked before any onAvailable arrives;
     * onLost recomputes it from availableNetworks.
     */
    private boolean isNetworkAvailable=true;
    /**
     * Networks reported by onAvailable; the device counts as online while this set is non-empty,
     * so losing one of two networks keeps isNetworkAvailable true.
     */
    private final Set<Network> availableNetworks = new HashSet<>();
    /**
     * scheduleReconnect doubles reconnectDelay before posting, so retries wait 2000, 4000, 8000,
     * 16000, 32000 ms and then 60000 ms each; after 10 scheduled attempts it stops until onOpen, a
     * token refresh or a network becoming available resets these values.
     */
    private int reconnectAttempts = 0;
    private int maxReconnectAttempts = 10;
    private long reconnectDelay = 1000;
    private long maxReconnectDelay = 60000;
    private TreeMap<String, Object> listeners;
    /**
     * connect sets this pair to false/true and disconnect to true/false.
     */
    private boolean isManualDisconnect = false;
    private boolean shouldReconnect = true;

    /**
     * The network callback is registered here, so onAvailable may call internalConnect before
     * connect; that call returns early because accessToken is still null.
     */
    public SocketClient(Context context,ObrevioConfiguration configuration){
        this.context=context;
        // OkHttp sends a ping every 30 seconds and fails the socket if the pong does not arrive,
        // which reaches onFailure and so scheduleReconnect.
        client = new OkHttpClient.Builder()
                .pingInterval(30, TimeUnit.SECONDS)
                .build();
        this.configuration=configuration;
        CommonRequest.appversion = HttpsUtils.getAppVersionName(context);
        registerNetworkCallBack();
    }


    /**
     * Dispatches server frames by their type field: connection_ack sends the subscribe frame,
     * subscribe_success tells the callback it can query, data forwards the event string, and a
     * connection_error whose raw text contains UnauthorizedException refreshes the token. Other
     * types are ignored, and unparseable text or a non-string type ends in the catch and is only
     * logged.
     */
    private void dealMessage(String messagess) {
        try{
            JSONObject object=new JSONObject(messagess);
            if(object.has("type")){
                String type= (String) object.get("type");
                if(type.equals("connection_error")){
                    if(messagess.contains("UnauthorizedException")){
                        refreshToken();
                    }
                }else if(type.equals("connection_ack")){
                    LogUtils.LogV("mtest","syncsdk socket subs");
                    subsChannel();
                }else if(type.equals("subscribe_success")){
                    LogUtils.LogV("mtest","syncsdk socket subssuccess");
                    // Runs the callback off the OkHttp thread that delivered the frame, so a slow
                    // callback does not hold up reading further frames.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if(messageCall!=null){
                                messageCall.readyquery();
                            }
                        }
                    }).start();
                }else if(type.equals("data")){
                    if(object.has("event")){
                        receiveMessage(object.getString("event"));
                    }
                }
            }
        }catch (Exception e){
            LogUtils.LogV("mtest","syncsdk socket initback"+e.toString());

        }
    }

    private void receiveMessage(String data){

        new Thread(new Runnable() {
            @Override
            public void run() {
                if(messageCall!=null){
                    messageCall.receive(data);
                }
            }
        }).start();
    }

    /**
     * Exchanges refreshToken for a new access token; on success it updates both this client and
     * the shared CommonRequest.Authorization, resets the backoff and reconnects. Without a refresh
     * token nothing happens, and on failure or a response lacking appSyncAccessToken the old token
     * stays and nothing reconnects from here.
     */
    private void refreshToken(){
        if(!TextUtils.isEmpty(refreshToken)){
            HttpRequest.refreshToken(refreshToken, new ResponseCallback() {
                @Override
                public void onFailure(OkHttpException ex) {
                }

                @Override
                public void onSuccess(Object responseObj) {
                    try {
                        JSONObject object=new JSONObject(responseObj.toString());
                        synchronized (SocketClient.this) {
                            accessToken=object.getString("appSyncAccessToken");
                            CommonRequest.Authorization=accessToken;
                            reconnectAttempts = 0;
                            reconnectDelay = 1000;
                            internalConnect();
                        }
                    }catch (Exception e){}
                }
            });
        }

    }


    /**
     * Returns without posting after disconnect or once reconnectAttempts reaches
     * maxReconnectAttempts. Clearing the handler first leaves at most one pending reconnect.
     */
    private synchronized void scheduleReconnect() {
        if (!shouldReconnect || isManualDisconnect) {
            return;
        }
        if (reconnectAttempts >= maxReconnectAttempts) {
            LogUtils.LogV("WebSocket", "syncsdk Max reconnect attempts reached");
            return;
        }
        LogUtils.LogV("WebSocket", "syncsdk scheduleReconnect");
        reconnectAttempts++;
        reconnectDelay = Math.min(reconnectDelay * 2, maxReconnectDelay);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                internalConnect();
            }
        }, reconnectDelay);
    }

    /**
     * The server answers this with connection_ack, which dealMessage turns into subsChannel, so it
     * must be sent on each new socket before subscribing.
     */
    private void sendInitMessage(){
        String message = "{ \"type\": \"connection_init\" }";
        webSocket.send(message);
    }
    private void sendMessage(){
        try{
            JSONObject frame=new JSONObject();
            frame.put("id",UUID.randomUUID().toString());
            frame.put("type","publish");
            frame.put("channel","/client/"+configuration.getUid());
            JSONObject authorization=new JSONObject();
            authorization.put("Authorization",accessToken);
            frame.put("authorization",authorization);
            JSONArray array=new JSONArray();
            JSONObject object=new JSONObject();
            object.put("message","helloword");
            array.put(object.toString());
            frame.put("events",array);

            LogUtils.LogV("mtest","socket send"+frame.getString("channel"));


            webSocket.send(frame.toString());
        }catch (Exception e){

        }
    }


    /**
     * Subscribes to the partition's channel, using the device id as the frame id and repeating the
     * access token and HTTP host inside the frame's authorization object.
     */
    private void subsChannel(){
        try{
            JSONObject object=new JSONObject();
            object.put("id",configuration.getDeviceId());
            object.put("type","subscribe");
            object.put("channel","/client/"+configuration.getPartitionKey());
            JSONObject authorization=new JSONObject();
            authorization.put("Authorization",accessToken);
            authorization.put("host",Host);
            object.put("authorization",authorization);
            LogUtils.LogV("mtest","syncsdk socket subscribe"+object.getString("channel"));

            webSocket.send(object.toString());
        }catch (Exception e){}
    }


    /**
     * receive gets the event string of a data frame and readyquery fires after subscribe_success;
     * both are called on a freshly started thread.
     */
    public interface ReceiveMessageCall{
        void receive(String message);
        void readyquery();
    }


    /**
     * Expects JSON with accessToken, refreshToken, wssHost, httpHost, channel and sessionId.
     * getString throws on a missing key; the exception is swallowed, fields assigned before that
     * key keep their new values and no connection is attempted.
     */
    public synchronized void connect(String str){
        isManualDisconnect = false;
        shouldReconnect = true;
        try{
            JSONObject object=new JSONObject(str);
            accessToken=object.getString("accessToken");
            refreshToken=object.getString("refreshToken");
            wssHost=object.getString("wssHost");
            Host=object.getString("httpHost");
            channel=object.getString("channel");
            sessionId=object.getString("sessionId");
            internalConnect();
        }catch (Exception e){}
    }


    /**
     * The flags are set before closing, so the resulting onClosed reaches scheduleReconnect's
     * early return; the handler is then cleared of any pending retry.
     */
    public synchronized void disconnect() {
        isManualDisconnect = true;
        shouldReconnect = false;
        if (webSocket != null) {
            webSocket.close(1000, "Normal closure");
        }
        handler.removeCallbacksAndMessages(null);
        unregisterNetworkCallBack();
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Sets the configured token as the shared HTTP Authorization, logs in with uid, device id and
     * partition key, and passes the response text to connect; a failed login is only logged.
     */
    public void init(){
        CommonRequest.Authorization=configuration.getToken();
        LogUtils.LogV("mtest", "syncsdk login");
        HttpRequest.login(configuration.getUid(), configuration.getDeviceId(),configuration.getPartitionKey(),
                new ResponseCallback() {
                    @Override
                    public void onFailure(OkHttpException ex){
                        LogUtils.LogV("mtest","syncsdk login failed"+ex);
                    }

                    @Override
                    public void onSuccess(Object responseObj) {
                        LogUtils.LogV("mtest","syncsdk login success ");
                        connect(responseObj.toString());
                    }
                });
    }


    // 内部连接方法
    public synchronized void internalConnect() {
        // Returns without connecting after disconnect, while offline, or before connect has
        // supplied a token.
        if (!shouldReconnect) return;
        if(!isNetworkAvailable||accessToken == null){
            return;
        }

        Request request = new Request.Builder()
                .url("wss://" +wssHost+"/event/realtime")
                .addHeader("Sec-WebSocket-Protocol", "aws-appsync-event-ws")
                .addHeader("host", Host)
                .addHeader("Authorization", accessToken)
                .build();

        // Closes the previous socket before replacing the field; its later onClosed then sees a
        // different current socket and schedules no reconnect.
        if (webSocket != null) {
            webSocket.close(1000, "Normal closure");
        }
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(@NotNull WebSocket webSocket, @NotNull Response response) {
                super.onOpen(webSocket, response);
                LogUtils.LogV("socket","syncsdk WebSocket connected "+response.toString());
                synchronized (SocketClient.this) {
                    // An open from a replaced socket neither resets the backoff nor sends
                    // connection_init.
                    if (webSocket != SocketClient.this.webSocket) {
                        return;
                    }
                    reconnectAttempts = 0;
                    reconnectDelay = 1000;
                    sendInitMessage();
                }
            }

            @Override
            public void onClosed(@NotNull WebSocket webSocket, int code, @NotNull String reason) {
                super.onClosed(webSocket, code, reason);
                synchronized (SocketClient.this) {
                    // Only the current socket's close or failure triggers a retry.
                    if (webSocket == SocketClient.this.webSocket) {
                        scheduleReconnect();
                    }
                }
                LogUtils.LogV("socket","syncsdk WebSocket closed: " + reason);
            }

            @Override
            public void onFailure(@NotNull WebSocket webSocket, @NotNull Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                synchronized (SocketClient.this) {
                    if (webSocket == SocketClient.this.webSocket) {
                        scheduleReconnect();
                    }
                }
                LogUtils.LogV("socket","syncsdk WebSocket failed: " + t.getMessage());
            }

            @Override
            public void onMessage(@NotNull WebSocket webSocket, @NotNull String text) {
                super.onMessage(webSocket, text);
                LogUtils.LogV("socket","syncsdk Received message: " + text);
                dealMessage(text);
            }
        });
    }

    public void receiveMessagee(ReceiveMessageCall messageCall){
        this.messageCall=messageCall;
        LogUtils.LogV("mtest","syncsdk socket receiveMessagee");
    }

    ConnectivityManager.NetworkCallback networkCallback=new ConnectivityManager.NetworkCallback(){

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            synchronized (SocketClient.this) {
                availableNetworks.add(network);
                isNetworkAvailable=true;
            }
            // Called outside the lock; tryReconnectIfNeeded takes it itself and reconnects
            // immediately, replacing the current socket if one is open.
            tryReconnectIfNeeded();
            LogUtils.LogV("mtest","syncsdk socket hasnet");

        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // Only marks the device offline, once no tracked network remains. Scheduled reconnects then reach internalConnect,
            // which skips them while offline, and each one still counts as an attempt.
            synchronized (SocketClient.this) {
                availableNetworks.remove(network);
                isNetworkAvailable=!availableNetworks.isEmpty();
            }
            LogUtils.LogV("mtest","syncsdk socket no network");
        }
    };

    /**
     * Resets the backoff to its initial values, so later failures start again from a 2000 ms
     * delay.
     */
    private synchronized void tryReconnectIfNeeded() {
        if (shouldReconnect && !isManualDisconnect) {
            reconnectAttempts = 0;
            reconnectDelay = 1000;
            internalConnect();
        }
    }

    /**
     * Tracks only networks with internet capability; the constructor calls this.
     */
    public void registerNetworkCallBack(){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkRequest request=new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        connectivityManager.registerNetworkCallback(request, networkCallback);
    }

    public void unregisterNetworkCallBack(){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        connectivityManager.unregisterNetworkCallback(networkCallback);

    }


}
