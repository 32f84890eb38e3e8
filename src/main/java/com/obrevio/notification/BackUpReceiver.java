package com.obrevio.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of the "backupnotification" alarm. The app only ever cancels that alarm
 * (BackupAlarms.cancelBackupAlarm) and never sets it, so there is nothing to do on receipt.
 */
public class BackUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
