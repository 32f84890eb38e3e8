/*
 * Shows a dismissible rating dialog with a Google +1 button and a cancel button, then logs one
 * analytics event when the fragment is destroyed. The host activity saved in onAttach is used to
 * inflate the panel, build the dialog and check Play services. onResume initializes the +1 button
 * only when that check passes. Every pause bumps a counter, and onDestroy uses it to pick the
 * event name.
 */
package com.obrevio.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obrevio.tinyscanfree.R;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusOneButton;

@SuppressLint("ValidFragment")
public class RateMeDialogFragment extends DialogFragment {

	private Activity mActivity;
	private com.google.android.gms.plus.PlusOneButton mPlusOneStandardButtonWithAnnotation;
	private AlertDialog mDialog;
	/**
	 * Incremented in each onPause and read in onDestroy to choose which event is logged.
	 */
	int pauseCount = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (checkGooglePlayServicesAvailable()) {
			// The button field is assigned in onCreateDialog, which the lifecycle runs before
			// onResume.
			mPlusOneStandardButtonWithAnnotation.initialize(
					"https://market.android.com/details?id=com.obrevio.tinyscanner",
					0);
		}

	}

	private boolean checkGooglePlayServicesAvailable() {
		final int connectionStatusCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(mActivity);
		// Returns false only for a user-recoverable status, so success and any non-recoverable
		// code both give true.
		if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
			return false;
		}
		return true;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = View.inflate(mActivity, R.layout.rate_me_panel, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				mActivity);
    	alertDialogBuilder.setView(view);
		mDialog = alertDialogBuilder.create();
		mDialog.show();
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		mPlusOneStandardButtonWithAnnotation = (PlusOneButton) view
				.findViewById(R.id.plus_one_standard_ann_button);
		Button cancel = (Button)view.findViewById(R.id.newpluscancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
			}
		});
		return mDialog;
	}

	@Override
	public void onPause() {
		super.onPause();
		pauseCount++;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// One open-and-dismiss gives a single pause, so pauseCount is 1 and "3_NOT_NOW" is logged;
		// two or more pauses log "3_RATE".
		if(pauseCount > 1){
			FlurryAgent.logEvent("3_RATE");
		}else{
			FlurryAgent.logEvent("3_NOT_NOW");
		}
	}
	
}
