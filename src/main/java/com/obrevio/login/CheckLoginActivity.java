/*
 * Runs the sign-in screen, which starts from an email field and branches into email, Google or
 * Apple login. For email, a server check on the typed address decides between the register screen
 * and the login screen. Google and Apple produce an ID token that goes to the backend through
 * loginCallback, optionally tagged as an edu login. A successful backend login then flows through
 * verifyUserAnswer into VerifyAnswerCallback and possibly ExtraDataCallback, and each finishing
 * path ends in saveLoginType, the cloud sync manager's onLoginSuccess and handleLoginReward. The
 * fields mode, loginType, email, guideFrom and settings are shared state that these callbacks read
 * after the user's click has returned.
 */
package com.obrevio.login;

import app.ui.binding.ScrollFormBinding;
import app.convert.MissionSyncKt;
import app.dialog.AlertBuilder;
import app.dialog.DialogClickListener;
import com.obrevio.login.PlanInfo;
import app.listener.ResultCallback;
import app.sync3.CloudSyncManager;
import app.util.BackupExtras;
import com.obrevio.login.GoogleSignInHelper;
import app.tools.ToastHelper;
import app.util.AccountInputField;
import app.util.AnalyticsEvent;
import app.util.AnalyticsKey;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.LoginProvider;
import app.util.PromoKind;
import app.util.PurchasePricing;
import app.util.RegisterField;
import app.util.ViewUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.obrevio.entity.GuideSource;
import com.obrevio.promo.EduCameraActivity;
import com.obrevio.promo.EduCheckLoginActivity;
import com.obrevio.tinyscanfree.BaseStatusBarActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.utiltools.Util;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.OAuthCredential;
import com.quatetro.phplogin.bean.LoginUserBean;
import com.quatetro.phplogin.bean.MissionKey;
import com.quatetro.phplogin.login.CHttpManager;

import io.realm.mongodb.User;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckLoginActivity extends BaseStatusBarActivity implements View.OnClickListener {

    /**
     * 可能要去注册、登录或者订阅
     */
    public static String EXTRA_FROM_ACTIVITY = "from_activity";

    private final int REQUEST_CODE = 1001;
    /**
     * Screen step: 0 shows only the email field, 1 shows the password step; set to 1 when the
     * email is already registered or when opened from the edu flow.
     */
    private int mode = 0;
    private MyApplication app;
    private String loginSource;
    private String email;
    private boolean passwordVisible = false;
    private String password;
    /**
     * Read from the incoming intent and forwarded unchanged to the login or register screen.
     */
    private boolean hasCertificate = false;
    /**
     * Entry point tag; the callbacks overwrite it with mainTab unless it is greenScan, and
     * trackRegisterResult reads it to pick the register source.
     */
    private String guideFrom;
    private int accountState = -1;//-1,表示没选中任何账号,0,表示之前选过email账号.1表示之前选过google,2表示之前选过apple

    /**
     * Provider name chosen by the tapped button, not by the picker dialog; saveLoginType later
     * maps it to 0, 1 or 2.
     */
    private String loginType;
    private AppPrefs settings;
    private String fromActivity;

    /**
     * Receives the picker dialog's choice: 0 runs the Google flow and any other value runs the
     * Apple flow, independent of which button set loginType.
     */
    PlanInfo signInChoiceListener = new PlanInfo() {
        @Override
        public void onSelected(int choice) {
            if (choice == 0) {
                startGoogleSignIn();
            } else {
                startAppleSignIn();
            }
        }
    };

    /**
     * Single click handler for every view registered in onCreate; each click first hides the
     * last-account popup.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        binding.popupSelectView.setVisibility(View.GONE);
        switch (view.getId()) {

            case R.id.loginbn:
                loginType = LoginProvider.email.name();
                Util.hideSoftKeyboard(binding.etEmail);
                email = binding.etEmail.getText().toString();
                password = binding.etPassword.getText().toString();
                if (!TextUtils.isEmpty(email)) {
                    email = email.replace(" ", "");
                }
                // Invalid input stops here with a toast; no progress dialog has been shown yet, so
                // nothing needs dismissing.
                if (!AccountDialogs.isValidEmail(email)||TextUtils.isEmpty(email)) {
                    ToastHelper.show(this, getResources().getString(R.string.register_invalid_email));
                    return;
                }
                AccountDialogs.logEvent(AnalyticsEvent.signin_next.toString(), this);
                PurchasePricing.logEventWithParam(settings, AnalyticsKey.InputEmail.name(), AccountInputField.Email_name.name(), email);
                // Asynchronous; the response decides between the register and login screens.
                checkEmailRegistered();
                break;
            case R.id.clear_email:
                binding.etEmail.setText("");
                break;
            case R.id.forgetPassword:
                email = binding.etEmail.getText().toString();
                if (!TextUtils.isEmpty(email)) {
                    email = email.replace(" ", "");
                }
                if (!AccountDialogs.isValidEmail(email)) {
                    ToastHelper.show(this, getResources().getString(R.string.register_invalid_email));
                    return;
                }
                //点击之后要弹框判断能够怎么办
                showForgotPasswordDialog();
                AccountDialogs.logEvent(AnalyticsEvent.signin_forgetpassword.name(), this);
                PurchasePricing.logEventWithParam(settings, AnalyticsKey.ForgotPassword.name(), "", "");
                break;
            case R.id.password_visiable:
                // passwordVisible true means the text is currently shown, so this branch masks it
                // again and swaps the icon to the closed eye.
                if (passwordVisible) {
                    binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //眼睛关闭状态
                    binding.passwordVisiable.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.password_eye_off));

                } else {
                    binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // 眼睛开启状态
                    binding.passwordVisiable.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.password_eye_on));
                }
                // 移动光标到文本末尾
                binding.etPassword.setSelection(binding.etPassword.getText().length());
                passwordVisible = !passwordVisible;
                break;
            case R.id.login_qrcode:
                loginType = LoginProvider.apple.name();
                AppUtils.hideKeyboard(this, binding.etEmail.getWindowToken());
                // Opens the picker with index 1 after tagging the attempt as Apple; the picked
                // option in signInChoiceListener decides which sign-in actually runs.
                AccountDialogs.showPlanPickerDialog(this, 1, signInChoiceListener);
                break;
            case R.id.login_google:
                loginType = LoginProvider.google.name();
                AppUtils.hideKeyboard(this, binding.etEmail.getWindowToken());
                AccountDialogs.showPlanPickerDialog(this, 0, signInChoiceListener);
                break;
            case R.id.close_image:
                // Cancel is logged only from the email step; closing from the password step
                // finishes without that event.
                if (mode == 0) {
                    AccountDialogs.logEvent(AnalyticsEvent.signin_cancel.toString(), this);
                }
                finish();
                break;
            case R.id.save_tv:
                // Uses googleSignInLauncher, whose callback hides the subscription banner when the
                // result code is 30010.
                AppUtils.openSubscribeWithBanner(this, settings, PromoKind.login.name(), googleSignInLauncher, true);
                break;
            // Returns to the email step by hiding the password and forgot-password views and
            // resetting mode to 0.
            case R.id.checklogin_tv:
                AccountDialogs.logEvent(AnalyticsEvent.signin_createaccount.name(), this);
                binding.inputTitleTv.setText(getResources().getString(2131887195));
                binding.forgetPassword.setVisibility(View.GONE);
                binding.passwordLayout.setVisibility(View.GONE);
                mode = 0;
            default:
                break;
        }
    }

    /**
     * Result handler for the subscribe screen opened from save_tv; any result code other than
     * 30010 is ignored.
     */
    ActivityResultLauncher<Intent> googleSignInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == 30010) {
                binding.subscriptionNotification.setVisibility(View.GONE);
            }
        }
    });
    /**
     * Receives the Google sign-in activity result and hands it to onGoogleSignInResult; it must be
     * registered as a field so it exists before the activity starts.
     */
    private ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                onGoogleSignInResult(result);
            }
    );


    /**
     * 检查邮箱是否已经注册了
     */
    private void checkEmailRegistered() {
        // The progress dialog is dismissed in both callbacks, including the JSON error path, which
        // goes through onFailure.
        showProgress(getString(R.string.loading));
        CHttpManager.getInstance().checkEmailRegistWith(email, new CHttpManager.CHttpCallBack() {
            @Override
            public void onFailure(String errorMessage) {
                CheckLoginActivity.this.dismissProgress();
                ToastHelper.show(CheckLoginActivity.this, errorMessage);
            }

            @Override
            public void onSuccess(Object dataObject) {
                CheckLoginActivity.this.dismissProgress();
                try {
                    // The response's status field decides the route: 0 means the address is
                    // unknown and opens registration; any other value sets mode to 1 and opens
                    // login.
                    int exists = new JSONObject(dataObject.toString()).getInt(BackupExtras.STATUS);
                    if (exists == 0) {
                        // 邮箱没有被注册过，需要进入注册流程
                        openRegistActivity();
                    } else {
                        // 邮箱已被注册，进入登录流程
                        mode = 1;
                        openLoginActivity();
                    }
                } catch (JSONException e) {
                    // A malformed response is reported like a network failure, so the user only
                    // sees the exception message as a toast.
                    this.onFailure(e.getMessage());
                }
            }
        });
    }

    /**
     * Launches the password login screen with the email and entry context; this activity is not
     * finished and stays underneath.
     */
    private void openLoginActivity() {
        if (!TextUtils.isEmpty(fromActivity)) {
            // Coming from the edu camera screen resets the edu-register flag to 0, which later
            // makes logins send the "edu" tag and the certificate UUID.
            if (EduCameraActivity.class.getName().equals(fromActivity)) {
                settings.setIsEduRegister(0);
            }
        }
        AccountDialogs.logEvent(AnalyticsEvent.enter_signin_code.toString(), this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(BackupExtras.EMAIL, email);
        intent.putExtra("has_certificate", hasCertificate);
        intent.putExtra("guide_from", guideFrom);

        // The activity is handed to MyApplication.addActivity before launching, so later screens
        // can reach it through the application.
        MyApplication.addActivity(this);
        startActivity(intent);
    }

    /**
     * Same launch as openLoginActivity but to the register screen, with an extra edu marker when
     * needed.
     */
    private void openRegistActivity() {
        if (!TextUtils.isEmpty(fromActivity)) {
            if (EduCameraActivity.class.getName().equals(fromActivity)) {
                settings.setIsEduRegister(0);
            }
        }
        AccountDialogs.logEvent(AnalyticsEvent.enter_signin_code.toString(), this);
        Intent intent = new Intent(this, RegistActivity.class);
        intent.putExtra(BackupExtras.EMAIL, email);
        intent.putExtra("has_certificate", hasCertificate);
        intent.putExtra("guide_from", guideFrom);
        // Because && binds tighter than ||, the edu marker is added when the screen came from the
        // edu check screen, or whenever the edu-register flag is 0 regardless of the caller.
        if (!TextUtils.isEmpty(fromActivity) && fromActivity.equals(EduCheckLoginActivity.class.getSimpleName()) || settings.getIsEduRegister() == 0) {
            intent.putExtra(EXTRA_FROM_ACTIVITY, EduCheckLoginActivity.class.getSimpleName());
        }
        MyApplication.addActivity(this);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleSignIn.getLastSignedInAccount(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Dismissing here keeps a progress dialog left by an unfinished request from outliving the
     * activity window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }

    /**
     * 跟新select区域位置
     */
    private void positionPopup(int index) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (index) {
            case 0:
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.et_email);
                // Anchored to the email field's bottom and lifted by the input layout's height,
                // which is why this runs only after layout.
                params.bottomMargin = binding.emailInputLayout.getHeight();
                params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.et_email);
                params.rightMargin = AppUtils.dpToPx(this, 4);
                break;
            case 1:
                params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.password_tv);
                params.rightMargin = AppUtils.dpToPx(this, 4);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.password_tv);
                // Offset from the bottom of the popup layout to the top of save_tv; both values
                // are zero until the views are measured.
                params.bottomMargin = (int) (binding.popLayout.getHeight() - binding.saveTv.getY());
                break;
            case 2:
                params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.password_tv);
                params.rightMargin = AppUtils.dpToPx(this, 4);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.password_tv);
                params.bottomMargin = binding.checkloginTv.getHeight();
                break;
        }
        binding.popupSelectView.setLayoutParams(params);
        binding.popupSelectView.setVisibility(View.VISIBLE);
    }

    /**
     * View binding inflated in onCreate; every handler and callback reads views through it, so
     * none may run before setContentView.
     */
    ScrollFormBinding binding;

    /**
     * 校验用户答案
     *
     * @param loginUser
     * @param isFirstCollectData
     */
    private void verifyUserAnswer(LoginUserBean loginUser, boolean isFirstCollectData) {
        CHttpManager.getInstance().checkUserAnswer(loginUser.getMongoUid(), new VerifyAnswerCallback(this, isFirstCollectData, loginUser));
    }

    /*----------------- 校验答案接口回调处理 -----------------*/

    /**
     * 校验答案回调
     */
    private static class VerifyAnswerCallback implements CHttpManager.CheckAnswerCallback {
        private final CheckLoginActivity loginActivity;
        /**
         * Mirrors isFirstCollectData from the backend login; true means this is the first data
         * collection for the account.
         */
        private final boolean needExtraData;
        private final LoginUserBean loginUser;

        private VerifyAnswerCallback(CheckLoginActivity activity, boolean needExtraData, LoginUserBean loginUser) {
            this.loginActivity = activity;
            this.needExtraData = needExtraData;
            this.loginUser = loginUser;
        }

        /**
         * A failed answer check does not block login: it finishes the same way as success, passing
         * false for the answer flag and requesting a sync when the edu-register flag is 0.
         */
        @Override
        public void onFailure(String message) {
            if (!GuideSource.greenScan.name().equals(loginActivity.guideFrom)) {
                loginActivity.guideFrom = GuideSource.mainTab.name();
            }
            boolean needeSync = (loginActivity.settings.getIsEduRegister() == 0);
            loginActivity.saveLoginType(); // 保存登录类型
            CloudSyncManager.getInstance(loginActivity).onLoginSuccess(loginActivity, loginUser, loginActivity.progressDialog, loginActivity.guideFrom, false, null, needeSync);
            loginActivity.handleLoginReward(); // 登录奖励
        }

        @Override
        public void onSuccess(boolean isAnswered) {
            // A pending edu registration on a first collection detours through uploadExtraData,
            // and login completes only in ExtraDataCallback after the upload succeeds.
            if (loginActivity.settings.getIsEduRegister() == 0 && needExtraData) {
                uploadExtraData();
            } else {
                if (!GuideSource.greenScan.name().equals(loginActivity.guideFrom)) {
                    loginActivity.guideFrom = GuideSource.mainTab.name();
                }
                loginActivity.saveLoginType(); // 保存登录类型
                // The negated answer flag is passed on, so an unanswered user gets true; sync is
                // not requested on this path.
                CloudSyncManager.getInstance(loginActivity).onLoginSuccess(loginActivity, loginUser, loginActivity.progressDialog, loginActivity.guideFrom, !isAnswered, null, false);
                // The register result is tracked only for first collections, with isEdu false.
                if (needExtraData) {
                    loginActivity.trackRegisterResult(true, "", false, loginActivity.loginType);
                }
                loginActivity.handleLoginReward(); // 登录奖励
            }
        }

        /**
         * Uploads profession, device name and country before the edu login can complete; for
         * example a default locale of en_US sends "US".
         */
        private void uploadExtraData() {
            // 问题答案保存
            String answer = loginActivity.getResources().getString(R.string.Developer);
            String deviceName = AccountDialogs.getDeviceName(loginActivity);
            String country = Locale.getDefault().getCountry();
            Map<String, String> professionMap = new HashMap<>();
            // The profession entry is left out when the resource string is empty, so the map may
            // be sent empty.
            if (!TextUtils.isEmpty(answer)) {
                professionMap.put("profession", answer);
            }
            // This progress dialog stays up until ExtraDataCallback dismisses it on either
            // outcome.
            loginActivity.showProgress(loginActivity.getString(R.string.mainloading));
            CHttpManager.getInstance().collectUserExtraData(
                    loginUser.getMongoUid(),
                    deviceName,
                    country,
                    "0",
                    false,
                    professionMap,
                    new ExtraDataCallback(this)
            );
        }
    }

    /**
     * Completes the edu path after the extra data upload, reaching the activity through the
     * wrapped VerifyAnswerCallback.
     */
    private static class ExtraDataCallback implements CHttpManager.CHttpCallBack {
        final VerifyAnswerCallback callback;

        ExtraDataCallback(VerifyAnswerCallback baseCallback) {
            this.callback = baseCallback;
        }

        /**
         * On failure the user stays on this screen with a toast; saveLoginType and onLoginSuccess
         * are not called.
         */
        @Override
        public void onFailure(String s) {
            callback.loginActivity.dismissProgress();
            ToastHelper.show(callback.loginActivity, s);
        }

        @Override
        public void onSuccess(Object o) {
            // Setting the flag to 1 ends the pending edu registration, so later logins skip the
            // upload and stop sending the "edu" tag.
            callback.loginActivity.settings.setIsEduRegister(1);
            callback.loginActivity.dismissProgress();
            callback.loginActivity.saveLoginType(); // 保存登录类型
            callback.loginActivity.trackRegisterResult(true, "", true, callback.loginActivity.loginType);
            if (!GuideSource.greenScan.name().equals(callback.loginActivity.guideFrom)) {
                callback.loginActivity.guideFrom = GuideSource.mainTab.name();
            }
            // Unlike the plain success path, this passes true as the last argument, requesting the
            // sync that follows edu registration.
            CloudSyncManager.getInstance(callback.loginActivity).onLoginSuccess(callback.loginActivity, callback.loginUser, callback.loginActivity.progressDialog, callback.loginActivity.guideFrom, false, null, true);
            callback.loginActivity.handleLoginReward(); // 登录奖励
        }
    }

    /*----------------- 校验答案接口回调结束 -----------------*/

    /**
     * 登录奖励
     */
    private void handleLoginReward() {
        if (!AppUtils.isSameDay(settings.getCompleteLoginMission(), System.currentTimeMillis())) {
            MissionSyncKt.completeMission(this, MissionKey.login.name(), settings, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    // Stored only inside the callback, so a failed mission call leaves the old
                    // time and the next login tries again.
                    settings.setCompleteLoginMission(System.currentTimeMillis());
                    settings.setHasNewMedal((Boolean) result);
                }
            });
        } else {
            MissionSyncKt.checkNewMedal(this, settings, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    settings.setHasNewMedal((Boolean) result);
                }
            });
        }
    }

    /**
     * 开始 Apple 登录流程
     */
    private void startAppleSignIn() {
        AppleSignInHelper.getInstance().startAppleSignIn(this, new AppleSignInHelper.SignInCallback() {
            @Override
            public void onSuccess(AuthResult authResult) {
                handleAppleCredential(authResult);
            }

            @Override
            public void onFailed(String message) {
                ToastHelper.show(CheckLoginActivity.this, message);
            }
        });
    }

    /**
     * 开始 google 登录流程
     */
    private void startGoogleSignIn() {
        // Use GoogleSignInHelper to start the sign in process
        GoogleSignInHelper.getInstance().signIn(resultLauncher);
    }

    /**
     * Waits for the Google task, then sends its ID token to the backend through loginCallback.
     */
    private void handleGoogleSignInTask(Task<GoogleSignInAccount> account) {
        Task<GoogleSignInAccount> task = account;

        task.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        try {
                            // getResult throws before showProgress runs, so a failed Google
                            // sign-in leaves no progress dialog; its message is shown.
                            GoogleSignInAccount account = task.getResult(ApiException.class);
                            // The returned Account is not kept; only the ID token is used below.
                            account.getAccount();
                            String token = account.getIdToken();
                            // The progress dialog is posted to the UI thread; loginCallback's
                            // failure handler or the later login flow takes it down.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showProgress(getString(2131888116));
                                }
                            });
                            // Recorded here and logged in loginCallback.onSuccess, so the event
                            // names the provider that succeeded.
                            loginSource = AnalyticsEvent.sign_success_google.name();
                            // While the edu-register flag is 0 the login carries the "edu" tag and
                            // the stored certificate UUID; otherwise both are null.
                            if (settings.getIsEduRegister() == 0) {
                                //保存教育证书信息
                                String certificateUUID = settings.getEduCertificateUuid();
                                CHttpManager.getInstance().loginInWithGoogle(token, "edu", null, certificateUUID, loginCallback);
                            } else {
                                CHttpManager.getInstance().loginInWithGoogle(token, null, null, null, loginCallback);
                            }


                            // 后端登录组件 SignIn is Success
                        } catch (ApiException e) {
                            e.printStackTrace();
                            ToastHelper.show(CheckLoginActivity.this, e.getMessage());
                            // 后端登录组件 SignIn is Failed
                        }
                    }
                }

        );
    }

    /**
     * 谷歌登录返回
     */
    private void onGoogleSignInResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            Task<GoogleSignInAccount> account = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInTask(account);
            // 后端登录组件
        }
    }

    /**
     * 处理 Apple 登录回调返回的用户数据
     *
     * @param authResult 就是登陆成功后返回的结果，这里需要获取信息用来登录到自己的苹果的服务器，通过IdToken去和自己的后台交互
     */
    private void handleAppleCredential(AuthResult authResult) {
        showProgress(getString(2131888116));
        loginSource = AnalyticsEvent.sign_success_apple.name();
        // The credential is cast to OAuthCredential to reach the ID token.
        OAuthCredential credential = (OAuthCredential) authResult.getCredential();
        String idToken = credential.getIdToken();
        // The Firebase user's email is kept in firebaseEmail so loginCallback can fill it in when
        // the backend user has none.
        String loginName = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        firebaseEmail = loginName;
        if (settings.getIsEduRegister() == 0) {
            //保存教育证书信息
            String certificateUUID = settings.getEduCertificateUuid();
            CHttpManager.getInstance().loginInWithApple(idToken, "edu", null, certificateUUID, loginCallback);
        } else {
            CHttpManager.getInstance().loginInWithApple(idToken, null, null, null, loginCallback);
        }
    }

    /**
     * Persists which provider was used with the same codes that accountState reads on the next
     * launch: 0 email, 1 Google, 2 Apple; a null or other loginType writes nothing.
     */
    private void saveLoginType() {
        if (LoginProvider.google.name().equals(loginType)) {
            //标记为当前登录为google账号
            settings.setLoginType(1);
        } else if (LoginProvider.apple.name().equals(loginType)) {
            //标记为当前登陆为apple账号
            settings.setLoginType(2);
        } else if (LoginProvider.email.name().equals(loginType)) {
            //标记为当前登陆为email账号
            settings.setLoginType(0);
            // Only email logins store the address, which onCreate uses to prefill the field when
            // the stored type is 0.
            settings.setLoginEmail(email);
        }
    }

    /**
     * Confirms before mailing a reset link to the already validated email field value.
     */
    private void showForgotPasswordDialog() {
        AlertBuilder alertDialog = new AlertBuilder(this);
        alertDialog.setTitle(R.string.alert_pw_forgot)
                .setMessage(String.format(getResources().getString(R.string.tipforgetpassword), email), "forgotPassword")
                .setPositiveButton(R.string.cancel, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        AccountDialogs.logEvent(AnalyticsEvent.forgetpassword_cancel.name(), CheckLoginActivity.this);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.send, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        showProgress(getString(R.string.alert_body_sending));
                        AccountDialogs.logEvent(AnalyticsEvent.forgetpassword_send.name(), CheckLoginActivity.this);
                        CHttpManager.getInstance().sendForgetPwdEmailWith(email, new CHttpManager.CHttpCallBack() {
                            @Override
                            public void onFailure(String message) {
                                dismissProgress();
                                ToastHelper.show(CheckLoginActivity.this, message);
                            }

                            @Override
                            public void onSuccess(Object data) {
                                dismissProgress();
                                AccountDialogs.logEvent(AnalyticsEvent.forgetpassword_success.name(), CheckLoginActivity.this);
                                ToastHelper.show(CheckLoginActivity.this, getResources().getString(R.string.tipforgetpassword1));
                            }
                        });

                    }
                }).create();
    }

    /**
     * Setup order matters: binding is set before any view use, the intent decides the starting
     * step, and the text watchers are attached only after the initial setText calls so those calls
     * do not trigger them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).setStatusBar(ContextCompat.getColor(this, R.color.backgroud_color), this);
        binding = ScrollFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewUtils.adjustRootView(binding.getRoot());
        app = (MyApplication) MyApplication.getInstance();
        fromActivity = getIntent().getStringExtra(EXTRA_FROM_ACTIVITY);
        if (TextUtils.isEmpty(fromActivity)) {
            AccountDialogs.logEvent(AnalyticsEvent.enter_signin.toString(), this);
        } else {
            // With a caller set, the caller's name itself is logged as the event instead of
            // enter_signin.
            AccountDialogs.logEvent(fromActivity, this);
            // This matches the simple class name, as the text watcher and the RegisterPageView
            // check do.
            if (EduCheckLoginActivity.class.getSimpleName().equals(fromActivity)) {
                // The edu flow already knows the address, so it jumps straight to the password
                // step with that email.
                email = getIntent().getStringExtra(BackupExtras.EMAIL);
                mode = 1;
            }
        }

        if (getIntent() != null) {
            hasCertificate = getIntent().getBooleanExtra("has_certificate", false);
            guideFrom = getIntent().getStringExtra("guide_from");
        }
        //loginType为finish和创建account的时候识别当前登陆或者创建的账号类型
        settings = AppPrefs.getInstance(this);
        // accountState and the last email come from preferences; a stored type of 0 with a saved
        // email prefills the field and enables the button.
        accountState = settings.getLoginType();
        String lastAccountEmail = settings.getLoginEmail();
        Typeface robotoRegular = AppUtils.getRobotoMedium(this);
        binding.headerTv.setTypeface(robotoRegular);
        if (!TextUtils.isEmpty(lastAccountEmail)) {
            if (accountState == 0) {
                //记录最后一次登录的email
                binding.etEmail.setText(lastAccountEmail);
                binding.loginbn.setEnabled(true);
                binding.loginbn.setBackgroundResource(R.drawable.login_button);
                // Both calls set the same drawable; the second has no further effect.
                binding.loginbn.setBackgroundResource(R.drawable.login_button);
                binding.loginbn.setTextColor(getResources().getColor(R.color.white));
            }
        }

        binding.checkloginTv.setOnClickListener(this);//checklogin_tv
        binding.saveTv.setOnClickListener(this);//save_tv
        binding.loginbn.setOnClickListener(this);//loginbn
        binding.clearEmail.setOnClickListener(this);//clear_email
        binding.clearIcon.setOnClickListener(this);//clear_icon
        binding.passwordVisiable.setOnClickListener(this);//password_visiable
        binding.forgetPassword.setOnClickListener(this);//forgetPassword
        binding.loginQrcode.setOnClickListener(this);//login_qrcode
        binding.closeImage.setOnClickListener(this);//close_image
        binding.loginGoogle.setOnClickListener(this);//login_google

        binding.subscriptionNotificationBetween.setOnClickListener(this);//subscriptionNotification_between
        binding.subscriptionNotification.setVisibility(View.GONE);

        // Users with no premium plan, no unlimited binding and no gift log free_enterregister;
        // everyone else logs pre_enterregister.
        if (!MyApplication.isIspermiumplan() && !settings.getHasBindNoLimit() && !settings.getGiftUser()) {
            //没有订阅，且不管有没有账号，没有给过礼物（单次）
            AccountDialogs.logEvent(AnalyticsEvent.free_enterregister.name(), this);
        } else {
            //其他一律记录预设定向
            AccountDialogs.logEvent(AnalyticsEvent.pre_enterregister.name(), this);
            binding.subscriptionNotification.setVisibility(View.GONE);
        }

        // 获取 Google  sign in 的单例
        GoogleSignInHelper.getInstance().init(this);
        // 配置与提供用户 apple 身份登录
        AppleSignInHelper.getInstance().configureAppleProvider();


        if (mode == 1) {
            //存在，step 2 change title
            binding.inputTitleTv.setText(getString(R.string.Input_password));
            //存在，step 2现在显示passwodbutton,输入框显示email
            binding.etEmail.setText(email.trim());
            binding.clearIcon.setVisibility(View.VISIBLE);
            //步骤2，现在忘记密码可见
            binding.passwordLayout.setVisibility(View.VISIBLE);
            //pop 不可见
            binding.popLayout.setVisibility(View.GONE);
            //step2
            binding.etPassword.requestFocus();
            //loginbn enable，背景色深色，那mode==1的时候这个状态也同步过来
            binding.loginbn.setEnabled(true);
            binding.loginbn.setBackgroundResource(R.drawable.login_button);
            binding.loginbn.setTextColor(getResources().getColor(R.color.white));
        } else {
            // Heights are zero before layout, so the popup is positioned in the first layout pass;
            // the listener removes itself so it runs only once.
            binding.emailInputLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // A stored type of -1 means no previous account, so no popup is shown.
                    if (accountState > -1) {
                        //有上次账号登陆记录
                        positionPopup(accountState);
                    }
                    binding.emailInputLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        //设置弹框消失
        binding.etEmail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                binding.popupSelectView.setVisibility(View.GONE);
                // Returning false lets the EditText still process the touch for focus and cursor
                // placement.
                return false;
            }
        });
        //edittext监听
        binding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In the edu flow the email is fixed; editing it to anything else closes this
                // screen, returning the user to the previous one.
                if (!TextUtils.isEmpty(fromActivity)) {
                    if (EduCheckLoginActivity.class.getSimpleName().equals(fromActivity)) {
                        if (!TextUtils.isEmpty(email) && !s.toString().trim().equals(email)) {
                            //说明输入框里面的内容实时变了,（edu流程输入email那不变的情况）
                            finish();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.popupSelectView.setVisibility(View.GONE);
                // The button is enabled only for a non-empty address that passes isValidEmail; an
                // empty field also hides the clear icon.
                if (TextUtils.isEmpty(s.toString())) {
                    binding.clearIcon.setVisibility(View.GONE);
                    binding.loginbn.setBackgroundResource(R.drawable.shape_login_button);
                    binding.loginbn.setEnabled(false);
                } else {
                    binding.clearIcon.setVisibility(View.VISIBLE);
                    if (!AccountDialogs.isValidEmail(s.toString())) {
                        //输入不合法要到置灰button
                        binding.loginbn.setEnabled(false);
                        binding.loginbn.setBackgroundResource(R.drawable.shape_login_button);
                        binding.loginbn.setTextColor(getResources().getColor(R.color.pupop_title_color));
                    } else {
                        binding.loginbn.setEnabled(true);
                        binding.loginbn.setBackgroundResource(R.drawable.login_button);
                        binding.loginbn.setBackgroundResource(R.drawable.login_button);
                        binding.loginbn.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
        });

        binding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the wrong-password error and brings the visibility toggle back,
                // reversing what loginCallback.onFailure did.
                binding.passwordErrorTv.setVisibility(View.GONE);
                binding.passwordVisiable.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The edu flow skips the page-view event so its analytics stay as the edu screen logged
        // them.
        if (!EduCheckLoginActivity.class.getSimpleName().equals(fromActivity)) {
            //Edu那打点不做更改
            PurchasePricing.logEventWithParam(settings, AnalyticsKey.RegisterPageView.name(), "", "");
        }

    }

    /**
     * Backend result handler for the Google and Apple logins; success passes the user on to
     * verifyUserAnswer, failure ends the spinner.
     */
    private CHttpManager.CHttpRegistOrLoginCallBack loginCallback = new CHttpManager.CHttpRegistOrLoginCallBack() {
        @Override
        public void onPHPSuccess(String jsonString) {
        }

        @Override
        public void onSuccess(LoginUserBean loginUserBean, User me, boolean isFirstCollectData) {
            // A backend user without an email takes the one captured from Firebase in the Apple
            // flow.
            if (TextUtils.isEmpty(loginUserBean.getEmail()) && !TextUtils.isEmpty(firebaseEmail)) {
                //用头信息token里面的email
                loginUserBean.setEmail(firebaseEmail);
            }
            settings.setThirdLogin(true);
            AccountDialogs.logEvent(loginSource, CheckLoginActivity.this);
            // 用于教育补充信息的收集
            //需要先判断特殊注册是不是edu，否则会导致本地EduRegister也标记为true
            settings.setEduAccount(!TextUtils.isEmpty(loginUserBean.getSpecial_regist()) && loginUserBean.getSpecial_regist().equals("edu"));
            verifyUserAnswer(loginUserBean, isFirstCollectData);
        }

        @Override
        public void onFailure(String s) {
            dismissProgress();
            // Only this exact server message marks the password field as wrong; every failure
            // still shows the message as a toast.
            if ("The password you entered is incorrect".equals(s)) {
                binding.passwordErrorTv.setVisibility(View.VISIBLE);
                binding.passwordVisiable.setVisibility(View.GONE);
            }
            ToastHelper.show(CheckLoginActivity.this, s);

        }

        @Override
        public void onRegistSuccess(LoginUserBean loginUserBean) {
            //注册接口返回
        }

    };

    /**
     * Same flow as loginCallback but marks the login as not third-party and logs no provider
     * event.
     */
    private CHttpManager.CHttpRegistOrLoginCallBack emailCallback = new CHttpManager.CHttpRegistOrLoginCallBack() {
        @Override
        public void onSuccess(LoginUserBean user, User me, boolean isFirstCollectData) {
            if (TextUtils.isEmpty(user.getEmail()) && !TextUtils.isEmpty(firebaseEmail)) {
                //用头信息token里面的email
                user.setEmail(firebaseEmail);
            }
            settings.setThirdLogin(false);
            verifyUserAnswer(user, isFirstCollectData);
        }

        @Override
        public void onFailure(String s) {
            dismissProgress();
            ToastHelper.show(CheckLoginActivity.this, s);
        }

        @Override
        public void onPHPSuccess(String s) {
        }

        @Override
        public void onRegistSuccess(LoginUserBean loginUserBean) {
            //注册接口返回
        }
    };

    /**
     * Set only in handleAppleCredential and read by both callbacks' onSuccess; it stays null until
     * an Apple sign-in runs.
     */
    private String firebaseEmail;

    /**
     * 记录注册登录的结果打点
     *
     * @param success  是否成功
     * @param errorMsg 错误信息
     * @param isEdu    是否edu注册
     * @param mod      登錄的方式
     */
    private void trackRegisterResult(boolean success, String errorMsg, boolean isEdu, String mod) {
        Map<String, Object> map = new HashMap<>();
        if (isEdu) {
            map.put(RegisterField.register_source.name(), "Education Bonus");
        } else {
            if (GuideSource.greenScan.name().equals(guideFrom)) {
                //绿边入口
                map.put(RegisterField.register_source.name(), "Operation Activity");
            } else {
                //普通入口(即主页)
                map.put(RegisterField.register_source.name(), "Normal");
            }
        }
        map.put(RegisterField.is_success.name(), success);
        map.put(RegisterField.fail_reason.name(), errorMsg);
        // The detail comes from the application object, separate from the guideFrom-based source
        // above.
        map.put(RegisterField.register_source_detail.name(), app.getRegisterSource());
        map.put(RegisterField.register_type.name(), mod);
        PurchasePricing.logEvent(settings, AnalyticsKey.RegisterResult.name(), map);
    }
}
