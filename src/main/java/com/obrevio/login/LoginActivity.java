/*
 * Sign-in screen that offers email and password, Google and Apple login, each ending in a
 * CHttpManager call. The email path first asks the server whether the address is registered: an
 * unknown address opens RegistActivity, a known one logs in with the password. Google and Apple
 * obtain an ID token and send it, tagged "edu" with the stored certificate uuid while the
 * edu-register flag is 0. Every successful server login goes through checkUserAnswer, which hands
 * the bean to AnswerCheckCallback to sync and record the daily mission. onClick sets loginType
 * before a flow starts, and applyLoginTypeSelection later saves it.
 */
package com.obrevio.login;

import app.util.BackupExtras;
import app.tools.ToastHelper;

import app.ui.binding.ActivityLoginBinding;

import app.util.AnalyticsEvent;
import app.util.AnalyticsKey;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.PromoKind;
import app.util.PurchasePricing;
import app.util.ViewUtils;

import app.convert.MissionSyncKt;

import app.listener.ResultCallback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.obrevio.promo.EduCameraActivity;
import com.obrevio.promo.EduCheckLoginActivity;
import com.obrevio.tinyscanfree.BaseStatusBarActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.utiltools.Util;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.OAuthCredential;
import com.google.firebase.auth.OAuthProvider;
import com.quatetro.phplogin.bean.LoginUserBean;
import com.quatetro.phplogin.bean.MissionKey;
import com.quatetro.phplogin.login.CHttpManager;

import io.realm.mongodb.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseStatusBarActivity implements View.OnClickListener {

    /**
     * Set only from the Firebase user during Apple login; both login callbacks copy it into a
     * returned bean that has no email.
     */
    private String userEmail;
    /**
     * Starts from the intent extra and is replaced by the typed email on each press of the sign-in
     * or forgot-password branch. It is package-visible because the answer callbacks save it as the
     * login email.
     */
    String userName;
    private String password;
    /**
     * onActivityResult checks this code so that only the Google chooser result reaches
     * handleGoogleSignInResult.
     */
    private final int REQUEST_CODE_GOOGLE = 1001; // 请求码，用于识别登录结果
    /**
     * Read from the intent and forwarded unchanged to RegistActivity.
     */
    private boolean hasCertificate = false;
    private String fromActivity;
    /**
     * Read from the intent and forwarded to registration; the answer callbacks rewrite it to
     * mainTab unless it is greenScan.
     */
    String guideFrom;

    /**
     * Time of the last successful password login, used to suppress the AccountSignIn event for a
     * success that comes within 2000 ms.
     */
    private long lastSignInTime;
    /**
     * Stays -1 until a flow starts; onClick sets 0 for the password flow, 1 for Google and 2 for
     * Apple, and a negative value is never saved.
     */
    int loginType = -1;
    AppPrefs settings;
    /**
     * Analytics event name set by the Google and Apple flows and logged by loginCallback when the
     * server login succeeds.
     */
    private String signInMethod;


    /**
     * Passed to the subscribe page; a result code of 30010 hides the promo layout, and any other
     * result is ignored.
     */
    ActivityResultLauncher<Intent> googleSignInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult o) {
            if(o.getResultCode()==30010){
                binding.promoLayout.setVisibility(View.GONE);
            }
        }
    });

    /**
     * Intent extra holding the caller's class name; the value is logged as an event and compared
     * with the EduCheckLoginActivity and EduCameraActivity class names.
     */
    public static String FROM_ACTIVITY_KEY="from_activity";
    ActivityLoginBinding binding;
    private GoogleSignInClient googleSignInClient;
    private OAuthProvider.Builder appleProvider;

    /**
     * Callback for the Google and Apple server logins. It records a third-party login and logs
     * signInMethod before the answer check, and it ignores the registration and PHP callbacks.
     */
    private CHttpManager.CHttpRegistOrLoginCallBack loginCallback = new CHttpManager.CHttpRegistOrLoginCallBack() {
        @Override
        public void onRegistSuccess(LoginUserBean bean) {

        }

        @Override
        public void onPHPSuccess(String phpPwd) {

        }

        @Override
        public void onSuccess(LoginUserBean bean, User user, boolean isFirstLogin) {

            // 给第三方登录的补填 email
            if (!TextUtils.isEmpty(userEmail)) {
                if (TextUtils.isEmpty(bean.getEmail())) {
                    bean.setEmail(userEmail);
                }
            }

            settings.setThirdLogin(true);

            // Both the Google and the Apple flow set signInMethod before sending their request, so
            // it names the provider that produced this success.
            AccountDialogs.logEvent(signInMethod,LoginActivity.this);

            checkUserAnswer(bean, isFirstLogin);


        }

        @Override
        public void onFailure(String errMsg) {
            dismissProgress();
            // Only this exact server message marks the password field with the error icon; any
            // other error only shows a toast.
            if ("The password you entered is incorrect".equals(errMsg)) {
                binding.passwordErrorIcon.setVisibility(View.VISIBLE);
                binding.passwordToggle.setVisibility(View.GONE);
            }
            ToastHelper.show(LoginActivity.this, errMsg);


        }
    };

    /**
     * Callback for the email and password login: the same steps as loginCallback, except that it
     * records a non-third-party login and throttles the sign-in event.
     */
    private CHttpManager.CHttpRegistOrLoginCallBack userLoginCallback=new CHttpManager.CHttpRegistOrLoginCallBack() {
        @Override
        public void onRegistSuccess(LoginUserBean bean) {

        }

        @Override
        public void onPHPSuccess(String phpPwd) {

        }

        @Override
        public void onSuccess(LoginUserBean bean, User user, boolean isFirstLogin) {

            if (!TextUtils.isEmpty(userEmail)) {
                if (TextUtils.isEmpty(bean.getEmail())) {
                    bean.setEmail(userEmail);
                }
            }

            settings.setThirdLogin(false);



            // Example: a success 1500 ms after the previous one logs nothing, but the time is
            // still updated below, so rapid repeats keep the event suppressed.
            if(System.currentTimeMillis() - lastSignInTime > 2000){
                PurchasePricing.logEventWithParam(settings, AnalyticsKey.AccountSignIn.name(),"","");
            }

            lastSignInTime=System.currentTimeMillis();
            checkUserAnswer(bean, isFirstLogin);


        }

        @Override
        public void onFailure(String errMsg) {
            dismissProgress();
            ToastHelper.show(LoginActivity.this, errMsg);
            if ("The password you entered is incorrect".equals(errMsg)) {
                binding.passwordErrorIcon.setVisibility(View.VISIBLE);
                binding.passwordToggle.setVisibility(View.GONE);
            }

        }
    };

    /**
     * The next step shared by all three login flows. AnswerCheckCallback decides whether extra
     * user data is sent before the login is finished.
     */
    private void checkUserAnswer(LoginUserBean bean, boolean isFirstLogin) {
        CHttpManager.getInstance().checkUserAnswer(bean.getMongoUid(),
                new AnswerCheckCallback(this, isFirstLogin, bean));
    }


    /**
     * Flipped on each press of the visibility branch in onClick; false selects the masking
     * transformation.
     */
    private boolean passwordVisible = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication app = (MyApplication) this.getApplication();
        app.setStatusBar(ContextCompat.getColor(this,R.color.background),this);

        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        fromActivity=getIntent().getStringExtra(FROM_ACTIVITY_KEY);
        userName=getIntent().getStringExtra(BackupExtras.KEY_EMAIL);
        // With no caller class the generic enter_signin event is logged; otherwise the caller's
        // class name itself is used as the event name.
        if(TextUtils.isEmpty(fromActivity)){
            AccountDialogs.logEvent(AnalyticsEvent.enter_signin.toString(),LoginActivity.this);
        }else {
            AccountDialogs.logEvent(fromActivity,LoginActivity.this);
            if(EduCheckLoginActivity.class.getName().equals(fromActivity)){
                userName=getIntent().getStringExtra(BackupExtras.KEY_EMAIL);
            }
        }
        if(getIntent() != null){
            hasCertificate = getIntent().getBooleanExtra("has_certificate", false);
            guideFrom = getIntent().getStringExtra("guide_from");
        }

        ViewUtils.applyWindowInsets( binding.titleBar,binding.getRoot());

        settings = AppPrefs.getInstance(LoginActivity.this);

        binding.signInButton.setOnClickListener(this);
        binding.appleButton.setOnClickListener(this);
        binding.passwordToggle.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.googleButton.setOnClickListener(this);

        // Paying users (premium plan, gold purchase or active subscription) get the pre_ event and
        // no promo layout; everyone else keeps the promo visible.
        if(MyApplication.isIspermiumplan() || settings.getNewIapGold() || settings.hasActiveSubscription()){
            AccountDialogs.logEvent(AnalyticsEvent.pre_enterregister.name(),LoginActivity.this);
            binding.promoLayout.setVisibility(View.GONE);
        }else {
            AccountDialogs.logEvent(AnalyticsEvent.free_enterregister.name(),LoginActivity.this);
        }

        // Both clients are built once here, before the Google and Apple branches of onClick can
        // use them.
        initGoogleClient();
        initAppleProvider();

        binding.emailEdit.setText(userName.trim());
        binding.newUserTip.setVisibility(View.VISIBLE);
        binding.passwordEdit.requestFocus();
        // The button stays disabled until the password watcher below sees at least 6 characters.
        binding.signInButton.setEnabled(false);
        binding.signInButton.setBackgroundResource(R.drawable.account_button_grey);

        binding.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears an earlier wrong-password mark and brings back the visibility
                // toggle.
                binding.passwordErrorIcon.setVisibility(View.GONE);
                binding.passwordToggle.setVisibility(View.VISIBLE);
                // Length is counted after trimming, so "  abc12 " (5 characters) keeps the button
                // disabled while "abc123" enables it.
                if (s.toString().trim().length() >=6) {
                    binding.signInButton.setEnabled(true);
                    binding.signInButton.setBackgroundResource(R.drawable.account_button_shape);
                    binding.signInButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    binding.signInButton.setEnabled(false);
                    binding.signInButton.setBackgroundResource(R.drawable.account_button_grey);
                    binding.signInButton.setTextColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still open when the activity goes away.
        dismissProgress();

    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleSignIn.getLastSignedInAccount(this);
    }


    private void checkEmailRegistered() { // 检查邮箱注册情况
        showProgress(getString(R.string.logining));


        CHttpManager.getInstance().checkEmailRegistWith( userName, new CHttpManager.CHttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    // Any result other than 0 counts as registered, an unexpected value included.
                    int existResult = jsonObject.getInt(BackupExtras.KEY_RESULT);
                    if (existResult == 0) { //  未注册

                        openRegisterPage();
                    } else { // 已注册

                        // A registered email with an empty or invalid password gets the
                        // forgot-password toast and the error icon instead of a login request.
                        if (AccountDialogs.isValidPassword(password)&&!TextUtils.isEmpty(password)) {
                            loginWithUserName();
                        } else {
                            ToastHelper.show(LoginActivity.this, getResources().getString(R.string.toast_forgetpassword));
                            binding.passwordErrorIcon.setVisibility(View.VISIBLE);
                            binding.passwordToggle.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    // A reply that is not the expected JSON takes the same failure path and shows
                    // the parser's message.
                    onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(String errMsg) {
                dismissProgress();
                ToastHelper.show(LoginActivity.this, errMsg);
            }
        });
    }


    /**
     * Runs after every finished login. Judged by the stored completion time, it completes the
     * login mission on the first login of a calendar day; on later logins that day only the
     * new-medal check runs. Either way the boolean result is stored as the has-new-medal flag.
     */
    void showLoginMission() {
        //每日仅完成一次
        if (!AppUtils.isSameDay(settings.getCompleteLoginMission(), System.currentTimeMillis())) {
            MissionSyncKt.completeMission(LoginActivity.this, MissionKey.login.name(), settings, new ResultCallback() {
                @Override
                public void onResult(Object obj) {
                    // The completion time is stored whatever the result, so this day counts as
                    // done even when the result is false.
                    settings.setCompleteLoginMission(System.currentTimeMillis());
                    boolean success = (boolean) obj;
                    settings.setHasNewMedal(success);
                }
            });
        } else {
            MissionSyncKt.checkNewMedal(LoginActivity.this, settings, new ResultCallback() {
                @Override
                public void onResult(Object obj) {
                    boolean success = (boolean) obj;
                    settings.setHasNewMedal(success);
                }
            });
        }

    }


    /**
     * Firebase may hold a pending result from an earlier provider sign-in that was interrupted,
     * and that result is completed first; otherwise a new Apple sign-in activity starts. Both
     * paths end in loginWithApple on success or a toast with the exception message on failure.
     */
    private void startAppleSignIn() {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        com.google.android.gms.tasks.Task<AuthResult> pendingResultTask = firebaseAuth.getPendingAuthResult();
        if (pendingResultTask != null) {
            // There's something already here! Finish the sign-in for your user.
            pendingResultTask.addOnSuccessListener(
                            new OnSuccessListener() {
                                // The listener is declared raw, so onSuccess receives an Object
                                // and casts it to AuthResult before delegating here.
                                public void handleAuthResult(@NonNull AuthResult authResult) {
                                    Log.d("TAG", "checkPending:onSuccess:" + authResult);

                                    loginWithApple(authResult);

                                }

                                @Override
                                public void onSuccess(Object obj) {
                                    handleAuthResult((AuthResult) obj);
                                }
                            })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.w("TAG", "checkPending:onFailure", e);
                                    // Handle failure.
                                    runOnUiThread(() -> {
                                        showError(e);
                                    });
                                }

                                private void showError(Exception e) {

                                    ToastHelper.show(LoginActivity.this, e.getMessage());
                                }
                            });
        } else {
            // There's no pending result so you need to start the sign-in flow.
            firebaseAuth.startActivityForSignInWithProvider(this, appleProvider.build())
                    .addOnSuccessListener(
                            new OnSuccessListener() {
                                public void handleAuthResult(@NonNull AuthResult authResult) {
                                    // Sign-in successful!

                                    loginWithApple(authResult);

                                }

                                @Override
                                public void onSuccess(Object obj) {
                                    handleAuthResult((AuthResult) obj);
                                }
                            })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.w("TAG", "activitySignIn:onFailure", e);
                                    // Handle failure.
                                    runOnUiThread(() -> {
                                        showError(e);
                                    });
                                }

                                private void showError(Exception e) {

                                    ToastHelper.show(LoginActivity.this, e.getMessage());
                                }
                            });
        }
    }

    private void startGoogleSignIn() {
        launchGoogleSignIn();
    }

    /**
     * An ApiException, including a cancelled chooser, is printed and shown to the user. No progress
     * dialog is open yet, so none needs closing.
     */
    private void handleGoogleSignInResult(com.google.android.gms.tasks.Task<GoogleSignInAccount> completedTask) {
        // getResult rethrows an unsuccessful sign-in as ApiException, which the catch below
        // handles; the ID token is taken from the account only on success.
        completedTask.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull com.google.android.gms.tasks.Task<GoogleSignInAccount> task) {
                try {

                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    account.getAccount();
                    String idToken = account.getIdToken();

                    // Progress is posted to the UI thread here and stays open through the server
                    // login; loginCallback closes it only on failure.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgress(getString(R.string.registing));

                        }
                    });
                    signInMethod = AnalyticsEvent.sign_success_google.name();
                    // While the edu-register flag is 0 the token is sent with the "edu" tag and
                    // the stored certificate uuid; otherwise only the token is sent.
                    if (settings.getIsEduRegister() == 0) {
                        String uuid = settings.getEduCertificateUuid();

                        CHttpManager.getInstance().loginInWithGoogle( idToken, "edu", null,
                                uuid, loginCallback);

                    } else {

                        CHttpManager.getInstance().loginInWithGoogle(idToken, null, null,
                                null,loginCallback);
                    }

                } catch (ApiException e) {
                    e.printStackTrace();
                    ToastHelper.show(LoginActivity.this, e.getMessage());
                }
            }
        });
    }

    // 初始化 AppleProvider
    private void initAppleProvider() {
        // Firebase provider id for Apple sign-in, with email and name requested as scopes.
        appleProvider = OAuthProvider.newBuilder("apple.com");
        List<String> scopes = new ArrayList<String>() {
            {
                add("email");
                add("name");
            }
        };
        appleProvider.setScopes(scopes);
    }

    // 初始化 GoogleSignInClient
    private void initGoogleClient() {
        // 配置 Google 登录选项
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build();
        // The client's options request the email and an ID token, and handleGoogleSignInResult
        // sends that token to the server.
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    // 使用用户名和密码登录
    private void loginWithUserName() {
        // userLoginCallback closes this progress dialog when the login fails.
        showProgress(getString(R.string.registing));

        // userName and password were read in onClick, and only userName had its spaces removed.
        CHttpManager.getInstance().loginInWithUserName(userName, password, userLoginCallback);
    }

    private void loginWithApple(AuthResult authResult) {
        showProgress(getString(R.string.registing));
        signInMethod = AnalyticsEvent.sign_success_apple.name();

        // The Apple credential returned through Firebase is cast to OAuthCredential to reach the
        // ID token that goes to the server.
        AuthCredential authCredential = authResult.getCredential();
        String idToken = ((OAuthCredential) authCredential).getIdToken();
        // loginCallback copies this email into the bean when the server returns none.
        userEmail = FirebaseAuth.getInstance().getCurrentUser().getEmail();

        // The same edu rule as the Google flow: the "edu" tag and certificate uuid go only while
        // the flag is 0.
        if (settings.getIsEduRegister() == 0) {
            String uuid = settings.getEduCertificateUuid();

            CHttpManager.getInstance().loginInWithApple( idToken, "edu", null,
                    uuid, loginCallback);

        } else {

            CHttpManager.getInstance().loginInWithApple( idToken, null, null,
                    null, loginCallback);
        }

    }

    /**
     * Saves the chosen login method, and the email too when the password flow (0) has a non-empty
     * name. Example: loginType 1 saves 1 and leaves the stored email untouched, while -1 saves
     * nothing.
     */
    void applyLoginTypeSelection() {
        if (loginType >= 0) {
            settings.setLoginType(loginType);
            if (loginType == 0) {
                if (!TextUtils.isEmpty(userName)) {
                    settings.setLoginEmail(userName);
                }
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each branch is keyed by a view id; the three login branches set loginType before their
        // flow starts, so later callbacks save the right method.
        switch (v.getId()){
            case R.id.b:

                // Leaves the screen without starting any login.
                finish();

                break;

            case R.id.example2:// google
                loginType = 1;
                startGoogleSignIn();
                break;
            case R.id.g:// apple
                loginType = 2;
                startAppleSignIn();

                break;

            case R.id.l://new user?

                AccountDialogs.logEvent(AnalyticsEvent.signin_createaccount.name(),LoginActivity.this);

                // Only hides the tip; this branch opens no page.
                binding.newUserTip.setVisibility(View.GONE);

                break;



            case R.id.d://next
                loginType = 0;

                AccountDialogs.logEvent(AnalyticsEvent.signin_next.toString(),LoginActivity.this);


                Util.hideKeyboard(binding.emailEdit);

                // Email and password are read at press time, so edits made after a failed attempt
                // are used on the next press.
                userName = binding.emailEdit.getText().toString();
                password = binding.passwordEdit.getText().toString();
                if (!TextUtils.isEmpty(userName)) {
                    userName = userName.replace(" ", "");
                }
                if (AccountDialogs.isValidEmail(userName)&&!TextUtils.isEmpty(userName)) {
                    checkEmailRegistered();
                } else {
                    ToastHelper.show(LoginActivity.this, getResources().getString(R.string.invalid_email_format));
                }

                break;

            case R.id.m2:
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    // 显示密码
                    binding.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    binding.passwordToggle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.checkbox_rectangle_unchecked));
                } else {
                    // 隐藏密码
                    binding.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    binding.passwordToggle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.checkbox_rectangle));
                }
                binding.passwordEdit.setSelection(binding.passwordEdit.getText().length()); // 将光标移动到文本末尾

                break;



            case R.id.j:

                AccountDialogs.logEvent(AnalyticsEvent.signin_forgetpassword.name(),LoginActivity.this);

                // The same space stripping as the sign-in branch; the cleaned email goes to
                // ForgetPasswordActivity.
                userName = binding.emailEdit.getText().toString();
                if(!TextUtils.isEmpty(userName)){
                    userName = userName.replace(" ","");
                }
                if(!AccountDialogs.isValidEmail(userName)){
                    ToastHelper.show(this, this.getResources().getString(R.string.invalid_email_format));

                }else{
                    PurchasePricing.logEventWithParam(settings, AnalyticsKey.ForgotPassword.name(),"","");
                    openForgetPassword();
                }

                break;

            case R.id.c://spread promo code

                // The subscribe page reports back through googleSignInLauncher, which hides the
                // promo layout on code 30010.
                AppUtils.openSubscribeWithBanner(LoginActivity.this,settings, PromoKind.login.name(),googleSignInLauncher,true);

                break;


        }
    }

    private void openForgetPassword() {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        intent.putExtra(BackupExtras.KEY_EMAIL,userName);
        startActivity(intent);
    }


    private void launchGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // Started with startActivityForResult rather than a launcher, so its result arrives in
        // onActivityResult under REQUEST_CODE_GOOGLE.
        startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE);
    }


    /**
     * Reached from checkEmailRegistered when the address is unknown. A caller of EduCameraActivity
     * sets the edu-register flag to 0, which makes a later first login upload extra data and makes
     * Google and Apple logins carry the edu tag.
     */
    private void openRegisterPage() {

        if(!TextUtils.isEmpty(fromActivity)){
            if(EduCameraActivity.class.getName().equals(fromActivity)){
                settings.setIsEduRegister(0);//给edu首次注册用
            }
        }
        AccountDialogs.logEvent(AnalyticsEvent.enter_signin_code.toString(),LoginActivity.this);

        Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
        intent.putExtra(BackupExtras.KEY_EMAIL, userName);
        intent.putExtra("has_certificate", hasCertificate);
        intent.putExtra("guide_from", guideFrom);
        // This activity is added to the application's list and is not finished before registration
        // starts.
        MyApplication.addActivity(LoginActivity.this);
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the superclass call above sees any other request code.
        if (requestCode == REQUEST_CODE_GOOGLE) {
            com.google.android.gms.tasks.Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
    }
}
