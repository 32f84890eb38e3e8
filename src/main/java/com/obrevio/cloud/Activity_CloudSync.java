/*
 * Shows and changes the cloud sync settings: one switch turns sync on or off on the server, the
 * other pauses syncing locally. Turning sync on calls CHttpManager.switchCloudSync with 1, and
 * CloudSyncSwitchCallback applies the reply. Turning it off or pausing first asks for confirmation
 * in a dialog. Each path keeps three things in step: the AppPrefs flags, the switches with the
 * pause row's visibility, and the SyncManager. Every path that sets the on/off state calls the
 * shared listener's onSecond, and confirming or clearing a pause calls onFirst.
 */
package com.obrevio.cloud;

import app.ui.binding.SwitchSettingsBinding;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.AnalyticsEvent;
import app.util.ViewUtils;
import app.sync2.SyncManager;
import app.dialog.AlertBuilder;
import app.dialog.DialogClickListener;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.obrevio.login.AccountDialogs;
import com.obrevio.tinyscanfree.BaseStatusBarActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.login.CHttpManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Activity_CloudSync extends BaseStatusBarActivity {

    /**
     * Taken from the AccountDialogs singleton and may be null, so every use is null-checked.
     */
    private AccountDialogs.ChoiceCallback syncListener;

    private MyApplication myApplication;

    private SyncManager syncManager;

    private AppPrefs syncPreferences;

    /**
     * Formats the last sync time as abbreviated month, day, then 24-hour time, in the device
     * locale.
     */
    private SimpleDateFormat dateFormat;

    SwitchSettingsBinding binding;

    /**
     * These static accessors let CloudSyncSwitchCallback, in the same package, reach the private
     * fields.
     */
    static AccountDialogs.ChoiceCallback getSyncListener(Activity_CloudSync activity) {
        return activity.syncListener;
    }

    static AppPrefs getSyncPreferences(Activity_CloudSync activity) {
        return activity.syncPreferences;
    }

    static SyncManager getSyncManager(Activity_CloudSync activity) {
        return activity.syncManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = MyApplication.getApplication(Activity_CloudSync.this);
        syncPreferences = AppPrefs.getInstance(Activity_CloudSync.this);
        // Phones are locked to portrait; tablets keep free rotation.
        if (!myApplication.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The theme is set before the layout is inflated so the inflated views use it.
        if (MyApplication.whitetheme) {
            setTheme(R.style.Theme_New_White);


        } else {
            setTheme(R.style.Theme_New_Dark);
        }
        binding = SwitchSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AccountDialogs.logEvent(AnalyticsEvent.enter_cloudsync.toString(),Activity_CloudSync.this);
        ViewUtils.adjustForStatusBar(binding.divider,binding.getRoot());
        syncManager = SyncManager.getInstance(Activity_CloudSync.this);
        dateFormat = new SimpleDateFormat("MMM dd,HH:mm", Locale.getDefault());
        AppUtils.getRobotoMedium(Activity_CloudSync.this);
        syncListener = AccountDialogs.getInstance().getChoiceCallback();

        // The stored flag records sync as closed, so the on/off switch shows its inverse.
        if (syncPreferences.getCloudSyncClose()) {
            binding.switchTwo.setChecked(false);
        } else {
            binding.switchTwo.setChecked(true);
        }
        if (syncPreferences.getCloudSyncPause()) {
            binding.switchOne.setChecked(true);
        } else {
            binding.switchOne.setChecked(false);
        }
        // The pause row is shown only while sync is not closed.
        if (syncPreferences.getCloudSyncClose()) {
            binding.switchRow.setVisibility(View.GONE);
        } else {
            binding.switchRow.setVisibility(View.VISIBLE);
        }
        binding.titleText.setText(dateFormat.format(syncPreferences.getCloudSyncTime()));
        // AccountDialogs calls this back on success, so the switch and row are re-read from the
        // prefs.
        AccountDialogs.getInstance().setSuccessCallback(this::refreshSyncViews);
        setupLearnMoreClick();
        binding.switchTwo.setOnClickListener(this::onSyncSwitchClicked);
        binding.switchOne.setOnClickListener(this::onPauseSwitchClicked);
        binding.icon.setOnClickListener(this::onBackClicked);
    }

    /**
     * Updates only the on/off switch and the pause row; the pause switch is left as it is.
     */
    private void refreshSyncViews() {
        binding.switchTwo.setChecked(!syncPreferences.getCloudSyncClose());
        if (syncPreferences.getCloudSyncClose()) {
            binding.switchRow.setVisibility(View.GONE);
        } else {
            binding.switchRow.setVisibility(View.VISIBLE);
        }
    }

    private void onSyncSwitchClicked(View v) {
        // The click has already toggled the switch, so isChecked gives the newly requested state.
        if (binding.switchTwo.isChecked()) {
            showProgress(getString(R.string.please_wait));
            // The switch stays checked while the request runs; the callback later confirms it or
            // reverts it to off.
            CHttpManager.getInstance().switchCloudSync(syncPreferences.getLoginUid(), syncPreferences.getLoginToken(), 1, new CloudSyncSwitchCallback(this));
        } else {
            AccountDialogs.logEvent(AnalyticsEvent.pause_cloudsync.name(),Activity_CloudSync.this);
            // The switch already shows off, but the stored flag changes only after the dialog's
            // choice.
            showDisableSyncDialog();
        }
    }

    private void onPauseSwitchClicked(View v) {
        // Pausing needs confirmation in a dialog; clearing a pause takes effect at once.
        if (binding.switchOne.isChecked()) {
            showPauseSyncDialog();
        } else {
            AccountDialogs.logEvent(AnalyticsEvent.pause_pausesync.name(),Activity_CloudSync.this);
            syncPreferences.setCloudSyncPause(false);
            // Sync is started only when the manager is not already listening, so a running sync is
            // not started twice.
            if (!syncManager.isRealmListening()) {
                syncManager.startSyncIfReady(false);
            }
            if (syncListener != null) {
                syncListener.onFirst();
            }
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onLearnMoreClicked(View v) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Opens the help page in whatever app handles a view intent; any exception, such as no
            // app to handle it, is ignored.
            intent.setData(Uri.parse(getResources().getString(R.string.phpurl)));
            startActivity(intent);
            AccountDialogs.logEvent(AnalyticsEvent.cloudsync_learnmore.name(),Activity_CloudSync.this);
        } catch (Exception e) {
        }
    }

    private void setupLearnMoreClick() {
        binding.firstRow.setOnClickListener(this::onLearnMoreClicked);
    }

    private void showDisableSyncDialog() {
        // The dialog cannot be cancelled, so the user must pick one of the buttons; one sends the
        // off request (0) to the server.
        new AlertBuilder(this)
                .setTitle(R.string.cloud_sync)
                .setMessage(R.string.setting_sync_off_content)
                .setCancelable(false)
                .setButtonLayout(1)
                .setNegativeButton(R.string.turn_off, 1, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dlg) {
                        dlg.dismiss();
                        // The server is asked to switch sync off; the dialog is gone, so only the
                        // progress indicator shows while it runs.
                        showProgress(getString(R.string.please_wait2));
                        CHttpManager.getInstance().switchCloudSync(syncPreferences.getLoginUid(), syncPreferences.getLoginToken(), 0, new CHttpManager.CloudSyncCallback() {
                            @Override
                            public void onFail(String error) {
                                dismissProgress();
                            }

                            @Override
                            public void onResult(boolean success) {
                                dismissProgress();
                                if (!success) {
                                    AccountDialogs.logEvent(AnalyticsEvent.discloudsync_diabled.name(),Activity_CloudSync.this);
                                    binding.switchTwo.setChecked(false);
                                    syncPreferences.setCloudSyncClose( true);
                                    binding.switchRow.setVisibility(View.GONE);
                                    if (syncListener != null) {
                                        syncListener.onSecond();
                                    }
                                    syncManager.stopSync();
                                }
                            }
                        });
                    }
                })
                .setPositiveButton(R.string.keep_on, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dlg) {
                        dlg.dismiss();
                        AccountDialogs.logEvent(AnalyticsEvent.discloudsync_keep.name(),Activity_CloudSync.this);
                        // Choosing to keep sync on re-checks the switch the click had unchecked
                        // and shows the pause row again.
                        binding.switchTwo.setChecked(true);
                        syncPreferences.setCloudSyncClose( false);
                        binding.switchRow.setVisibility(View.VISIBLE);
                        if (syncListener != null) {
                            syncListener.onSecond();
                        }
                    }
                })
                .create();
    }

    private void showPauseSyncDialog() {
        // The dialog cannot be cancelled; confirming stores the pause and stops sync, and
        // cancelling undoes the switch change.
        new AlertBuilder(this)
                .setTitle(R.string.turn_off_sync_title)
                .setMessage(R.string.turn_off_sync_msg)
                .setCancelable(false)
                .setNegativeButton(R.string.turn_off_sync_ok, 1, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dlg) {
                        dlg.dismiss();
                        AccountDialogs.logEvent(AnalyticsEvent.open_pausesync.name(),Activity_CloudSync.this);
                        // The flag is stored before sync stops so the listener's onFirst sees the
                        // paused state.
                        syncPreferences.setCloudSyncPause( true);
                        syncManager.stopSync();
                        if (syncListener != null) {
                            syncListener.onFirst();
                        }
                    }
                })
                .setPositiveButton(R.string.cancel, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dlg) {
                        dlg.dismiss();
                        AccountDialogs.logEvent(AnalyticsEvent.pause_pausesync.name(),Activity_CloudSync.this);
                        syncPreferences.setCloudSyncPause( false);
                        // Unchecks the pause switch that the click had checked.
                        binding.switchOne.setChecked(false);
                    }
                })
                .create();
    }
}
