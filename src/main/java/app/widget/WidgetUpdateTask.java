/*
 * Background task that redraws a given set of widget instances in one of three recent-document
 * layouts. execute must receive the widget ID array and an Integer layout code. Code 0 selects the
 * single-document small layout. Code 1 selects the s4x2 layout, which adds add-image, camera,
 * gallery and QR buttons. Code 2 selects the full layout, with up to three document slots and an
 * add-document button. Each branch queries the recent documents, decodes a downscaled thumbnail of
 * each document's first page file, fills the views and binds PendingIntents to Activity_Start.
 * Only the IDs passed in are updated.
 */
package app.widget;

import app.util.AppPrefs;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.obrevio.data.DocSetting;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.tinyscanfree.Activity_Start;
import com.obrevio.tinyscanfree.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Raw AsyncTask: arguments arrive as Object[] and are cast inside doInBackground, so wrong
 * argument types fail only at run time.
 */
public class WidgetUpdateTask extends AsyncTask {
    private Context context;
    private AppPrefs session;
    private ScannerDBHelper dbHelper;
    /**
     * widgetIds and appWidgetManager are assigned at the start of doInBackground, not in the
     * constructor, so they stay null until the task runs.
     */
    private int[] widgetIds;
    private String  userId,docDir;
    private AppWidgetManager appWidgetManager;
    /**
     * Newest-first ordering by lastModified, returning -1, 0 or 1. A missing file reports 0 and
     * sorts last.
     */
    private Comparator dateComparator =new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByModified((File)lhs, (File)rhs);
        }

        public  int compareByModified(File o1, File o2) {
            long time1 = o1.lastModified();
            long time2 = o2.lastModified();
            if (time1 > time2) {
                return -1;
            } else if (time1 < time2) {
                return 1;
            } else {
                return 0;
            }
        }

    };
    private Comparator nameComparator=new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByName((File)lhs, (File)rhs);
        }

        public  int compareByName(File o1, File o2) {
            // Uses getName, so the directory part never enters the slice. The three characters
            // before the last four are compared as strings, e.g. "scan_007.jpg" gives "007". A
            // name shorter than seven characters throws StringIndexOutOfBoundsException.
            String str1=o1.getName();
            String str2=o2.getName();
            return str1.substring(str1.length()-7,str1.length()-4).
                    compareTo(str2.substring(str2.length()-7,str2.length()-4));
        }

    };
    public WidgetUpdateTask(Context context){
        this.context=context;
        session= AppPrefs.getInstance(context);
        dbHelper = new ScannerDBHelper(context);
        // Read once per task, so each execution must use a freshly constructed instance to see a
        // changed user.
        userId=session.getUserId();
        // Every page path is this folder plus a bare file name. If getExternalFilesDir returns
        // null, the path starts with "null".
        docDir = context.getExternalFilesDir("")
                + "/MyTinyScan/Doc/";
        // Concatenating " " turns a null user ID into the text "null " before logging, and the
        // message is written at error level on every construction.
        Log.e("widget userID",userId+" ");
    }
    @Override
    protected Object doInBackground(Object[] params) {
        // params[0] must be the int[] of widget IDs and params[1] an Integer, which the (int) cast
        // unboxes. A missing second argument throws ArrayIndexOutOfBoundsException, and a
        // non-Integer throws ClassCastException.
        widgetIds=(int[])params[0];
        int widgetType=(int)params[1];
        appWidgetManager=AppWidgetManager.getInstance(context);
        Log.e("widgetType",widgetType+" ");
        // Any code other than 0, 1 or 2 matches no branch, so the task returns without updating
        // the widgets.
        if(widgetType==0){
            DocSetting docItem;
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_recent_doc_small);
            Log.e("add widget",userId+"   "+docDir);
            // The recent list is queried afresh in each branch, so every run reflects the database
            // at that moment.
            ArrayList<DocSetting> recentDocList= dbHelper.getRecentDocs(userId);
            Intent MyIntent=new Intent(context,Activity_Start.class);
            MyIntent.setAction("widget_recent_doc");
            // A null list, an empty list and a document with no page file all end in the same
            // state: the placeholder drawable, title GONE and count INVISIBLE. Only when a page
            // file is found does the intent receive a docID.
            if(recentDocList!=null&&recentDocList.size()>0){
                docItem = recentDocList.get(0);
                String docID = docItem.get_id();
                String fileName = dbHelper.getFirstExistingPageName(docID,docDir);
                if(fileName!=null){
                    String filePath=docDir + fileName;
                    int pageNum = dbHelper.countAllActivePages(docID);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 8 keeps one pixel in eight per side, 1/64 of the pixels,
                    // which keeps the bitmap small enough to pass through RemoteViews.
                    options.inSampleSize = 8;
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                    Bundle bundle = new Bundle();
                    bundle.putString("docID", docID);
                    MyIntent.putExtra("widgetData", bundle);
                    remoteViews.setImageViewBitmap(R.id.img_imager, bitmap);
                    remoteViews.setViewVisibility(R.id.tv_title,View.VISIBLE);
                    remoteViews.setTextViewText(R.id.tv_title, docItem.getDoc_name());
                    remoteViews.setViewVisibility(R.id.tv_pagenum,View.VISIBLE);
                    remoteViews.setTextViewText(R.id.tv_pagenum, pageNum + "");
                }else{
                    remoteViews.setImageViewResource(R.id.img_imager,R.drawable.widget_recent_doc);
                    remoteViews.setViewVisibility(R.id.tv_title,View.GONE);
                    remoteViews.setViewVisibility(R.id.tv_pagenum,View.INVISIBLE);
                }
            }else{
                remoteViews.setImageViewResource(R.id.img_imager,R.drawable.widget_recent_doc);
                remoteViews.setViewVisibility(R.id.tv_title,View.GONE);
                remoteViews.setViewVisibility(R.id.tv_pagenum,View.INVISIBLE);
            }

            // Request code 20235 with action widget_recent_doc is also used by the code-1 branch.
            // The system matches intents without their extras, so with FLAG_UPDATE_CURRENT
            // whichever branch runs last sets the docID extra of that one PendingIntent.
            PendingIntent pintent = PendingIntent.getActivity(context, 20235, MyIntent,PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.ll_small,pintent);
            // Updating with an ID array replaces the full view set of just those instances. Other
            // instances of the provider keep their views.
            appWidgetManager.updateAppWidget(widgetIds,remoteViews);
        }else if(widgetType==1){
            DocSetting docItem;
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_recent_doc_s4x2);
            ArrayList<DocSetting> recentDocList= dbHelper.getRecentDocs(userId);
            Intent MyIntent=new Intent(context,Activity_Start.class);
            MyIntent.setAction("widget_recent_doc");
            if(recentDocList!=null&&recentDocList.size()>0){
                docItem = recentDocList.get(0);
                String docID = docItem.get_id();
                String fileName = dbHelper.getFirstExistingPageName(docID,docDir);
                if(fileName!=null){
                    String filePath=docDir + fileName;
                    int pageNum = dbHelper.countAllActivePages(docID);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                    Bundle bundle = new Bundle();
                    bundle.putString("docID", docID);
                    MyIntent.putExtra("widgetData", bundle);
                    remoteViews.setImageViewBitmap(R.id.img_imager, bitmap);
                    remoteViews.setViewVisibility(R.id.tv_title,View.VISIBLE);
                    remoteViews.setTextViewText(R.id.tv_title, docItem.getDoc_name());
                    remoteViews.setViewVisibility(R.id.tv_pagenum,View.VISIBLE);
                    remoteViews.setTextViewText(R.id.tv_pagenum, pageNum + "");
                }else{
                    remoteViews.setImageViewResource(R.id.img_imager,R.drawable.widget_recent_doc);
                    remoteViews.setViewVisibility(R.id.tv_title,View.GONE);
                    remoteViews.setViewVisibility(R.id.tv_pagenum,View.INVISIBLE);
                }
            }else{
                remoteViews.setImageViewResource(R.id.img_imager,R.drawable.widget_recent_doc);
                remoteViews.setViewVisibility(R.id.tv_title,View.GONE);
                remoteViews.setViewVisibility(R.id.tv_pagenum,View.INVISIBLE);
            }
            // The whole-widget tap opens through widget_recent_doc, and it carries the most recent
            // docID only when a page file was found.
            PendingIntent pintent_medium = PendingIntent.getActivity(context, 20235, MyIntent,PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.ll_s4x2,pintent_medium);
            // The action changes only after getActivity has snapshotted the intent, so
            // pintent_medium keeps widget_recent_doc. The add-image intent inherits MyIntent's
            // widgetData, so it carries the docID whenever one was set.
            MyIntent.setAction("widget_add_image");
            PendingIntent pintent_addimage = PendingIntent.getActivity(context, 20237, MyIntent,PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.btn_addimage,pintent_addimage);
            // A fresh intent for the scan buttons. Each putExtra on widgetData replaces the
            // previous bundle, so the camera, gallery and QR PendingIntents capture camera_mode 2,
            // 6 and 3. Their intents differ only in extras, so request codes 20236, 20238 and
            // 20239 keep them apart.
            Intent MyIntent3=new Intent(context,Activity_Start.class);
            MyIntent3.setAction("widget_quick_scan");
            Bundle scanzData = new Bundle();
            scanzData.putInt("camera_mode", 2);
            MyIntent3.putExtra("widgetData", scanzData);
            PendingIntent pintent_camera = PendingIntent.getActivity(context, 20236, MyIntent3,PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.btn_camera,pintent_camera);

            Bundle scanzData3 = new Bundle();
            scanzData3.putInt("camera_mode", 6);
            MyIntent3.putExtra("widgetData", scanzData3);
            PendingIntent pintent_gallery = PendingIntent.getActivity(context, 20238, MyIntent3,PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.btn_gallery,pintent_gallery);
            Bundle scanzData4 = new Bundle();
            scanzData4.putInt("camera_mode", 3);
            MyIntent3.putExtra("widgetData", scanzData4);
            PendingIntent pintent_qrcode = PendingIntent.getActivity(context, 20239, MyIntent3,PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.btn_qrcode,pintent_qrcode);
            appWidgetManager.updateAppWidget(widgetIds,remoteViews);
        }else if(widgetType==2){
            DocSetting docItem;
            // One intent per slot, all sharing the same action, so request codes 20240 to 20242
            // alone keep them distinct. Each gets a docID only if its slot's document resolves a
            // page file.
            Intent MyIntent1=new Intent(context,Activity_Start.class);
            MyIntent1.setAction("widget_recent_doc");
            Intent MyIntent2=new Intent(context,Activity_Start.class);
            MyIntent2.setAction("widget_recent_doc");
            Intent MyIntent3=new Intent(context,Activity_Start.class);
            MyIntent3.setAction("widget_recent_doc");
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_recent_doc);
            ArrayList<DocSetting> recentDocList= dbHelper.getRecentDocs(userId);
            if(recentDocList!=null&&recentDocList.size()>0){
                docItem = recentDocList.get(0);
                String docID = docItem.get_id();
                String fileName = dbHelper.getFirstExistingPageName(docID,docDir);
                // When documents exist but this one has no page file, the slot is hidden with
                // INVISIBLE rather than shown as a placeholder as in the empty-list case.
                if(fileName!=null){
                    String filePath=docDir + fileName;
                    int pageNum = dbHelper.countAllActivePages(docID);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                    Bundle bundle = new Bundle();
                    bundle.putString("docID", docID);
                    MyIntent1.putExtra("widgetData", bundle);
                    remoteViews.setViewVisibility(R.id.ll0,View.VISIBLE);
                    remoteViews.setImageViewBitmap(R.id.img_imager0, bitmap);
                    remoteViews.setViewVisibility(R.id.tv_title0,View.VISIBLE);
                    remoteViews.setTextViewText(R.id.tv_title0, docItem.getDoc_name());
                    remoteViews.setViewVisibility(R.id.tv_pagenum0,View.VISIBLE);
                    remoteViews.setTextViewText(R.id.tv_pagenum0, pageNum + "");
                }else{
                    remoteViews.setViewVisibility(R.id.ll0,View.INVISIBLE);
                }
                // Slots 1 and 2 follow slot 0. A list of one hides ll1 and ll2, a list of two
                // hides only ll2, and entries past index 2 are ignored.
                if(recentDocList.size()>1) {
                    docItem = recentDocList.get(1);
                    docID = docItem.get_id();
                    // docID and fileName are reassigned, while filePath, pageNum, options and
                    // bitmap are local to each block, so every slot decodes its own bitmap.
                    fileName = dbHelper.getFirstExistingPageName(docID,docDir);
                    if(fileName!=null) {
                        String filePath=docDir + fileName;
                        int pageNum = dbHelper.countAllActivePages(docID);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 8;
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                        Bundle bundle = new Bundle();
                        bundle.putString("docID", docID);
                        MyIntent2.putExtra("widgetData", bundle);
                        remoteViews.setViewVisibility(R.id.ll1,View.VISIBLE);
                        remoteViews.setImageViewBitmap(R.id.img_imager1, bitmap);
                        remoteViews.setViewVisibility(R.id.tv_title1,View.VISIBLE);
                        remoteViews.setTextViewText(R.id.tv_title1, docItem.getDoc_name());
                        remoteViews.setViewVisibility(R.id.tv_pagenum1,View.VISIBLE);
                        remoteViews.setTextViewText(R.id.tv_pagenum1, pageNum + "");
                    }else{
                        remoteViews.setViewVisibility(R.id.ll1,View.INVISIBLE);
                    }
                    if(recentDocList.size()>2){
                        docItem = recentDocList.get(2);
                        docID = docItem.get_id();
                        fileName = dbHelper.getFirstExistingPageName(docID,docDir);
                        if(fileName!=null) {
                            String filePath=docDir + fileName;
                            int pageNum = dbHelper.countAllActivePages(docID);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 8;
                            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                            Bundle bundle = new Bundle();
                            bundle.putString("docID", docID);
                            MyIntent3.putExtra("widgetData", bundle);
                            remoteViews.setViewVisibility(R.id.ll2,View.VISIBLE);
                            remoteViews.setImageViewBitmap(R.id.img_imager2, bitmap);
                            remoteViews.setViewVisibility(R.id.tv_title2,View.VISIBLE);
                            remoteViews.setTextViewText(R.id.tv_title2, docItem.getDoc_name());
                            remoteViews.setViewVisibility(R.id.tv_pagenum2,View.VISIBLE);
                            remoteViews.setTextViewText(R.id.tv_pagenum2, pageNum + "");
                        }else{
                            remoteViews.setViewVisibility(R.id.ll2,View.INVISIBLE);
                        }
                    }else{
                        remoteViews.setViewVisibility(R.id.ll2,View.INVISIBLE);
                    }
                }else{
                    remoteViews.setViewVisibility(R.id.ll1,View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ll2,View.INVISIBLE);
                }
            }else{
                // Null or empty list: all three slots stay VISIBLE with the placeholder drawable,
                // titles GONE and counts INVISIBLE. The full widget therefore still shows three
                // placeholder tiles, and their taps carry no docID.
                remoteViews.setImageViewResource(R.id.img_imager0,R.drawable.widget_recent_doc);
                remoteViews.setViewVisibility(R.id.tv_title0,View.GONE);
                remoteViews.setViewVisibility(R.id.tv_pagenum0,View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.ll0,View.VISIBLE);
                remoteViews.setImageViewResource(R.id.img_imager1,R.drawable.widget_recent_doc);
                remoteViews.setViewVisibility(R.id.tv_title1,View.GONE);
                remoteViews.setViewVisibility(R.id.tv_pagenum1,View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.ll1,View.VISIBLE);
                remoteViews.setImageViewResource(R.id.img_imager2,R.drawable.widget_recent_doc);
                remoteViews.setViewVisibility(R.id.tv_title2,View.GONE);
                remoteViews.setViewVisibility(R.id.tv_pagenum2,View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.ll2,View.VISIBLE);
            }
            // Bound only after every slot is filled, because getActivity snapshots the intent and
            // a docID added later would not reach the PendingIntent.
            PendingIntent pintent = PendingIntent.getActivity(context, 20240, MyIntent1,PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.ll0,pintent);
            PendingIntent pintent1 = PendingIntent.getActivity(context, 20241, MyIntent2,PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.ll1,pintent1);
            PendingIntent pintent2 = PendingIntent.getActivity(context, 20242, MyIntent3,PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.ll2,pintent2);
            // The add-document button uses a fresh intent with camera_mode 2 under its own action
            // and request code 20243, and it never carries a docID.
            Intent MyIntent99=new Intent(context,Activity_Start.class);
            MyIntent99.setAction("widget_add_doc");
            Bundle scanzData99 = new Bundle();
            scanzData99.putInt("camera_mode", 2);
            MyIntent99.putExtra("widgetData", scanzData99);
            PendingIntent pintent_add_doc = PendingIntent.getActivity(context, 20243, MyIntent99,PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.fl_add,pintent_add_doc);
            appWidgetManager.updateAppWidget(widgetIds,remoteViews);
        }
        // Returns null in every case. Results reach the screen only through AppWidgetManager.
        return null;
    }
}
