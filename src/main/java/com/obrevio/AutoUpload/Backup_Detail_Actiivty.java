/*
 * The screen for the chosen backup target. onCreate shows the target's name and wires up four
 * buttons, and onResume asks BackUpZIPFileService.backups for the list on a worker thread and
 * keeps the newest name in newest. Back up now and restore start the service, which reports its
 * result by toast, and restore does nothing until a newest backup has been found.
 */
package com.obrevio.AutoUpload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.BackupExtras;

import com.obrevio.maintab.BaseActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;

import java.util.List;

/**
 * The backup target chosen on AutoBackup_Actiivty: its newest backup, "back up now" and
 * "restore" (both done by BackUpZIPFileService), and a way back to choosing another target.
 */
public class Backup_Detail_Actiivty extends BaseActivity {
    /**
     * Indexed by target code minus one: 1 Drive, 2 Dropbox, 3 OneDrive, 4 local storage.
     */
    private static final int[] TARGET_NAMES = {R.string.google_drive_backup_setting,
            R.string.drop_box_backup_setting, R.string.one_drive_backup_setting, R.string.local_storage_backup_setting};

    private TextView lastText;
    /**
     * The newest backup's name, null until loadBackups finds one.
     */
    private String newest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_detail);
        TextView targetText = findViewById(R.id.backup_target);
        lastText = findViewById(R.id.backup_last);
        int target = BackUpZIPFileService.target(this);
        // For codes outside 1 to 4 the layout's own text stays.
        if (target >= 1 && target <= 4) {
            targetText.setText(TARGET_NAMES[target - 1]);
        }
        // The local-type extra replaces the target name with backup_the_database.
        if (BackupExtras.BACKUP_TYPE_LOCAL.equals(getIntent().getStringExtra(BackupExtras.EXTRA_BACKUP_TYPE))) {
            targetText.setText(R.string.backup_the_database);
        }
        // The switch-off note stays only until loadBackups finds a backup and writes its name over
        // it.
        if (BackupExtras.EXTRA_BACKUP_OFF_VALUE.equals(getIntent().getStringExtra(BackupExtras.EXTRA_BACKUP_OFF_KEY))) {
            lastText.setText(R.string.backup_sync_switch_off);
        }
        findViewById(R.id.backup_back).setOnClickListener(this);
        findViewById(R.id.backup_now).setOnClickListener(this);
        findViewById(R.id.backup_restore).setOnClickListener(this);
        findViewById(R.id.backup_change).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the list follows a change of target.
        loadBackups();
    }

    /** Reads the target's backups off the main thread and shows the newest. */
    void loadBackups() {
        // Uses the application context, so the worker thread does not hold on to the activity.
        Context context = getApplicationContext();
        new Thread(() -> {
            String name;
            try {
                List<String> names = BackUpZIPFileService.backups(context);
                name = names.isEmpty() ? null : names.get(0);
            } catch (Exception e) {
                // A failed listing is shown the same way as an empty one.
                name = null;
            }
            String found = name;
            runOnUiThread(() -> {
                newest = found;
                // When nothing is found, the text already shown stays.
                if (found != null) {
                    lastText.setText(found);
                }
            });
        }).start();
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.backup_back) {
            finish();
        } else if (id == R.id.backup_now) {
            MyApplication.getApplication(this).setServiceActivity(this);
            startService(new Intent(this, BackUpZIPFileService.class));
        } else if (id == R.id.backup_restore) {
            // Before loading finishes, or when no backup exists, the tap is ignored.
            if (newest != null) {
                startService(new Intent(this, BackUpZIPFileService.class)
                        .putExtra(BackUpZIPFileService.EXTRA_RESTORE, newest));
            }
        } else if (id == R.id.backup_change) {
            // Back to choosing a target, which sends a chosen one straight here again.
            getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE).edit()
                    .putInt("googledrive_onedrive_dropbox", 0).commit();
            startActivity(new Intent(this, AutoBackup_Actiivty.class));
            finish();
        }
    }

    /**
     * There is nothing to read here; onCreate reads the intent itself.
     */
    @Override
    public void parseIntentExtras(Bundle extras) {
    }
}
