/*
 * Background task that refreshes every placed instance of three recent-document widget layouts
 * (small, s4x2 and full) in one pass, filling all three from a single database query. The
 * constructor captures the user ID and the document folder once. doInBackground then reads up to
 * three recent documents, decodes a downscaled thumbnail of each one's first page file, and fills
 * image, title and page-count views. Each tap target gets a PendingIntent aimed at Activity_Start,
 * told apart by action, a widgetData bundle and its own request code. The task is started with no
 * arguments, and the params array is never read.
 */
package app.widget;

import app.util.AppPrefs;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.obrevio.data.DocSetting;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.tinyscanfree.Activity_Start;
import com.obrevio.tinyscanfree.R;
import com.obrevio.widgets.WidgetRecentDoc2Provider;
import com.obrevio.widgets.WidgetRecentDoc3Provider;
import com.obrevio.widgets.WidgetRecentDocProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Extends the raw AsyncTask type, so execute accepts any Object arguments, and the result here is
 * always null.
 */
public class RecentDocWidgetUpdater extends AsyncTask{
    private Context context;
    private AppPrefs session;
    private ScannerDBHelper dbHelper;
    /**
     * Captured once in the constructor, so an instance built before a user change keeps the
     * earlier user ID and folder.
     */
    private String userId,docDir;
    /**
     * Orders files newest first by lastModified, using explicit comparisons so the result is
     * always -1, 0 or 1 rather than a narrowed long difference. File.lastModified reports 0 for a
     * missing file, so such files sort last.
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
            // Takes the three characters just before the last four of the full path, e.g.
            // ".../doc_012.jpg" gives "012", and compares them as strings, so the order is numeric
            // only for equal-width zero-padded digits. A path shorter than seven characters throws
            // StringIndexOutOfBoundsException.
            String str1=o1.getPath().substring(o1.getPath().length()-7,o1.getPath().length()-4);
            String str2=o2.getPath().substring(o2.getPath().length()-7,o2.getPath().length()-4);
            return str1.compareTo(str2);
        }

    };

    /**
     * Runs on the calling thread, so the database helper and the session user ID are ready before
     * doInBackground queries them.
     */
    public RecentDocWidgetUpdater(Context context) {
        this.context=context;
        dbHelper = new ScannerDBHelper(context);
        session= AppPrefs.getInstance(context);
        userId=session.getUserId();
        // getExternalFilesDir can return null when shared storage is unavailable, and the
        // concatenation then yields a path starting with "null". The trailing slash matters
        // because each page path is this folder plus a bare file name.
        docDir = context.getExternalFilesDir("")
                + "/MyTinyScan/Doc/";
    }

    /**
     * Runs on a worker thread. The recent list fills slots in list order: entry 0 goes to all
     * three layouts, and entries 1 and 2 go only to the full layout. Pending intents are bound
     * afterwards, and each provider's instances are then replaced wholesale.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes one pixel in eight along each side, so a 2400×3200 scan becomes a 300×400
        // thumbnail holding 1/64 of the pixels.
        options.inSampleSize = 8;
        String filePath;
        String docID;
        int pageNum;
        Bitmap bitmap;
        Bundle bundle;
        String fileName;
        DocSetting docItem;
        // Only indexes 0, 1 and 2 are read, and their order decides which slot each document lands
        // in.
        ArrayList<DocSetting> recentDocList= dbHelper.getRecentDocs(userId);
        RemoteViews small_view = new RemoteViews(context.getPackageName(), R.layout.widget_recent_doc_small);
        RemoteViews medium_view = new RemoteViews(context.getPackageName(), R.layout.widget_recent_doc_s4x2);
        RemoteViews large_view = new RemoteViews(context.getPackageName(), R.layout.widget_recent_doc);
        // One intent per full-layout slot. All three share the same action, so only their request
        // codes keep them apart, and each gains a docID bundle only when its document resolves a
        // page file.
        Intent MyIntent1=new Intent(context,Activity_Start.class);
        MyIntent1.setAction("widget_recent_doc");
        Intent MyIntent2=new Intent(context,Activity_Start.class);
        MyIntent2.setAction("widget_recent_doc");
        Intent MyIntent3=new Intent(context,Activity_Start.class);
        MyIntent3.setAction("widget_recent_doc");
        if(recentDocList!=null&&recentDocList.size()>0){
            docItem = recentDocList.get(0);
            docID = docItem.get_id();
            // A null name skips the slot entirely. Its views stay as the freshly inflated layout
            // defines them, and its intent carries no docID.
            fileName = dbHelper.getFirstExistingPageName(docID,docDir);
            if(fileName!=null) {
                filePath=docDir + fileName;
                pageNum = dbHelper.countAllActivePages(docID);
                // decodeFile returns null when the file cannot be decoded. The one bitmap is
                // handed to all three layouts.
                bitmap = BitmapFactory.decodeFile(filePath, options);
                small_view.setImageViewBitmap(R.id.img_imager, bitmap);
                small_view.setViewVisibility(R.id.tv_title,View.VISIBLE);
                small_view.setTextViewText(R.id.tv_title, docItem.getDoc_name());
                small_view.setViewVisibility(R.id.tv_pagenum,View.VISIBLE);
                small_view.setTextViewText(R.id.tv_pagenum, pageNum + "");

                medium_view.setImageViewBitmap(R.id.img_imager, bitmap);
                medium_view.setViewVisibility(R.id.tv_title,View.VISIBLE);
                medium_view.setTextViewText(R.id.tv_title, docItem.getDoc_name());
                medium_view.setViewVisibility(R.id.tv_pagenum,View.VISIBLE);
                medium_view.setTextViewText(R.id.tv_pagenum, pageNum + "");

                large_view.setViewVisibility(R.id.ll0,View.VISIBLE);
                large_view.setImageViewBitmap(R.id.img_imager0, bitmap);
                large_view.setViewVisibility(R.id.tv_title0,View.VISIBLE);
                large_view.setTextViewText(R.id.tv_title0, docItem.getDoc_name());
                large_view.setViewVisibility(R.id.tv_pagenum0,View.VISIBLE);
                large_view.setTextViewText(R.id.tv_pagenum0, pageNum + "");
                bundle = new Bundle();
                bundle.putString("docID", docID);
                MyIntent1.putExtra("widgetData", bundle);
            }
            // Slots 1 and 2 exist only in the full layout. A list of one entry hides both, and a
            // list of two hides only ll2. INVISIBLE keeps the space those views occupy, unlike
            // GONE.
            if(recentDocList.size()>1) {
                docItem = recentDocList.get(1);
                docID = docItem.get_id();
                fileName = dbHelper.getFirstExistingPageName(docID,docDir);
                if(fileName!=null) {
                    filePath=docDir + fileName;
                    pageNum = dbHelper.countAllActivePages(docID);
                    bitmap = BitmapFactory.decodeFile(filePath, options);
                    large_view.setViewVisibility(R.id.ll1,View.VISIBLE);
                    large_view.setImageViewBitmap(R.id.img_imager1, bitmap);
                    large_view.setViewVisibility(R.id.tv_title1,View.VISIBLE);
                    large_view.setTextViewText(R.id.tv_title1, docItem.getDoc_name());
                    large_view.setViewVisibility(R.id.tv_pagenum1,View.VISIBLE);
                    large_view.setTextViewText(R.id.tv_pagenum1, pageNum + "");
                    bundle = new Bundle();
                    bundle.putString("docID", docID);
                    MyIntent2.putExtra("widgetData", bundle);
                }
                if(recentDocList.size()>2){
                    docItem = recentDocList.get(2);
                    docID = docItem.get_id();
                    fileName = dbHelper.getFirstExistingPageName(docID,docDir);
                    if(fileName!=null) {
                        filePath=docDir + fileName;
                        pageNum = dbHelper.countAllActivePages(docID);
                        bitmap = BitmapFactory.decodeFile(filePath, options);
                        large_view.setViewVisibility(R.id.ll2,View.VISIBLE);
                        large_view.setImageViewBitmap(R.id.img_imager2, bitmap);
                        large_view.setViewVisibility(R.id.tv_title2,View.VISIBLE);
                        large_view.setTextViewText(R.id.tv_title2, docItem.getDoc_name());
                        large_view.setViewVisibility(R.id.tv_pagenum2,View.VISIBLE);
                        large_view.setTextViewText(R.id.tv_pagenum2, pageNum + "");
                        bundle = new Bundle();
                        bundle.putString("docID", docID);
                        MyIntent3.putExtra("widgetData", bundle);
                    }
                }else{
                    large_view.setViewVisibility(R.id.ll2,View.INVISIBLE);
                }
            }else{
                large_view.setViewVisibility(R.id.ll1,View.INVISIBLE);
                large_view.setViewVisibility(R.id.ll2,View.INVISIBLE);
            }
        }else{
            // No recent documents: every slot shows the placeholder drawable, with the title GONE
            // and the count INVISIBLE. All three full-layout slots are made VISIBLE so three
            // placeholders appear, and their intents carry no docID.
            small_view.setImageViewResource(R.id.img_imager,R.drawable.widget_recent_doc);
            small_view.setViewVisibility(R.id.tv_title,View.GONE);
            small_view.setViewVisibility(R.id.tv_pagenum,View.INVISIBLE);
            medium_view.setImageViewResource(R.id.img_imager,R.drawable.widget_recent_doc);
            medium_view.setViewVisibility(R.id.tv_title,View.GONE);
            medium_view.setViewVisibility(R.id.tv_pagenum,View.INVISIBLE);
            large_view.setImageViewResource(R.id.img_imager0,R.drawable.widget_recent_doc);
            large_view.setViewVisibility(R.id.tv_title0,View.GONE);
            large_view.setViewVisibility(R.id.tv_pagenum0,View.INVISIBLE);
            large_view.setViewVisibility(R.id.ll0,View.VISIBLE);
            large_view.setImageViewResource(R.id.img_imager1,R.drawable.widget_recent_doc);
            large_view.setViewVisibility(R.id.tv_title1,View.GONE);
            large_view.setViewVisibility(R.id.tv_pagenum1,View.INVISIBLE);
            large_view.setViewVisibility(R.id.ll1,View.VISIBLE);
            large_view.setImageViewResource(R.id.img_imager2,R.drawable.widget_recent_doc);
            large_view.setViewVisibility(R.id.tv_title2,View.GONE);
            large_view.setViewVisibility(R.id.tv_pagenum2,View.INVISIBLE);
            large_view.setViewVisibility(R.id.ll2,View.VISIBLE);
        }

        // getActivity stores its own copy of the intent. FLAG_UPDATE_CURRENT replaces the extras
        // of an existing PendingIntent whose request code and intent match, and extras are not
        // part of that match. Intents that differ only in extras therefore need distinct request
        // codes. FLAG_IMMUTABLE keeps the receiving side from filling in the intent.
        PendingIntent camera_pintent =  PendingIntent.getActivity(context, 20235, MyIntent1,
                PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        small_view.setOnClickPendingIntent(R.id.ll_small,camera_pintent);
        AppWidgetManager widgetManager=AppWidgetManager.getInstance(context);
        // Updating by ComponentName replaces the views of every placed instance of that provider
        // at once.
        widgetManager.updateAppWidget(new ComponentName(context, WidgetRecentDocProvider.class), small_view);

        medium_view.setOnClickPendingIntent(R.id.ll_s4x2,camera_pintent);
        // MyIntent backs four PendingIntents. Each getActivity call snapshots the current action
        // and extras, so later changes to the action or to widgetData leave the earlier ones
        // unchanged. The add-image intent is created before any widgetData is set, so it carries
        // none.
        Intent MyIntent=new Intent(context,Activity_Start.class);
        MyIntent.setAction("widget_add_image");
        PendingIntent pintent_addimage = PendingIntent.getActivity(context, 20237, MyIntent,
                PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        medium_view.setOnClickPendingIntent(R.id.btn_addimage,pintent_addimage);
        MyIntent.setAction("widget_quick_scan");
        Bundle scanzData = new Bundle();
        scanzData.putInt("camera_mode", 2);
        // Each putExtra under the widgetData key replaces the previous bundle. The camera, gallery
        // and QR buttons therefore capture camera_mode 2, 6 and 3, all under the widget_quick_scan
        // action, kept apart by request codes 20236, 20238 and 20239.
        MyIntent.putExtra("widgetData", scanzData);
        PendingIntent pintent_camera = PendingIntent.getActivity(context, 20236, MyIntent,
                PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        medium_view.setOnClickPendingIntent(R.id.btn_camera,pintent_camera);
        Bundle scanzData3 = new Bundle();
        scanzData3.putInt("camera_mode", 6);
        MyIntent.putExtra("widgetData", scanzData3);
        PendingIntent pintent_gallery = PendingIntent.getActivity(context, 20238, MyIntent,
                PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        medium_view.setOnClickPendingIntent(R.id.btn_gallery,pintent_gallery);
        Bundle scanzData4 = new Bundle();
        scanzData4.putInt("camera_mode", 3);
        MyIntent.putExtra("widgetData", scanzData4);
        PendingIntent pintent_qrcode = PendingIntent.getActivity(context, 20239, MyIntent,
                PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        medium_view.setOnClickPendingIntent(R.id.btn_qrcode,pintent_qrcode);
        widgetManager.updateAppWidget(new ComponentName(context, WidgetRecentDoc2Provider.class), medium_view);

        // Request code 20240 wraps the same intent as 20235 but under its own code. The small and
        // s4x2 tap and the full-layout slot-0 tap are therefore separate PendingIntents with
        // identical content.
        PendingIntent ll0_pintent = PendingIntent.getActivity(context, 20240, MyIntent1,
                PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        large_view.setOnClickPendingIntent(R.id.ll0,ll0_pintent);
        PendingIntent ll1_pintent = PendingIntent.getActivity(context, 20241, MyIntent2,
                PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        large_view.setOnClickPendingIntent(R.id.ll1,ll1_pintent);
        PendingIntent ll2_pintent = PendingIntent.getActivity(context, 20242, MyIntent3,
                PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        large_view.setOnClickPendingIntent(R.id.ll2,ll2_pintent);
        // The add-document button gets a fresh intent, so it never carries a docID, only
        // camera_mode 2 under its own action and request code 20243.
        Intent MyIntent99=new Intent(context,Activity_Start.class);
        MyIntent99.setAction("widget_add_doc");
        Bundle scanzData99 = new Bundle();
        scanzData99.putInt("camera_mode", 2);
        MyIntent99.putExtra("widgetData", scanzData99);
        PendingIntent pintent_add_doc = PendingIntent.getActivity(context, 20243, MyIntent99,
                PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        large_view.setOnClickPendingIntent(R.id.fl_add,pintent_add_doc);
        widgetManager.updateAppWidget(new ComponentName(context, WidgetRecentDoc3Provider.class), large_view);
        return null;
    }
}
