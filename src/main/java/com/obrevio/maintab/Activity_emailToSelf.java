/*
 * Lets the user enter an email address, filled in from stored preferences, and returns it to the
 * caller. A clear icon shows only while the field holds non-blank text, and textOne acts as the
 * error message, hidden while typing. On submit the address must pass both
 * AccountDialogs.isValidEmail and the local regex, but an empty address skips both checks. An
 * accepted address is saved through AppPrefs and sent back under the extra "myselfEmail" with
 * RESULT_OK before the activity finishes.
 */
package com.obrevio.maintab;

import app.ui.binding.FormRowBinding;
import app.util.AppPrefs;
import app.util.ViewUtils;
import com.obrevio.tinyscanfree.R;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.obrevio.login.AccountDialogs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Activity_emailToSelf extends BaseActivity {

    FormRowBinding binding;
    private AppPrefs userData;
    @Override
    public void parseIntentExtras(Bundle extras) {

    }
        @Override
    protected void onCreate(Bundle savedInstanceState) {
            setFullScreen(false);
            setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);

            binding = FormRowBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            userData = AppPrefs.getInstance(this);

            // Loads the Roboto Medium font from assets for textThree and textOne.
            Typeface mediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
            binding.textThree.setTypeface(mediumFont);
            binding.textOne.setTypeface(mediumFont);

        ViewUtils.applyInsets(binding.getRoot());

        binding.textThree.setOnClickListener(this);
        binding.iconLeft.setOnClickListener(this);
        binding.iconRight.setOnClickListener(this);

        // textThree is enabled from the start, so the user can submit before typing anything.
        binding.textThree.setEnabled(true);
        binding.textThree.setTextColor(getResources().getColor(R.color.rescan_text_color));

        String email = userData.getEmail();
        // The clear icon follows whether a saved address exists, the same rule the text watcher
        // applies.
        if (!TextUtils.isEmpty(email)) {
            binding.inputField.setText(email);
            binding.iconRight.setVisibility(View.VISIBLE);
        }else{
            binding.iconRight.setVisibility(View.GONE);
        }

        binding.inputField.requestFocus();
        binding.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //通过s获取当前输入框所有字符
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    binding.iconRight.setVisibility(View.VISIBLE);
                    binding.textOne.setVisibility(View.GONE);
                }else{
                    binding.iconRight.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Clears the field and its error, and the watcher then hides the clear icon.
            case R.id.id_7f0901ed:
                binding.inputField.setText("");
                binding.textOne.setVisibility(View.GONE);
                break;
            case R.id.id_7f090132:
                // Closing here sets no result for the caller.
                hideKeyboard(binding.inputField);
                finish();
                break;
            case R.id.id_7f090805:
                showLoading();
                final String email = binding.inputField.getText().toString();
                 // The two checks run in turn, and if either fails textOne is shown and the screen
                 // stays open. An empty string passes both checks and is saved as it is.
                 if (!TextUtils.isEmpty(email) && !AccountDialogs.isValidEmail(email)) {
                     dismissLoading();
                     binding.textOne.setVisibility(View.VISIBLE);
                 } else if (!email.equals("") && !isValidEmail(email)) {
                     dismissLoading();
                     binding.textOne.setVisibility(View.VISIBLE);
                 } else {
                     dismissLoading();
                     // The address is saved before it is returned, so the stored value matches the
                     // result.
                     userData.setEmailAndSync(context,email);
                   binding.textOne.setVisibility(View.GONE);
                   Intent intent = new Intent();
                   // The caller reads the address from the "myselfEmail" extra.
                   intent.putExtra("myselfEmail", email);
                   setResult(RESULT_OK, intent);
                   hideKeyboard(binding.inputField);


                   finish();
                }
                break;
        }
    }

    /**
     * 邮箱 验证
     *
     * @param email 邮箱号
     * @return true邮箱正确
     */
    public static boolean isValidEmail(String email) {
        if (null != email && !"".equals(email)) {
            String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(email);
            return m.matches();
        }
        return false;
    }

}
