/*
 * Creates and migrates the app's SQLite schema at version 13, and records setup state in AppPrefs
 * while doing so. getInstance builds the single helper and loads the shared settings object.
 * onCreate, onUpgrade and insertSafeFolder all write to that settings object, so getInstance must
 * have run before the database is first opened. onCreate builds the whole current schema in one
 * pass, while onUpgrade falls through its switch from the stored version so that every later step
 * also runs. A downgrade goes through the same migration path.
 */
package app.sync3;

import app.util.AppPrefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Random;

import org.bson.types.ObjectId;

public class AppDatabaseHelper extends SQLiteOpenHelper {
    private String renameDocSql = "alter table doc rename to _temp_doc";
    private String dropTempSql = "drop table _temp_doc";
    private String copyDocSql = "insert into doc select *,0 from _temp_doc";
    /**
     * Holds the helper that getInstance returns; it is created lazily while holding the class
     * lock.
     */
    public static AppDatabaseHelper instance;
    /**
     * Static and shared by every instance; it is only assigned in getInstance, and the schema
     * callbacks depend on it being non-null.
     */
    private static AppPrefs settings;

    public static synchronized AppDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The singleton outlives any caller, so it keeps the application context instead of
            // the one passed in.
            context = context.getApplicationContext();
            instance = new AppDatabaseHelper(context);
        }
        // Checked separately from instance, so the settings are loaded even when the helper
        // already exists.
        if (settings == null) {
            settings = AppPrefs.getInstance(context);
        }
        return instance;
    }

    public AppDatabaseHelper(Context context) {
        // Bumping the version number makes SQLiteOpenHelper call onUpgrade, passing the version
        // stored on the device as oldVersion.
        super(context, "PageScan.com.example.db", null, 13);
    }

    private void setRandomFlag() {
        // Java's remainder keeps the sign of nextInt(), so the stored group is -1, 0 or 1; for
        // example, -7 % 2 gives -1.
        int num = new Random().nextInt() % 2;
        settings.setCreditTestGroup(num);
    }

    /**
     * Runs only on a fresh install. The doc table here already has pdfsize, doc_footer and
     * doc_numbering, which onUpgrade adds later through ALTER statements.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String playSql = "CREATE TABLE NameMaps(id INTEGER PRIMARY KEY AUTOINCREMENT,realname String,showname String" + ");";
        db.execSQL(playSql);
        String pictureSql = "CREATE TABLE PicturePath (id INTEGER PRIMARY KEY AUTOINCREMENT,processtype INTEGER,startpath String,flag BOOLEAN,endpath String " + ");";
        db.execSQL(pictureSql);

        String signaturetextSql = "CREATE TABLE signaturetext(_id INTEGER primary key autoincrement,text TEXT,textId TEXT,lastUpdateTime long);";

        db.execSQL(signaturetextSql);
        String nameTransSql = "CREATE TABLE trans(_id INTEGER primary key autoincrement,parentpath TEXT,showname TEXT,realname TEXT,oldrealname TEXT,transname TEXT,lastUpdateTime long);";

        db.execSQL(nameTransSql);

        String folderSql = "CREATE TABLE folder(_id TEXT,uid TEXT,parent_folder_id TEXT,folder_name TEXT,create_time long,update_time long,delete_time long,syncstate int);";

        db.execSQL(folderSql);
        String docSql = "CREATE TABLE doc(_id TEXT,uid TEXT,folderid TEXT,doc_name TEXT,doc_type int,pdf_share_pwd TEXT,watermark TEXT,create_time long,tag_list TEXT,update_time long,delete_time long,doc_resources TEXT,reachmax int,syncstate int,pdfsize int,doc_footer TEXT,doc_numbering TEXT);";
        db.execSQL(docSql);

        String pageSql = "CREATE TABLE page(_id TEXT,uid TEXT,doc_id TEXT,page_name TEXT,pageindex int,create_time long,update_time long,page_resources TEXT,width int,height int,blur_size int,exposure float,filter_type int,sign_list TEXT,page_size TEXT,page_type int,wartermark_list TEXT,delete_time long,file_size double,ocr_txt TEXT,point_a TEXT,point_b TEXT,point_c TEXT,point_d TEXT,rotate_angle int,rotate_angle_cover int,syncstate int);";
        db.execSQL(pageSql);

        String tagSql = "CREATE TABLE tag(_id TEXT,uid TEXT,tag_name TEXT,create_time long,syncstate int);";
        db.execSQL(tagSql);

        String signSql = "CREATE TABLE sign(_id TEXT,uid TEXT,_index int,md5 TEXT,create_time long,type int,is_hollow int,syncstate int);";
        db.execSQL(signSql);

        String watermarkSql = "CREATE TABLE watermark(_id TEXT,uid TEXT,color_str TEXT,create_time long,font_size int,line_space int,text TEXT,transparency double,syncstate int);";
        db.execSQL(watermarkSql);
        // Marks a fresh install; onUpgrade clears this flag for installs that existed before.
        settings.setFirstDownloadUser(true);

        // Must come after the folder table is created, because it inserts a row into that table.
        insertSafeFolder(db);

        String missionDocsSql = "CREATE TABLE missions( _id TEXT,uid TEXT, missionKey TEXT, time long);";
        db.execSQL(missionDocsSql);

        String convertDocs = "CREATE TABLE convertDocs( _id TEXT,fileHash TEXT, uid TEXT, docID TEXT, orgName TEXT, orgDocUpdateTime long, docName TEXT, createAt long, expireAt long, loadStatus int, convertStatus TEXT, convertType TEXT, webViewLink TEXT, isDelete int default 0);";
        db.execSQL(convertDocs);

        String scanCoinSql = "CREATE TABLE scanCoin(_id TEXT, uid TEXT, count INTEGER, createAt LONG, type INTEGER);";
        db.execSQL(scanCoinSql);

        String userData = "CREATE TABLE userData(uid TEXT, shareCount INTEGER default 0, updateAt LONG);";
        db.execSQL(userData);

        // Assigns a test group here for fresh installs; onUpgrade does the same in its final case.
        setRandomFlag();

        /*
         * 区分老用户、新用户字段
         * 老用户，这个值为 false,新用户为 true
         * **/
        settings.setNewUser8130(true);
    }

    /**
     * Generates two new ObjectId strings, saves them in the settings, and inserts a folder row
     * named "_safe" under those ids. The folder has no parent_folder_id and is not marked deleted.
     */
    private void insertSafeFolder(SQLiteDatabase db) {
        String safe_id = new ObjectId().toString();
        String safe_uid = new ObjectId().toString();
        settings.setSafeFolder(safe_id);
        settings.setSafeUserId(safe_uid);
        // Timestamps for this row are stored in seconds, not milliseconds.
        long create_time = System.currentTimeMillis() / 1000L;
        ContentValues values = new ContentValues();
        values.put("_id", safe_id);
        values.put("uid", safe_uid);
        values.put("folder_name", "_safe");
        values.put("create_time", create_time);
        values.put("update_time", create_time);
        values.put("delete_time", 0);
        values.put("syncstate", 0);

        db.insert("folder", null, values);
    }

    /**
     * Reuses the upgrade path. When oldVersion is above 12, no case matches; for example, going
     * from 14 to 13 runs only the settings writes at the top of onUpgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any install that reaches this method is an existing one, so it is no longer treated as a
        // first-download user.
        settings.setFirstDownloadUser(false);
        // Switches on the premium plan for users who have no limit but whose no-limit state has
        // not been bound yet.
        if (settings.getNoLimit() && !settings.getHasBindNoLimit()) {
            settings.setIsPremiumPlan(true);
        }
        // The cases have no break statements, so the code runs from the stored version through
        // case 12. For example, oldVersion 9 adds doc_footer and doc_numbering, then creates
        // missions, convertDocs, scanCoin and userData. Later cases assume the tables made by
        // earlier cases already exist.
        switch (oldVersion) {
            case 1:
                String pictureSql = "CREATE TABLE PicturePath (id INTEGER PRIMARY KEY AUTOINCREMENT,processtype INTEGER,startpath String,flag BOOLEAN,endpath String " + ");";
                db.execSQL(pictureSql);
            case 2:
                // Removes NameMaps rows whose realname contains any of the characters * / \ " ? |
                // : < >. With no ESCAPE clause, the backslash is matched literally.
                String where = "realname like '%*%' or realname like '%/%' or realname like '%\\%' or realname like '%\"%' or realname like '%?%' or realname like '%|%' or realname like '%:%' or realname like '%<%' or realname like '%>%'";
                db.delete("NameMaps", where, null);
            case 3:
                String signaturetextSql = "CREATE TABLE signaturetext(_id INTEGER primary key autoincrement,text TEXT,textId TEXT,lastUpdateTime long);";
                db.execSQL(signaturetextSql);
            case 4:
                String nameTransSql = "CREATE TABLE trans(_id INTEGER primary key autoincrement,parentpath TEXT,showname TEXT,realname TEXT,oldrealname TEXT,transname TEXT,lastUpdateTime long);";
                db.execSQL(nameTransSql);
            case 5:
                String folderSql = "CREATE TABLE folder(_id TEXT,uid TEXT,parent_folder_id TEXT,folder_name TEXT,create_time long,update_time long,delete_time long,syncstate int);";
                db.execSQL(folderSql);
                // Creates doc without its last three columns. Cases 6, 9 and 10 append pdfsize,
                // doc_footer and doc_numbering in that order, which gives the same column order as
                // onCreate.
                String docSql = "CREATE TABLE doc(_id TEXT,uid TEXT,folderid TEXT,doc_name TEXT,doc_type int,pdf_share_pwd TEXT,watermark TEXT,create_time long,tag_list TEXT,update_time long,delete_time long,doc_resources TEXT,reachmax int,syncstate int);";
                db.execSQL(docSql);
                String pageSql = "CREATE TABLE page(_id TEXT,uid TEXT,doc_id TEXT,page_name TEXT,pageindex int,create_time long,update_time long,page_resources TEXT,width int,height int,blur_size int,exposure float," +
                        "filter_type int,sign_list TEXT,page_size TEXT,page_type int,wartermark_list TEXT,delete_time long,file_size double,ocr_txt TEXT,point_a TEXT,point_b TEXT,point_c TEXT,point_d TEXT," +
                        "rotate_angle int,rotate_angle_cover int,syncstate int);";
                db.execSQL(pageSql);
                String tagSql = "CREATE TABLE tag(_id TEXT,uid TEXT,tag_name TEXT,create_time long,syncstate int);";
                db.execSQL(tagSql);
                String signSql = "CREATE TABLE sign(_id TEXT,uid TEXT,_index int,md5 TEXT,create_time long,type int,is_hollow int,syncstate int);";
                db.execSQL(signSql);
                String watermarkSql = "CREATE TABLE watermark(_id TEXT,uid TEXT,color_str TEXT,create_time long,font_size int,line_space int,text TEXT,transparency double,syncstate int);";
                db.execSQL(watermarkSql);
            case 6:
                String update6 = "ALTER TABLE doc ADD COLUMN pdfsize int";
                db.execSQL(update6);
            // Versions 7 and 8 share one step, so upgrading from either one, or from any earlier
            // version, inserts the safe folder.
            case 7:
            case 8:
                insertSafeFolder(db);
            case 9:
                String update91 = "ALTER TABLE doc ADD COLUMN doc_footer TEXT";

                db.execSQL(update91);

            case 10:
                String update91_2 = "ALTER TABLE doc ADD COLUMN doc_numbering TEXT";
                db.execSQL(update91_2);

                //missions
                String missionDocsSql = "CREATE TABLE missions( _id TEXT,uid TEXT, missionKey TEXT, time long);";
                db.execSQL(missionDocsSql);

            case 11:

                String convertDocs = "CREATE TABLE convertDocs( _id TEXT,fileHash TEXT, uid TEXT, docID TEXT, orgName TEXT, orgDocUpdateTime long, docName TEXT, createAt long, expireAt long, loadStatus int, convertStatus TEXT, convertType TEXT, webViewLink TEXT, isDelete int default 0);";
                db.execSQL(convertDocs);
            case 12:
                String scanCoinSql = "CREATE TABLE scanCoin(_id TEXT, uid TEXT, count INTEGER, createAt LONG, type INTEGER);";
                db.execSQL(scanCoinSql);

                String userData = "CREATE TABLE userData(uid TEXT, shareCount INTEGER default 0, updateAt LONG);";
                db.execSQL(userData);

                // Gives upgraded installs a test group as well; the code that follows then marks
                // the install as an old user, whereas onCreate marks it as new.
                setRandomFlag();

                /*
                 * 区分老用户、新用户字段
                 * 老用户，这个值为 false,新用户为 true
                 * **/
                settings.setNewUser8130(false);
        }
    }
}
