package com.obrevio.count;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.obrevio.tinyscanfree.MyApplication;

/**
 * Shows the result of the camera's counting mode: the counted frame the camera left in the
 * memory cache as "count_result_pic", titled with the count it passes as "count".
 */
public class ActivityCount extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView resultView = new ImageView(this);
        BitmapDrawable result = MyApplication.getApplication(this).getBitmapFromMemCache("count_result_pic");
        if (result != null) {
            resultView.setImageDrawable(result);
        }
        setContentView(resultView);
        setTitle(String.valueOf(getIntent().getIntExtra("count", 0)));
    }
}
