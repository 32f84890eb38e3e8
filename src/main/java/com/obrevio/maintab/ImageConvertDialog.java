/*
 * Loads a document's pages, shows how many there are and, on Share, hands the existing page files
 * to the system share sheet. After sharing it tells the listener whether an award was used. When
 * awardOffered is true and remain is above zero, it reports the award consumed, the count lowered
 * by one, and a share with award, in that order. Otherwise it reports only a share without award.
 */
package com.obrevio.maintab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.tinyscanfree.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The Action tab's "convert to images": offers to share a document's pages as image files. When
 * an award is offered and some remain, one is spent for the share.
 */
public class ImageConvertDialog {

    public interface ImageConvertListener {
        void onShareWithAward();

        void onShareWithoutAward();

        void onRemainChanged(int remain);

        void onConsumeAward(int remain);
    }

    private final Activity activity;

    private ImageConvertDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new dialog helper on each call rather than a shared instance.
     */
    public static ImageConvertDialog getInstance(Activity activity) {
        return new ImageConvertDialog(activity);
    }

    public void show(String docId, boolean awardOffered, int remain, ImageConvertListener listener) {
        // The pages are read once, before the dialog appears, so the count shown and the files
        // shared come from the same list.
        ArrayList<Page> pages = new ScannerDBHelper(activity).getDocPages(docId);
        new AlertDialog.Builder(activity)
                .setMessage(pages.size() + " " + activity.getString(R.string.pages))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.share, (dialog, which) -> {
                    // The share sheet is started before the award callbacks, so they run whether
                    // or not the user finishes sharing. For example, remain 2 gives
                    // onConsumeAward(2), then onRemainChanged(1), then onShareWithAward().
                    share(pages);
                    if (awardOffered && remain > 0) {
                        listener.onConsumeAward(remain);
                        listener.onRemainChanged(remain - 1);
                        listener.onShareWithAward();
                    } else {
                        listener.onShareWithoutAward();
                    }
                })
                .show();
    }

    private void share(ArrayList<Page> pages) {
        String docDir = activity.getExternalFilesDir("") + "/MyTinyScan/Doc/";
        ArrayList<Uri> uris = new ArrayList<>();
        for (Page page : pages) {
            File file = new File(docDir + page.getPage_name());
            // Pages whose image file is missing are skipped without notice. If none exist, the
            // chooser still opens with an empty list.
            if (file.exists()) {
                uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/jpeg");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the app chosen in the chooser read the content URIs that FileProvider made, without
        // the files being opened to every app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}
