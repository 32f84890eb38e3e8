/*
 * Opens the appsync.db SQLite file at schema version 1 and creates the operation table when the
 * file is first created; SyncSDKDB reaches it through getInstance.
 */
package com.obrevio.syncsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "appsync.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Set lazily by getInstance; the constructor is also public, so separate helpers can still
     * exist.
     */
    public static DbHelper dbHelper;

    private final static String TABLE_OPERATION="CREATE TABLE "+"operation"+"(" +
            "_id TEXT,"+
            "partitionKey TEXT," +
            "tableName TEXT," +
            "createTimeStamp long," +
            "deviceId TEXT," +
            "operationType TEXT," +
            "operationArray TEXT,"+
            "clientIdentVersion long,"+
            "retrycount long,"+
            "syncstate int"+
            ");";

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DbHelper getInstance(Context context) {
        if (dbHelper==null){
            // The application context keeps the cached helper from holding on to a shorter-lived
            // context.
            dbHelper=new DbHelper(context.getApplicationContext());
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_OPERATION);
    }

    /**
     * Empty, so raising DATABASE_VERSION would leave the old schema as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
