/*
 * Shows a centered, fixed-width Dialog that collects a password through a text field,
 * passwordField, whose text is copied into passwordInputView on each change. When the input view
 * reports it is complete, the mode given to the constructor selects the handler. CREATE_PASSWORD
 * takes a new password twice, and RESET_PASSWORD first checks the old password before doing the
 * same. The ENTER_* modes compare the entry with the password passed to show(). The fields
 * password, confirmPassword, awaitingConfirm and inSecondStage carry progress between entries.
 * show() must run first, because it creates the binding every handler uses.
 */
package app.dialog2;

import app.ui.binding.PasswordFormBinding;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.DelayedTaskRunner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;

import com.obrevio.tinyscanfree.R;

public class PasswordLockDialog {
    /**
     * Each mode picks the prompt text in show() and the handler run from afterTextChanged.
     */
    public enum PasswordMode {
        CREATE_PASSWORD,
        RESET_PASSWORD,
        CLOSE_PASSWORD,
        ENTER_PASSWORD,
        ENTER_OLD_PASSWORD,
        ENTER_PASSWORD_CLOSE_SAFE,
        ENTER_OLD_SAFE_PASSWORD_ENABLE
    }
    private Activity activity;
    private Dialog dialog;
    private PasswordMode mode;
    /**
     * In CREATE_PASSWORD this holds the first entry, replacing the value given to show(). In the
     * other modes it is the existing password that entries are checked against.
     */
    private String password;
    /**
     * Holds the first entry of the new password in the reset flow, until the confirmation entry is
     * compared with it.
     */
    private String confirmPassword;
    /**
     * Becomes true once a first entry is captured, so the next complete entry is treated as its
     * confirmation.
     */
    private boolean awaitingConfirm = false;
    /**
     * Set once the old password is verified in the reset flow. Nothing in this class sets it back
     * to false.
     */
    private boolean inSecondStage = false;
    private PasswordFormBinding binding;
    private PasswordCallback callback;
    private SharedPreferences prefs;
    private Typeface typeface;
    private AppPrefs settings;
    public PasswordLockDialog(Activity activity, PasswordMode mode) {
        this.activity = activity;
        this.typeface = AppUtils.getRobotoMedium(activity);
        this.mode = mode;
        this.settings = AppPrefs.getInstance(activity);
    }
    /**
     * Only onResult(true) is called in this class; a wrong entry clears the input and waits for
     * another try.
     */
    public interface PasswordCallback {
        void onResult(boolean success);
    }
    private void onCloseRequested() {
    }
    /**
     * Stage one compares the entry with password and stays put on a mismatch. On a match it
     * prompts for a new password and sets inSecondStage. In stage two, the first entry is kept in
     * confirmPassword, and the next entry is compared with it. A match saves the safe password and
     * the folder-password flag, reports success and closes the dialog. A mismatch returns to the
     * new-password prompt.
     */
    private void handleSecondStage() {
        {
            if (!inSecondStage) {
                if (password != null && password.equals(binding.passwordInputView.getPassword())) {
                    binding.submitText.setText(R.string.set_new_password);
                    animateSlideIn(binding.submitText, binding.getRoot());
                    // Both the input view and the text field are cleared. Emptying passwordField
                    // runs the TextWatcher again with empty text, keeping the two in step.
                    binding.passwordInputView.setPassword("");
                    binding.passwordField.setText("");
                    inSecondStage = true;
                } else {
                    binding.passwordInputView.setPassword("");
                    binding.passwordField.setText("");
                    binding.passwordInputView.shake();
                    return;
                }
            } else {
                if (awaitingConfirm) {
                    if (confirmPassword.equals(binding.passwordInputView.getPassword())) {
                        settings.setIsSetFolderPass(true);
                        settings.setSafePassword(binding.passwordInputView.getPassword());
                        callback.onResult(true);
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        return;
                    } else {
                        confirmPassword = "";
                        binding.passwordInputView.setPassword("");
                        binding.passwordField.setText("");
                        binding.submitText.setText(R.string.set_new_password);
                        awaitingConfirm = false;
                        binding.passwordInputView.shake();
                        return;
                    }
                }
                // Captures the first new-password entry and switches the prompt to confirmation.
                confirmPassword = binding.passwordInputView.getPassword();
                binding.passwordInputView.setPassword("");
                binding.passwordField.setText("");
                binding.submitText.setText(R.string.confirm_password);
                awaitingConfirm = true;
                animateSlideIn(binding.submitText, binding.getRoot());
            }
        }
    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Starts the view one root-width to the right at zero alpha, then slides it to 0 while fading
     * in over 400 ms. With a 288dp root it starts 288dp to the right; a root that is not laid out
     * yet has width 0, giving only the fade.
     */
    private void animateSlideIn(View view, View rootView) {
        float screenWidth = rootView.getWidth();
        view.setTranslationX(screenWidth * 1f);
        view.setAlpha(0f);

        view.animate()
                .translationX(0f)
                .alpha(1f)
                .setDuration(400)
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    /**
     * Used by all four ENTER_* modes. A null password never matches, so every entry fails and the
     * user can only retry or close the dialog.
     */
    private void verifyCurrentPassword() {

        if (password != null && password.equals(binding.passwordInputView.getPassword())) {
            // 验证通过，回调成功并关闭弹窗
            callback.onResult(true);
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } else {
            // 密码错误，清空输入并触发抖动动画，让用户重新输入
            binding.passwordInputView.setPassword("");
            binding.passwordField.setText("");
            binding.passwordInputView.shake();
        }
    }

    private void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * The first complete entry is stored and the prompt changes to confirmation. If the second
     * entry matches, the folder-password flag and the safe password are saved, success is reported
     * and the dialog closes. A mismatch discards both entries and returns to the create prompt, so
     * the user starts over.
     */
    private void handlePasswordEntry() {
        if (!awaitingConfirm) {
            password = binding.passwordInputView.getPassword();
            binding.passwordInputView.setPassword("");
            binding.passwordField.setText("");
            binding.submitText.setText(R.string.confirm_password);
            awaitingConfirm = true;

            animateSlideIn(binding.submitText, binding.getRoot());
            return;
        }

        if (password.equals(binding.passwordInputView.getPassword())) {
            settings.setIsSetFolderPass(true);
            settings.setSafePassword(password);
            callback.onResult(true);
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            return;
        }
        password = "";
        binding.passwordInputView.setPassword("");
        binding.passwordField.setText("");
        binding.submitText.setText(R.string.create_the_password);
        awaitingConfirm = false;
        binding.passwordInputView.shake();
    }
    /**
     * Stores the expected password and the callback, then inflates and shows the dialog before
     * configuring its window, since getWindow() is used after show().
     */
    public void show(String password, PasswordCallback callback) {
        this.password = password;
        this.callback = callback;
        binding = PasswordFormBinding.inflate(activity.getLayoutInflater());
        dialog = new Dialog(activity, R.style.MyDialogTheme);
        dialog.setContentView(binding.getRoot());
        dialog.show();

        // Tapping titleText closes the dialog without calling the callback.
        binding.titleText.setOnClickListener(this::dismissDialog);
        // The keyboard is hidden on every dismissal path, including the success paths that call
        // dismiss().
        dialog.setOnDismissListener(this::onDialogDismissed);

        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(R.drawable.dialog_bg);
            // Clearing these two flags lets the dialog window take input focus and the soft
            // keyboard. SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the keyboard when the window
            // opens.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            WindowManager.LayoutParams params = window.getAttributes();
            // The dialog is 288dp wide and centered, whatever the screen size.
            params.width = AppUtils.dpToPx(activity, 288);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
        binding.submitText.setTypeface(typeface);
        binding.titleText.setTypeface(typeface);
        prefs = activity.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        // Focusing 200 ms later gives the newly shown window time to settle before the keyboard is
        // requested.
        DelayedTaskRunner.INSTANCE.runDelayed(this::focusPasswordField, 200);
        binding.passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change, including the programmatic clears, is mirrored into the input
                // view before the completeness check.
                binding.passwordInputView.setPassword(s.toString());
                if (binding.passwordInputView.isComplete()) {
                    if (PasswordLockDialog.this.mode == PasswordMode.CREATE_PASSWORD) {
                        handlePasswordEntry();
                    } else if (PasswordLockDialog.this.mode == PasswordMode.RESET_PASSWORD) {
                        handleSecondStage();
                    } else if (PasswordLockDialog.this.mode == PasswordMode.CLOSE_PASSWORD) {
                        onCloseRequested();
                    } else if (PasswordLockDialog.this.mode == PasswordMode.ENTER_PASSWORD
					|| PasswordLockDialog.this.mode == PasswordMode.ENTER_OLD_PASSWORD
					|| PasswordLockDialog.this.mode == PasswordMode.ENTER_OLD_SAFE_PASSWORD_ENABLE
					|| PasswordLockDialog.this.mode == PasswordMode.ENTER_PASSWORD_CLOSE_SAFE) {
						verifyCurrentPassword();
					}
                }
            }
        });

        // Loaded from assets on each show(), and applied only to the hint shown in
        // ENTER_PASSWORD_CLOSE_SAFE mode.
        Typeface robotoRegular = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular-14.ttf");

        // RESET_PASSWORD, ENTER_OLD_PASSWORD and CLOSE_PASSWORD share the fe_enter_password
        // prompt. Only the two safe-related modes change hintText's visibility.
        if (PasswordLockDialog.this.mode == PasswordMode.CREATE_PASSWORD) {
            binding.submitText.setText(R.string.create_the_password);
        } else if (PasswordLockDialog.this.mode == PasswordMode.RESET_PASSWORD || PasswordMode.ENTER_OLD_PASSWORD == PasswordLockDialog.this.mode) {
            binding.submitText.setText(R.string.fe_enter_password);
        } else if (PasswordLockDialog.this.mode == PasswordMode.CLOSE_PASSWORD) {
            binding.submitText.setText(R.string.fe_enter_password);
        } else if (PasswordLockDialog.this.mode == PasswordMode.ENTER_PASSWORD) {
            binding.submitText.setText(R.string.verify_password);
        } else if (PasswordLockDialog.this.mode == PasswordMode.ENTER_PASSWORD_CLOSE_SAFE) {
            binding.submitText.setText(R.string.enter_safe_password);
            binding.hintText.setVisibility(View.VISIBLE);
            binding.hintText.setTypeface(robotoRegular);
        } else if (PasswordLockDialog.this.mode == PasswordMode.ENTER_OLD_SAFE_PASSWORD_ENABLE) {
            binding.submitText.setText(R.string.enter_old_password);
            binding.hintText.setVisibility(View.GONE);
        }

        // The input view only displays the digits, so tapping it moves focus to the text field and
        // asks for the keyboard again.
        binding.passwordInputView.setOnClickListener(this::onPasswordFieldClicked);
    }
    /**
     * Focusability is set before requestFocus(), because requestFocus() does nothing on a view
     * that cannot take focus.
     */
    private void focusPasswordField() {
        binding.passwordField.setFocusable(true);
        binding.passwordField.setFocusableInTouchMode(true);
        binding.passwordField.requestFocus();
        showKeyboard(binding.passwordField);
    }
    private void onPasswordFieldClicked(View v) {
        binding.passwordField.setFocusable(true);
        binding.passwordField.setFocusableInTouchMode(true);
        binding.passwordField.requestFocus();
        showKeyboard(binding.passwordField);
    }
    private void onDialogDismissed(DialogInterface dialogInterface) {
        hideKeyboard(binding.passwordField);
    }
    private void dismissDialog(View view) {
        dialog.dismiss();
    }
}
