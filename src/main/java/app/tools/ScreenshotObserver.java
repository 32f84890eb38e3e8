/*
 * Watches media-store changes and, when an image URI under external storage changes, logs an
 * analytics event naming the foreground activity, with a two-second throttle.
 */
package app.tools;

import app.util.AnalyticsKey;
import app.util.PurchasePricing;
import app.util.AppPrefs;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.obrevio.tinyscanfree.MyApplication;

public class ScreenshotObserver extends ContentObserver {

    private Context context;
    /**
     * Milliseconds since the epoch of the last logged event. It starts at 0, so the first
     * qualifying change passes the throttle.
     */
    private long lastReportTime;

    /**
     * Creates a content observer.
     * @param handler The handler to run {@link #onChange} on, or null if none.
     */
    public ScreenshotObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    /**
     * Needs a context and a current activity, and logs only when more than 2000 ms have passed
     * since the last report. Example: after a report, changes 1500 ms and 2100 ms later log only
     * the second one.
     */
    private void reportScreenshot(Uri uri){
        if(context != null && MyApplication.getInstance().getCurrentActivity() != null){
            if (System.currentTimeMillis() - lastReportTime > 2000){
                String viewName = MyApplication.getInstance().getCurrentActivity().getClass().getSimpleName();
                AppPrefs appPrefs = new AppPrefs(context);
                PurchasePricing.logEventWithParam(appPrefs, AnalyticsKey.Screenshot.name(), "page_title", viewName);
                lastReportTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // Compares string prefixes, so any URI inside the external images collection qualifies,
        // and other collections are ignored.
        if(uri != null && uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())){
            reportScreenshot(uri);
        }
    }
}
