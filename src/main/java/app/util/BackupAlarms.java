/*
 * Cancels the backup alarm by rebuilding its broadcast PendingIntent and passing it to
 * AlarmManager; any exception is swallowed.
 */
package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obrevio.notification.BackUpReceiver;

abstract public class BackupAlarms {
	public static void cancelBackupAlarm(Context context) {
		try {
			AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

			// AlarmManager.cancel only matches an alarm whose intent has the same receiver class,
			// action and request code 1.
			Intent backIntent = new Intent();
			backIntent.setClass(context, BackUpReceiver.class);
			backIntent.setAction("backupnotification");
			PendingIntent pendingIntent;
			// From Android 12 on, a mutability flag is required, so FLAG_IMMUTABLE is added.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
				pendingIntent = PendingIntent.getBroadcast(context,1,
						backIntent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
			}else {
				pendingIntent = PendingIntent.getBroadcast(context, 1,
						backIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			alarmManager.cancel(pendingIntent);

		} catch (Exception localException) {
		}
	}

	public static void notifyBackup(Context context, String backupPath) {

	}
}
