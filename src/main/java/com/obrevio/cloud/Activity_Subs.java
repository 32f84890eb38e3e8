/*
 * Displays the signed-in user's subscription, add-on and gift status on one screen, filled from
 * two server queries started in onCreate. The first query sends the order ids held by
 * SubscriptionManager2. It uses the reply in two ways: it updates stored flags in AppPrefs and
 * MyApplication, and it shows or hides the per-platform expiry rows, the gift row and the
 * free-space row. The second query sends no order ids and reads only the gift codes, summing days
 * and cloud sizes per gift id into their own rows. The two replies write to different views, so
 * the order in which they arrive does not change the layout.
 */
package com.obrevio.cloud;

import app.ui.binding.ActivitySubsBinding;

import app.util.AppPrefs;
import app.util.ViewUtils;
import app.util.AppUtils;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.BaseAnalyticsActivity;
import com.obrevio.tinyscanfree.R;
import com.quatetro.phplogin.bean.Gifts;
import com.quatetro.phplogin.bean.GiftsCode;
import com.quatetro.phplogin.bean.OrderInfo;
import com.quatetro.phplogin.bean.SubscriptionBean;
import com.quatetro.phplogin.login.CHttpManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class Activity_Subs extends BaseAnalyticsActivity implements View.OnClickListener {

    private ActivitySubsBinding binding;
    private AppPrefs appPrefs;
    /**
     * Created in onCreate with the pattern dd MMM, yyyy and the default locale. The callbacks pass
     * it milliseconds made from server seconds, so an expiry of 1700000000 is formatted as
     * 1700000000000 ms.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Tint applied to the back arrow in onCreate; onClick removes it again before the screen
     * closes.
     */
    private int iconColor;
    private Typeface typeface;
    /**
     * Instance used for the premium-plan setter and setAdvOrChargeOrNormal, while other flags are
     * set through static methods on MyApplication.
     */
    private MyApplication myApplication;

    /**
     * Only the back icon is handled; a click on any other view falls through with no effect. The
     * tint set in onCreate is cleared from the icon before finish.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_subs_back) {
            this.binding.ivSubsBack.clearColorFilter();
            this.finish();
        }

    }

    /**
     * Sets the status bar colour before super.onCreate, then inflates the view binding. It starts
     * both order queries one after the other without waiting for either. A progress dialog covers
     * only the first query.
     */
    protected void onCreate(Bundle bundle) {
        ((MyApplication) this.getApplication()).setStatusBar(this.getResources().getColor(R.color.black_select_color), this);
        super.onCreate(bundle);
        this.myApplication = MyApplication.getInstance();
        this.binding = ActivitySubsBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        this.appPrefs = AppPrefs.getInstance(this);
        this.dateFormat = new SimpleDateFormat("dd MMM, yyyy");
        this.binding.ivSubsBack.setOnClickListener(this);
        ViewUtils.applyTopInset(this.binding.topLayout, this.binding.getRoot());
        // The back icon's drawable is tinted in place and set back on the view, so the icon shows
        // the tint from the start.
        Drawable drawable = this.binding.ivSubsBack.getDrawable();
        this.iconColor = this.getResources().getColor(R.color.bottom_text_color);
        drawable.setColorFilter(this.iconColor, PorterDuff.Mode.SRC_IN);
        this.binding.ivSubsBack.setImageDrawable(drawable);

        this.typeface = AppUtils.getRobotoMedium(this);
        // The id set is copied into a list because the query takes a List. An empty set gives an
        // empty list here, whereas the second query passes null.
        Set<String> orderids = SubscriptionManager2.getInstance().getOrderIds();
        List<String> orderList = new ArrayList<>();
        for (String orderid : orderids){
            orderList.add(orderid);
        }
        // Dismissed in both callbacks below. After a failure every row keeps the visibility the
        // layout declares, because nothing else runs.
        this.showProgress(this.getString(R.string.checking));
        CHttpManager.getInstance().getUserOrderInfo(appPrefs.getLoginUid(), orderList, new CHttpManager.CHttpCallBack() {
            @Override
            public void onFailure(String s) {
                Activity_Subs.this.dismissProgress();
            }

            @Override
            public void onSuccess(Object o) {
                Activity_Subs.this.dismissProgress();
                OrderInfo orderInfo = (OrderInfo) o;
                SubscriptionBean ios_stat = orderInfo.getIos();
                SubscriptionBean android_stat = orderInfo.getAndroid();
                boolean issub = orderInfo.isSub();
                boolean buylv_1 = orderInfo.isBuylv_1();
                boolean buylv_2 = orderInfo.isBuylv_2();
                boolean buylv_3 = orderInfo.isBuylv_3();
                // sub_exp is read only for subscribed accounts. A value of 0 leads to the gift
                // check, 1 sets the premium plan in both MyApplication and AppPrefs, and any other
                // value sets the cloud-space flag. An unsubscribed account has the cloud-space
                // flag cleared instead.
                if (orderInfo.isSub()) {
                    if (orderInfo.getSub_exp() == 0L) {
                        List<Gifts> lst_gifts = orderInfo.getGifts();
                        if (lst_gifts != null && lst_gifts.size() > 0) {
                            appPrefs.setHasGift(true);
                            // Each gift overwrites the gift-user flag, so with several gifts the
                            // last one in the list decides its value. The second gift loop below
                            // assigns the flag again in any case.
                            for (Gifts gifts : lst_gifts) {
                                long start_time = gifts.getStart_time();//已激活，未停止
                                long stop_time = gifts.getStop_time();//已停止
                                int rest_day = gifts.getRest_day();
                                // A gift counts as active only when it has started, has not
                                // stopped and has days left, for example start 5, stop 0 and rest
                                // 3. A gift that stopped without ever starting hides the gift row.
                                if (start_time > 0 && stop_time == 0 && rest_day > 0) {
                                    appPrefs.setGiftUser(true);
                                    binding.giftDaysText.setText(String.format(getResources().getString(R.string.gift_type_vip_day), String.valueOf(gifts.getRest_day())));
                                } else if (start_time == 0 && stop_time > 0) {
                                    appPrefs.setGiftUser(false);
                                    binding.giftLayout.setVisibility(View.GONE);
                                } else {
                                    appPrefs.setGiftUser(false);
                                }
                            }
                        } else {
                            appPrefs.setGiftUser(false);
                            appPrefs.setHasGift(false);
                        }
                    } else if (orderInfo.getSub_exp() == 1L) {
                        myApplication.setIspermiumplan(true);
                        appPrefs.setIsPremiumPlan(true);
                    } else {
                        MyApplication.setIsBuyCloudSpace(true);
                    }
                } else {
                    MyApplication.setIsBuyCloudSpace(false);
                }
                // Stored on every successful reply, whichever subscription branch ran above.
                appPrefs.setIsSubFree(orderInfo.isSub_free());
                // Base expiry rows appear only for subscribed accounts, and then only for a
                // platform whose base expiry is positive. A value of 0 or below hides that
                // platform's row.
                if (!issub) {
                    binding.androidBaseLayout.setVisibility(View.GONE);
                    binding.iosBaseLayout.setVisibility(View.GONE);
                } else {
                    long ios_exp = ios_stat.getBase_exp();
                    long android_exp = android_stat.getBase_exp();
                    if (ios_exp > 0) {
                        binding.iosBaseLayout.setVisibility(View.VISIBLE);
                        binding.iosBaseExpText.setText(dateFormat.format(ios_exp * 1000));
                    } else {
                        binding.iosBaseLayout.setVisibility(View.GONE);
                    }
                    if (android_exp > 0) {
                        binding.androidBaseLayout.setVisibility(View.VISIBLE);
                        binding.androidBaseExpText.setText(dateFormat.format(android_exp * 1000));
                    } else {
                        binding.androidBaseLayout.setVisibility(View.GONE);
                    }

                }
                // The Add_10 and Add_100 expiry rows do not depend on the subscription flag. Each
                // row is shown only when its own expiry is positive and hidden otherwise.
                long ios_10_exp = ios_stat.getAdd_10_exp();
                if (ios_10_exp > 0) {
                    binding.iosAdd10Layout.setVisibility(View.VISIBLE);
                    binding.iosAdd10ExpText.setText(dateFormat.format(ios_10_exp * 1000));
                } else {
                    binding.iosAdd10Layout.setVisibility(View.GONE);
                }
                long android_10_exp = android_stat.getAdd_10_exp();
                if (android_10_exp > 0) {
                    binding.androidAdd10Layout.setVisibility(View.VISIBLE);
                    binding.androidAdd10ExpText.setText(dateFormat.format(android_10_exp * 1000));
                } else {
                    binding.androidAdd10Layout.setVisibility(View.GONE);
                }

                long ios_100_exp = ios_stat.getAdd_100_exp();
                if (ios_100_exp > 0) {
                    binding.iosAdd100Layout.setVisibility(View.VISIBLE);
                    binding.iosAdd100ExpText.setText(dateFormat.format(ios_100_exp * 1000));
                } else {
                    binding.iosAdd100Layout.setVisibility(View.GONE);
                }
                long android_100_exp = android_stat.getAdd_100_exp();
                if (android_100_exp > 0) {
                    binding.androidAdd100Layout.setVisibility(View.VISIBLE);
                    binding.androidAdd100ExpText.setText(dateFormat.format(android_100_exp * 1000));
                } else {
                    binding.androidAdd100Layout.setVisibility(View.GONE);
                }
                // This loop is a second pass over the same gift list and also compares used_time
                // with max_time. Both visibility and text are rewritten for every gift, so with
                // several gifts the last one decides what giftLayout finally shows.
                List<Gifts> lst_gifts = orderInfo.getGifts();
                if (lst_gifts != null && lst_gifts.size() > 0) {
                    binding.giftLayout.setVisibility(View.VISIBLE);
                    appPrefs.setHasGift(true);
                    for (Gifts gifts : lst_gifts) {
                        int max_time = gifts.getMax_time();
                        int used_time = gifts.getUsed_time();
                        long start_time = gifts.getStart_time();//已激活，未停止
                        long stop_time = gifts.getStop_time();//已停止
                        int rest_day = gifts.getRest_day();
                        // A gift stays active only while used_time is below max_time and it has
                        // started, not stopped and has days left. Otherwise the row is hidden
                        // here, though the rest_day check below may show it again.
                        if (used_time < max_time) {
                            if (start_time > 0 && stop_time == 0 && rest_day > 0) {
                                appPrefs.setGiftUser(true);
                                binding.giftPausedView.setVisibility(View.GONE);
                                binding.giftDaysText.setTextColor(getResources().getColor(R.color.blue_color));
                            } else {
                                appPrefs.setGiftUser(false);
                                binding.giftLayout.setVisibility(View.GONE);
                            }
                        } else {
                            appPrefs.setGiftUser(false);
                            binding.giftLayout.setVisibility(View.GONE);
                        }
                        // Runs after the check above and overrides its visibility. Any gift with
                        // days left makes the row visible again. When that gift has stopped
                        // without starting, the paused marker is shown and the text is greyed.
                        if (rest_day <= 0) {
                            binding.giftLayout.setVisibility(View.GONE);
                        } else {
                            if (start_time == 0 && stop_time > 0) {
                                binding.giftPausedView.setVisibility(View.VISIBLE);
                                binding.giftDaysText.setTextColor(getResources().getColor(R.color.no_buy_bg_color));
                            } else {
                                binding.giftPausedView.setVisibility(View.GONE);
                                binding.giftDaysText.setTextColor(getResources().getColor(R.color.blue_color));
                            }
                            binding.giftLayout.setVisibility(View.VISIBLE);
                            binding.giftDaysText.setText(String.format(getResources().getString(R.string.gift_type_vip_day), String.valueOf(rest_day)));
                        }
                    }

                } else {
                    binding.giftLayout.setVisibility(View.GONE);
                    appPrefs.setHasGift(false);
                    appPrefs.setGiftUser(false);
                }

                // The size is displayed with a GB suffix unless it is exactly 10240, which is
                // divided by 1024 and displayed as 10 with the TB suffix. Any other positive value
                // such as 500 is displayed as 500 with the GB suffix; zero or below hides the row.
                int free_size = orderInfo.getFree_size();
                if (free_size > 0) {
                    if (free_size == 10 * 1024) {
                        binding.freeSizeText.setText(free_size / 1024 + getResources().getString(R.string.cloud_space_tb));
                    } else {
                        binding.freeSizeText.setText(free_size + getResources().getString(R.string.cloud_space_gb));
                    }
                    binding.freeSizeLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.freeSizeLayout.setVisibility(View.GONE);
                }

                // Reads the static premium flag from MyApplication after all the branches above.
                // When it is true, 3 is passed to setAdvOrChargeOrNormal; when false, that setting
                // is left unchanged.
                if (MyApplication.isIspermiumplan()){
                    myApplication.setAdvOrChargeOrNormal(3);
                }
            }
        });

        // Passes null instead of order ids and uses only the gift codes in the reply. Failure is
        // ignored and no progress dialog covers this call, so on failure its rows stay as the
        // layout declares them.
        CHttpManager.getInstance().getUserOrderInfo(appPrefs.getLoginUid(), null, new CHttpManager.CHttpCallBack() {
            @Override
            public void onFailure(String s) {

            }

            @Override
            public void onSuccess(Object o) {
                OrderInfo orderInfo = (OrderInfo) o;
                List<GiftsCode> lst_gifts_code = orderInfo.getGifts_code();
                // Totals are kept per gift id. VIP days and cloud sizes are summed, while each
                // expiry keeps the value from the last matching code in the list.
                int allTwoVipDay = 0;
                int allTwoCloudSize = 0;
                long allTwoExpTime = 0;
                int allThreeVipDay = 0;
                int allThreeCloudSize = 0;
                long allThreeExpTime = 0;
                int allFourCloudSize = 0;
                int allNineCloudSize = 0;
                // Current time in seconds, compared with the server's expiry times
                int now = (int) (System.currentTimeMillis()/1000);
                if (lst_gifts_code != null && !lst_gifts_code.isEmpty()) {
                    for (GiftsCode giftCodebean : lst_gifts_code) {
                        int gift_id = giftCodebean.getGift_id();
                        String show_type = giftCodebean.getShow_type();
                        long expired_time_cloud = giftCodebean.getExpired_time_cloud();
                        boolean pause_status = giftCodebean.isPause_status();
                        // Ids other than 2, 3, 4 and 9 are skipped. For ids 2 and 3, a vip code is
                        // counted only when it is not paused, and a cloud code only when its
                        // expiry is later than now. Id 2 also accepts an expiry of -1, which id 3
                        // does not. For ids 4 and 9, every cloud code is counted with no expiry
                        // check.
                        switch (gift_id) {
                            case 2:
                                if ("vip".equals(show_type) && !pause_status) {
                                    allTwoVipDay+=giftCodebean.getRest_day();
                                } else if ("cloud".equals(show_type) && (expired_time_cloud > now || expired_time_cloud == -1)) {
                                    allTwoCloudSize+=giftCodebean.getCloud_size();
                                    allTwoExpTime = expired_time_cloud;
                                }
                                break;
                            case 3:
                                if ("vip".equals(show_type) && !pause_status) {
                                    allThreeVipDay+=giftCodebean.getRest_day();
                                } else if ("cloud".equals(show_type) && expired_time_cloud > now) {
                                    allThreeCloudSize+=giftCodebean.getCloud_size();
                                    allThreeExpTime = expired_time_cloud;
                                }
                                break;
                            case 4:
                                if ("cloud".equals(show_type)) {
                                    allFourCloudSize+=giftCodebean.getCloud_size();
                                }
                                break;
                            case 9:
                                if ("cloud".equals(show_type)) {
                                    allNineCloudSize+=giftCodebean.getCloud_size();
                                }
                                break;

                        }
                    }
                }
                // Each gift-code row is only ever made visible here, never hidden, so a zero total
                // leaves the row as the layout declares it.
                if(allTwoVipDay >0){
                    binding.giftTwoVipLayout.setVisibility(View.VISIBLE);
                    binding.giftTwoVipText.setText(getResources().getString(R.string.gift_type_vip_day,"" + allTwoVipDay));
                }
                if(allTwoCloudSize >0){
                    binding.giftTwoCloudLayout.setVisibility(View.VISIBLE);
                    binding.giftTwoCloudSizeText.setText(AppUtils.formatSize(Activity_Subs.this,allTwoCloudSize));
                    // The expiry in seconds is multiplied by 1000L so the product is computed in
                    // long arithmetic before it becomes a Date.
                    binding.giftTwoCloudExpText.setText(dateFormat.format(new Date(allTwoExpTime * 1000L)));
                }
                if(allThreeVipDay >0){
                    binding.giftThreeVipLayout.setVisibility(View.VISIBLE);
                    binding.giftThreeVipText.setText(getResources().getString(R.string.gift_type_vip_day,"" + allThreeVipDay));
                }
                if(allThreeCloudSize >0){
                    binding.giftThreeCloudLayout.setVisibility(View.VISIBLE);
                    binding.giftThreeCloudSizeText.setText(AppUtils.formatSize(Activity_Subs.this,allThreeCloudSize));
                    binding.giftThreeCloudExpText.setText(dateFormat.format(new Date(allThreeExpTime * 1000L)));
                }
                if(allFourCloudSize > 0){
                    binding.giftFourCloudLayout.setVisibility(View.VISIBLE);
                    binding.giftFourCloudSizeText.setText(AppUtils.formatSize(Activity_Subs.this,allFourCloudSize));
                }
                if(allNineCloudSize > 0){
                    binding.giftNineCloudLayout.setVisibility(View.VISIBLE);
                    binding.giftNineCloudSizeText.setText(AppUtils.formatSize(Activity_Subs.this,allNineCloudSize));
                }
            }
        });
    }
}
