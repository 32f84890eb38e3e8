/*
 * Turns a write request into locally stored sync operations. insertOrUpdate stamps the request
 * with a creation time and splits its items into size-capped segments, each with a fresh UUID and
 * the next client version from SPUtils. It then reconciles those segments against pending stored
 * operations on the same primary keys, and stores and queues what is left. Reconciliation edits
 * both sides: a newer write strips overridden fields from stored items or removes them, a delete
 * removes stored items for its keys, and a non-delete write for a key with a stored delete is
 * dropped.
 */
package com.obrevio.syncsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obrevio.syncsdk.beans.Operation;
import com.obrevio.syncsdk.beans.OperationItem;
import com.obrevio.syncsdk.beans.OperationType;
import com.obrevio.syncsdk.db.SyncSDKDB;
import com.obrevio.syncsdk.httprequest.ObrevioSync;
import com.obrevio.syncsdk.httprequest.ResponseCallback;
import com.obrevio.syncsdk.request.UpdateRequest;
import com.obrevio.syncsdk.utils.GsonUtils;
import com.obrevio.syncsdk.utils.LogUtils;
import com.obrevio.syncsdk.utils.SPUtils;
import com.obrevio.syncsdk.utils.StringSizeUtils;
import com.obrevio.syncsdk.utils.TableHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class OperationMapper {

    private SyncSDKDB sdkdb;

    private ObrevioSync obrevioSync;
    private SPUtils spUtils;
    private String deviceId;
    private String partitionKey;
    /**
     * Cap on a segment's running size total, in the units StringSizeUtils.getStringSizeInKB
     * returns; reaching it closes the segment unless the segment is still empty.
     */
    private final double MaxOperationSize=200;
    /**
     * Device id and partition key are copied into fields here, so values written to SPUtils after
     * construction are not seen by this instance.
     */
    public OperationMapper(Context context){
        sdkdb=new SyncSDKDB(context);
        spUtils=new SPUtils(context);
        deviceId=spUtils.getDeviceId();
        partitionKey=spUtils.getPartitionKey();
        obrevioSync=ObrevioSync.getInstance(context);

    }
    /**
     * Builds one segment from list[now..] and recurses on the rest, returning all segments in
     * order. Example with item sizes 120, 90, 50: the total is 120 (kept), then 210 at index 1,
     * which reaches 200 while the segment has an item, so recursion restarts at 1, where 90 and
     * 140 both fit, giving two segments. An empty list yields one segment with no items.
     */
    private ArrayList<Operation> segmentInsertOrUpdate(List list,int now,Operation operation,ResponseCallback callback){
        ArrayList<Operation> operationlist=new ArrayList<>();
        Operation segment=new Operation();
        segment.setPartitionKey(partitionKey);
        segment.setDeviceId(deviceId);
        segment.setTableName(operation.getTableName());
        segment.setOperationType(operation.getOperationType());
        segment.setCreateTimeStampMs(operation.getCreateTimeStampMs());
        segment.set_id(UUID.randomUUID().toString());
        List<OperationItem> operationItems=new ArrayList<>();
        // 只有超出大小上限时才记录下一段的起点，全部处理完则保持为now，不再递归
        int nextStart=now;
        double totalsize=0.0;
        for (int i= now; i < list.size(); i++){
            String pk=TableHelper.getPrimaryKeyValue(list.get(i));
            String value= GsonUtils.BeanToJsonConNull(list.get(i));
            totalsize+=StringSizeUtils.getStringSizeInKB(value,"UTF-8");
            // Unless it is the segment's first item, the item that crosses the cap is not added
            // here; it becomes the first item of the next segment.
            if(totalsize >= MaxOperationSize && !operationItems.isEmpty()){
                Log.v("mtest","socket fetch max "+totalsize+"  "+i);
                // A break can only happen past index now, because the first item is always added,
                // so nextStart > now and each recursion moves forward.
                nextStart=i;
                break;
            }
            OperationItem operationItem=new OperationItem();
            operationItem.setPrimarykey(pk);
            operationItem.setValue(value);
            // An update item takes its compare key value as its time only when the whole request
            // has more than one item. A zero value, a single-item update and every other operation
            // type fall back to the segment's creation time, which compareOperation later weighs
            // against the request's timestamp.
            if (segment.getOperationType().equals(OperationType.update)){
                if (list.size() > 1){
                    long time=TableHelper.getCompareKeyValue(list.get(i));
                    if (time== 0) {
                        operationItem.setTime(segment.getCreateTimeStampMs());
                    } else {
                        operationItem.setTime(time);
                    }
                }else {
                    operationItem.setTime(segment.getCreateTimeStampMs());
                }

            }else {
                operationItem.setTime(segment.getCreateTimeStampMs());
            }
            operationItems.add(operationItem);

        }
        Log.v("mtest","socket fetch "+totalsize+"  "+list.size());
        segment.setOperationItems(operationItems);
        // Each segment takes the stored client version and bumps it by one, so one request's
        // segments get consecutive versions, even those that reconciliation later drops.
        segment.setClientIdentVersion(spUtils.getClientIdentVersion());
        // New segments start in sync state 1; OperationWorker sets a stored operation to 3 after a
        // successful upload.
        segment.setSyncstate(1);
        spUtils.setClientIdentVersion(spUtils.getClientIdentVersion()+1);
        operationlist.add(segment);
        if (now!=nextStart){
            operationlist.addAll(segmentInsertOrUpdate(list,nextStart,operation,callback));
        }


        return operationlist;

    }

    /**
     * Reconciles new segments with stored operations on the same partition, table and primary key.
     * It saves or deletes the affected stored operations in the database and removes new items in
     * place from the segments passed in. lastOperationTime is the new request's creation time.
     * Returns the input segments minus those emptied by the stored-delete rule.
     */
    public ArrayList<Operation> compareOperation(ArrayList<Operation> operations, OperationType operationType, long lastOperationTime) {
        boolean isDelete=operationType.equals(OperationType.delete)?true:false;
        // Removals go to this shallow copy while the loops walk the original list, so dropping a
        // segment does not shift the indices in use; both lists share the same Operation objects.
        ArrayList<Operation> operationnews= (ArrayList<Operation>) operations.clone();
        for (int m=0;m < operations.size();m++){
            Operation operation = operations.get(m);
            List<OperationItem> operationItems=operation.getOperationItems();
            itemLoop:
            for (int k=0;k < operationItems.size();k++){
                String updatesyncKey=operationItems.get(k).getPrimarykey();
                String operationjson=operationItems.get(k).getValue();
                // The lookup runs for every item, but its result is used only when the primary key
                // is non-empty.
                ArrayList<Operation> olddata=sdkdb.queryOpByObjectIDAndUpdateOrDelete(partitionKey,operation.getTableName(),updatesyncKey);
                LogUtils.LogV("mtest","syncsdk comparedata olddata  "+GsonUtils.t2Json2(olddata));
                Log.v("mtest","compare "+partitionKey+"  "+updatesyncKey+" "+operation.getTableName()+"  "+olddata.size());
                if (!TextUtils.isEmpty(updatesyncKey)) {
                    for (Operation storedOp : olddata) {
                        boolean isolddelete = storedOp.getOperationType().equals(OperationType.delete) ? true : false;
                        List<OperationItem> storedItems = storedOp.getOperationItems();
                        for (int i = 0; i < storedItems.size(); i++) {
                            OperationItem operationItem = storedItems.get(i);
                            if (operationItem.getPrimarykey().equals(updatesyncKey)) {
                                try {
                                    // A new delete removes the matching stored item. It then
                                    // deletes the stored operation if that left it empty, or saves
                                    // the shorter item list otherwise.
                                    if (isDelete) {
                                        storedOp.getOperationItems().remove(i);
                                        if (storedOp.getOperationItems().isEmpty()) {
                                            sdkdb.deleteOp(storedOp.get_id());
                                        } else {
                                            sdkdb.updateOp(storedOp);
                                        }

                                    } else {
                                        if (!isolddelete) {
                                            JSONObject nowjson = new JSONObject(operationjson);
                                            JSONObject oldjson = new JSONObject(operationItem.getValue());
                                            Log.v("mtest", "compare" + oldjson.toString() + "  " + nowjson.toString());
                                            Iterator<String> iterator = nowjson.keys();
                                            // re is how many fields a stored item may keep and
                                            // still be treated as empty. It becomes 3 when the new
                                            // JSON has update_time and a length other than three,
                                            // and stays 2 otherwise. _id and teamId are never
                                            // compared, and update_time is compared only when the
                                            // new JSON has exactly three fields.
                                            int re = 2;
                                            String key = null;
                                            boolean isDo = false;
                                            while (iterator.hasNext()) {
                                                key = iterator.next();
                                                if (key.equals("_id")) continue;
                                                if (key.equals("teamId")) continue;
                                                if (nowjson.length() == 3) {
                                                    re = 2;
                                                } else {
                                                    if (key.equals("update_time")) {
                                                        re = 3;
                                                        continue;
                                                    }
                                                }
                                                Iterator<String> oldKeys = oldjson.keys();
                                                while (oldKeys.hasNext()) {
                                                    String oldKey = oldKeys.next();
                                                    if (key.equals(oldKey)) {
                                                        // A stored item with time 0 uses its operation's
                                                        // creation time. A field found in both JSONs is
                                                        // removed from the stored copy only when the new
                                                        // request is strictly newer, and the search stops at
                                                        // the first matching name.
                                                        long itemtime = operationItem.getTime();
                                                        if (itemtime == 0) {
                                                            itemtime = storedOp.getCreateTimeStampMs();
                                                        }
                                                        if (lastOperationTime > itemtime) {
                                                            isDo = true;
                                                            oldjson.remove(oldKey);
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                            Log.v("mtest", "compare " + isDo + "  " + oldjson.toString());
                                            if (isDo) {
                                                // Example: stored {_id, teamId, update_time, name,
                                                // age} and a newer {_id, teamId, update_time, name}
                                                // give re 3. Removing name leaves 4 fields, so the
                                                // trimmed JSON is saved. If the new JSON also held
                                                // age, 3 fields would remain, 3 ≤ 3, and the stored
                                                // item would be removed.
                                                if (oldjson.length() <= re) {
                                                    storedOp.getOperationItems().remove(i);
                                                    if (storedOp.getOperationItems().isEmpty()) {
                                                        sdkdb.deleteOp(storedOp.get_id());
                                                    } else {
                                                        sdkdb.updateOp(storedOp);
                                                    }
                                                } else {
                                                    storedOp.getOperationItems().get(i).setValue(oldjson.toString());
                                                    sdkdb.updateOp(storedOp);
                                                }
                                            }
                                        } else {
                                            // The stored operation for this key is a delete, so
                                            // the new non-delete item is discarded, and a segment
                                            // left with no items is dropped from the result.
                                            LogUtils.LogV("mtest", "syncsdk comparedata olddata  " + "oldhasdelete");
                                            operationItems.remove(k);
                                            if (operationItems.isEmpty()) {
                                                LogUtils.LogV("mtest", "syncsdk comparedata olddata  " + "isEmpty");
                                                operationnews.remove(operation);
                                            }
                                            // Stepping k back stops the item after the removed one
                                            // from being skipped, and the labelled continue ends
                                            // the checks for the discarded key.
                                            k--;
                                            continue itemLoop;

                                        }


                                    }
                                } catch (Exception e) {

                                    // Any exception for one stored item, such as unparsable JSON,
                                    // is logged, and the remaining stored items and keys are still
                                    // processed.
                                    Log.v("mtest", "compare" + e.toString());
                                }
                            }

                        }
                    }

                }

            }

        }
        return operationnews;
    }

    /**
     * When the request has no table name, it is taken from the class of the first data item, so
     * the data list must then be non-empty.
     */
    public void insertOrUpdate(UpdateRequest op,ResponseCallback callback)  {
        if (TextUtils.isEmpty(op.getTableName())) {
            op.setTableName(TableHelper.getTableName(op.getDatas().get(0).getClass()));
        }
        Operation operation = new Operation();
        operation.setPartitionKey(partitionKey);
        operation.setDeviceId(deviceId);
        operation.setTableName(op.getTableName());
        operation.setOperationType(op.getOperationType());
        // A zero timestamp becomes the current time and is written back into the request, so the
        // caller can read the value used for item times and reconciliation.
        if (op.getCreateTimeStampMs()==0){
            op.setCreateTimeStampMs(System.currentTimeMillis());
        }
        operation.setCreateTimeStampMs(op.getCreateTimeStampMs());

        ArrayList<Operation> segments=segmentInsertOrUpdate(op.getDatas(),0, operation,callback);
        LogUtils.LogV("mtest","syncsdk comparedata insert "+GsonUtils.t2Json2(segments));
        // The request's creation time is the cutoff: only stored items with earlier times lose
        // overridden fields.
        ArrayList<Operation> arrayList=compareOperation(segments,operation.getOperationType(),operation.getCreateTimeStampMs());
        LogUtils.LogV("mtest","syncsdk comparedata  last "+GsonUtils.t2Json2(arrayList));
        // Each surviving segment is inserted into the database before it goes to the mapper's
        // worker queue; if ObrevioSync has no mapper, the segment stays stored but is not queued
        // here.
        for (int i=0;i < arrayList.size();i++){
            sdkdb.insertOp(arrayList.get(i));
            if (obrevioSync.getMapper()!=null){
                obrevioSync.getMapper().startWorkerQue(arrayList.get(i));
            }

        }

    }

}
