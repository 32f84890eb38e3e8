/*
 * Uploads one stored sync operation, found by id, as a Callable for SyncThreadPool's executor.
 * call loads the operation from SyncSDKDB, frees its id in SyncThreadPool.synckeys, wraps it in a
 * ServiceOperation and posts it through HttpRequest.addOperation. A successful response sets the
 * stored state to 3; a failure is only logged and leaves the state unchanged. The returned value
 * is the id, whatever the request's outcome.
 */
package com.obrevio.syncsdk;

import com.obrevio.syncsdk.beans.Operation;
import com.obrevio.syncsdk.beans.ServiceOperation;
import com.obrevio.syncsdk.beans.SyncOperation;
import com.obrevio.syncsdk.db.SyncSDKDB;
import com.obrevio.syncsdk.httprequest.HttpRequest;
import com.obrevio.syncsdk.httprequest.OkHttpException;
import com.obrevio.syncsdk.httprequest.ResponseCallback;
import com.obrevio.syncsdk.utils.GsonUtils;
import com.obrevio.syncsdk.utils.LogUtils;
import com.obrevio.syncsdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

public class OperationWorker implements Callable {
    public String operationID;
    private SyncSDKDB sdkdb;
    private SPUtils spUtils;
    private String clientID;
    public long clientVersion;

    public OperationWorker(String operationID, long clientVersion, String clientID, SPUtils spUtils, SyncSDKDB sdkdb) {
        this.operationID = operationID;
        this.clientID = clientID;
        this.sdkdb = sdkdb;
        this.spUtils = spUtils;
        this.clientVersion = clientVersion;
    }




    private void addOperation(Operation operation, ResponseCallback callback) {
        SyncOperation syncOperation = new SyncOperation();
        List<String> operationArray = new ArrayList<>();
        // Only item values go into the payload; primary keys and per-item times stay local.
        operationArray = operation.getOperationItems().stream().map(t -> t.getValue()).collect(Collectors.toList());
        ServiceOperation op = new ServiceOperation();
        op.setOperationArray(operationArray);
        op.set_id(operation.get_id());
        op.setClientIdentVersion(operation.getClientIdentVersion());
        op.setOperationType(operation.getOperationType());
        // The server version is read from preferences at send time, and the session id is the
        // clientID given to the constructor.
        op.setServerVersion(spUtils.getServerVersion());
        op.setSessionId(clientID);
        op.setCreateTimeStampMs(operation.getCreateTimeStampMs());
        op.setDeviceId(operation.getDeviceId());
        op.setPartitionKey(operation.getPartitionKey());
        op.setTableName(operation.getTableName());

        syncOperation.setOperation(op);
        LogUtils.LogV("mtest","syncsdk addOperation  client version ="+operation.getClientIdentVersion()+"  "+spUtils.getClientIdentVersion()+" service version ="+spUtils.getServerVersion()+ GsonUtils.t2Json2(syncOperation));
        HttpRequest.addOperation(GsonUtils.t2Json2(syncOperation), callback);
    }

    @Override
    public Object call() {
        Operation operation = sdkdb.queryOpById(operationID);
        // Freeing the id before the upload lets SyncThreadPool accept the same operation again
        // while this request is still pending.
        SyncThreadPool.synckeys.remove(operationID);
        addOperation(operation, new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                sdkdb.updateOpState(operation.get_id(), 3);
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                LogUtils.LogV("mtest","syncsdk addOperation  failed "+failuer.toString());
            }


        });
        return operationID;
    }
}
