/*
 * Base activity that adds each screen to ActivityStack on creation and removes it on destroy. It
 * finishes itself when an "ExitApp" broadcast arrives, using a receiver registered in onResume and
 * unregistered in onDestroy. It also lets one startActivityForResult call through per resume.
 */
package app.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import app.manager.ActivityStack;

public abstract class BaseActivity extends AppCompatActivity {

    protected boolean destroyed;
    /**
     * Gate for startActivityForResult. The first call clears it, and onResume or a failed start
     * sets it again, so a second call made before the activity resumes is dropped.
     */
    private boolean activityStartAllowed = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.destroyed=false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityStack.getInstance().addActivity(this);

    }

    /**
     * 退出程序广播
     * **/
    protected BroadcastReceiver exitReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.destroyed=true;
        ActivityStack.getInstance().removeActivity(this);
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, as when the activity is destroyed before its first onResume.
        try {

            unregisterReceiver(exitReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityStartAllowed = true;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ExitApp");
        registerReceiver(exitReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (canStartActivity()) {
            blockActivityStart();
            try {
                super.startActivityForResult(intent, requestCode);
            } catch (RuntimeException e) {
                // Reopens the gate before rethrowing, so a failed start does not block later
                // calls.
                activityStartAllowed = true;
                throw e;
            }
        }
    }

    protected boolean canStartActivity() {
        return activityStartAllowed;
    }

    protected void blockActivityStart() {
        activityStartAllowed = false;
    }
}
