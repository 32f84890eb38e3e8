/*
 * Reads and writes queued change records in the SQLite operation table. The constructor opens one
 * writable database through the shared DbHelper and keeps it for every call. Writes turn an
 * Operation into ContentValues with setValue, serializing its items to JSON. Reads walk a cursor
 * with getOperation, which builds each Operation with getOperationDao. Queries select by
 * partition, table, type, sync state or id; every list is sorted ascending by clientIdentVersion,
 * and rows with syncstate 0 are excluded wherever unfinished records are wanted.
 */
package com.obrevio.syncsdk.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obrevio.syncsdk.beans.Operation;
import com.obrevio.syncsdk.beans.OperationItem;
import com.obrevio.syncsdk.beans.OperationType;
import com.obrevio.syncsdk.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SyncSDKDB {
    private Context context;
    private DbHelper dbHelper;
    /**
     * Opened once in the constructor and then used by every method.
     */
    private SQLiteDatabase db;

    public SyncSDKDB(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstance(context);
        // On the first open this runs DbHelper.onCreate, which creates the operation table.
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Collects every cursor row through getOperationDao, starting from before the first row, and a
     * null cursor gives an empty list. The Range suppression covers getColumnIndex possibly
     * returning -1.
     */
    @SuppressLint("Range")
    private ArrayList<Operation> getOperation(Cursor cursor) {
        ArrayList<Operation> questionDaoArrayList = new ArrayList<Operation>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                questionDaoArrayList.add(getOperationDao(cursor));
            }
        }
        return questionDaoArrayList;
    }

    /**
     * Maps the current cursor row to an Operation and restores only the table's ten columns, so
     * serverVersion and the string operationArray stay at their defaults.
     */
    @SuppressLint("Range")
    private Operation getOperationDao(Cursor cursor) {
        String opArrayStr = cursor.getString(cursor.getColumnIndex("operationArray"));
        Operation model = new Operation();
        model.setPartitionKey(cursor.getString(cursor.getColumnIndex("partitionKey")));
        model.set_id(cursor.getString(cursor.getColumnIndex("_id")));
        // valueOf needs the exact stored name, such as update; any other text throws
        // IllegalArgumentException, and a null column throws NullPointerException.
        model.setOperationType(OperationType.valueOf(cursor.getString(cursor.getColumnIndex("operationType"))));
        model.setTableName(cursor.getString(cursor.getColumnIndex("tableName")));
        model.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        model.setCreateTimeStampMs(cursor.getLong(cursor.getColumnIndex("createTimeStamp")));
        model.setClientIdentVersion(cursor.getLong(cursor.getColumnIndex("clientIdentVersion")));
        // The anonymous TypeToken subclass keeps the List<OperationItem> element type that erasure
        // would drop, so the JSON is read back as OperationItem objects.
        Type type = new TypeToken<List<OperationItem>>() {
        }.getType();

        List<OperationItem> items = GsonUtils.jsonToList(opArrayStr, type);
        model.setOperationItems(items);
        model.setSyncstate(cursor.getInt(cursor.getColumnIndex("syncstate")));

        model.setRetrycount(cursor.getLong(cursor.getColumnIndex("retrycount")));
        return model;
    }

    /*
     * 创建ContentValues 对象，因为DAO对象的字段和数据表的字段是一致的，
     * 因此 把DAO对象存入 ContentValues对象时，用于存储列明的字段（或变量）要保持一致
     */
    private ContentValues setValue(Operation operation) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", operation.get_id());
        contentValues.put("partitionKey", operation.getPartitionKey());
        contentValues.put("tableName", operation.getTableName());
        contentValues.put("createTimeStamp", operation.getCreateTimeStampMs());
        contentValues.put("deviceId", operation.getDeviceId());
        // name() throws NullPointerException when operationType is null, so no row is written for
        // an operation without a type.
        contentValues.put("operationType", operation.getOperationType().name());
        // The item list, not operationArray, becomes the JSON text that the LIKE queries later
        // search.
        contentValues.put("operationArray", GsonUtils.t2Json2(operation.getOperationItems()));
        contentValues.put("syncstate", operation.getSyncstate());
        contentValues.put("clientIdentVersion", operation.getClientIdentVersion());
        contentValues.put("retrycount", operation.getRetrycount());
        return contentValues;
    }

    /*
        delete all failed RlmDoc updates of a partition
     * */
    public void deleteErrorOp(String  partitionKey) {
        String table = "operation";
        // Deletes only rows whose table name is RlmDoc, whose type is update and whose syncstate
        // is 1. For example, partitionKey p1 removes those rows for p1 and leaves its rows in
        // state 0 or 2.
        String whereClause = "tableName = ? and operationType=? and partitionKey=? and syncstate =1";
        String[] whereArgs = {"RlmDoc", "update",partitionKey};
        db.delete(table, whereClause, whereArgs);
    }

    /*
        delete one op by id
     * */
    public void deleteOp(String id) {
        String table = "operation";
        // Matches every row with this id, because _id is not unique in the schema.
        String whereClause = "_id = ?";
        String[] whereArgs = {id};
        db.delete(table, whereClause, whereArgs);
    }

    /*
        insert new op into db
     * */
    public void insertOp(Operation operation) {
        ContentValues v = setValue(operation);
        Log.v("mtest", "aaaaaa insertOp");
        // insert returns -1 on failure instead of throwing, and this method returns normally
        // either way.
        db.insert("operation", null, v);
    }

    /****
       query all unfinished ops of a partition
     * */
    public ArrayList<Operation> queryAllOpByState(String partitionKey) {
        // The != 0 test also drops rows whose syncstate is NULL, though setValue always writes a
        // value.
        String selection ="partitionKey = ?"+" and syncstate !=0";
        // String.valueOf turns a null key into the text null, which matches only rows that store
        // that literal string.
        String[] selectionArgs = {String.valueOf(partitionKey)};
        String groupby = null;
        String having = null;
        String ordrby = "clientIdentVersion" + " asc";
        Cursor cursor = db.query("operation", null, selection, selectionArgs,
                groupby, having, ordrby);
        ArrayList<Operation> operations = getOperation(cursor);
        cursor.close();
        return operations;
    }

    /****
     query op by id
     * */
    public Operation queryOpById(String id) {
        String selection ="_id = ?";
        String[] selectionArgs = {String.valueOf(id)};
        String groupby = null;
        String having = null;
        String ordrby = null;
        Cursor cursor = db.query("operation", null, selection, selectionArgs,
                groupby, having, ordrby);
        ArrayList<Operation> operations = getOperation(cursor);
        cursor.close();
        // Throws IndexOutOfBoundsException when no row has this id; with duplicate ids and no
        // ORDER BY, SQLite decides which row comes first.
        return operations.get(0);
    }

    /*****
        query unfinished ops of a type that mention the object id
     * */
    public ArrayList<Operation> queryOpByObjectIDAndUpdate(String partitionKey,String tableName, String objectID, String opType) {
        // The LIKE matches objectID anywhere in the item JSON, so id 12 also matches a row
        // containing 123, and a % or _ inside objectID acts as a wildcard.
        String selection ="partitionKey = ?"+" and tableName = ? and operationType = ?"+" and operationArray like ? and syncstate !=0";
        // opType is compared as text, so it must be a stored name such as update or insert.
        String[] selectionArgs = {String.valueOf(partitionKey), String.valueOf(tableName), String.valueOf(opType), "%" + objectID + "%"};
        String groupby = null;
        String having = null;
        String ordrby = "clientIdentVersion" + " asc";
        Cursor cursor = db.query("operation", null, selection, selectionArgs,
                groupby, having, ordrby);
        ArrayList<Operation> operations = getOperation(cursor);
        cursor.close();
        return operations;
    }

    /*****
     query unfinished update and delete ops that mention the object id
     * */
    public ArrayList<Operation> queryOpByObjectIDAndUpdateOrDelete(String partitionKey,String tableName, String objectID) {

        // These literals must equal OperationType.name() values, because setValue stores types by
        // name.
        String selection ="partitionKey = ?"+" and tableName = ? and" +
                " (operationType = 'delete' or operationType = 'update' )"+" and operationArray like ? and syncstate !=0";
        String[] selectionArgs = {String.valueOf(partitionKey), String.valueOf(tableName), "%" + objectID + "%"};
        String groupby = null;
        String having = null;
        String ordrby = "clientIdentVersion" + " asc";
        Cursor cursor = db.query("operation", null, selection, selectionArgs,
                groupby, having, ordrby);
        ArrayList<Operation> operations = getOperation(cursor);
        cursor.close();
        return operations;
    }

    /*
        query ops of a partition with the given sync state
     */
    public ArrayList<Operation> queryOpByState(String partitionKey,int state) {
        // state is an int concatenated into the SQL, so 2 gives syncstate = 2; only partitionKey
        // is bound.
        String selection ="partitionKey = ?"+" and syncstate =  "+ state;
        String[] selectionArgs = {String.valueOf(partitionKey)};
        String groupby = null;
        String having = null;
        String ordrby = "clientIdentVersion" + " asc";
        Cursor cursor = db.query("operation", null, selection, selectionArgs,
                groupby, having, ordrby);
        ArrayList<Operation> operations = getOperation(cursor);
        cursor.close();
        return operations;
    }

    /*
        query ops of a partition and table with the given sync state
     */
    public ArrayList<Operation> queryOpByTableState(String partitionKey,String tableName,int state) {
        // Works like queryOpByState, further limited to one table name bound as the second
        // argument.
        String selection ="partitionKey = ?"+" and tableName = ? and syncstate =  "+ state;
        String[] selectionArgs = {String.valueOf(partitionKey), String.valueOf(tableName)};
        String groupby = null;
        String having = null;
        String ordrby = "clientIdentVersion" + " asc";
        Cursor cursor = db.query("operation", null, selection, selectionArgs,
                groupby, having, ordrby);
        ArrayList<Operation> operations = getOperation(cursor);
        cursor.close();
        return operations;
    }

    /*****
      update one op info.
     * */
    public void updateOp(Operation operation) {
        // Rewrites all ten columns from the bean, so the bean must be fully populated; the row is
        // matched by the bean's own _id.
        ContentValues v = setValue(operation);
        String table = "operation";
        String whereClause = "_id = ?";
        String[] whereArgs = {operation.get_id()};
        db.update(table, v, whereClause, whereArgs);
    }

    /*******
        update retry count only
     * ***/
    public void updateOpRetryCount(String id,long retryCount) {
        ContentValues values = new ContentValues();
        // Only retrycount changes; syncstate and the other columns keep their stored values.
        values.put("retrycount", retryCount);
        db.update("operation", values, "_id = ?", new String[]{id});
    }

    /*******
     update retry count and state
     * ***/
    public void updateOpRetryCountState(String id,int state,long retryCount) {
        // State and count change in one UPDATE statement, so they cannot be written separately.
        ContentValues values = new ContentValues();
        values.put("syncstate", state);
        values.put("retrycount", retryCount);
        db.update("operation", values, "_id = ?", new String[]{id});
    }

    /*******
     update only state
     * ***/
    public void updateOpState(String id,int state) {
        ContentValues values = new ContentValues();
        // Leaves retrycount untouched, unlike updateOpRetryCountState.
        values.put("syncstate", state);
        db.update("operation", values, "_id = ?", new String[]{id});
    }

}
