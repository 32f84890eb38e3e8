package com.obrevio.tinyscanfree;

import app.util.ViewUtils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.utiltools.Util;

public class Activity_WifiHelp extends BaseStatusBarActivity {

    MyApplication app31;
    Context context6;
    private Toolbar toolbar;
    private TextView addressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        context6 = this;
        app31 = MyApplication.getApplication(Activity_WifiHelp.this);
        if(!app31.isPad()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The theme is chosen before setContentView so the layout inflates with the white or dark
        // blue style.
        if(MyApplication.whitetheme ){

            setTheme(R.style.AppTheme_Main_White);

        }else{

            setTheme(R.style.AppTheme_Main_DarkBlue);

        }

        setContentView(R.layout.activity_wifihelp2);
        toolbar =  findViewById(R.id.nsToolbar2);
        toolbar.setTitle(getResources().getString(R.string.wifitransfer_help_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addressView =  findViewById(R.id.path_tv);

        String path = Util.getLocalIpAddress(true);

        int port = app31.getPort();

        addressView.setText("http://" + path+":"+port);

        ViewUtils.fitSafeArea(findViewById(R.id.safe_area), findViewById(R.id.main_layout));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item closes the screen, in the same way as the toolbar's navigation icon.
        if(item.getItemId()== android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
