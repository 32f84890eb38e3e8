/*
 * Runs the email-verification step of sign-up: the user types a code into six boxes, the server
 * checks it, and on success the activity logs in with the email and password it was started with.
 * Text watchers move focus forward as boxes fill and keep the confirm button enabled only while
 * all six boxes hold text. onKeyDown uses the shared focusIndex to move focus back on delete. A
 * two-minute CountDownTimer, started in onCreate and restarted after a resend, swaps the countdown
 * for the resend controls when it runs out. After login the flow may post extra profile data,
 * hands the session to CloudSyncManager, records a register-result analytics event and refreshes
 * the daily login mission and medal flag.
 */
package com.obrevio.login;

import app.convert.MissionSyncKt;
import app.sync3.CloudSyncManager;
import app.util.AnalyticsEvent;
import app.util.AnalyticsKey;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.ViewUtils;
import app.util.LoginProvider;
import app.util.PurchasePricing;
import app.util.RegisterField;
import app.util.VerificationInputField;

import app.listener.ResultCallback;

import app.util.BackupExtras;
import app.tools.ToastHelper;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrevio.entity.GuideSource;
import com.obrevio.promo.EduCheckLoginActivity;
import com.obrevio.tinyscanfree.BaseStatusBarActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.bean.LoginUserBean;
import com.quatetro.phplogin.bean.MissionKey;
import com.quatetro.phplogin.login.CHttpManager;

import io.realm.mongodb.User;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ValidateCodeActivity extends BaseStatusBarActivity implements View.OnClickListener {
    private EditText codeInput1;
    private EditText codeInput2;
    private EditText codeInput3;
    private EditText codeInput4;
    private EditText codeInput5;
    private EditText codeInput6;
    private TextView confirmButton;
    private TextView resendButton;
    private ImageView backButton;
    private TextView emailHint;
    private TextView timerText;
    private TextView errorText;
    private TextView resendLink;
    private RelativeLayout countdownLayout;
    private TextView promptText;
    /**
     * Email address from the launching intent; the verify, login and resend calls all use it.
     */
    private String email;
    /**
     * Holds the six boxes joined in order; it is set in onClick just before verifyCode reads it.
     */
    private String verificationCode;
    /**
     * password comes from the intent and is used only by loginWithPassword. guideFrom may be
     * replaced with the main-tab source before it is handed to CloudSyncManager.
     */
    private String password, guideFrom;
    private MyApplication app;
    /**
     * The value stored here is compared in trackRegisterResult with EduCheckLoginActivity's simple
     * name to pick the register source.
     */
    private String fromActivity;
    /**
     * Intent extra key for the launching screen's name. It is read once in onCreate.
     */
    public static String EXTRA_FROM_ACTIVITY = "from_activity";
    private AppPrefs settings;

    /**
     * Builds the RegisterResult analytics payload. The source is "Education Bonus" only when
     * fromActivity equals EduCheckLoginActivity's simple name; otherwise, including when the extra
     * is absent, it is "Normal". failReason is null on the success calls and the server message on
     * login failure.
     */
    private void trackRegisterResult(boolean success, String failReason) {
        Map<String, Object> map = new HashMap<>();
        if (EduCheckLoginActivity.class.getSimpleName().equals(fromActivity)) {
            map.put(RegisterField.register_source.name(), "Education Bonus");
        } else {
            map.put(RegisterField.register_source.name(), "Normal");
        }
        map.put(RegisterField.is_success.name(), success);
        map.put(RegisterField.fail_reason.name(), failReason);
        map.put(RegisterField.register_source_detail.name(), app.getRegisterSource());
        map.put(RegisterField.register_type.name(), LoginProvider.email.name());
        PurchasePricing.logEvent(settings, AnalyticsKey.RegisterResult.name(),map);
    }
    /**
     * Focuses the first box, then empties all six. Each setText fires that box's text watcher,
     * which updates focusIndex and runs updateConfirmButtonState, so the confirm button ends up
     * disabled.
     */
    private void clearCodeInputs() {
        codeInput1.requestFocus();
        codeInput1.setText("");
        codeInput2.setText("");
        codeInput3.setText("");
        codeInput4.setText("");
        codeInput5.setText("");
        codeInput6.setText("");
    }
    /**
     * Refreshes the daily login mission. If the stored completion time falls on an earlier day
     * than now, the mission is completed and the time is saved. On the same day it only checks for
     * a new medal. Both paths store the medal flag the callback returns.
     */
    private void checkLoginState() {
        if (!AppUtils.isSameDay(settings.getCompleteLoginMission(), System.currentTimeMillis())) {
            MissionSyncKt.completeMission(this, MissionKey.login.name(), settings, new ResultCallback() {
                @Override
                public void onResult(Object newMedal) {
                    // The timestamp is saved only inside the completion callback. If that callback
                    // never runs, the next login retries the mission.
                    settings.setCompleteLoginMission(System.currentTimeMillis());
                    // The result is cast and unboxed, so the callback has to pass a non-null
                    // Boolean here.
                    boolean isNewMedal = (boolean) newMedal;
                    settings.setHasNewMedal(isNewMedal);
                }
            });
        } else {
            MissionSyncKt.checkNewMedal(this, settings, new ResultCallback() {
                @Override
                public void onResult(Object newMedal) {
                    boolean isNewMedal = (boolean) newMedal;
                    settings.setHasNewMedal(isNewMedal);

                }
            });
        }
    }
    /**
     * Sends the joined code and the email to the server. A success leads straight into
     * loginWithPassword. A failure shows the red error text and clears the boxes so the user can
     * type the code again.
     */
    private void verifyCode() {
        // The confirm button is enabled only when all six boxes have text, so this guard handles a
        // direct call with an empty code.
        if (TextUtils.isEmpty(verificationCode)) {
            ToastHelper.showToast(this, getResources().getString(R.string.verify_code_tips));
            return;
        }

        showProgress(getString(R.string.verify_code_in_progress));

        CHttpManager.getInstance().verifyEmailCode(email, verificationCode, new CHttpManager.CHttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                dismissProgress();
                loginWithPassword();
            }

            @Override
            public void onFailure(String msg) {
                dismissProgress();
                // The error stays visible until the first box gets text again, or until a resend
                // or the timer's expiry hides it.
                errorText.setVisibility(View.VISIBLE);  
                errorText.setText(getResources().getString(R.string.verification_code_incorrect));
                errorText.setTextColor(ContextCompat.getColor(ValidateCodeActivity.this, R.color.red));
                clearCodeInputs();
            }
        });
    }
    /**
     * Each of the six highlight methods gives one box the bordered drawable and resets the other
     * five to the plain one, so only one box looks active at a time.
     */
    private void highlightFirstBox() {
        codeInput1.setBackground(getResources().getDrawable(R.drawable.account_et_biankuang_bg));
        codeInput2.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput3.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput4.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput5.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput6.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
    }
    private void highlightSecondBox() {
        codeInput1.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput2.setBackground(getResources().getDrawable(R.drawable.account_et_biankuang_bg));
        codeInput3.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput4.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput5.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput6.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
    }
    private void highlightThirdBox() {
        codeInput1.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput2.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput3.setBackground(getResources().getDrawable(R.drawable.account_et_biankuang_bg));
        codeInput4.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput5.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput6.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
    }
    private void highlightFourthBox() {
        codeInput1.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput2.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput3.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput4.setBackground(getResources().getDrawable(R.drawable.account_et_biankuang_bg));
        codeInput5.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput6.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
    }
    private void highlightFifthBox() {
        codeInput1.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput2.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput3.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput4.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput5.setBackground(getResources().getDrawable(R.drawable.account_et_biankuang_bg));
        codeInput6.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
    }
    private void highlightSixthBox() {
        codeInput1.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput2.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput3.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput4.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput5.setBackground(getResources().getDrawable(R.drawable.account_et_bg));
        codeInput6.setBackground(getResources().getDrawable(R.drawable.account_et_biankuang_bg));
    }
    /**
     * Gives each box a watcher. The first five watchers pass focus and the highlight to the next
     * box as soon as their box holds text, and set focusIndex to the next box number. When their
     * box becomes empty they set focusIndex to their own number. Every watcher re-runs
     * updateConfirmButtonState. For example, typing "7" into box 3 focuses box 4 and sets
     * focusIndex to 4.
     */
    private void setupTextWatchers() {
        codeInput1.requestFocus();
        highlightFirstBox();
        codeInput1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (text.length() >= 1) {
                    codeInput2.requestFocus();
                    highlightSecondBox();
                    focusIndex=2;
                    // Only the first box's watcher hides the error, so typing the first digit of a
                    // new try clears the "incorrect code" message.
                    if (errorText.getVisibility()==View.VISIBLE) {
                        errorText.setVisibility(View.GONE);
                    }
                } else if (text.length() == 0) {
                    focusIndex=1;

                }
                updateConfirmButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("TAG", "afterTextChanged");
            }
        });
        codeInput2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (text.length() >= 1) {
                    codeInput3.requestFocus();
                    highlightThirdBox();
                    focusIndex=3;
                } else if (text.length() == 0) {
                    focusIndex=2;
                }
                updateConfirmButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeInput3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (text.length() >= 1) {
                    codeInput4.requestFocus();
                    highlightFourthBox();
                    focusIndex=4;
                } else if (text.length() == 0) {
                    focusIndex=3;
                }
                updateConfirmButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeInput4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (text.length() >= 1) {
                    codeInput5.requestFocus();
                    highlightFifthBox();
                    focusIndex=5;


                } else if (text.length() == 0) {
                    focusIndex=4;
                }
                updateConfirmButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeInput5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (text.length() >= 1) {
                    codeInput6.requestFocus();
                    focusIndex=6;
                    highlightSixthBox();
                } else if (text.length() == 0) {
                    focusIndex=5;

                }
                updateConfirmButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The last box has nowhere to move focus, so its watcher only re-checks whether all six
        // boxes are filled.
        codeInput6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Logs in with the intent's email and password once the code has been verified. On success the
     * activity is registered with MyApplication and the flow splits on the stored edu-register
     * flag. While the flag is 0, the profile data is posted first, and only its success sets the
     * flag to 1 and continues to CloudSyncManager. Otherwise CloudSyncManager is called right away
     * with the guide source left unchanged.
     */
    private void loginWithPassword() {
        showProgress(getString(R.string.major_progressdialog_loginIn));

        // The login progress dialog can be cancelled by the user, unlike the verify and resend
        // dialogs, which never set this.
        setProgressCancelable(true);

        // The soft keyboard is closed through the last box's window token. Any view attached to
        // this window would give the same token.
        InputMethodManager inputManager  = (InputMethodManager) codeInput6.getContext().getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(codeInput6.getWindowToken(), 0);

        CHttpManager.getInstance().loginInWithUserName(email, password, new CHttpManager.CHttpRegistOrLoginCallBack() {

            @Override
            public void onSuccess(LoginUserBean userBean, User user, boolean isFirstUseAccount) {
                MyApplication.addActivity(ValidateCodeActivity.this);
                // The branches pass different boolean flags to onLoginSuccess: false and true in
                // the first-time path, true and false here. Keep them paired with the branch they
                // belong to.
                if (settings.getIsEduRegister() == 0) {
                    // The profession sent is the localized "other" string. It is added to the map
                    // only when that resource string is not empty.
                    String profession = getResources().getString(R.string.school_other);
                    String deviceName = AccountDialogs.getDeviceName(ValidateCodeActivity.this);
                    String country = Locale.getDefault().getCountry();
                    Map<String, String> dataMap = new HashMap<>();
                    if (!TextUtils.isEmpty(profession)) {
                        dataMap.put("profession", profession);
                    }

                    // This replaces the login message on the progress dialog, which is still
                    // showing.
                    showProgress(getString(R.string.political_collecting));
                    // The success event is logged before the extra-data call, so it is recorded
                    // whether or not that call succeeds.
                    trackRegisterResult(true, null);
                    CHttpManager.getInstance().collectUserExtraData(userBean.getMongoUid(), deviceName, country, "0", false, dataMap, new CHttpManager.CHttpCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            settings.setIsEduRegister(1);
                            dismissProgress();
                            // Any guide source other than greenScan, null included, is replaced
                            // with mainTab before it is passed on.
                            if (!GuideSource.greenScan.name().equals(guideFrom)) {
                                guideFrom = GuideSource.mainTab.name();
                            }

                            // The progress dialog is dismissed above, and the same dialog object
                            // is then passed on to CloudSyncManager.
                            CloudSyncManager.getInstance(ValidateCodeActivity.this).onLoginSuccess(ValidateCodeActivity.this, userBean, progressDialog, guideFrom, false, email, true);
                            checkLoginState();

                        }

                        @Override
                        public void onFailure(String msg) {
                            // On failure the edu-register flag stays 0, so the next login on this
                            // device posts the profile data again.
                            dismissProgress();
                            ToastHelper.showToast(ValidateCodeActivity.this, msg);
                        }
                    });
                } else {
                    trackRegisterResult(true, null);
                    CloudSyncManager.getInstance(ValidateCodeActivity.this).onLoginSuccess(ValidateCodeActivity.this, userBean, progressDialog, guideFrom, true, email,false);
                    checkLoginState();
                }
            }

            @Override
            public void onRegistSuccess(LoginUserBean isFirstUseAccount) {

            }

            @Override
            public void onPHPSuccess(String phpResultMessage) {

            }

            @Override
            public void onFailure(String msg) {
                // A login failure is logged with the server message as its reason. A wrong code
                // fails earlier in verifyCode and logs nothing.
                dismissProgress();
                ToastHelper.showToast(ValidateCodeActivity.this, msg);
                trackRegisterResult(false, msg);

            }
        });

    }
    /**
     * Number of the box that should get the next character, from 1 to 6. The text watchers set it
     * and onKeyDown reads it.
     */
    private int focusIndex = 1;
    /**
     * The activity's onKeyDown receives only key events that no view handled. That lets a delete
     * press in an empty box move focus one box back, based on focusIndex. It never clears text
     * here, and super still handles the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_DEL) {
            // A focusIndex of 1 matches no branch, because there is no box before the first.
            if (focusIndex == 6) {
                codeInput5.requestFocus();
            } else if (focusIndex == 5) {
                codeInput4.requestFocus();
            } else if (focusIndex == 4) {
                codeInput3.requestFocus();
            } else if (focusIndex == 3) {
                codeInput2.requestFocus();
            } else if (focusIndex == 2) {
                codeInput1.requestFocus();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks the server to send a new code to the same email. On success it restores the countdown
     * layout, restarts the timer from two minutes and empties the boxes. On failure it shows the
     * server message and leaves the screen as it was.
     */
    private void resendVerificationEmail() {
        showProgress(getString(R.string.sent_a_new_verification));

        CHttpManager.getInstance().sendRegistEmail(email, new CHttpManager.CHttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                dismissProgress();
                ToastHelper.showToast(ValidateCodeActivity.this, getResources().getString(R.string.check_email_for_code));
                countdownLayout.setVisibility(View.VISIBLE);
                emailHint.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.GONE);
                promptText.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                // Cancelling before start makes a resend during a running countdown restart at
                // 02:00 and not leave two timers running.
                countDownTimer.cancel();
                countDownTimer.start();
                // Clearing fires the boxes' text watchers, which disable the confirm button until
                // six new characters are entered. Unlike clearCodeInputs, focus is not moved to
                // the first box.
                codeInput1.setText("");
                codeInput2.setText("");
                codeInput3.setText("");
                codeInput4.setText("");
                codeInput5.setText("");
                codeInput6.setText("");
            }

            @Override
            public void onFailure(String msg) {
                dismissProgress();
                ToastHelper.showToast(ValidateCodeActivity.this, msg);
            }
        });
    }

    /**
     * Enabled only when none of the six boxes is empty. The disabled state swaps both the
     * background and the text color, so a click on the greyed button never reaches onClick.
     */
    private void updateConfirmButtonState() {
        String input1 = codeInput1.getText().toString();
        String input2 = codeInput2.getText().toString();
        String input3 = codeInput3.getText().toString();
        String input4 = codeInput4.getText().toString();
        String input5 = codeInput5.getText().toString();
        String input6 = codeInput6.getText().toString();

        if (TextUtils.isEmpty(input1) || TextUtils.isEmpty(input2) || TextUtils.isEmpty(input3) ||
                TextUtils.isEmpty(input4) || TextUtils.isEmpty(input5) || TextUtils.isEmpty(input6)) {
            confirmButton.setEnabled(false);
            confirmButton.setBackground(ContextCompat.getDrawable(this,R.drawable.login_btn));
            confirmButton.setTextColor(getResources().getColor(R.color.blue_99A6D9));
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setBackground(ContextCompat.getDrawable(this,R.drawable.account_btn));
            confirmButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            // Concatenates the boxes in order. For example, boxes holding 4, 0, 9, 1, 2 and 8 give
            // "409128".
            verificationCode = codeInput1.getText().toString() + codeInput2.getText().toString() +
                    codeInput3.getText().toString() + codeInput4.getText().toString() +
                    codeInput5.getText().toString() + codeInput6.getText().toString();
            PurchasePricing.logEventWithParam(settings, AnalyticsKey.InputVerificationCode.name(), "", "");
            verifyCode();
            // This confirm event is logged right after the server request starts, whatever that
            // request returns.
            AccountDialogs.logEvent(AnalyticsEvent.verficationcode_confirm.toString(), this);
        } else if (id == R.id.btn_resend) {
            resendVerificationEmail();
        } else if (id == R.id.iv_back) {
            AccountDialogs.logEvent(AnalyticsEvent.verficationcode_return.toString(), this);
            finish();
        }
    }

    /**
     * Views must be bound before setupTextWatchers and countDownTimer.start run, because both of
     * them touch these fields. The intent extras must be read before any callback uses email or
     * password.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication myApplication3 = (MyApplication) getApplication();
        myApplication3.setStatusBar(ContextCompat.getColor(this,R.color.all_bg_color), this);
        setContentView(R.layout.activity_validate_code);
        View mcontent = findViewById(R.id.maincontent);
        View mCoordinatorLayout = findViewById(R.id.op_home_toolbar);
        ViewUtils.applyEdgeToEdge(mcontent,mCoordinatorLayout);
        // The return value is not used.
        AppUtils.getRobotoMedium(ValidateCodeActivity.this);
        TextView titletextview=(TextView)findViewById(R.id.title_textview);
        settings = AppPrefs.getInstance(this);
        app = MyApplication.getApplication(this);
        AccountDialogs.logEvent(AnalyticsEvent.enter_verficationcode.toString(), this);
        codeInput1 = findViewById(R.id.et_code_input_1);
        codeInput2 = findViewById(R.id.et_code_input_2);
        codeInput3 = findViewById(R.id.et_code_input_3);
        codeInput4 = findViewById(R.id.et_code_input_4);
        codeInput5 = findViewById(R.id.et_code_input_5);
        codeInput6 = findViewById(R.id.et_code_input_6);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        resendButton = findViewById(R.id.btn_resend);
        resendButton.setOnClickListener(this);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        emailHint = findViewById(R.id.tv_code_email_hint);
        timerText = findViewById(R.id.tv_code_timer);
        errorText = findViewById(R.id.tv_code_error);
        resendLink = findViewById(R.id.btn_resend_code_link);
        countdownLayout = findViewById(R.id.rl_code_timer);
        promptText = findViewById(R.id.tv_code_prompt);
        String prompt = getResources().getString(R.string.please_enter_the);
        String codeSentText = getResources().getString(R.string.twelve_digisp);
        // The prompt and the sent-code text are joined so that one span can color only the prompt
        // part.
        String fullText = prompt + codeSentText;
        SpannableString spannableString = new SpannableString(fullText);
        // Highlight the leading prompt in blue
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0066FF"));
        // The span runs from 0 to prompt.length(). If the prompt string is empty, no text gets the
        // color.
        spannableString.setSpan(foregroundColorSpan, 0, prompt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        promptText.setText(spannableString);
        if (getIntent() != null) {
            email = getIntent().getStringExtra(BackupExtras.EXTRA_EMAIL);
            password = getIntent().getStringExtra(BackupExtras.EXTRA_PASSWORD);
            guideFrom = getIntent().getStringExtra("guide_from");
            fromActivity = getIntent().getStringExtra(EXTRA_FROM_ACTIVITY);
            String hintTemplate = getResources().getString(R.string.hint_email);
            // The hint template is formatted with the email address.
            String hintText = String.format(hintTemplate, email);
            emailHint.setText(hintText);
        }
        // Setting up the watchers also focuses and highlights the first box.
        setupTextWatchers();
        countDownTimer.start();
        PurchasePricing.logEventWithParam(settings, AnalyticsKey.InputVerificationCodePageView.name(),"","");
    }
    /**
     * A two-minute countdown that ticks every second. It is built with the activity but started
     * only in onCreate and resendVerificationEmail, after the views it updates have been bound.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(120000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, split into minutes and seconds. For example, 119000 ms gives 119
            // s, so minute 1 and second 59, shown as "01:59".
            long seconds = millisUntilFinished / 1000;
            int minute = (int) (seconds / 60);
            int second = (int) (seconds % 60);
            String minuteStr = String.valueOf(minute);
            String secondStr = String.valueOf(second);
            // Values under 10 get a leading zero so the display always has two digits per field.
            // The minute is at most 2 in any case.
            if (minute < 10) {
                minuteStr = "0" + minute;
            }
            if (second < 10) {
                secondStr = "0" + second;
            }

            // The resend controls appear through this branch, when a tick sees under 1000 ms
            // left, or through onFinish.
            if (minute == 0 && second == 0) {
                countdownLayout.setVisibility(View.GONE);
                emailHint.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                resendLink.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.VISIBLE);
                promptText.setVisibility(View.GONE);
            } else {
                countdownLayout.setVisibility(View.VISIBLE);
                emailHint.setVisibility(View.VISIBLE);
                resendLink.setVisibility(View.GONE);
                resendButton.setVisibility(View.GONE);
                promptText.setVisibility(View.VISIBLE);
            }

            // The text is updated even while the countdown layout is hidden.
            timerText.setText(minuteStr + ":" + secondStr);
        }

        @Override
        public void onFinish() {
            timerText.setText("00:00");
            countdownLayout.setVisibility(View.GONE);
            emailHint.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
            resendLink.setVisibility(View.VISIBLE);
            resendButton.setVisibility(View.VISIBLE);
            promptText.setVisibility(View.GONE);
        }
    };

    /**
     * Cancelling the timer stops later ticks from updating views of a destroyed activity.
     * Dismissing the progress dialog removes any dialog still showing from a pending request.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
        dismissProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
