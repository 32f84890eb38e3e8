/*
 * Collects a school name and an .edu email address, and turns each field's border red with a
 * visible hint while it is empty or invalid. The Next action stores the trimmed email in the email
 * field, then asks the server whether that address is registered and opens either the register or
 * the login screen. The camera and photo actions request the CAMERA permission if needed and open
 * EduCameraActivity for a result. A returned "edu_pic" file is compressed and uploaded on a
 * single-thread executor. The upload outcome comes back through uiHandler as message 0 (success,
 * with the file name) or 1 (error text).
 */
package com.obrevio.promo;

import app.util.BackupExtras;

import app.tools.ToastHelper;

import app.ui.binding.SearchPanelBinding;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.redeem.IconTextAdapter;
import app.util.AccountInputField;
import app.util.AnalyticsEvent;
import app.util.AnalyticsKey;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.PurchasePricing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrevio.login.AccountDialogs;
import com.obrevio.login.CheckLoginActivity;
import com.obrevio.login.LoginActivity;
import com.obrevio.login.RegistActivity;
import com.obrevio.tinyscanfree.BaseStatusBarActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.utiltools.Util;
import com.quatetro.phplogin.login.CHttpManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class EduCheckLoginActivity extends BaseStatusBarActivity implements View.OnClickListener {
    private Activity activity;
    private MyApplication myApplication;

    SearchPanelBinding binding;

    /**
     * Set only by the school field's text watcher. It is combined with emailValid to decide
     * whether label3 is enabled.
     */
    private boolean schoolEntered = false;
    private boolean emailValid = false;
    /**
     * Written in onClick just before checkEmailRegistered, which reads it. It is also what the
     * register and login screens receive as the email extra.
     */
    private String email;
    private AppPrefs dataManager;

    private ExecutorService executor;

    /**
     * Holds the path most recently returned by the camera screen. It is empty or null if the
     * camera screen returned no path.
     */
    private String imagePath;
    /**
     * An upload starts only when the result is RESULT_OK, the "edu_pic" extra is non-empty, and
     * the file exists with a nonzero length. Otherwise the result is silently ignored.
     */
    ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        Intent data = result.getData();
                        imagePath = data.getStringExtra("edu_pic");
                        if (!TextUtils.isEmpty(imagePath)) {
                            File file = new File(imagePath);
                            if (file.exists() && file.length() > 0) {
                                uploadEduPicture(file);
                            }
                        }
                    }
                }
            }
    );

    /**
     * Runs after the CAMERA permission request. If permission is granted it opens the camera
     * screen, just as the direct click path does. If it is denied nothing happens, so the user
     * must tap again.
     */
    ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean isGranted) {
                    if (isGranted) {
                        MyApplication.addActivity(EduCheckLoginActivity.this);
                        Intent cameraIntent = new Intent(EduCheckLoginActivity.this, EduCameraActivity.class);
                        pickImageLauncher.launch(cameraIntent);
                    }
                }
            }
    );

    /**
     * Created during field initialisation with the looper of the constructing thread, normally the
     * main thread. This lets upload callbacks from other threads touch views and preferences
     * safely by posting messages here.
     */
    Handler uiHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dismissProgress();
                    // For message 0, obj is the uploaded file's name. It is saved as the
                    // certificate UUID before CheckLoginActivity is opened.
                    String  educreate = msg.obj.toString();
                    dataManager.setIsEduRegister(0);
                    dataManager.setEduCertificateUuid(educreate);
                    Intent m = new Intent(EduCheckLoginActivity.this, CheckLoginActivity.class);
                    startActivity(m);
                    break;
                case 1:
                    dismissProgress();
                    String error = msg.obj.toString();
                    ToastHelper.showToast(EduCheckLoginActivity.this, error);
                    break;
            }
        }
    };

    /**
     * Enables or disables the button and repaints it: white on the accent colour when enabled,
     * grey on the edit-text background when disabled. The background is an 8 dp rounded rectangle.
     */
    private void styleButton(TextView button, boolean enabled) {
        button.setEnabled(enabled);

        final int textColor = enabled ? androidx.core.content.ContextCompat.getColor(activity, R.color.white) : androidx.core.content.ContextCompat.getColor(activity, R.color.grey);
        final int bgColor = enabled ? androidx.core.content.ContextCompat.getColor(activity, R.color.colorAccent) : androidx.core.content.ContextCompat.getColor(activity, R.color.bg_edittext);

        button.setTextColor(textColor);
        button.setBackground(AppUtils.createRoundDrawable(bgColor, 0, bgColor, AppUtils.dpToPx(activity, 8), -1));
    }

    /**
     * Null, empty or non-email input returns false before substring runs. This means indexOf("@")
     * is only reached once Util.isEmail has accepted the text.
     */
    private boolean isValidEduEmail(String email) {
        if (TextUtils.isEmpty(email) || !Util.isEmail(email)) {
            return false;
        }
        String result = email.substring(email.indexOf("@"));
        return result.contains(".edu");
    }

    /**
     * The progress dialog is dismissed in both callbacks before anything else, so it cannot stay
     * on screen after the server replies.
     */
    private void checkEmailRegistered() {
        showProgress(getString(R.string.loading));
        CHttpManager.getInstance().checkEmailRegistWith(email, new CHttpManager.CHttpCallBack() {
            @Override
            public void onFailure(String error) {
                dismissProgress();
                ToastHelper.showMessage(activity, error);
            }

            @Override
            public void onSuccess(Object json) {
                dismissProgress();
                try {
                    JSONObject object = new JSONObject(json.toString());
                    // The server's result code decides the route: 0 means the email is not
                    // registered and opens the register screen, and any other value opens the
                    // login screen.
                    int registOrNot = object.getInt(BackupExtras.RESULT_KEY);

                    MyApplication.addActivity(EduCheckLoginActivity.this);

                    if (registOrNot == 0) {
                        openRegisterScreen();
                    } else {
                        openLoginScreen();
                    }
                } catch (JSONException e) {
                    // A malformed or missing result field is reported through the same failure
                    // path, which dismisses progress and shows the exception message.
                    onFailure(e.getMessage());
                }
            }
        });
    }

    /**
     * Sizes the header art to the screen width and wires window insets, backgrounds, the list
     * adapter, click listeners and the validation listeners for both text fields. Button
     * enablement starts from the current flags, which are both false at first.
     */
    private void setupViews() {

        // Set layout params based on design resolution
        final RelativeLayout.LayoutParams icon2Params = (RelativeLayout.LayoutParams) binding.icon2.getLayoutParams();
        final int designWidth = 393;
        final int designHeight = 307;
        final int targetWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The height keeps the 393:307 design ratio at full screen width. On a 1080 px wide
        // screen, 1080 * 307 / 393 = 843 px after integer division.
        final int targetHeight = targetWidth * designHeight / designWidth;
        icon2Params.width = targetWidth;
        icon2Params.height = targetHeight;
        binding.icon2.requestLayout();

        // Header margin top
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.header.getLayoutParams();
        params.topMargin = AppUtils.getStatusBarHeight(activity);
        binding.header.requestLayout();

        // Gives the scroll view a bottom margin equal to the system-bar inset, so its content is
        // not hidden behind the navigation bar in edge-to-edge mode.
        ViewCompat.setOnApplyWindowInsetsListener(binding.scrollView, (v, windowInsets) -> {
            androidx.core.graphics.Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams mlp =
                    (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.bottomMargin = insets.bottom;
            v.setLayoutParams(mlp);
            return windowInsets;
        });

        final int panelBgColor = androidx.core.content.ContextCompat.getColor(activity, 2131099751);
        binding.panel2.setBackground(AppUtils.createRoundDrawable(panelBgColor, 0, panelBgColor, AppUtils.dpToPx(activity, 32), 2));

        int color1 = androidx.core.content.ContextCompat.getColor(activity, R.color.separator_edit_text2);
        int color2 = androidx.core.content.ContextCompat.getColor(activity, R.color.separator_edit_text);
        binding.scrollView.setBackground(AppUtils.createGradient(
                color1,
                color2,
                GradientDrawable.Orientation.TOP_BOTTOM
        ));

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) binding.label6.getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) binding.panel2.getLayoutParams();
        // These margins are scaled from design units by targetHeight / 393, with larger dp bases
        // on tablets. Multiplying before dividing keeps integer precision: if dpToPx returns 55
        // and targetHeight is 843, the top margin is 843 * 55 / 393 = 117 px.
        if (myApplication.isPad()){
            int topMargin = AppUtils.dpToPx(activity, 56);
            params1.topMargin = targetHeight * topMargin / designWidth;

            int bottomMargin = AppUtils.dpToPx(activity, 24);
            params1.bottomMargin = targetHeight * bottomMargin / designWidth;

            params2.topMargin = targetHeight * AppUtils.dpToPx(activity, 8) / designWidth;
        }else {
            int topMargin = AppUtils.dpToPx(activity, 20);
            params1.topMargin = targetHeight * topMargin / designWidth;

            int bottomMargin = AppUtils.dpToPx(activity, 6);
            params1.bottomMargin = targetHeight * bottomMargin / designWidth;

            params2.topMargin = targetHeight * AppUtils.dpToPx(activity, 4) / designWidth;
        }
        binding.label6.requestLayout();
        binding.panel2.requestLayout();


        final int whiteColor = androidx.core.content.ContextCompat.getColor(activity, R.color.white);
        binding.panel4.setBackground(AppUtils.createRoundDrawable(
                whiteColor, AppUtils.dpToPx(activity, 1), whiteColor, AppUtils.dpToPx(activity, 8), -1
        ));

        IconTextAdapter atapter = new IconTextAdapter(activity);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.setAdapter(atapter);

        final int colorBg = androidx.core.content.ContextCompat.getColor(activity, R.color.divider_color);
        binding.panel3.setBackground(AppUtils.createRoundDrawable(colorBg, AppUtils.dpToPx(activity, 1), colorBg, AppUtils.dpToPx(activity, 8), -1));

        binding.panel1.setBackground(AppUtils.createRoundDrawable(colorBg, AppUtils.dpToPx(activity, 1), colorBg, AppUtils.dpToPx(activity, 8), -1));

        // The submit-style button starts disabled. It is re-evaluated after every keystroke in
        // either field.
        styleButton(binding.label3, schoolEntered && emailValid);

        binding.toolbar.setBackground(AppUtils.createRoundDrawable(whiteColor, AppUtils.dpToPx(activity, 1), whiteColor, AppUtils.dpToPx(activity, 8), -1));
        styleButton(binding.label7, true);

        // Bottom margin of the toolbar, kept above the navigation bar when there is one
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) binding.toolbar.getLayoutParams();
        // With a navigation bar, the toolbar sits 16 dp above the bar's height. Without one, it
        // sits a plain 16 dp from the bottom.
        if (AppUtils.hasNavigationBar(this)) {
            params3.bottomMargin = AppUtils.getNavigationBarHeight(this) + AppUtils.dpToPx(this, 16);
        } else {
            params3.bottomMargin = AppUtils.dpToPx(this, 16);
        }
        binding.toolbar.requestLayout();

        binding.icon1.setOnClickListener(this);
        binding.panel2.setOnClickListener(this);
        binding.label3.setOnClickListener(this);
        binding.icon3.setOnClickListener(this);
        binding.label7.setOnClickListener(this);

        binding.input2.setImeOptions(EditorInfo.IME_ACTION_DONE);
        binding.input2.addTextChangedListener(new TextWatcher() {
            // Overridden methods from TextWatcher:
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cast requires panel3's background to be a GradientDrawable, or this throws
                // ClassCastException. Input of only whitespace counts as empty, so it paints a red
                // stroke, shows label4 and clears schoolEntered.
                GradientDrawable drawable = (GradientDrawable) binding.panel3.getBackground();
                if (TextUtils.isEmpty(s.toString().trim())) {
                    drawable.setStroke(AppUtils.dpToPx(activity, 1), androidx.core.content.ContextCompat.getColor(activity, R.color.colorRed));
                    binding.label4.setVisibility(View.VISIBLE);
                    schoolEntered = false;
                } else {
                    drawable.setStroke(AppUtils.dpToPx(activity, 1), androidx.core.content.ContextCompat.getColor(activity, R.color.divider_color));
                    binding.label4.setVisibility(View.INVISIBLE);
                    schoolEntered = true;
                }
                binding.panel3.requestLayout();
                styleButton(binding.label3, schoolEntered && emailValid);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // The border colour and hint visibility follow the text just typed. Three cases are
        // possible: empty gives red, valid .edu gives the normal divider colour, and anything else
        // gives red.
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            // Overridden methods from TextWatcher:
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                GradientDrawable drawable = (GradientDrawable) binding.panel1.getBackground();
                if (TextUtils.isEmpty(s.toString().trim())) {
                    drawable.setStroke(AppUtils.dpToPx(activity, 1), androidx.core.content.ContextCompat.getColor(activity, R.color.colorRed));
                    binding.label1.setVisibility(View.VISIBLE);
                } else if (isValidEduEmail(s.toString().trim())) {
                    drawable.setStroke(AppUtils.dpToPx(activity, 1), androidx.core.content.ContextCompat.getColor(activity, R.color.divider_color));
                    binding.label1.setVisibility(View.INVISIBLE);
                } else {
                    drawable.setStroke(AppUtils.dpToPx(activity, 1), androidx.core.content.ContextCompat.getColor(activity, R.color.colorRed));
                    binding.label1.setVisibility(View.VISIBLE);
                }
                binding.panel1.requestLayout();

                // emailValid is recomputed from the EditText's current content rather than from s.
                // The two hold the same text here.
                emailValid = isValidEduEmail(binding.searchInput.getText().toString().trim());
                styleButton(binding.label3, schoolEntered && emailValid);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Gaining focus on the email field flags an empty school field. Losing focus flags an
        // empty email field. Only colours and hints change here, never the schoolEntered or
        // emailValid flags.
        binding.searchInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (TextUtils.isEmpty(binding.input2.getText().toString())) {
                    GradientDrawable drawable = (GradientDrawable) binding.panel3.getBackground();
                    drawable.setStroke(AppUtils.dpToPx(activity, 1), androidx.core.content.ContextCompat.getColor(activity, R.color.colorRed));
                    binding.panel3.requestLayout();
                    binding.label4.setVisibility(View.VISIBLE);
                }
            } else {
                if (TextUtils.isEmpty(binding.searchInput.getText().toString())) {
                    GradientDrawable drawable = (GradientDrawable) binding.panel1.getBackground();
                    drawable.setStroke(AppUtils.dpToPx(activity, 1), androidx.core.content.ContextCompat.getColor(activity, R.color.colorRed));
                    binding.panel1.requestLayout();
                    binding.label1.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Clears the edu-register preference flag and forwards the email, the untrimmed school text
     * and this class's simple name to RegistActivity.
     */
    private void openRegisterScreen() {
        AccountDialogs.logEvent(AnalyticsEvent.enter_signin_code.toString(), activity);
        AppPrefs.getInstance(activity).setIsEduRegister(0);
        Intent m = new Intent(this, RegistActivity.class);
        m.putExtra(BackupExtras.EXTRA_EMAIL, email);
        m.putExtra("school", binding.input2.getText().toString());
        m.putExtra(RegistActivity.FROM_ACTIVITY_EXTRA, EduCheckLoginActivity.class.getSimpleName());
        MyApplication.addActivity(EduCheckLoginActivity.this);
        startActivity(m);
    }

    /**
     * Forwards the email and this class's simple name, so LoginActivity can tell which screen
     * launched it.
     */
    private void openLoginScreen() {
        Intent m = new Intent(activity, LoginActivity.class);
        m.putExtra(BackupExtras.EXTRA_EMAIL, email);
        m.putExtra(CheckLoginActivity.EXTRA_FROM_ACTIVITY, EduCheckLoginActivity.class.getSimpleName());
        startActivity(m);
    }

    /**
     * Shows progress on the calling thread, then compresses and uploads on the executor thread.
     * The callbacks never touch views directly; they only post messages to uiHandler.
     */
    private void uploadEduPicture(File file) {
        showProgress(getResources().getString(2131888364));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] pic = BitmapTools.compressToJpegBytes(file.getPath());
                // The upload is tagged "educreate" and named after the local file. That same name
                // is later stored as the certificate UUID.
                CHttpManager.getInstance().uploadFile(file.getName(), pic, "educreate", new CHttpManager.CHttpCallBack() {
                    @Override
                    public void onFailure(String error) {
                        Message message = new Message();
                        message.obj = error;
                        message.what = 1;
                        uiHandler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(Object json) {
                        Message message = new Message();
                        message.obj = file.getName();
                        message.what = 0;
                        uiHandler.sendMessage(message);
                    }
                });

            }
        });
    }

    /**
     * Dispatches on view id. The Next case must assign email before checkEmailRegistered, because
     * the network call reads that field.
     */
    @Override
    public void onClick(View v) {
        // Used only by the learn-more case, which opens RulesActivity with rule type 0.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.icon_button_quit:
                finish();
                break;
            case R.id.label_7:
                reportProductItemClick(dataManager, "edu_next");
                AccountDialogs.logEvent(AnalyticsEvent.edu_next.name(), activity);
                email = binding.searchInput.getText().toString().trim();
                PurchasePricing.logEventWithParam(dataManager, AnalyticsKey.InputEmail.name(), AccountInputField.Email_name.name(), email);
                checkEmailRegistered();
                break;
            case R.id.button_learn_more:
                intent.setClass(activity, RulesActivity.class);
                intent.putExtra(RulesActivity.RULE_TYPE_KEY, 0);
                startActivity(intent);
                break;
            case R.id.icon_camera:
                reportProductItemClick(dataManager, "edu_photo");
                AccountDialogs.logEvent(AnalyticsEvent.edu_photo.name(), activity);
                // Without the CAMERA permission, the method returns after launching the request.
                // The camera opens later from permissionLauncher only if the user grants it.
                if (!AppUtils.checkPermission(activity, Manifest.permission.CAMERA)) {
                    permissionLauncher.launch(Manifest.permission.CAMERA);
                    return;
                }
                MyApplication.addActivity(EduCheckLoginActivity.this);
                Intent cameraIntent = new Intent(EduCheckLoginActivity.this, EduCameraActivity.class);
                pickImageLauncher.launch(cameraIntent);
                break;
            case R.id.icon_photo:
                reportProductItemClick(dataManager, "edu_upload");
                AccountDialogs.logEvent(AnalyticsEvent.edu_upload.name(), activity);
                // Same flow as the camera case: only the analytics label differs, and it leads to
                // the same EduCameraActivity.
                if (!AppUtils.checkPermission(activity, Manifest.permission.CAMERA)) {
                    permissionLauncher.launch(Manifest.permission.CAMERA);
                    return;
                }
                MyApplication.addActivity(EduCheckLoginActivity.this);
                Intent cameraIntent1 = new Intent(EduCheckLoginActivity.this, EduCameraActivity.class);
                pickImageLauncher.launch(cameraIntent1);
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: binding must be inflated before setupViews reads its views, and
     * dataManager and executor must exist before any handler message or upload can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        myApplication = (MyApplication) getApplication();
        myApplication.setStatusBar(0, activity);
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        // ORs the light-navigation-bar flag into the existing flags, so the other system UI flags
        // are kept.
        uiOptions = uiOptions | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        binding = SearchPanelBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        dataManager = AppPrefs.getInstance(EduCheckLoginActivity.this);
        executor = Executors.newSingleThreadExecutor();
        setupViews();
        PurchasePricing.logEventWithParam(dataManager, AnalyticsKey.EduPageView.name(), "", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgress();
        // shutdown lets an upload already queued finish but refuses new tasks. A late callback
        // still posts to uiHandler.
        executor.shutdown();
    }


}
