/*
 * Shows the account entry UI and builds the device data that login and register requests send.
 * showRegisterPopup dims the activity, opens an email popup and wires its buttons. A valid email
 * goes to checkEmailRegistered, whose server code picks RegistActivity or LoginActivity. The two
 * icon buttons open showPlanPickerDialog and start Google or Apple sign-in once its title is
 * tapped. Callers share one instance from getInstance, which holds single-slot callbacks set by
 * other screens and read back through getters, plus a static close listener; static helpers cover
 * storage prompts, email and password checks, terms links, size formatting and event logging.
 */
package com.obrevio.login;

import app.util.BackupExtras;

import app.tools.ToastHelper;

import app.action.DeviceUtils;

import app.ui.binding.DetailRowBinding;
import app.ui.binding.SearchBarBinding2;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import app.util.AppPrefs;
import app.util.NoUnderlineUrlSpan;
import app.util.PromoPlacement;

import com.obrevio.login.PlanInfo;

import androidx.core.graphics.Insets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrevio.orderverify.event.UserBehaviorManager;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.IDUtils;
import com.quatetro.phplogin.PhpSPUtils;
import com.quatetro.phplogin.login.CHttpManager;

import androidx.activity.result.ActivityResultLauncher;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;

/**
 * Holds the popups and callback slots of one lazily created shared instance; the static helpers
 * need no instance.
 */
public class AccountDialogs  {
    /**
     * Replaced by each showRegisterPopup call; submitEmail and dismissRegisterPopup dismiss
     * whatever popup this field holds, so they act on the most recent one and need it to be
     * non-null.
     */
    private PopupWindow registerPopup;
    private PopupWindow guidePopup;
    private static AccountDialogs instance;
    private ActionCallback actionCallback;
    private PercentCallback percentCallback;
    private CancelCallback cancelCallback;
    private ReadyCallback readyCallback;
    private ProgressCallback progressCallback;
    private ChoiceCallback choiceCallback;
    private ResultCallback resultCallback;
    /**
     * Unlike the other slots, item callbacks accumulate: each addItemCallback or
     * setAccountCheckListener call appends, duplicates included, and getItemCallbacks hands out
     * this same list rather than a copy.
     */
    private List itemCallbacks=new ArrayList();
    /**
     * Static, so the listener is shared by every instance even though it is set through an
     * instance method; submitEmail calls it after a valid email is sent for checking, just before
     * the popup is dismissed.
     */
    private static CloseListener closeListener;
    private SuccessCallback successCallback;
    private FailureCallback failureCallback;
    private TextCallback textCallback;



    public PercentCallback getPercentCallback(){return  percentCallback;}
    public CancelCallback getCancelCallback(){return  cancelCallback;}
    public ProgressCallback getProgressCallback(){return  progressCallback;}
    public ReadyCallback getReadyCallback(){return readyCallback;}
    public ChoiceCallback getChoiceCallback(){return choiceCallback;}
    public ResultCallback getResultCallback(){return resultCallback;}
    public List getItemCallbacks(){return itemCallbacks;}
    public SuccessCallback getSuccessCallback(){return successCallback;}
    public FailureCallback getFailureCallback(){return failureCallback;}
    public TextCallback getTextCallback(){return textCallback;}

    /**
     * Only drops the reference; a popup that is showing is not dismissed and stays on screen.
     */
    public void clearGuidePopup(){
        guidePopup= null;
    }
    /**
     * Same as clearGuidePopup, so submitEmail and dismissRegisterPopup must not run afterwards
     * until showRegisterPopup sets the field again.
     */
    public void clearRegisterPopup(){
        registerPopup=null;
    }
    public void setActionCallback(ActionCallback callback) {
        this.actionCallback = callback;
    }
    public void setPercentCallback(PercentCallback callback) {
        this.percentCallback = callback;
    }
    public void setCancelCallback(CancelCallback callback) {
        this.cancelCallback = callback;
    }
    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }
    public void setProgressCallback(ProgressCallback callback) {
        this.progressCallback = callback;
    }
    public void setReadyCallback(ReadyCallback callback){
        this.readyCallback=callback;
    }
    public void setChoiceCallback(ChoiceCallback callback){
        this.choiceCallback=callback;
    }
    public void setResultCallback(ResultCallback callback){
        this.resultCallback=callback;
    }
    public void addItemCallback(ItemCallback itemCallback){
        this.itemCallbacks.add(itemCallback);
    }
    public void setSuccessCallback(SuccessCallback callback){
        this.successCallback=callback;
    }
    public void setFailureCallback(FailureCallback callback){
        this.failureCallback=callback;
    }
    public void setTextCallback(TextCallback callback){
        this.textCallback=callback;
    }
    /**
     * Creates the shared instance on the first call; later calls return the same object, so
     * callbacks set by one screen are seen by every other caller.
     */
    public static AccountDialogs getInstance() {
        if (instance == null) {
            instance = new AccountDialogs();
        }
        return instance;
    }
    /**
     * Reads the user-set device name from global settings; the result may be null when no name is
     * set, and getDeviceNameFromContext does the same from any Context.
     */
    public static String getDeviceName(Activity context) {
        return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
    }
    public static String getDeviceNameFromContext(Context context) {
        return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
    }
    /**
     * Brand and model joined by one space, e.g. brand "acme" and model "X1" give "acme X1".
     */
    public static String getDeviceModel(){
        return Build.BRAND+" "+Build.MODEL;
    }

    /**
     * Serializes the device identity for login, taking the id from IDUtils.getUniqueID, where
     * buildRegisterPayload takes IDUtils.getAndroidID instead; both otherwise write the same four
     * keys.
     */
    public static String buildLoginPayload(Activity context) {
        String uniqueDeviceId = getUniqueDeviceId(context);
        String deviceName = getDeviceName(context);
        String deviceModel = getDeviceModel();
        // Unix time in whole seconds as a string: 1700000000999 ms becomes "1700000000", the
        // fraction dropped by integer division.
        String currentTimestamp = String.valueOf(System.currentTimeMillis() / 1000);

        // org.json removes a key when put receives a null value, so a null device name leaves
        // DEVICE_NAME out of the payload rather than writing null.
        JSONObject payload = new JSONObject();
        try {
            payload.put(BackupExtras.DEVICE_ID, uniqueDeviceId);
            payload.put(BackupExtras.DEVICE_MODEL, deviceModel);
            payload.put(BackupExtras.DEVICE_NAME, deviceName);
            payload.put(BackupExtras.TIMESTAMP, currentTimestamp);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return payload.toString();
    }

    /**
     * Takes any Context rather than an Activity, so it can be built outside a screen.
     */
    public static String buildRegisterPayload(Context context) {
        String uniqueDeviceId = IDUtils.getAndroidID(context);
        String deviceName = getDeviceNameFromContext(context);
        String deviceModel = getDeviceModel();
        String currentTimestamp = String.valueOf(System.currentTimeMillis() / 1000);

        JSONObject payload = new JSONObject();
        try {
            payload.put(BackupExtras.DEVICE_ID, uniqueDeviceId);
            payload.put(BackupExtras.DEVICE_MODEL, deviceModel);
            payload.put(BackupExtras.DEVICE_NAME, deviceName);
            payload.put(BackupExtras.TIMESTAMP, currentTimestamp);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return payload.toString();
    }

    public static String getUniqueDeviceId(Context context) {
        return IDUtils.getUniqueID(context);
    }

    /**
     * currentDeviceId is the receiver of equals, so a null stored value simply counts as a change
     * and is overwritten.
     */
    public static void saveDeviceIdIfChanged(Activity context) {
        // 从本地 SharedPreferences 获取之前保存的设备ID
        String storedDeviceId = PhpSPUtils.getInstance(context).getString("local_drm_value");
        // 获取当前设备的 Android ID
        String currentDeviceId = IDUtils.getAndroidID(context);
        // 如果本地没有保存或当前设备ID与本地保存的ID不同，更新本地存储
        if (!currentDeviceId.equals(storedDeviceId)) {
            PhpSPUtils.getInstance(context).putString("local_drm_value", currentDeviceId);
        }
    }

    /**
     * Wraps the binding's root in a full-width, content-height popup; focusable with
     * INPUT_METHOD_NEEDED and an adjust-resize, always-visible soft input mode so the email field
     * can take typing with the keyboard up.
     */
    private static PopupWindow createPopupWindow(SearchBarBinding2 registerPopupBinding, Activity context) {
        PopupWindow dropDownPop = new PopupWindow(registerPopupBinding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dropDownPop.setContentView(registerPopupBinding.getRoot());
        dropDownPop.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.light_gray)));
        dropDownPop.setOutsideTouchable(false);
        dropDownPop.setFocusable(true);//设置pop可获得焦点，
        dropDownPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        dropDownPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return dropDownPop;
    }
    /**
     * Opens the email sign-in popup anchored to view and wires its controls; the launcher and
     * signCallback are used only later, by the Google and Apple buttons.
     */
    @SuppressLint("WrongConstant")
    public void showRegisterPopup(View view, Activity context, ActivityResultLauncher activityResultLauncher, AppleSignInHelper.SignInCallback signCallback) {
        MyApplication myApplication=MyApplication.getInstance();
        SearchBarBinding2 registerPopupBinding= SearchBarBinding2.inflate(context.getLayoutInflater());
        registerPopup=createPopupWindow(registerPopupBinding,context);
        registerPopupBinding.searchInput.requestFocus();
        // The activity is dimmed before the popup shows, and the dismiss listener set here
        // restores full alpha, so every way of closing the popup undoes the dim.
        dimBackgroundWhile(registerPopup,context);
        if (registerPopup != null && registerPopup.isShowing()) {
            registerPopup.dismiss();
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            registerPopup.showAtLocation(view, Gravity.CENTER_HORIZONTAL, location[0], location[1]+registerPopupBinding.getRoot().getMeasuredHeight());
            AppPrefs appPrefs = AppPrefs.getInstance(context);
            // The more icon appears when any one of three holds: the premium plan, a bound
            // no-limit entitlement, or a gift user.
            boolean isShow = MyApplication.isIspermiumplan() || appPrefs.getHasBindNoLimit() || appPrefs.getGiftUser();
            registerPopupBinding.moreIcon.setVisibility(isShow?View.VISIBLE:View.GONE);


            // Both sign-in helpers are prepared when the popup opens, ahead of the plan picker
            // that later calls their sign-in methods.
            GoogleSignInHelper.getInstance().init(context);
            AppleSignInHelper.getInstance().configureAppleProvider();

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
            registerPopupBinding.emptyText.setTypeface(typeface);

            //改变一行textview中局部字体颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue));

            CharSequence chat = registerPopupBinding.emptyText.getText().toString();
            String str =chat.toString();
            // Colors the first "10 GB" in the label blue; the label text must contain it, since a
            // missing match gives start -1 and setSpan rejects a negative start.
            int start=str.indexOf( "10 GB");
            // 5 is the length of "10 GB", so a match at index 12 colors characters 12 to 16.
            int end=start+5;

            SpannableString spannable = new SpannableString(registerPopupBinding.emptyText.getText().toString());
            spannable.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            registerPopupBinding.emptyText.setText(spannable);

            registerPopupBinding.searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isValidEmail(s.toString())){
                        registerPopupBinding.resultText.setEnabled(false);
                        registerPopupBinding.resultText.setBackgroundResource(R.drawable.empty_sign_in_button_shape);
                    }else {
                        registerPopupBinding.resultText.setEnabled(true);
                        registerPopupBinding.resultText.setBackgroundResource(R.drawable.sign_in_button_shape);
                    }
                }
            });

            // Tapping the enabled button hands off to submitEmail, which repeats the check on a
            // space-stripped copy.
            registerPopupBinding.resultText.setOnClickListener(v -> {
                submitEmail(registerPopupBinding, context, myApplication, v);
            });

            registerPopupBinding.closeIcon.setOnClickListener(v -> {
                // The register source is recorded before the picker opens, so it is already set if
                // the user goes on to sign in from there.
                myApplication.setRegisterSource(PromoPlacement.normal_recent_guidepaypop.name());
                // Type 0 opens the plan picker for Google; the lambda runs only when the picker's
                // title button is tapped, and starts Google sign-in through the launcher passed
                // in.
                showPlanPickerDialog(context, 0, index -> {
                    GoogleSignInHelper.getInstance().signIn(activityResultLauncher);
                });
            });

            registerPopupBinding.leadingIcon.setOnClickListener(v -> {
                myApplication.setRegisterSource(PromoPlacement.normal_recent_guidepaypop.name());
                // Same flow with type 1, ending in Apple sign-in that reports to signCallback.
                showPlanPickerDialog(context, 1, index -> {
                    AppleSignInHelper.getInstance().startAppleSignIn(context, signCallback);
                });
            });

            // Dismissing also fires the listener from dimBackgroundWhile, restoring the window
            // alpha.
            registerPopupBinding.clearButton.setOnClickListener(v -> {
                dismissRegisterPopup(v);
            });

        }
    }

    private void submitEmail(SearchBarBinding2 registerPopupBinding, Activity context, MyApplication myApplication, View v) {
        String checkStr=registerPopupBinding.searchInput.getText().toString();
        if (!TextUtils.isEmpty(checkStr)) {
            checkStr = checkStr.replace(" ", "");
        }
        if (!isValidEmail(checkStr)||TextUtils.isEmpty(checkStr)){
            ToastHelper.show(context,context.getResources().getString(R.string.enter_valid_email));
        }else {
            // On valid input it records the register source, sends the registration check,
            // notifies the static close listener and dismisses, all without waiting for the server
            // reply, which later opens the login or register screen.
            myApplication.setRegisterSource(PromoPlacement.normal_recent_guidepaypop.name());
            checkEmailRegistered(context, registerPopupBinding.searchInput.getText().toString());

            if (closeListener != null) {
                closeListener.onClose();
            }
            registerPopup.dismiss();
        }
    }
    /**
     * Dismisses the stored popup, not the view passed in.
     */
    private void dismissRegisterPopup(View v) {
        registerPopup.dismiss();
    }




    /**
     * Sets the activity window's alpha, e.g. 0.4 draws its content at 40% opacity, and adds
     * FLAG_DIM_BEHIND, which stays set until the dismiss listener from dimBackgroundWhile clears
     * it.
     */
    public static void setWindowAlpha(float value, Activity context) {
        WindowManager.LayoutParams wl = (context).getWindow().getAttributes();
        wl.alpha = value;
        (context).getWindow().setAttributes(wl);
        (context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Dims now and restores on dismiss; setOnDismissListener replaces any listener the popup had,
     * and a caller that sets its own afterwards replaces this restore.
     */
    public static void dimBackgroundWhile(PopupWindow popupWindow, Activity context) {
        setWindowAlpha(0.4f, context);
        popupWindow.setOnDismissListener(() -> {
            setWindowAlpha(1f, context);
            (context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        });
    }
    /** The Me tab's names for the sync state callbacks: onFirst is a pause change, onSecond a finished sync. */
    public interface SyncStateListener extends ChoiceCallback {
        /**
         * Also what ChoiceCallback's default onSyncStateChanged reaches, since it calls onSecond,
         * which forwards here.
         */
        void onSyncFinished();
        void onStateChanged();
        default void onFirst() {
            onStateChanged();
        }
        default void onSecond() {
            onSyncFinished();
        }
    }
    /** The Me tab's names for the synced user settings: filter, PDF page size, receive email. */
    public interface SettingsListener extends ResultCallback {
        /**
         * Reached through onError, so the string delivered as an error message is treated here as
         * a page size.
         */
        void onPageSizeChanged(String pageSize);
        /**
         * Reached through onResult.
         */
        void onSyncModeChanged(Integer result);
        /**
         * Reached through onMessage.
         */
        void onEmailChanged(String email);
        default void onResult(Integer value) {
            onSyncModeChanged(value);
        }
        default void onError(String message) {
            onPageSizeChanged(message);
        }
        default void onMessage(String message) {
            onEmailChanged(message);
        }
    }
    public interface SyncEntryListener {
        void onSyncEntryClicked();
    }
    public interface OnSafeHiddenListener {
        void onSafeHidden();
    }
    private SyncEntryListener syncEntryListener;
    private OnSafeHiddenListener safeHiddenListener;
    public SyncEntryListener getSyncEntryListener() {
        return syncEntryListener;
    }
    public OnSafeHiddenListener getSafeHiddenListener() {
        return safeHiddenListener;
    }
    /**
     * These setters fill the same single slots as the generic setters, so a later call through
     * either name replaces the earlier listener; only setAccountCheckListener appends.
     */
    public void setSyncStateListener(SyncStateListener listener) {
        setChoiceCallback(listener);
    }
    public void setSettingsListener(SettingsListener listener) {
        setResultCallback(listener);
    }
    public void setAccountCheckListener(ItemCallback listener) {
        addItemCallback(listener);
    }
    public void setCloudUsageListener(PercentCallback listener) {
        setPercentCallback(listener);
    }
    public void setSyncButtonListener(ProgressCallback listener) {
        setProgressCallback(listener);
    }
    /**
     * trackEvent, trackPromo and report all call logEvent identically and differ only in name.
     */
    public static void trackEvent(String eventName, Activity activity) {
        logEvent(eventName, activity);
    }
    public static void trackPromo(String eventName, Activity activity) {
        logEvent(eventName, activity);
    }
    public static void report(String eventName, Activity activity) {
        logEvent(eventName, activity);
    }
    /**
     * Widens to long and delegates, so int sizes share formatFileSize's thresholds.
     */
    public static String formatSize(int size) {
        return formatFileSize(size);
    }
    /**
     * Same as styleBottomDialog.
     */
    public static void setupBottomDialog(Dialog dialog) {
        styleBottomDialog(dialog);
    }
    /**
     * Same as dimBackgroundWhile.
     */
    public static void setupPopup(PopupWindow popupWindow, Activity activity) {
        dimBackgroundWhile(popupWindow, activity);
    }
    /**
     * Returns the stored login uid, the same value logEvent tags events with.
     */
    public static String getLoginState(Context context) {
        return AppPrefs.getInstance(context).getLoginUid();
    }
    public static String getLoginToken(Context context) {
        return AppPrefs.getInstance(context).getLoginToken();
    }
    public interface CloseListener {
        void onClose();
    }
    public interface ActionCallback {
        void onAction();
    }
    public interface PercentCallback {
        void onPercent(double result);
    }
    public interface CancelCallback {
        void onCancel();
    }
    public interface ProgressCallback{
        void onProgress();
    }
    public interface ReadyCallback{
        void onReady();
    }
    public interface ChoiceCallback{
        void onFirst();
        void onSecond();
        /**
         * Forwards to onSecond unless an implementer overrides it.
         */
        default void onSyncStateChanged() {
            onSecond();
        }
    }
    public interface ResultCallback{
        void onResult(Integer value);
        void onError(String message);
        void onMessage(String message);
    }
    public interface ItemCallback{
        void onItem();
    }
    public interface SuccessCallback{
        void onSuccess();
    }
    public interface FailureCallback{
        void onFailure();
    }
    public interface TextCallback{
        void onText(String message);
    }
    /**
     * Sends the event in real time tagged with the login uid; a null or empty uid is sent as "",
     * no extra parameters are attached, and both the success and the failure replies are ignored.
     */
    public static void logEvent(String eventName,Context context){
        String loginUid = AppPrefs.getInstance(context).getLoginUid();
        if (TextUtils.isEmpty(loginUid)){
            loginUid="";
        }
        UserBehaviorManager.getInstance().logEventRealTimeWithName(eventName, loginUid, null, new UserBehaviorManager.CallBack() {
            @Override
            public void onFailed(String s) {

            }

            @Override
            public void onSuccess(String s) {

            }
        });
    }
    /**
     * Same as logEvent but passes the caller's map of extra parameters through unchanged.
     */
    public static void logEventWithParams(String eventName,Map hashMap,Context context){
        String loginUid = AppPrefs.getInstance(context).getLoginUid();
        if (TextUtils.isEmpty(loginUid)){
            loginUid="";
        }
        UserBehaviorManager.getInstance().logEventRealTimeWithName(eventName, loginUid, hashMap, new UserBehaviorManager.CallBack() {
            @Override
            public void onFailed(String s) {

            }

            @Override
            public void onSuccess(String s) {

            }
        });
    }
    /**
     * 格式化单位
     */
    public static String formatFileSize(long size) {
        // "#.00" always prints two decimals, so 512 gives "512.00" and 1536 divided by 1024 gives
        // "1.50".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero is handled first and returns "0B" without formatting.
        if (size == 0) {
            return "0B";
        }
        // Thresholds are 1024, 1048576 (1024 squared) and 1073741824 (1024 cubed); a size of
        // 1073741824 or more matches no branch, so fileSizeString is returned still empty.
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "KB";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "MB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "GB";
        }

        return fileSizeString;
    }

    /**
     * Non-cancelable prompt, so only the close image or the continue button, which opens
     * CheckLoginActivity first, dismisses it.
     */
    public static void showStorage10GBDialog(Activity context) {
        @SuppressLint({"MissingInflatedId", "LocalSuppress"}) View dialogView = LayoutInflater.from(context).inflate(R.layout.empty_storagede_dialog, null);
        AlertDialog productsDialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .setCancelable(false)
                .create();
        TextView dialogtitleText= dialogView.findViewById(R.id.dialog_title);
        TextView subtitleText=dialogView.findViewById(R.id.dialog_message);
        ImageView xImage = dialogView.findViewById(R.id.x_image);
        xImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productsDialog.dismiss();
            }
        });

        String str=context.getResources().getString(R.string.emptry_storage_title2);
        SpannableString spannableString=new SpannableString(str);
        // The title resource itself must contain "10GB"; a missing match makes locationStart -1
        // and setSpan fails.
        int locationStart = str.indexOf("10GB");
        int locationEnd = locationStart + "10GB".length();

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(58,106,255));
        //Spanned.SPAN_EXCLUSIVE_EXCLUSIVE 截下字符串前后分别不带尖括号的
        spannableString.setSpan(colorSpan,locationStart, locationEnd,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialogtitleText.setText(spannableString);
        // The subtitle resource has a placeholder filled with "10GB".
        subtitleText.setText(String.format(context.getResources().getString(R.string.emptry_storage_subtitle2),"10GB"));

        dialogView.findViewById(R.id.button_continue).setOnClickListener(v -> {
            Intent intent = new Intent(context, CheckLoginActivity.class);
            context.startActivity(intent);
            productsDialog.dismiss();
        });

        productsDialog.show();
    }
    /**
     * Same dialog and buttons as showStorage10GBDialog, with "200M" as the amount.
     */
    public static void showStorage200MDialog(Activity context) {
        @SuppressLint({"MissingInflatedId", "LocalSuppress"}) View dialogView = LayoutInflater.from(context).inflate(R.layout.empty_storagede_dialog, null);
        AlertDialog productsDialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .setCancelable(false)
                .create();
        TextView dialogtitleText= dialogView.findViewById(R.id.dialog_title);
        TextView subtitleText=dialogView.findViewById(R.id.dialog_message);
        ImageView xImage = dialogView.findViewById(R.id.x_image);

        // Here the title is formatted with "200M", so the colored text comes from the format
        // argument, and indexOf finds its first occurrence whenever the resource uses the
        // placeholder.
        String str= String.format(context.getResources().getString(R.string.emptry_storage_title3),"200M");
        SpannableString spannableString=new SpannableString(str);
        int locationStart = str.indexOf("200M");
        int locationEnd = locationStart + "200M".length();

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(58,106,255));
        //Spanned.SPAN_EXCLUSIVE_EXCLUSIVE 截下字符串前后分别不带尖括号的
        spannableString.setSpan(colorSpan,locationStart, locationEnd,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialogtitleText.setText(spannableString);
        subtitleText.setText(String.format(context.getResources().getString(R.string.emptry_storage_subtitle2),"200M"));

        dialogView.findViewById(R.id.button_continue).setOnClickListener(v -> {
            Intent intent = new Intent(context, CheckLoginActivity.class);
            context.startActivity(intent);
            productsDialog.dismiss();
        });
        xImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productsDialog.dismiss();
            }
        });
        productsDialog.show();
    }
    public static boolean isValidEmail(String s) {
        Pattern pattern=Pattern.compile("^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$");
        Matcher matcher= pattern.matcher(s);
        return matcher.matches();
    }
    /**
     * The lookaheads need at least one lowercase letter, one uppercase letter and one digit, and
     * the body allows 6 to 255 non-whitespace characters of any kind: "Abc123" passes, "abc123"
     * lacks an uppercase letter and "Ab1 cd" fails on the space.
     */
    public static boolean isValidPassword(String s) {
        Pattern pattern=Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[^\\s]{6,255}$");
        Matcher matcher= pattern.matcher(s);
        return matcher.matches();
    }
    /**
     * Builds the terms sentence from read_terms with both titles inserted, then turns each title
     * into a link to its URL resource; LinkMovementMethod is what makes the spans respond to taps.
     */
    public static void setClickableTerms(Activity context,TextView view) {
        String termsTitle = context.getResources().getString(R.string.term_conditions);
        String privacyTitle = context.getResources().getString(R.string.privacy_policy);
        String content = context.getResources().getString(R.string.read_terms, termsTitle, privacyTitle);
        // indexOf finds the first occurrence of each title, so the links land on the inserted
        // titles as long as neither title appears earlier in the sentence.
        int termsStart=content.indexOf(termsTitle);
        int termsEnd=termsStart+termsTitle.length();

        int privacyStart=content.indexOf(privacyTitle);
        int privacyEnd=privacyStart+privacyTitle.length();

        SpannableString spannable = new SpannableString(content);
        NoUnderlineUrlSpan termsSpan = new NoUnderlineUrlSpan(context.getResources().getString(R.string.term_conditions_url));
        NoUnderlineUrlSpan privacySpan = new NoUnderlineUrlSpan(context.getResources().getString(R.string.privacy_policy_url));

        spannable.setSpan(termsSpan, termsStart, termsEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(privacySpan, privacyStart, privacyEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setLinkTextColor(context.getResources().getColor(R.color.tinyscan_blue));
        view.setText(spannable);
    }
    public PopupWindow getGuidePopup() {
        return guidePopup;
    }

    public PopupWindow getRegisterPopup() {
        return registerPopup;
    }

    public ActionCallback getActionCallback() {
        return actionCallback;
    }
    /**
     * Turns a dialog into a full-width, content-height sheet at the bottom of the screen with no
     * decor padding, a black navigation bar and a background drawable picked by dark mode.
     */
    public static void styleBottomDialog(Dialog dialog) {
        Window window = dialog.getWindow();

        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        // 获取并且设置Window LayoutParams
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int bottomColor = ContextCompat.getColor(dialog.getContext(), R.color.black);
        window.setAttributes(layoutParams);
        window.setNavigationBarColor(bottomColor);
        if (DeviceUtils.isDarkMode()) {
            window.setBackgroundDrawableResource(R.drawable.empty_backup_shap_dark);
        }else {
            window.setBackgroundDrawableResource(R.drawable.empty_backup_shap_light);
        }
    }
    /**
     * Cancelable prompt, so the back key also closes it; it reuses the storage dialog layout with
     * context_text hidden, and continue opens CheckLoginActivity.
     */
    public static void showAccountCheckDialog(Activity context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.empty_storagede_dialog, null);
        AlertDialog productsDialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .setCancelable(true)
                .create();
        TextView dialogtitleText= dialogView.findViewById(R.id.dialog_title);
        TextView subtitleText=dialogView.findViewById(R.id.dialog_message);
        TextView contextText=dialogView.findViewById(R.id.context_text);
        ImageView xImage = dialogView.findViewById(R.id.x_image);
        contextText.setVisibility(View.GONE);

        dialogtitleText.setText(context.getResources().getString(R.string.account_check_dialog_title));
        subtitleText.setText(context.getResources().getString(R.string.account_check_dialog_subtitle));

        dialogView.findViewById(R.id.button_continue).setOnClickListener(v -> {
            Intent intent = new Intent(context, CheckLoginActivity.class);
            context.startActivity(intent);
            productsDialog.dismiss();
        });
        xImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productsDialog.dismiss();
            }
        });

        productsDialog.show();
    }
    /**
     * Bottom sheet laid out like styleBottomDialog but without its background or bar color. type
     * comes back unchanged through planInfo.onSelected after the title button dismisses the sheet,
     * while the label button only dismisses; showRegisterPopup passes 0 for Google and 1 for
     * Apple.
     */
    public static void showPlanPickerDialog(Activity activity,int type, PlanInfo planInfo) {
        Typeface serifTypeface=Typeface.createFromAsset(activity.getAssets(), "fonts/SourceSerifPro-Bold.ttf");
        Typeface typeface=Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");

        DetailRowBinding bottomSheetLayoutBinding= DetailRowBinding.inflate(activity.getLayoutInflater());
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.CustomDialogStyle);
        builder.setView(bottomSheetLayoutBinding.getRoot());
        Dialog mBottomSheetDialog = builder.create();
        // The dialog is shown before its window attributes are set; the attributes applied
        // afterwards take effect on the showing window.
        mBottomSheetDialog.show();

        bottomSheetLayoutBinding.valueText.setTypeface(serifTypeface);
        bottomSheetLayoutBinding.subtitleText.setTypeface(typeface);
        bottomSheetLayoutBinding.titleText.setTypeface(typeface);
        bottomSheetLayoutBinding.labelText.setTypeface(typeface);
        Window window = mBottomSheetDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // 底部留白高度跟随导航栏高度
        ViewCompat.setOnApplyWindowInsetsListener(bottomSheetLayoutBinding.divider,(view, insets)->{
            Insets navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            view.getLayoutParams().height = navigationBarInsets.bottom;
            view.requestLayout();
            return insets;
        } );
        setClickableTerms(activity,bottomSheetLayoutBinding.subtitleText);
        bottomSheetLayoutBinding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                // With a null planInfo the title button just closes the sheet.
                if (planInfo!=null){
                    planInfo.onSelected(type);
                }
            }
        });
        bottomSheetLayoutBinding.labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
    }
    /**
     * Static bridges that let the network callback reach the private launch methods of the given
     * instance.
     */
    static void routeToLogin(AccountDialogs instance,Activity activity, String checkStr) {
       instance.launchLogin(activity,checkStr);
    }
    static void routeToRegister(AccountDialogs instance,Activity activity, String checkStr) {
        instance.launchRegister(activity,checkStr);
    }

    /**
     * Asks the server whether the email is registered: a CODE of 0 routes to the register screen
     * and any other code to login, while a failed request or a reply without a readable integer
     * CODE shows the message as a toast.
     */
    private void checkEmailRegistered(Activity activity, String checkStr) {
        CHttpManager.getInstance().checkEmailRegistWith(checkStr,new CHttpManager.CHttpCallBack() {

            @Override
            public void onFailure(String message) {
                ToastHelper.show(activity,message);
            }

            @Override
            public void onSuccess(Object response){
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    Integer result = null;
                    result = jsonObject.getInt(BackupExtras.CODE);
                    if(result==0){
                        AccountDialogs.routeToRegister(AccountDialogs.this,activity,checkStr);
                    }else{

                        AccountDialogs.routeToLogin(AccountDialogs.this,activity,checkStr);
                    }
                } catch (JSONException e) {
                    // Calls this callback's own onFailure, so parse errors surface through the
                    // same toast.
                    onFailure(e.getMessage());
                }
            }
        });
    }

    /**
     * Passes the email in the intent and registers the current activity with MyApplication before
     * starting LoginActivity; launchRegister does the same for RegistActivity.
     */
    private void launchLogin(Activity activity, String checkStr) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(BackupExtras.EMAIL_EXTRA, checkStr);
        MyApplication.addActivity(activity);
        activity.startActivity(intent);
    }

    private void launchRegister(Activity activity, String checkStr) {
        Intent intent = new Intent(activity, RegistActivity.class);
        intent.putExtra(BackupExtras.EMAIL_EXTRA, checkStr);
        MyApplication.addActivity(activity);
        activity.startActivity(intent);
    }

}
