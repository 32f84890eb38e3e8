/*
 * Shows a sign-in prompt with a banner sized to the screen width and two buttons. Close finishes
 * the activity. Login records a register source on the application object, opens the login check
 * screen and then finishes.
 */
package com.obrevio.promo;

import app.ui.binding.ActivityInviteSigninBinding;

import app.util.PromoPlacement;
import app.util.ViewUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obrevio.login.CheckLoginActivity;
import com.obrevio.tinyscanfree.BaseStatusBarActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;

public class Activity_InviteSignin extends BaseStatusBarActivity implements View.OnClickListener {

    ActivityInviteSigninBinding binding;

    private Activity activity;

    private MyApplication myApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The application object is kept for setStatusBar here and for setRegisterSource on login.
        myApplication = (MyApplication) getApplication();
        myApplication.setStatusBar(0, activity);
        binding = ActivityInviteSigninBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        initData();
    }

    private void initData() {

    }

    private void initViews() {
        ViewUtils.adjustSystemBarViews(binding.statusBarView, binding.navigationBarView);
        binding.closeButton.setOnClickListener(this);
        binding.loginButton.setOnClickListener(this);
        // scale the banner to the screen width at a 1179:2556 aspect ratio
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        // Multiplying before dividing keeps precision under integer math: a 1080px width gives
        // 2556*1080/1179 = 2341px.
        int bannerHeight = 2556 * displayWidth / 1179;
        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) binding.bannerImage.getLayoutParams();
        bannerParams.height = bannerHeight;
        binding.bannerImage.requestLayout();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_button) {
            finish();
        } else if (id == R.id.login_button) {
            // The source is recorded before CheckLoginActivity starts. This activity then
            // finishes, so Back does not return to it.
            myApplication.setRegisterSource(PromoPlacement.normal_me_actioncenter.name());
            startActivity(new Intent(this, CheckLoginActivity.class));
            finish();
        }
    }
}
