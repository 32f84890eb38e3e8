/*
 * Shows a two-tab invite screen: a pager whose pages are built by InviteePagerAdapter, plus a list
 * of the user's invitees with their count and total cloud size. onCreate builds the views and
 * calls loadInviteCode. That method uses the code cached in AppPrefs or asks the server for one,
 * and only then calls loadInvitees to fill the list. The pager adapter reports verify and copy
 * taps back through inviteCallback, which sends codes to CHttpManager and shows the outcome in a
 * dialog. Every request path reads userSettings, which onCreate assigns before the first request.
 */
package com.obrevio.promo;

import app.tools.ToastHelper;

import app.redeem.PromoDialogs;

import app.ui.binding.TabbedScreenBinding;

import app.util.AdUtils;
import app.util.AnalyticsKey;
import app.util.PageNameField;
import app.util.PurchasePricing;
import app.util.AppPrefs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.InviteePagerAdapter;
import app.adapter.InviteeAdapter;
import app.dialog.AlertBuilder;
import app.dialog.ToastBuilder;

import com.obrevio.entity.Invitee;
import com.obrevio.login.AccountDialogs;
import com.obrevio.maintab.BaseActivity;
import com.obrevio.tinyscanfree.R;
import com.obrevio.views.SlidingTab;
import com.quatetro.phplogin.login.CHttpManager;
import com.quatetro.phplogin.login.VerifyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.DialogClickListener;

public class Activity_Invite extends BaseActivity {
    private TabbedScreenBinding binding;
    
    private InviteePagerAdapter pagerAdapter;

    /**
     * Invitees parsed from server responses; loadInvitees appends to it and hands it to
     * inviteeAdapter.
     */
    private ArrayList<Invitee> invitees;
    private InviteeAdapter inviteeAdapter;
    /**
     * The code the user shares. It is empty until it is read from AppPrefs or returned by the
     * server, and loadInviteCode requests one only while it is empty.
     */
    private String inviteCode;
    /**
     * Running sum of cloud_size over every invitee row added, shown formatted in thirdTextView.
     * Example: rows with 100 and 250 give 350.
     */
    private int totalCloudSize = 0;
    /**
     * Listener handed to the pager adapter. It has to be set again whenever the adapter is
     * replaced, as loadInviteCode does.
     */
    InviteePagerAdapter.InviteListener inviteCallback = new InviteePagerAdapter.InviteListener() {
        @Override
        public void onVerify(String redeemCode) {
            // The tap is logged before the empty check, so an empty code still counts as a verify
            // tap but sends no request.
            reportProductItemClick(userSettings, "invite_verify");
            if (!TextUtils.isEmpty(redeemCode)) {
                // Verification carries the login uid, a device id and the fixed type "4".
                CHttpManager.getInstance().verifyRedeemCode(userSettings.getLoginUid(),AccountDialogs.getUniqueDeviceId(Activity_Invite.this), redeemCode, "4", new CHttpManager.RedeemVerifyCallback() {
                    @Override
                    public void onSuccess(VerifyResult result) {
                        int resultCode = result.getResultCode();
                        // Result codes 4 and 5 get a local alert with a different message each.
                        // Every other code goes to PromoDialogs.
                        if (resultCode == 4 || resultCode == 5) {
                            int typeText = 0;
                            if (resultCode == 5) {
                                typeText = R.string.redeem_result_self_invite_des;
                            } else {
                                typeText = R.string.dv_invitation_already_redeemed;
                            }

                            new AlertBuilder(Activity_Invite.this)
                                    .setButtonLayout(1)
                                    .setBoldTitle(true)
                                    .setTitle(R.string.alert_dialog_heading)
                                    .setMessage(typeText)
                                    .setNegativeButton(R.string.promo_sign_ok,
                                            new DialogClickListener() {
                                                @Override
                                                public void onClick(Dialog dialog) {
                                                    if (dialog != null)
                                                        dialog.dismiss();

                                                    // Both calls are made so the pager and the tab
                                                    // indicator stay in step, the same pair the tab
                                                    // click handler uses.
                                                    binding.viewPager.setCurrentItem(0, true);
                                                    binding.slidingTab.updateIndicatorBounds(0);
                                                }
                                            }).show();
                        } else {
                            // The last argument passes hasReferral as true for every verification
                            // made from this screen.
                            PromoDialogs.getInstance().showVerifyResultDialog(Activity_Invite.this, resultCode, 4, redeemCode, result, true);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastHelper.show(Activity_Invite.this, error);
                    }
                });
            }
        }

        @Override
        public void onCopy() {
            reportProductItemClick(userSettings, "invite_copy");
        }
    };
    /**
     * Preferences store for the login uid, the invite code and analytics.
     */
    private AppPrefs userSettings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TabbedScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        userSettings = AppPrefs.getInstance(this);

        invitees = new ArrayList<>();
        // Built before the code is known. If none is cached, loadInviteCode later swaps in a new
        // adapter that holds the fetched code.
        pagerAdapter = new InviteePagerAdapter(this);
        inviteCode = userSettings.getInviteCode();
        if (!TextUtils.isEmpty(inviteCode)) {
            pagerAdapter.setInviteCode(inviteCode);
        }

        binding.viewPager.setAdapter(pagerAdapter);

        // Titles are given in page order, so tab 0 matches pager page 0.
        binding.slidingTab.setTitles(getResources().getString(R.string.lap_invite_from_others),
                getResources().getString(R.string.invite_your_friends));
        binding.slidingTab.bindViewPager(binding.viewPager);
        binding.slidingTab.setOnTabClickListener(new SlidingTab.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                binding.viewPager.setCurrentItem(position, true);
                binding.slidingTab.updateIndicatorBounds(position);
            }
        });

        pagerAdapter.setListener(inviteCallback);
        // Registers the activity as this view's click listener; widgetClick holds the branch for
        // its id.
        binding.firstTextView.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
       inviteeAdapter = new InviteeAdapter(this);
        binding.recyclerView.setAdapter(inviteeAdapter);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) binding.linearLayout.getLayoutParams();
        // Keeps the bottom block 26dp above the screen edge, and adds the navigation bar height
        // when one is present.
        if (AdUtils.hasNavigationBar(this)) {
            params1.bottomMargin = AdUtils.getNavigationBarHeight(this) + AdUtils.dpToPx(this, 26.0F);
        } else {
            params1.bottomMargin = AdUtils.dpToPx(this, 26.0F);
        }
        // requestLayout is needed because the params object was changed in place rather than set
        // again.
        binding.linearLayout.requestLayout();

        // Starts the network chain: the invite code first, then the invitee list.
        loadInviteCode();

        // Logs a page-view event with a fixed page name.
        Map<String, String> params = new HashMap<>();
        params.put(PageNameField.page_name.name(), "cloud_invite_20250201");
        PurchasePricing.logEvent(userSettings, AnalyticsKey.PageView.name(), params);

    }

    /**
     * Fetches an invite code only when none is known. Either path ends in loadInvitees, so the
     * list is requested only after the code is settled.
     */
    private void loadInviteCode() {
        if (TextUtils.isEmpty(inviteCode)) {
            CHttpManager.getInstance().requestRedeemCode(userSettings.getLoginUid(), AccountDialogs.getUniqueDeviceId(Activity_Invite.this), 4, null, new CHttpManager.CHttpCallBack() {
                @Override
                public void onSuccess(Object object) {
                    // A null result leaves the screen without a code and skips loadInvitees
                    // entirely.
                    if (object != null) {
                        inviteCode = object.toString();
                        // Caching the code sends later visits down the else branch, which skips
                        // this request.
                        userSettings.setInviteCode(inviteCode);
                        // A fresh adapter is built so the pager shows the new code. The listener
                        // is set on it again because only the old adapter held it.
                        pagerAdapter = new InviteePagerAdapter(Activity_Invite.this);
                        pagerAdapter.setInviteCode(inviteCode);
                        binding.viewPager.setAdapter(pagerAdapter);
                        pagerAdapter.setListener(inviteCallback);
                        // Reapplies the current page index after the adapter swap.
                        binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem());
                        loadInvitees();
                    }
                }

                @Override
                public void onFailure(String error) {
                    // On failure only a toast is shown, and loadInvitees is not called.
                    new ToastBuilder(Activity_Invite.this, error).show();
                }
            });
        } else {
            loadInvitees();
        }
    }

    /**
     * Requests the invitee rows for the login uid, appends them to invitees, sizes the list, then
     * updates the count and total size.
     */
    private void loadInvitees() {
        CHttpManager.getInstance().requestInviteeData(userSettings.getLoginUid(), new CHttpManager.CHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // The result is cast to JSONArray. Each element needs cloud_size and name, or
                    // getInt or getString throws JSONException.
                    JSONArray jsonArray = (JSONArray) object;

                    for (int i=0; i<jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        Invitee invitee = new Invitee();
                        int cloudSize = obj.getInt("cloud_size");
                        invitee.setName(obj.getString("name"));
                        invitee.setCloudSize(cloudSize);
                        // Rows are added to whatever the list already holds, and totalCloudSize
                        // keeps adding, so both cover every response received since onCreate.
                        invitees.add(invitee);
                        totalCloudSize += cloudSize;
                    }

                    LinearLayout.LayoutParams params;
                    // More than five rows fixes the list at 240dp so it scrolls inside that
                    // height; five or fewer wrap their content. Example: 6 invitees give 240dp, 5
                    // give wrap.
                    if (invitees.size() > 5) {
                        params = (LinearLayout.LayoutParams) binding.recyclerView.getLayoutParams();
                        params.height = AdUtils.dpToPx(Activity_Invite.this, 240.0F);
                    } else {
                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                    binding.recyclerView.setLayoutParams(params);

                    inviteeAdapter.setInvitees(invitees);
                    inviteeAdapter.notifyDataSetChanged();

                    // Concatenating an empty string turns the count into text.
                    binding.secondTextView.setText( invitees.size() + "");
                    binding.thirdTextView.setText(AdUtils.formatMbSimple(totalCloudSize));

                } catch (JSONException e) {
                    // A malformed row stops parsing. Rows added before it stay in invitees, but
                    // the adapter and the text views are not updated.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                new ToastBuilder(Activity_Invite.this, error).show();
            }
        });
    }

    @Override
    public void parseIntentExtras(Bundle bundle) {

    }

    @Override
    public void widgetClick(View v) {
        Intent intent = new Intent();
        // Only firstTextView is handled; it opens the rules screen with rule type 1.
        if (v.getId() == R.id.first_textView) {
            intent.setClass(this, RulesActivity.class);
            intent.putExtra(RulesActivity.RULE_TYPE_KEY, 1);
            startActivity(intent);
        }
    }
}
