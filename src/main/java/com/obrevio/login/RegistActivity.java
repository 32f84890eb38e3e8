/*
 * Registration screen that collects an email, a password and its confirmation. It recolours three
 * password-rule hints as the user types, and enables the Next button only while the two password
 * fields agree and the agree box is checked. Next re-validates the email and both passwords, then
 * sends them to CHttpManager.tinyScanRegist. On success the edu-account flag, login type and email
 * are stored in AppPrefs, and ValidateCodeActivity opens with the email, password and source
 * extras. On failure a RegisterResult analytics event is logged and the server's message is shown.
 * Intent extras read in onCreate carry the school and source values through to the request and to
 * the next screen.
 */
package com.obrevio.login;

import app.util.BackupExtras;

import app.tools.ToastHelper;

import app.ui.binding.DialogFormBinding;

import app.util.AnalyticsEvent;
import app.util.AnalyticsKey;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.NoUnderlineUrlSpan;
import app.util.PurchasePricing;
import app.util.RegisterField;
import app.util.LoginProvider;
import app.util.ViewUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;

import com.obrevio.promo.EduCheckLoginActivity;
import com.obrevio.tinyscanfree.BaseStatusBarActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.login.CHttpManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseStatusBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Whether each field currently shows plain text. The onClick handlers flip these after
     * swapping the field's transformation method.
     */
    private boolean passwordVisible = false;
    private boolean confirmPasswordVisible = false;

    /**
     * Intent extra key holding the calling screen's simple class name. It is read in onCreate and
     * forwarded in openValidateCode.
     */
    public static String FROM_ACTIVITY_EXTRA = "from_activity";

    private String sourceActivity;
    private String guideFrom; //引导页面跳转来源
    private String confirmPassword;

    private String password;

    private String email;

    /**
     * Sent with the registration request. It stays null unless the launching intent carries a
     * "school" extra.
     */
    private String school = null;

    private AppPrefs userSession;

    private MyApplication application;
    DialogFormBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MyApplication) getApplication()).setStatusBar(
                getResources().getColor(2131099842), this);

       // The binding must exist before setupTermsLink and the listener setup below, since all of
       // them read views from it.
       binding = DialogFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        application = MyApplication.getInstance();

        setupTermsLink();
        ViewUtils.setupRootView(binding.getRoot());
        userSession = AppPrefs.getInstance(this);
        AppUtils.getRobotoMedium(this);

        binding.labelText.setOnClickListener(this);
        binding.dropImage.setOnClickListener(this);
        binding.clearImage.setOnClickListener(this);
        binding.photoImage.setOnClickListener(this);
        binding.agreeCheckBox.setOnCheckedChangeListener(this);

        // Extras missing from the intent leave the matching fields null. A null email simply
        // leaves the email field empty.
        Intent intent = getIntent();
        if (intent != null) {
            email = intent.getStringExtra(BackupExtras.EXTRA_EMAIL);
            binding.emailEdit.setText(email);
            school = intent.getStringExtra("school");
            sourceActivity = intent.getStringExtra(FROM_ACTIVITY_EXTRA);
            guideFrom = intent.getStringExtra("guide_from");
        }

        // phoneEdit holds the password. Each change recolours the rule hints in their neutral
        // style and re-checks the confirmation in nameEdit for exact equality.
        binding.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String passwordText = s.toString() + "";
                updatePasswordHints(passwordText, false);

                String confirmText = binding.nameEdit.getText().toString() + "";
                updateConfirmMatchHint(confirmText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // nameEdit holds the confirmation. Its changes use the prefix check, so a partly typed
        // confirmation that matches the start of the password keeps the mismatch hint hidden.
        binding.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String confirmText = s.toString() + "";
                updateConfirmPrefixHint(confirmText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Chooses the page-view event by source: EduCheckLoginActivity logs RegisterPageView, and
        // any other source, including none, logs SetPasswordPageView.
        if (!TextUtils.isEmpty(sourceActivity) && EduCheckLoginActivity.class.getSimpleName().equals(sourceActivity)) {
            PurchasePricing.logEventWithParam(userSession,AnalyticsKey.RegisterPageView.name(),"","");
        } else {
            PurchasePricing.logEventWithParam(userSession,AnalyticsKey.SetPasswordPageView.name(),"","");
        }

    }


    /**
     * Each of the three rules gets the "passed" icon and colour when it holds. Otherwise it gets
     * one of two failure styles, chosen by fromV; both callers here pass false. Example: "abc12"
     * is 5 characters, so the length rule fails, the digit rule passes, and the case rule fails
     * for lack of an uppercase letter.
     */
    private void updatePasswordHints(String passwordText, boolean fromV) {
        // length between 6 and 255
        if (passwordText.length() < 6 || passwordText.length() > 255) {
            if (fromV) {
                binding.arrowImage.setImageDrawable(getResources().getDrawable(2131231474));
                binding.lengthHintText.setTextColor(getResources().getColor(2131100778));
            } else {
                binding.arrowImage.setImageDrawable(getResources().getDrawable(2131231473));
                binding.lengthHintText.setTextColor(getResources().getColor(2131100780));
            }

        } else {
            binding.arrowImage.setImageDrawable(getResources().getDrawable(2131231475));
            binding.lengthHintText.setTextColor(getResources().getColor(2131100779));
        }

        // at least one digit
        if (passwordText.matches(".*[0-9].*")) {
            binding.infoImage.setImageDrawable(getResources().getDrawable(2131231475));
            binding.digitHintText.setTextColor(getResources().getColor(2131100779));
        } else {
            if (fromV) {
                binding.infoImage.setImageDrawable(getResources().getDrawable(2131231474));
                binding.digitHintText.setTextColor(getResources().getColor(2131100778));
            } else {
                binding.infoImage.setImageDrawable(getResources().getDrawable(2131231473));
                binding.digitHintText.setTextColor(getResources().getColor(2131100780));
            }
        }

        // both lower and upper case letters
        if (passwordText.matches("^(?=.*[a-z])(?=.*[A-Z]).*$")) {
            binding.helpImage.setImageDrawable(getResources().getDrawable(2131231475));
            binding.caseHintText.setTextColor(getResources().getColor(2131100779));
        } else {
            if (fromV) {
                binding.helpImage.setImageDrawable(getResources().getDrawable(2131231474));
                binding.caseHintText.setTextColor(getResources().getColor(2131100778));
            } else {
                binding.helpImage.setImageDrawable(getResources().getDrawable(2131231473));
                binding.caseHintText.setTextColor(getResources().getColor(2131100780));
            }
        }
    }

    /**
     * Next is enabled only if both fields are non-blank, the password starts with confirmText, and
     * the agree box is checked. Because a prefix such as "Ab1" of "Ab1cdef" passes, the Next
     * click re-checks exact equality.
     */
    private void updateConfirmPrefixHint(String confirmText) {
        String passwordText = binding.phoneEdit.getText().toString();
        // trim() is used only to treat whitespace-only fields as empty. The prefix comparison
        // itself uses the untrimmed text.
        if (!passwordText.trim().isEmpty() && !confirmText.trim().isEmpty() && passwordText.startsWith(confirmText)) {
            binding.hintText.setVisibility(View.INVISIBLE);
            if (binding.agreeCheckBox.isChecked()) {
                updateNextButton(true);
            } else {
                updateNextButton(false);
            }
        }else{
            showMismatchError();
        }
    }

    /**
     * Exact-equality counterpart, run when the password changes. Example: password "Ab1cdef" with
     * confirmation "Ab1" shows the mismatch hint here, although the prefix check accepted it.
     */
    private void updateConfirmMatchHint(String confirmText) {
        String passwordText = binding.phoneEdit.getText().toString();
        if (!passwordText.trim().isEmpty() && !confirmText.trim().isEmpty() && passwordText.equals(confirmText)) {
            binding.hintText.setVisibility(View.INVISIBLE);
            if (binding.agreeCheckBox.isChecked()) {
                updateNextButton(true);
            } else {
                updateNextButton(false);
            }
        } else {
            showMismatchError();
        }
    }

    /**
     * Shows the mismatch hint and disables Next. The same pair of steps serves the live checks and
     * the Next click.
     */
    private void showMismatchError() {
        // 两次密码不一致
        binding.hintText.setVisibility(View.VISIBLE);
        updateNextButton(false);
    }

    /**
     * Formats the terms sentence with two link texts, then places one URL span over each text. The
     * positions come from indexOf, so both texts must occur in the formatted string. Example: a
     * first link text starting at 10 with length 5 gets the span 10..15.
     */
    private void setupTermsLink() {
        String linkText1 = getResources().getString(2131888237);
        String linkText2 = getResources().getString(2131887732);
        String hint = String.format(getResources().getString(2131887772), linkText1, linkText2);
        int start1 = hint.indexOf(linkText1);
        int start2 = start1 + linkText1.length();
        int start3 = hint.indexOf(linkText2);
        int start4 = start3 + linkText2.length();

        SpannableString text = new SpannableString(hint);
        NoUnderlineUrlSpan span1 = new NoUnderlineUrlSpan(getResources().getString(2131887208));
        NoUnderlineUrlSpan span2 = new NoUnderlineUrlSpan(getResources().getString(2131887191));
        text.setSpan(span1, start1, start2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(span2, start3, start4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what makes the URL spans respond to taps.
        binding.valueText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.valueText.setLinkTextColor(getResources().getColor(2131099837));
        binding.valueText.setText(text);

    }

    /**
     * Switches the button between its enabled and disabled look and toggles whether it accepts
     * clicks.
     */
    private void updateNextButton(boolean state) {
        if (state) {
            binding.labelText.setBackground(getResources().getDrawable(2131231631));
            binding.labelText.setTextColor(getResources().getColor(2131101106));
            binding.labelText.setClickable(true);
            binding.labelText.setTextColor(getResources().getColor(2131101106));

        } else {
            binding.labelText.setBackground(getResources().getDrawable(2131231630));
            binding.labelText.setTextColor(getResources().getColor(2131099786));
            binding.labelText.setClickable(false);
            binding.labelText.setTextColor(getResources().getColor(2131100068));
        }
    }

    /**
     * Checking or unchecking the agree box re-runs the prefix check on the confirmation, so Next's
     * enabled state follows the box immediately.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.AgreeCheckN:
                String confirmText = binding.nameEdit.getText().toString();
                updateConfirmPrefixHint(confirmText);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the password field between masked and plain text, and swaps the eye icon to
            // match.
            case R.id.dropImageW: {
                //password 显示 or 隐藏
                if (passwordVisible) {
                    binding.phoneEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    binding.dropImage.setImageDrawable(getResources().getDrawable(2131231261));
                } else {
                    binding.phoneEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    binding.dropImage.setImageDrawable(getResources().getDrawable(2131231260));
                }
                // Puts the cursor back at the end after the transformation change.
                binding.phoneEdit.setSelection(binding.phoneEdit.getText().length());
                passwordVisible = !passwordVisible;
            }
            break;
            case R.id.clearImageX:
                //password 显示 or 隐藏
                if (confirmPasswordVisible) {
                    binding.nameEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    binding.clearImage.setImageDrawable(getResources().getDrawable(2131231261));
                } else {
                    binding.nameEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    binding.clearImage.setImageDrawable(getResources().getDrawable(2131231260));
                }
                binding.nameEdit.setSelection(binding.nameEdit.getText().length());
                confirmPasswordVisible = !confirmPasswordVisible;
                break;
            case R.id.next:

                // Next: the current field values replace whatever email came from the intent.
                email = binding.emailEdit.getText().toString();
                password = binding.phoneEdit.getText().toString();
                confirmPassword = binding.nameEdit.getText().toString();
                AccountDialogs.logEvent(AnalyticsEvent.signup_code_next.toString(),this);

                if (!TextUtils.isEmpty(email)) {
                    email = email.replace(" ", "");
                }
                if (!AccountDialogs.isValidEmail(email)) {
                    ToastHelper.show(this, getResources().getString(2131887655));
                    return;
                }
                // Exact equality is required here because the live prefix check can enable Next
                // while the confirmation is only a prefix of the password.
                if (!password.equals(confirmPassword)) {
                    showMismatchError();
                    return;
                } else {
                    // 两次密码一致
                    binding.hintText.setVisibility(View.INVISIBLE);
                    if (binding.agreeCheckBox.isChecked()) {
                        updateNextButton(true);
                    } else {
                        updateNextButton(false);
                    }
                }

                // Password rules come from AccountDialogs.isValidPassword. A failure shows a toast
                // and keeps the user on this screen.
                if (!AccountDialogs.isValidPassword(password)){
                    ToastHelper.show(this,getResources().getString(2131887656));
                    return;
                }
                if (!AccountDialogs.isValidPassword(confirmPassword)){
                    ToastHelper.show(this,getResources().getString(2131887656));
                    return;
                }

                // register() only starts the request, so SetPassword is logged as soon as the
                // request is sent, before any result arrives.
                register();
                PurchasePricing.logEventWithParam(userSession,AnalyticsKey.SetPassword.name(),"","");
                break;
            case R.id.textXbtn:
                AccountDialogs.logEvent(AnalyticsEvent.signup_code_cancel.toString(),this);
                finish();
                break;
        }
    }


    private void register() {
        // The progress dialog stays up until one of the two callbacks dismisses it, or until
        // onDestroy does.
        showProgress(getString(2131886472));
        String registType = null;
        String schoolType = null;
        // Only when the special-registration state is 0 does the request carry school type "edu"
        // and the edu-register value as a string. Otherwise both are sent as null.
        if (userSession.getSpecialRegistState() == 0) {
            schoolType = "edu";
            registType = String.valueOf(userSession.getIsEduRegister());
        }

        boolean updateEmail = binding.updateEmailCheckBox.isChecked();
        CHttpManager.getInstance().tinyScanRegist(email, password, schoolType, school, registType, updateEmail, new CHttpManager.CHttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                // A response with "special_regist" equal to "edu" marks the account as edu, and a
                // missing key clears the flag. A JSON parse error leaves the flag unchanged, and
                // the flow continues.
                if (result != null && !TextUtils.isEmpty(result.toString())) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        if (jsonObject.has("special_regist")) {
                            String s = jsonObject.getString("special_regist");
                            userSession.setEduAccount(!TextUtils.isEmpty(s) && s.equals("edu"));
                        } else {
                            userSession.setEduAccount(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //设置登录类型
                userSession.setLoginType(0);
                userSession.setLoginEmail(email);
                dismissProgress();
                openValidateCode();
            }

            @Override
            public void onFailure(String res) {
                dismissProgress();
                // Only the failure path calls reportRegisterResult, so RegisterResult is logged
                // here with isSuccess false and the server's message.
                reportRegisterResult(false,res);
                ToastHelper.show(RegistActivity.this, res);
            }
        });
    }


    private void openValidateCode() {
        // Hands the email, the plaintext password and both source values to ValidateCodeActivity.
        // This activity is registered with MyApplication.addActivity and is not finished.
        Intent intent = new Intent(this, ValidateCodeActivity.class);
        intent.putExtra(BackupExtras.EXTRA_EMAIL, email);
        intent.putExtra(BackupExtras.EXTRA_PASSWORD, password);
        intent.putExtra(FROM_ACTIVITY_EXTRA, sourceActivity);
        intent.putExtra("guide_from", guideFrom);
        MyApplication.addActivity(this);
        startActivity(intent);
    }

    /**
     * Builds the RegisterResult event. The source is "Education Bonus" only for
     * EduCheckLoginActivity and "Normal" otherwise, and the register type is always email.
     */
    private void reportRegisterResult(boolean isSuccess,String failReason) {
        Map<String, Object> params = new HashMap<>();
        if (EduCheckLoginActivity.class.getSimpleName().equals(sourceActivity)){
            params.put(RegisterField.register_source.name(), "Education Bonus");
        } else {
            params.put(RegisterField.register_source.name(), "Normal");
        }
        params.put(RegisterField.is_success.name(), isSuccess);
        params.put(RegisterField.fail_reason.name(), failReason);
        params.put(RegisterField.register_source_detail.name(), application.getRegisterSource());
        params.put(RegisterField.register_type.name(), LoginProvider.email.name());

        PurchasePricing.logEvent(userSession,AnalyticsKey.RegisterResult.name(),params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog in case the activity is destroyed while a registration request is
        // still in flight.
        dismissProgress();
    }
}
