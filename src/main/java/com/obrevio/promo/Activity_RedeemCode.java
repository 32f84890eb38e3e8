/*
 * Lets the user type a redeem code and send it for verification, and shows up to two promotion
 * sections that open subscription and cloud-storage screens. The submit view stays disabled with a
 * grey background until the input holds text. A tap first checks for a login uid and, when there
 * is none, offers sign-in instead of sending anything. Section visibility starts from two AppPrefs
 * flags in onCreate, and each onResume can only turn sections on, based on gift ids in the user's
 * order info. hasReferral is refreshed on resume and passed to PromoDialogs with each verification
 * result.
 */
package com.obrevio.promo;

import app.tools.ToastHelper;

import app.redeem.PromoDialogs;

import app.ui.binding.EditorFormBinding;

import app.util.AdUtils;
import app.util.AnalyticsEvent;
import app.util.AnalyticsKey;
import app.util.PageNameField;
import app.util.PromoPlacement;
import app.util.PurchasePricing;
import app.util.AppPrefs;
import app.util.ViewUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.dialog.AlertBuilder;

import com.obrevio.cloud.ActivityCloudMore;
import com.obrevio.cloud.ActivityCommonSubscribe;
import com.obrevio.login.AccountDialogs;
import com.obrevio.login.CheckLoginActivity;
import com.obrevio.maintab.BaseActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.bean.GiftsCode;
import com.quatetro.phplogin.bean.OrderInfo;
import com.quatetro.phplogin.login.CHttpManager;
import com.quatetro.phplogin.login.VerifyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dialog.DialogClickListener;

public class Activity_RedeemCode extends BaseActivity {
    private EditorFormBinding binding;

    private Activity activity;

    /**
     * Becomes true once a team id is stored; onResume never sets it back to false.
     */
    private boolean hasReferral = false;
    private AppPrefs userSettings;
    private MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);
        binding = EditorFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        activity = this;
        myApplication = MyApplication.getInstance();
        userSettings = AppPrefs.getInstance(this);
        ViewUtils.adjustTopView(binding.separatorView, binding.getRoot());
        binding.closeButton.setOnClickListener(this);
        binding.headerRow.setBackground(
                AdUtils.createRoundDrawable(ContextCompat.getColor(this, R.color.selectButtonBackground), 0, ContextCompat.getColor(this, R.color.divider_line_color), AdUtils.dpToPx(this, 10.0F), Color.WHITE));

        int color = ContextCompat.getColor(this, R.color.tab_background_color);
        binding.inputField.setBackground(AdUtils.createRoundDrawable(color, 0, color, AdUtils.dpToPx(this, 8.0F), Color.WHITE));
        binding.inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        binding.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputStr = s.toString();
                if (!TextUtils.isEmpty(inputStr)) {
                    styleButton(binding.titleText, true);
                } else {
                    styleButton(binding.titleText, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The submit view starts disabled because the field is empty when the screen opens.
        styleButton(binding.titleText, false);
        binding.titleText.setOnClickListener(this);

        // buttonRow is shown when either flag is set, and each flag then reveals its own section.
        // With both flags unset the row stays gone until loadGiftStatus finds a matching gift.
        if (userSettings.getShowRedeemCodeCloudBanner() || userSettings.getShowRedeemCodeVipBanner()) {
            binding.buttonRow.setVisibility(View.VISIBLE);
            if (userSettings.getShowRedeemCodeCloudBanner()) {
                binding.sectionOne.setVisibility(View.VISIBLE);
            }
            if (userSettings.getShowRedeemCodeVipBanner()) {
                binding.sectionThree.setVisibility(View.VISIBLE);
            }
        } else {
          binding.buttonRow.setVisibility(View.GONE);
        }

        // The percent value fills the placeholder in the string resource.
        binding.captionText.setText(getResources().getString(R.string.purchase_offer_title, "77%"));
        binding.sectionOne.setOnClickListener(this);


        // The footer gets "92%" only when getIsVersion81 is true and getShowMonthPrice is not 1;
        // every other case gets "72%".
        if (userSettings.getIsVersion81()) {
            if (userSettings.getShowMonthPrice() == 1) {
                binding.footerText.setText(getResources().getString(R.string.d_35_3_days_free_trial_description, "72%"));
            } else {
                binding.footerText.setText(getResources().getString(R.string.d_35_3_days_free_trial_description, "92%"));
            }
        } else {
            binding.footerText.setText(getResources().getString(R.string.d_35_3_days_free_trial_description, "72%"));
        }
        binding.sectionThree.setOnClickListener(this);

        // Logs a page-view event named for this screen.
        Map<String, String> params = new HashMap<>();
        params.put(PageNameField.page_name.name(), "redeem code");
        PurchasePricing.logEvent(userSettings, AnalyticsKey.PageView.name(), params);


    }


    /**
     * Sets the enabled state and swaps the background. Enabled gives a left-to-right two-color
     * gradient, disabled gives a flat rounded fill, and both use an 8dp corner radius.
     */
    private void styleButton(TextView btn, boolean enabled) {
        btn.setEnabled(enabled);
        int cornerRadiusPx = AdUtils.dpToPx(this, 8.0F);
        if (enabled) {
            int startColor = getResources().getColor(R.color.promo_fragment_button_in_tab_background_color_left);
            int endColor = getResources().getColor(R.color.promo_fragment_button_in_tab_background_color_right);
            int[] colors = new int[]{startColor, endColor};
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            drawable.setShape(GradientDrawable.RECTANGLE);
            // Eight values, an x and a y radius for each of the four corners, so every corner gets
            // the same rounding.
            drawable.setCornerRadii(new float[]{
                    cornerRadiusPx, cornerRadiusPx,
                    cornerRadiusPx, cornerRadiusPx,
                    cornerRadiusPx, cornerRadiusPx,
                    cornerRadiusPx, cornerRadiusPx
            });
            btn.setBackground(drawable);
        } else {
            // Uses the activity field, so this must run after onCreate assigns activity, which the
            // first call at the end of onCreate's setup does.
            int bgColor = ContextCompat.getColor(activity, R.color.promo_fragment_disabled_button_color);
            btn.setBackground(AdUtils.createRoundDrawable(bgColor, 0, bgColor, cornerRadiusPx, Color.WHITE));
        }
    }

    /**
     * Fetches order info for the login uid and reveals sections according to the gift ids found.
     */
    private void loadGiftStatus() {
        CHttpManager.getInstance().getUserOrderInfo(userSettings.getLoginUid(), null, new CHttpManager.CHttpCallBack() {

            @Override
            public void onSuccess(Object object) {
                // The result is cast to OrderInfo, and getGifts_code is called on it at once, so a
                // null result would throw here.
                OrderInfo orderInfo = (OrderInfo) object;
                List<GiftsCode> giftCodes = orderInfo.getGifts_code();
                boolean usedGift5 = false;
                boolean usedGift6 = false;
                // A null or empty gift list leaves both flags false and changes nothing.
                if (giftCodes != null && !giftCodes.isEmpty()) {
                    for (GiftsCode code: giftCodes) {
                        int giftId = code.getGift_id();
                        if (giftId == 5) {
                            usedGift5 = true;
                        }
                        if (giftId == 6) {
                            usedGift6 = true;
                        }
                    }
                }
                // Gift id 5 shows sectionThree and gift id 6 shows sectionOne. Neither branch
                // hides anything, so sections already shown from prefs stay visible.
                if (usedGift5) {
                    binding.buttonRow.setVisibility(View.VISIBLE);
                    binding.sectionThree.setVisibility(View.VISIBLE);
                }
                if (usedGift6) {
                    binding.buttonRow.setVisibility(View.VISIBLE);
                    binding.sectionOne.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        String teamId = userSettings.getTeamId();
        if (!TextUtils.isEmpty(teamId)) {
            hasReferral = true;
        }
        // Order info is reloaded on every resume, so sections can appear after the user returns
        // from another screen.
        loadGiftStatus();
    }

    @Override
    public void parseIntentExtras(Bundle bundle) {

    }

    @Override
    public void widgetClick(View v) {

        // One Intent serves every branch; the sign-in listener below captures it and fills it in
        // when tapped.
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.title_text) {
            // With no login uid nothing is sent. The dialog offers sign-in and records the
            // register source before opening the login check screen.
            if (TextUtils.isEmpty(userSettings.getLoginUid())) {
                new AlertBuilder(activity)
                        .setButtonLayout(1)
                        .setBoldTitle(true)
                        .setTitle(R.string.redeem_code_dialog_title)
                        .setMessage(R.string.signin_note)
                        .setNegativeButton(R.string.sign_in, new DialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                if (dialog != null)
                                    dialog.dismiss();
                                myApplication.setRegisterSource(PromoPlacement.normal_redeem.name());
                                intent.setClass(activity, CheckLoginActivity.class);
                                activity.startActivity(intent);
                            }
                        })
                        .show();
            } else {
                // Emptiness is checked again here, even though the view is only enabled while the
                // field has text.
                String redeemCode = binding.inputField.getText().toString();
                if (!TextUtils.isEmpty(redeemCode)) {
                    // No type is passed here; the type given to the dialog comes back in the
                    // result.
                    CHttpManager.getInstance().verifyRedeemCode(userSettings.getLoginUid(),
                            AccountDialogs.getUniqueDeviceId(Activity_RedeemCode.this), redeemCode, null,
                            new CHttpManager.RedeemVerifyCallback() {
                        @Override
                        public void onSuccess(VerifyResult result) {
                            int resultCode = result.getResultCode();
                            int redeemType = result.getRedeemType();
                            PromoDialogs.getInstance().showVerifyResultDialog(activity, resultCode, redeemType, redeemCode, result, hasReferral);
                        }

                        @Override
                        public void onFailure(String error) {
                            ToastHelper.show(Activity_RedeemCode.this, error);
                        }
                    });
                }
            }
        } else if (id == R.id.close_button) {
            finish();
        } else if (id == R.id.vip_cover_view) {
            // The subscription screen receives the extras from_redeem and hasDiscount, both set to
            // true.
            intent.putExtra("from_redeem", true);
            intent.putExtra("hasDiscount", true);
            intent.setClass(activity, ActivityCommonSubscribe.class);
            startActivity(intent);
        } else if (id == R.id.cloud_cover_view) {
            intent.setClass(activity, ActivityCloudMore.class);
            // The cloud screen receives the redeem-code source name under its FROM_SOURCE_KEY.
            intent.putExtra(ActivityCloudMore.FROM_SOURCE_KEY, AnalyticsEvent.sub_redeemcode.name());
            startActivity(intent);
        }
    }

}
