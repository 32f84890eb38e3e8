package com.obrevio.tinyscanfree;

import app.adapter.MoreAppsAdapter;
import app.util.AppPrefs;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.maintab.BaseActivity;
import com.obrevio.utiltools.Util;

/**
 * The maker's other apps (MoreAppsAdapter's rows: the baby journal, then this app). A tap asks
 * whether to install the app and opens its store page. Opening the list marks it as seen, which
 * the settings screen reads (getIsHasViewMoreApp) to choose its section layout.
 */
public class Activity_MoreApp extends BaseActivity {

    /** Told the package the user chose to install, before the store opens. */
    public interface OnInstallListener {
        void onInstall(String packageName);
    }

    static final String BABY_JOURNAL_PACKAGE = "com.obrevio.babyjournal";

    @Override
    public void parseIntentExtras(Bundle extras) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        AppPrefs.getInstance(this).setIsHasViewMoreApp(true);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        MoreAppsAdapter adapter = new MoreAppsAdapter(this);
        adapter.setItemClickListener((position, view) -> {
            if (position == 0) {
                Util.showInstallAppDialog(this, getString(R.string.baby_journal), BABY_JOURNAL_PACKAGE, null);
            } else {
                Util.showInstallAppDialog(this, getString(R.string.app_name), getPackageName(), null);
            }
        });
        list.setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
