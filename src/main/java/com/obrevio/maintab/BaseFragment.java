/*
 * Serves as the base for tab fragments: subclasses build the root view in createContentView and
 * handle clicks in onViewClick. The base class makes itself the root view's touch listener, runs
 * initData once the host activity is created, and records the screen size in pixels during
 * onCreate. One progress dialog is created on first use and reused by later show and dismiss
 * calls. Permission results passed in by the host are forwarded into the fragment's own callback.
 */
package com.obrevio.maintab;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base fragment: content view creation, click handling, progress dialog and screen size.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    protected Activity activity;
    protected Context context;

    /**
     * getClass() runs on the instance, so this holds the simple name of the concrete subclass, not
     * BaseFragment.
     */
    protected final String className = getClass().getSimpleName();

    public ProgressDialog progressDialog;

    public int screenWidth, screenHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected abstract View createContentView();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);

    }

    public void showProgressDialog(String message) {
        // Built on the first call and kept; later calls only replace the message and show the same
        // dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the back key cannot close it; it must be dismissed in code.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        Dialog dialog = progressDialog;
        // Does nothing before the first show or when the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void initData() {
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    /** A permission result the host activity passes on to the tab that asked for it. */
    public void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public abstract void onViewClick(View view);

    @Override
    public void onClick(View v) {
        if (allowClick()) {
            onViewClick(v);
        }
    }

    private boolean allowClick() {
        if (System.currentTimeMillis() <= 1000L) {
            return false;
        }
        System.currentTimeMillis();
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the root view, so touches on its empty areas do
        // not fall through to views beneath it.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView and onViewCreated, so initData overrides can use the content
        // view.
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        activity = (Activity) context;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
