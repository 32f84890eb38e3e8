/*
 * Keeps a local operation store in step with a sync server and hands changed rows to listeners
 * registered per table. Socket pushes either acknowledge, resubmit or drop this device's own
 * queued operations by response code, or are merged as changes from other devices. On connect it
 * pulls either a full snapshot or, page by page, the operations newer than the saved server
 * version. Incoming operations are sorted, reconciled field by field against local pending writes,
 * regrouped by change type and table, and stored as state-2 records that are deleted only once a
 * listener accepts them, so rejected or unheard changes are retried later. The hasdowndiff and
 * hasnewreceive flags turn pushes that arrive during a diff download into another download instead
 * of a direct merge, and local writes queued before the first finished download are sent only
 * after it.
 */
package com.obrevio.syncsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.obrevio.syncsdk.beans.Operation;
import com.obrevio.syncsdk.beans.OperationItem;
import com.obrevio.syncsdk.beans.OperationType;
import com.obrevio.syncsdk.beans.TableInfo;
import com.obrevio.syncsdk.db.SyncSDKDB;
import com.obrevio.syncsdk.httprequest.HttpRequest;
import com.obrevio.syncsdk.httprequest.OkHttpException;
import com.obrevio.syncsdk.httprequest.ResponseCallback;
import com.obrevio.syncsdk.httprequest.SocketClient;
import com.obrevio.syncsdk.utils.GsonUtils;
import com.obrevio.syncsdk.utils.LogUtils;
import com.obrevio.syncsdk.utils.SPUtils;
import com.obrevio.syncsdk.utils.TableHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds per-instance sync state; only hasdowndiff and hasnewreceive are read and written under the
 * lock on this instance, and the other fields are not locked.
 */
public class DBMapper {
    private SPUtils spUtils;
    private String deviceId;
    private String partitionKey;
    /**
     * Local operation store: state 1 marks this device's writes queued for upload by
     * OperationWorker, state 2 marks downloaded changes that no listener has accepted yet.
     */
    private SyncSDKDB sdkdb;
    private SocketClient client;
    /**
     * Keyed by the table name TableHelper derives from a class; only the first listener registered
     * for a table is kept.
     */
    private TreeMap<String, DataChangeObj> listeners = new TreeMap<>();

    /**
     * Becomes true once a diff download completes; before that, startWorkerQue does not submit
     * work and only raises hasaddnew.
     */
    private boolean hasconnect = false;
    /**
     * Records that a local write was queued while not connected, so startsyncoperation makes one
     * more pass over the state-1 queue.
     */
    private boolean hasaddnew = false;
    /**
     * Starts true, is cleared by readyquery and is set again only when a diff download ends with
     * no push seen meanwhile; while it is false, pushes are not merged.
     */
    private boolean hasdowndiff = true;
    /**
     * Set when a push is dropped during a diff download, so the download is repeated from the
     * latest version instead of losing that push.
     */
    private boolean hasnewreceive = false;
    /**
     * Notified at most once: the saved DownloadOld flag is checked and set before the main-thread
     * post, also across restarts.
     */
    FirstDownloadState downloadState;

    /**
     * True only after the last page of the current diff download has been handled; it gates the
     * hand-over to pushes and the upload queue.
     */
    private boolean downdiffall = false;
    /**
     * Table name to primary key and compare key, loaded from saved JSON; tables absent here are
     * skipped by mergeData and are not requested by a full download.
     */
    private TreeMap<String, TableInfo> tableMap = new TreeMap<>();

    /**
     * Device id and partition key are read once here, so this instance keeps the values saved at
     * construction time.
     */
    public DBMapper(Context context, SocketClient client) {
        sdkdb = new SyncSDKDB(context);
        spUtils = new SPUtils(context);
        deviceId = spUtils.getDeviceId();
        partitionKey = spUtils.getPartitionKey();
        this.client = client;
        // Instance field initializers run before the constructor body, so messageCall already
        // exists when it is registered here.
        if (client != null) {
            client.receiveMessagee(messageCall);
        }
        String tableinfos = spUtils.getTableinfos();
        // With no saved table info the map stays empty, and every merge then ignores all incoming
        // operations.
        if (!TextUtils.isEmpty(tableinfos)) {
            tableMap = GsonUtils.jsontoMaps(tableinfos,new TypeToken<TreeMap<String, TableInfo>>() {
            }.getType());
        }
        Log.v("mtest","syncsdk infos" + spUtils.getTableinfos() +"  "+ GsonUtils.t2Json2(tableMap)+ " " + this);
    }

    /**
     * Socket callback: receive handles single pushed operations, and readyquery starts the initial
     * download when the connection is ready.
     */
    SocketClient.ReceiveMessageCall messageCall = new SocketClient.ReceiveMessageCall() {
        @Override
        public void receive(String message) {
            try {
                int code = 0;
                Operation operation = null;
                JSONObject js = new JSONObject(message);
                if (js.has("code")) {
                    code = js.getInt("code");
                }
                // A push either wraps the operation as a JSON string under "operation" or is the
                // operation itself; a missing "code" leaves 0, which falls to the default branch.
                if (js.has("operation")) {
                    String op = js.getString("operation");
                    operation = GsonUtils.complexJsonToObj(op,Operation.class);

                } else {
                    operation =  GsonUtils.complexJsonToObj(message,Operation.class);
                }
                LogUtils.LogV("mtest","syncsdk receive data " + code +"  "+ operation.getTableName()+"  "+operation.getOperationType()+"  " + operation.getServerVersion() +"    "+hasdowndiff);
                LogUtils.LogV("mtest","syncsdk messageCall   "+String.valueOf(messageCall));

                // While a diff download runs, the push is not applied; the flag makes the download
                // repeat from the latest version, which includes this operation.
                synchronized (DBMapper.this) {
                    if (!hasdowndiff) {
                        hasnewreceive = true;
                        return;
                    }
                }
                switch (code) {
                    // 200 is an accepted operation: for this device it clears the queued copy, for
                    // another device it is merged as a remote change; both store its server
                    // version.
                    case 200:

                        if (operation.getDeviceId().equals(deviceId)) {
                            sdkdb.deleteOp(operation.get_id());
                            spUtils.setServerVersion(operation.getServerVersion());
                        } else {
                            // Merged with rev true, so mergeData looks up pending local updates
                            // for each row key instead of using the whole state-1 queue.
                            List<Operation> operations = new ArrayList<>();
                            operations.add(operation);
                            mergeData(operations,true);
                            spUtils.setServerVersion(operation.getServerVersion());

                        }
                        break;
                    case 201:
                        // 201 puts this device's operation back into state 1 and hands it to the
                        // worker pool again.
                        if (operation.getDeviceId().equals(deviceId)) {
                            sdkdb.updateOpState(operation.get_id(), 1);
                            SyncThreadPool.getInstance().execute(new OperationWorker(operation.get_id(),
                                    operation.getClientIdentVersion(), client.getSessionId(), spUtils, sdkdb));
                        }
                        break;
                    case 202:
                        // 202 retries with a counter held in the local record: an absent record
                        // counts as 0, counts 0 to 3 are incremented and resubmitted, and a count
                        // of 4 or more drops the operation locally.
                        if (operation.getDeviceId().equals(deviceId)) {
                            long retrycount = 0;
                            Operation op = sdkdb.queryOpById(operation.get_id());
                            if (op != null) {
                                retrycount = op.getRetrycount();
                                Log.v("mtest","syncsdk retrycount local");

                            }
                            Log.v("mtest","syncsdk retrycount " + retrycount);
                            if (retrycount > 3) {
                                synclocal(operation.get_id());
                            } else {
                                sdkdb.updateOpRetryCountState(operation.get_id(), 1, retrycount + 1);
                                SyncThreadPool.getInstance().execute(new OperationWorker(operation.get_id(),
                                        operation.getClientIdentVersion(), client.getSessionId(), spUtils, sdkdb));
                            }
                        }
                        break;
                    default:
                        // Any other code, including a missing one, drops this device's queued copy
                        // without storing a server version.
                        if (operation.getDeviceId().equals(deviceId)) {
                            sdkdb.deleteOp(operation.get_id());
                        }
                        break;
                }
            } catch (Exception e) {
                // Parse errors, a null operation or store errors all end here, so one bad push is
                // only logged and never reaches the switch.
                LogUtils.LogV("mtest","syncsdk data listener error"+e.toString());
            }
        }

        @Override
        public void readyquery() {
            // Marks a diff download as running, so pushes received from now on are held back until
            // it finishes.
            hasdowndiff = false;
            LogUtils.LogV("mtest","syncsdk data all op"+GsonUtils.t2Json2(sdkdb.queryAllOpByState(partitionKey))+"  "+spUtils.getUserID() + " "+spUtils.getServerVersion()+ "  " + hasnewreceive);
            // A stored server version of exactly 1 selects a full download of every table in
            // tableMap; any other value pulls only the newer operations.
            if (spUtils.getServerVersion() != 1) {
                downloadDiffOperation(spUtils.getServerVersion());
                //添加启动同步老数据成功回调
                if (downloadState != null && !spUtils.getDownloadOld()) {
                    spUtils.setDownloadOld(true);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            downloadState.DownloadState(true);
                        }
                    });
                }
            } else {
                // Copies the configured table names; with an empty tableMap the full download
                // requests no tables.
                List<String> tableNames = new ArrayList<>();
                Iterator iterator = tableMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String name = (String) iterator.next();
                    tableNames.add(name);
                }
                downloadall(tableNames);
            }
        }
    };

    /**
     * Merges downloaded operations into listener calls in three passes: cancel deletes that a
     * later insert undoes, reconcile each row with pending local updates, then group rows by
     * change type and table. rev is true for a single pushed operation and false for a downloaded
     * page.
     */
    private void mergeData(List<Operation> operations,boolean rev) {

        // Sorting by server version makes the "earlier" scan below mean earlier on the server, not
        // earlier in the response.
        Collections.sort(operations,comparator);

        Log.v("mtest","syncsdk compare op" + operations.size());
        // First pass: for each insert, rows with the same primary key are removed from delete
        // operations of the same table that sort before it.
        for (int i = 0; i < operations.size(); i++) {
            Operation operation = operations.get(i);
            if(operation.getOperationType().equals(OperationType.insert)){
                Log.v("mtest","syncsdk compare op" +operation.getOperationType()+"  "+operation.getTableName()+"  "+operation.getServerVersion()+"  "+ GsonUtils.t2Json2(operation));

                List<String> operationArray = operation.getOperationArray();
                String tableName = operation.getTableName();

                if(tableMap.containsKey(tableName)){
                    String primarykey = tableMap.get(tableName).getPrimaryKey();

                    for (int j = 0; j < operationArray.size(); j++) {
                        String value = operationArray.get(j);
                        String key;

                        // A row whose primary key is missing or not a String is skipped by this
                        // pass.
                        try {
                            key = (String) new JSONObject(value).get(primarykey);
                        }catch (Exception e){
                            continue;
                        }

                        // limit tracks how many earlier operations remain, because emptied deletes
                        // are removed from the list while it is scanned.
                        int limit = i;
                        for (int k = 0; k < limit; k++) {
                            try {

                                Operation earlierDelete = operations.get(k);
                                if(earlierDelete.getOperationType().equals(OperationType.delete) && tableName.equals(earlierDelete.getTableName())){
                                    List<String> deletedRows = earlierDelete.getOperationArray();
                                    for (int l = 0; l < deletedRows.size(); l++) {

                                        String deletedRow = deletedRows.get(l);
                                        String deletedKey = (String)new JSONObject(deletedRow).get(primarykey);

                                        // Example: sorted [delete Task{id a}, insert Task{id a}];
                                        // at i=1 the delete loses row a, becomes empty and is
                                        // removed, so k, i and limit drop to match the shorter
                                        // list and the insert is next handled at index 0.
                                        if(key.equals(deletedKey)){
                                            deletedRows.remove(l);

                                            if(deletedRows.isEmpty()){
                                                earlierDelete.setOperationArray(null);
                                                operations.remove(k);
                                                k--;
                                                i--;
                                                limit--;
                                            }else {
                                                earlierDelete.setOperationArray(deletedRows);
                                                operations.get(k).setOperationArray(deletedRows);
                                            }
                                        }
                                    }
                                }

                            }catch (Exception e){
                                // A delete row without a usable key stops the scan of earlier
                                // operations for this inserted row.
                                break;
                            }
                        }


                    }

                }
            }
        }
        Log.v("mtest","syncsdk compare op end" + operations.size());

        // For a downloaded page the pending local writes are read once up front; for a push they
        // are looked up per row below.
        List<Operation> listcache = new ArrayList<>();
        if(!rev){
            listcache = sdkdb.queryOpByState(partitionKey,1);
        }


        // Both maps share keys of the form change type digit plus table name; arrayMap keeps the
        // row JSON for listeners and itemMap keeps the items to store.
        TreeMap<String,List<String>> arrayMap = new TreeMap<>();
        TreeMap<String,List<OperationItem>> itemMap = new TreeMap<>();
        for (int i = 0; i < operations.size(); i++) {
            Operation operation = operations.get(i);
            List<String> operationArray = operation.getOperationArray();
            String tableName = operation.getTableName();
            long createtime = operation.getCreateTimeStampMs();
            // Change type digits: 1 insert, 2 anything that is neither insert nor delete, 3
            // delete; the digit order also sets the delivery order in the last pass.
            int changeType = 2;

            if(operation.getOperationType().equals(OperationType.delete)){
                changeType = 3;
            }else if(operation.getOperationType().equals(OperationType.insert)){
                changeType = 1;
            }

            // Example: an update to table Task gets tag "2Task".
            String tag = changeType + tableName;

            if(tableMap.containsKey(tableName)){
                String primarykey = tableMap.get(tableName).getPrimaryKey();
                String comparekey = tableMap.get(tableName).getCompareKey();
                List<OperationItem> operationItems = new ArrayList<>();
                // An operation with no rows left, such as one emptied by the first pass, has any
                // local record with its id deleted and adds nothing.
                if(operationArray == null){
                    synclocal(operation.get_id());
                }else {
                boolean neediscompare = true;
                // Per-row compare times are used only for updates that carry more than one row;
                // otherwise every row of the operation uses the operation's creation time.
                if(operationArray.size() > 1 && changeType == 2){
                    neediscompare = true;
                }else {
                    neediscompare = false;
                }

                for (int j = 0; j < operationArray.size(); j++) {
                    String value = operationArray.get(j);
                    String key;
                    long compareTime = 0;
                    JSONObject obj;
                    try {
                         obj = new JSONObject(value);
                        key = (String) obj.get(primarykey);
                        // A compare value with 10 digits is read as seconds and scaled to
                        // milliseconds, so 1234567890 becomes 1234567890000 and other lengths are
                        // kept as they are.
                        if(comparekey!=null){
                            if(obj.has(comparekey)){
                                compareTime = obj.getLong(comparekey);
                                String digits = compareTime+"";
                                if(digits.length() == 10){
                                    compareTime = compareTime * 1000;
                                }
                            }
                        }
                    }catch (Exception e){
                        continue;
                    }

                    // Set once this row has been taken out of operationArray, so it is not removed
                    // twice and the index is stepped back after the scan.
                    boolean rowRemoved = false;
                    try {
                        if(rev){
                            // Reads pending update operations for this table and row key, matched
                            // through the store's object-id query.
                            listcache = sdkdb.queryOpByObjectIDAndUpdate(partitionKey,tableName,key,OperationType.update.name());
                        }
                        for (int k = 0; k < listcache.size(); k++) {
                            Operation pending = listcache.get(k);
                            List<OperationItem> pendingItems = pending.getOperationItems();
                            for (int l = 0; l < pendingItems.size(); l++) {
                                OperationItem  operationItem = pendingItems.get(l);
                                if(operationItem.getPrimarykey().equals(key)){
                                    // Incoming deletes remove the matching pending item outright,
                                    // incoming inserts leave pending items untouched, and only
                                    // incoming updates are reconciled field by field.
                                    if(changeType != 3){
                                        if(changeType != 1){
                                            JSONObject rowSnapshot;
                                            JSONObject pendingValue;
                                            // iterate over a snapshot so that keys can be removed from obj
                                            rowSnapshot = new JSONObject(obj.toString());
                                            pendingValue = new JSONObject(operationItem.getValue());
                                            Iterator<String> iterator = rowSnapshot.keys();
                                            int pendingTrimmed = 0;
                                            int rowTrimmed = 0;
                                            // Number of identity fields that may remain before a
                                            // value counts as empty: 2 for _id and teamId, or 3
                                            // once an update_time field is seen in a row that does
                                            // not have exactly three fields.
                                            int updateedcount = 2;
                                            while (iterator.hasNext()){
                                                String field = iterator.next();
                                                // Identity fields are never compared, so they stay
                                                // in both values.
                                                if(field.equals("_id") || field.equals("teamId")){
                                                    continue;
                                                }else if(obj.length() != 3 && field.equals("update_time")){
                                                    updateedcount = 3;
                                                    continue;
                                                }
                                                Iterator<String> pendingKeys  = pendingValue.keys();
                                                while (pendingKeys.hasNext()){
                                                    String pendingField = pendingKeys.next();
                                                    if(field.equals(pendingField)){
                                                        // A pending item without its own time falls back to
                                                        // the creation time of its operation.
                                                        long pendingTime = operationItem.getTime();
                                                        if(pendingTime == 0){
                                                            pendingTime = pending.getCreateTimeStampMs();
                                                        }
                                                        long newtime = createtime;
                                                        if(neediscompare && compareTime!=0){
                                                            newtime = compareTime;
                                                        }
                                                        // Whichever side changed the field later keeps it:
                                                        // incoming time 200 against pending 100 drops the
                                                        // field from the pending value, 100 against 200
                                                        // drops it from the incoming row, and equal times
                                                        // keep both.
                                                        if(newtime > pendingTime){
                                                            pendingValue.remove(field);
                                                            pendingTrimmed = 1;

                                                        }else if(newtime < pendingTime){
                                                            obj.remove(field);
                                                            rowTrimmed = 1;
                                                        }
                                                        break;
                                                    }
                                                }
                                            }

                                            // Example: pending {_id, teamId, title, update_time}
                                            // loses title to a newer row whose update_time set the
                                            // limit to 3; three fields remain, so the item is
                                            // dropped and its operation is deleted if no items are
                                            // left.
                                            if(pendingTrimmed == 1){
                                                if(pendingValue.length() <= updateedcount){
                                                    pending.getOperationItems().remove(l);
                                                    if(pending.getOperationItems().isEmpty()){
                                                        sdkdb.deleteOp(pending.get_id());
                                                    }else {
                                                        sdkdb.updateOp(pending);
                                                    }
                                                }else {
                                                    pending.getOperationItems().get(l).setValue(pendingValue.toString());
                                                    sdkdb.updateOp(pending);
                                                }

                                            }
                                            // An incoming row reduced to its identity fields is
                                            // taken out of the listener data; otherwise the
                                            // trimmed JSON replaces it in place.
                                            if (rowTrimmed == 1 && !rowRemoved) {
                                                if(obj.length() <= updateedcount){
                                                    operationArray.remove(j);
                                                    rowRemoved = true;
                                                    if(operationArray.isEmpty()){
                                                        operation.setOperationArray(null);
                                                    }else {
                                                        operation.setOperationArray(operationArray);
                                                    }
                                                }else {
                                                    operation.getOperationArray().set(j,obj.toString());
                                                }
                                            }

                                        }
                                    }
                                    else {
                                        // An incoming delete removes the pending item for that
                                        // key, so the local edit to a deleted row is not uploaded.
                                        pending.getOperationItems().remove(l);
                                        if(pending.getOperationItems().isEmpty()){
                                            sdkdb.deleteOp(pending.get_id());
                                        }else {
                                            sdkdb.updateOp(pending);
                                        }
                                    }
                                }
                            }
                        }

                        // Any row that still has fields becomes an item, and updates record the
                        // compare time, or the creation time if none was read, for later field
                        // conflicts.
                        if(obj.length() != 0){
                            OperationItem newItem = new OperationItem();
                            newItem.setValue(obj.toString());
                            newItem.setPrimarykey(key);
                            if(changeType == 2){
                                if(compareTime == 0){
                                    compareTime = createtime;
                                }
                                newItem.setTime(compareTime);
                            }else {
                                newItem.setTime(createtime);
                            }
                            operationItems.add(newItem);
                        }
                    }catch (Exception e){

                    }
                    // Undoes the loop step after a removal, so the row that moved into index j is
                    // not skipped.
                    if(rowRemoved){
                        j--;
                    }
                }

                // Operations whose rows all produced no items add nothing to the groups.
                if(operationItems.size() == 0){
                    continue;
                }else {
                    operation.setOperationItems(operationItems);
                    // Operations that share a tag are concatenated in server-version order, so one
                    // listener call gets all rows of one type for one table.
                    if(itemMap.containsKey(tag)){
                        if(operation.getOperationArray()!=null){
                            List<String> list = (List<String>)arrayMap.get(tag);
                            list.addAll(operation.getOperationArray());
                            arrayMap.put(tag,list);

                            List<OperationItem> itemList =  itemMap.get(tag);
                            itemList.addAll(operation.getOperationItems());
                            itemMap.put(tag,itemList);
                        }
                    }else {
                        if(operation.getOperationArray()!=null){
                            arrayMap.put(tag, operation.getOperationArray());
                            itemMap.put(tag, operation.getOperationItems());
                        }
                    }
                }
                }

            }


        }

        // Last pass: TreeMap string order delivers every insert group, then every update group,
        // then every delete group, each in table-name order.
        boolean hasExection = false;
        for (Map.Entry<String, List<String>> entry : arrayMap.entrySet()) {
            String key = entry.getKey();
            // The tag is split back into its one-digit change type and the table name that follows
            // it.
            String typeDigit = key.substring(0, 1);
            int changeType = Integer.parseInt(typeDigit);
            String classname = key.substring(1, key.length());
            List<String> arrayList = entry.getValue();
            LogUtils.LogV("mtest","syncsdk comparedata " + key +"  "+ classname);
            List<OperationItem> itemList = itemMap.get(key);
            if(itemList.isEmpty()){
                continue;
            }

            // Each group is saved as a new state-2 operation with a random id before the listener
            // runs, so a crash or rejection leaves it stored for retry.
            Operation operaton = new Operation();
            if(changeType == 1){
                operaton.setOperationType(OperationType.insert);
            }else if(changeType == 2){
                operaton.setOperationType(OperationType.update);
            }else {
                operaton.setOperationType(OperationType.delete);
            }
            operaton.setCreateTimeStampMs(System.currentTimeMillis());
            operaton.setPartitionKey(partitionKey);
            operaton.setDeviceId(deviceId);
            operaton.setServerVersion(0);
            operaton.setTableName(classname);
            operaton.setClientIdentVersion(0);
            operaton.set_id(UUID.randomUUID().toString());
            operaton.setOperationItems(itemList);
            operaton.setSyncstate(2);
            sdkdb.insertOp(operaton);

            // A listener returning true deletes the stored group; false keeps it and triggers a
            // retry pass after all groups are delivered.
            if (listeners.containsKey(classname)) {
                if (listeners.get(classname) != null) {
                    if(changeType == 1){
                        LogUtils.LogV("mtest","syncsdk comparedata insert " + GsonUtils.t2Json2(operaton)+"  "+arrayList);
                        if(listeners.get(classname).getListener().onChange(arrayList)){
                            synclocal(operaton.get_id());
                        }else {
                            hasExection = true;
                        }
                    }else if(changeType == 2){
                        LogUtils.LogV("mtest","syncsdk comparedata update " + GsonUtils.t2Json2(operaton)+"  "+arrayList);
                        if(listeners.get(classname).getListener().onChange(arrayList)){
                            synclocal(operaton.get_id());
                        }else {
                            hasExection = true;
                        }
                    }else if(changeType == 3){
                        LogUtils.LogV("mtest","syncsdk comparedata delete " + GsonUtils.t2Json2(operaton)+"  "+arrayList);
                        if(listeners.get(classname).getListener().onDelete(arrayList)){
                            synclocal(operaton.get_id());
                        }else {
                            hasExection = true;
                        }

                    }
                }
            }else {
                // Groups for tables without a listener stay stored in state 2 until
                // addChangeDataListener delivers them.
                LogUtils.LogV("mtest","syncsdk no table "+classname);
            }
        }

        if(hasExection)
            retryDownload();
    }

    /**
     * Orders operations by ascending server version, with equal versions kept in their relative
     * order by the stable list sort.
     */
    static Comparator<Operation> comparator = new Comparator<Operation>() {
        @Override
        public int compare(Operation o1, Operation o2) {
            if (o1.getServerVersion() == o2.getServerVersion()) {
                return 0;
            }
            return (int) (o1.getServerVersion() - o2.getServerVersion());
        }
    };

    /**
     * Redelivers every stored state-2 operation of a table that has a listener; accepted ones are
     * deleted, and rejected ones are counted and deleted at the fifth failed retry.
     */
    private void retryDownload(){
        try {
            List<Operation> operationList = sdkdb.queryOpByState(partitionKey, 2);
            LogUtils.LogV("mtest","syncsdk retryDownload "+operationList.size()+"  "+GsonUtils.t2Json2(operationList));
            for (int i = 0; i < operationList.size(); i++) {
                Operation op = operationList.get(i);
                String table = op.getTableName();
                if (listeners.containsKey(table)) {
                    List<String> downloadop = new ArrayList<>();
                    List<OperationItem> operationItems = op.getOperationItems();
                    // Listeners receive only the stored item values, not the original server rows.
                    downloadop = operationItems.stream().map(OperationItem::getValue).collect(Collectors.toList());
                    if(op.getOperationType().equals(OperationType.delete)){
                        if(listeners.get(table).getListener().onDelete(downloadop)){
                            synclocal(op.get_id());
                        }else {
                            long retrycount = op.getRetrycount();
                            Log.v("mtest","syncsdk retrycount " + retrycount);
                            // Counts 0 to 4 are incremented and kept; from 5 on, the change is
                            // discarded without being delivered.
                            if(retrycount >=5){
                                synclocal(op.get_id());
                            }else {
                                sdkdb.updateOpRetryCount(op.get_id(),retrycount+1);
                            }
                        }
                    }else {
                        if(listeners.get(table).getListener().onChange(downloadop)){
                            synclocal(op.get_id());
                        }else {
                            long retrycount = op.getRetrycount();
                            Log.v("mtest","syncsdk retrycount " + retrycount);
                            if(retrycount >=5){
                                synclocal(op.get_id());
                            }else {
                                sdkdb.updateOpRetryCount(op.get_id(),retrycount+1);
                            }
                        }
                    }

                }

            }
        }catch (Exception e){
            Log.v("mtest","syncsdk retry failed "+e.toString());
        }

    }

    /**
     * Sends every state-1 operation of the partition to the worker pool, then repeats once if a
     * write was queued while disconnected.
     */
    private void startsyncoperation() {

        // For this one fixed partition key, the store purges its error operations before the queue
        // is sent.
        if (!TextUtils.isEmpty(partitionKey) && partitionKey.equals("677edef93952fb8d2602c3c6")) {
            sdkdb.deleteErrorOp(partitionKey);
        }
        List<Operation> operations = sdkdb.queryOpByState(partitionKey, 1);
        LogUtils.LogV("mtest","syncsdk startsyncoperation "+operations.size()+"  "+GsonUtils.t2Json2(operations));
        if (operations.size() > 0) {
            for (int i = 0; i < operations.size(); i++) {
                SyncThreadPool.getInstance().execute(new OperationWorker(operations.get(i).get_id(),
                        operations.get(i).getClientIdentVersion(), client.getSessionId(), spUtils, sdkdb));
            }
        }

        // The flag is cleared before the recursive call, so each pass triggers at most one more.
        if (hasaddnew) {
            hasaddnew = false;
            startsyncoperation();
        }
    }

    /**
     * Sends a newly queued local operation: it goes straight to the pool only when it directly
     * follows the pool's last client version; any gap resends the whole queue.
     */
    public void startWorkerQue(Operation operation) {

        if (hasconnect) {
            // Example: last client version 7 sends operation 8 directly, while operation 10
            // resends all state-1 operations so 8 and 9 are included.
            if (SyncThreadPool.getInstance().getLastClientVersion() + 1 == operation.getClientIdentVersion()) {
                LogUtils.LogV("mtest","syncsdk startWorkerQue "+operation.getClientIdentVersion());

                SyncThreadPool.getInstance().execute(new OperationWorker(operation.get_id(),
                        operation.getClientIdentVersion(), client.getSessionId(), spUtils, sdkdb));
            } else {
                LogUtils.LogV("mtest","syncsdk startWorkerQue startsyncoperation");
                startsyncoperation();
            }
        } else {
            // Before the first finished diff download nothing is sent; startsyncoperation sends
            // this operation later from the stored queue.
            hasaddnew = true;
        }
    }

    /**
     * Registers a listener for the table of tClass and, on a new thread, delivers changes already
     * stored in state 2 for that table, using the same retry counting as retryDownload.
     */
    public <T> void addChangeDataListener(final Class<T> tClass, final DataChangeListener listener) {
        final String tablename = TableHelper.getTableName(tClass);
        // A second registration for the same table is ignored, so the old listener stays in place
        // and no stored changes are replayed.
        if (!listeners.containsKey(tablename)) {
            DataChangeObj dataChangeObj = new DataChangeObj();
            dataChangeObj.setListener(listener);
            listeners.put(tablename,dataChangeObj);
            // Replay runs off the calling thread, so the listener may be called here at the same
            // time as a merge calls it elsewhere.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Operation> operationList = sdkdb.queryOpByTableState(partitionKey, tablename, 2);
                    if (operationList.size() > 0) {
                        for (int i = 0; i < operationList.size(); i++) {
                            Operation op = operationList.get(i);
                            List<String> downloadop = new ArrayList<>();
                            List<OperationItem> operationItems = op.getOperationItems();
                            downloadop = operationItems.stream().map(OperationItem::getValue).collect(Collectors.toList());

                            if(op.getOperationType().equals(OperationType.delete)){
                                if(listener.onDelete(downloadop)){
                                    synclocal(op.get_id());
                                }else {
                                    long retrycount = op.getRetrycount();
                                    LogUtils.LogV("mtest","syncsdk retrycount " + retrycount);
                                    if(retrycount >=5){
                                        synclocal(op.get_id());
                                    }else {
                                        sdkdb.updateOpRetryCount(op.get_id(),retrycount+1);
                                    }
                                }
                            }else {
                                if(listener.onChange(downloadop)){
                                    synclocal(op.get_id());
                                }else {
                                    long retrycount = op.getRetrycount();
                                    LogUtils.LogV("mtest","syncsdk retrycount " + retrycount);
                                    if(retrycount >=5){
                                        synclocal(op.get_id());
                                    }else {
                                        sdkdb.updateOpRetryCount(op.get_id(),retrycount+1);
                                    }
                                }
                            }
                        }
                    }
                }
            }).start();
            LogUtils.LogV("mtest","syncsdk addChangeDataListener "+tablename+"  "+this);
        }
    }

    /**
     * Without listeners, merged changes stay stored in state 2 until a listener is added again.
     */
    public void removeAllChangeDataListener(){
        listeners.clear();
    }

    /**
     * Later changes for this table are stored instead of delivered.
     */
    public <T> void removeChangeDataListener(Class<T> tClass) {
        String classs = TableHelper.getTableName(tClass);
        if (listeners.containsKey(classs)) {
            listeners.remove(classs);
        }
    }

    public boolean getHasDownloadOldData() {
        return spUtils.getDownloadOld();
    }

    /**
     * Replaces any earlier callback; only the latest one is notified.
     */
    public void addFirstDownload(FirstDownloadState downState) {

        this.downloadState = downState;
    }

    /**
     * Pulls operations newer than ServerVersion page by page, merges each page, then reports the
     * latest version and either repeats for pushes dropped meanwhile or reopens pushes and sends
     * queued local writes.
     */
    public void downloadDiffOperation(long ServerVersion) {
        downdiffall = false;
        LogUtils.LogV("mtest","syncsdk downloadDiffOperation ServerVersion = " + spUtils.getServerVersion());
        // Version 1 is treated as 0, so the request starts at version 1.
        if(ServerVersion == 1){
            ServerVersion = 0;
        }
        // Stored changes rejected earlier get another delivery before new ones arrive.
        retryDownload();
        // Captured for the callback, so the next page is computed from this request's start, not
        // from the stored version.
        long fromVersion = ServerVersion;
        HttpRequest.downloadDiffOperation(client.getSessionId(), ServerVersion + 1, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failuer) {
                Log.v("mtest", "downloadOperation error "+failuer.toString());
            }

            @Override
            public void onSuccess(Object responseObj) {

                if (responseObj instanceof JSONObject) {
                    try {
                        JSONObject jsonObject = (JSONObject) responseObj;
                        long latestserververison = jsonObject.getLong("latestServerVersion");
                        long count = jsonObject.getLong("limit");

                        // Pages are merged only while the server reports a version above the
                        // stored one; otherwise the download is already complete.
                        if(latestserververison > spUtils.getServerVersion() ){
                            String operations = jsonObject.getString("diffOpArray");
                            List<Operation> bean = null;
                            bean = GsonUtils.json2Collection(operations,new TypeToken<List<Operation>>() {}.getType());

                            mergeData(bean,false);
                            // A full page means more may follow. Example: from 100 with limit 50,
                            // a page of 50 requests again with 150 (from 151), and a page of 20
                            // ends the download and stores the latest version.
                            if (bean.size() == count) {
                                downloadDiffOperation(fromVersion + count);
                            } else {
                                downdiffall = true;
                                refreshServerVersion(latestserververison);
                                // The stored version changes only after the last page, so an
                                // interrupted download starts again from the old version.
                                spUtils.setServerVersion(latestserververison);
                            }
                            LogUtils.LogV("mtest","syncsdk download diff "+latestserververison+"  "+ bean.size()+"  ");
                        }else {
                            // Nothing newer: the server is still told the latest version, and the
                            // stored one is left unchanged.
                            refreshServerVersion(latestserververison);
                            downdiffall = true;
                        }

                        if (downdiffall) {
                            boolean again;
                            // Reading and clearing hasnewreceive under the same lock as receive
                            // means a push either sees the download running and is held back, or
                            // comes after hasdowndiff is set again.
                            synchronized (DBMapper.this) {
                                again = hasnewreceive;
                                hasnewreceive = false;
                                if (!again) {
                                    hasdowndiff = true;
                                }
                            }
                            // Pushes held back during the download are collected by another diff
                            // download from the latest version, while hasdowndiff stays false.
                            if (again) {
                                downloadDiffOperation(latestserververison);
                            }
                            // Uploads begin only after the first completed diff download, so local
                            // writes are sent after remote changes have been merged.
                            hasconnect = true;
                            startsyncoperation();
                        }
                    } catch (Exception e) {
                        LogUtils.LogV("mtest","syncsdk download diff error "+e.toString());
                    }
                }
            }
        });
    }

    /**
     * Requests a full snapshot of the named tables, hands each table's rows to its listener,
     * stores the latest server version and then continues with a diff download from it.
     */
    public void downloadall(List<String> table) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionId",client.getSessionId());
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < table.size(); i++) {
                jsonArray.put(table.get(i));
            }
            jsonObject.put("tableNameArray",jsonArray);

        }catch (Exception e){

        }
        LogUtils.LogV("mtest","syncsdk download all "+jsonObject.toString());
        HttpRequest.downloadStream(jsonObject.toString(), new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failuer) {
                LogUtils.LogV("mtest","syncsdk download all error "+failuer.toString());
            }

            @Override
            public void onSuccess(Object responseObj) {

                try {
                    JSONObject response = new JSONObject(responseObj.toString());
                    long latestserverversion = response.getLong("latestServerVersion");
                    for (int i = 0; i < table.size(); i++) {
                        // The response holds one object per requested table name; a missing table
                        // throws, which skips the version update and the diff download.
                        JSONObject tableSnapshot=response.getJSONObject(table.get(i));

                        String tableName=tableSnapshot.getString("tableName");

                        if(listeners.containsKey(tableName)){

                            JSONArray workArray=tableSnapshot.getJSONArray("data");
                            List<String> dataList= new ArrayList<>();
                            for (int j = 0; j < workArray.length(); j++) {
                                String row = workArray.getString(j);

                                dataList.add(row);
                            }
                            LogUtils.LogV("mtest","syncsdk download all table "+tableName+"  "+GsonUtils.t2Json2(dataList));
                            if (dataList.size() > 0) {
                                // Snapshot rows go straight to the listener and are not stored, so
                                // a rejection here is not retried.
                                listeners.get(tableName).getListener().onChange(dataList);

                            }else {
                                // An empty snapshot calls onInsert only for tables whose name
                                // contains "User" and only when the server version is exactly 1.
                                if(tableName.contains("User") && latestserverversion == 1){
                                    listeners.get(tableName).getListener().onInsert();
                                }
                            }
                        }
                    }
                    spUtils.setServerVersion(latestserverversion);
                    // The stored version is set first, and this diff download then pulls anything
                    // newer than the snapshot.
                    downloadDiffOperation(latestserverversion);
                    // Fires the first-download callback on the main thread only if it was never
                    // fired before, across restarts.
                    if (downloadState != null && !spUtils.getDownloadOld()) {
                        spUtils.setDownloadOld(true);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                downloadState.DownloadState(true);
                            }
                        });
                    }
                }catch (Exception e){
                    LogUtils.LogV("mtest","syncsdk download all error "+e.toString());
                }

            }
        });

    }

    /**
     * Deletes the local operation with this id; it is used both after a confirmed send and when a
     * change is given up.
     */
    public void synclocal(String oplocalid) {
        sdkdb.deleteOp(oplocalid);
    }

    /**
     * Holder kept in the listeners map for the listener of one table.
     */
    public class DataChangeObj {
        DataChangeListener listener;

        public DataChangeListener getListener() {
            return listener;
        }

        public void setListener(DataChangeListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Converts JSON rows, such as those passed to listeners, into objects of klass through
     * GsonUtils, keeping their order.
     */
    public <T> List<T> marshallIntoObjects(Class<T> klass, List<String> operationArray) {
        List<T> objects = new ArrayList<>(operationArray.size());

        for (String value : operationArray) {
            objects.add(GsonUtils.complexJsonToObjConNull(value,klass));
        }
        return objects;

    }

    //上传最新同步版本
    public void refreshServerVersion(long serverVersion){
        // Sends the session id and server version to the server; a failed request is only logged
        // and not retried.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionId",client.getSessionId());
            jsonObject.put("serverVersion",serverVersion);
        }catch (Exception e){

        }
        LogUtils.LogV("mtest","syncsdk download all "+jsonObject.toString());
        HttpRequest.refreshServerVersion(jsonObject.toString(),new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failuer) {
                Log.v("mtest","syncsdk updateconfig failed"+failuer.toString());
            }

            @Override
            public void onSuccess(Object responseObj) {
                Log.v("mtest","syncsdk updateconfig success"+responseObj);
            }
        });
    }
}
