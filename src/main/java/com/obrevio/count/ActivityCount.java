package com.obrevio.count;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevio.data.MediaItem;
import com.obrevio.tinyscanfree.Activity_PageJob;
import com.obrevio.tinyscanfree.BaseAnalyticsActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Shows the result of the camera's counting mode: the counted frame the camera left in the
 * memory cache as "count_result_pic", with the count it passes as "count". Save hands the frame
 * to the page editor as a camera page, with the camera's extras: into the document "doc_id"
 * ("docaddnew") or a new document in "folder_id", at "add_page_where"; "page_action" add_page
 * adds to the document rather than making a new one.
 */
public class ActivityCount extends BaseAnalyticsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count);
        BitmapDrawable result = MyApplication.getApplication(this).getBitmapFromMemCache("count_result_pic");
        if (result != null) {
            ((ImageView) findViewById(R.id.count_result)).setImageDrawable(result);
        }
        ((TextView) findViewById(R.id.count_number)).setText(String.valueOf(getIntent().getIntExtra("count", 0)));
        findViewById(R.id.count_save).setOnClickListener(v -> {
            if (result != null) {
                keep(result.getBitmap());
            }
        });
    }

    private void keep(Bitmap picture) {
        File file = new File(getExternalFilesDir(""), "count_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        int w = picture.getWidth();
        int h = picture.getHeight();
        MediaItem item = new MediaItem();
        item.setImagePath(file.getPath());
        item.setPoints(new int[]{0, 0, w, 0, w, h, 0, h});
        item.setImageWidth(w);
        // The counted picture is kept as it is: filter 1 is the original.
        item.setFilterType(1);
        ArrayList<MediaItem> pictures = new ArrayList<>();
        pictures.add(item);
        MyApplication.getApplication(this).setPicturepath(pictures);
        Intent intent = new Intent(this, Activity_PageJob.class);
        intent.putExtras(getIntent());
        intent.putExtra("isNewDoc", !"add_page".equals(getIntent().getStringExtra("page_action")));
        startActivity(intent);
        finish();
    }
}
