/*
 * Builds the main tab's scan-mode buttons and tool rows, and sends each tap to a file picker, a
 * subscription screen, an interstitial ad, or straight to the camera or album.
 * updateButtonVisibility compares stored quotas and counters with the remaining page count to
 * decide which of the four icon views show. The tool taps in onViewClick read those icons back to
 * choose between the subscription flow and normal routing. checkAndStartScan counts the pages in
 * selectedItems and applies the rule picked by the no-limit document setting. Depending on that
 * rule, it opens the camera or album, starts the subscription flow, or shows a rewarded-ad dialog.
 * Rewards from that dialog write flags and counters to prefs, which change the next gating
 * decision. onCreate must run first so that settings and dbHelper exist, and createContentView
 * must run before any view access.
 */
package com.obrevio.maintab;

import com.obrevio.maintab.ActionDoneListener;
import app.action.ActionType;

import app.adapter.ActionBannerAdapter;

import app.ui.binding.MainScreenBinding;

import app.util.AdManager;
import app.util.AdUtils;
import app.util.AnalyticsEvent;
import app.util.AnalyticsKey;
import app.util.ButtonAction;
import app.util.DocOperation;
import app.util.ViewUtils;
import app.util.EntryPoint;
import app.util.PermissionHelper;
import app.util.PromoKind;
import app.util.PurchasePricing;
import app.util.ToolKind;
import app.util.AppPrefs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.cloud.ActivityCommonSubscribe;
import com.obrevio.cloud.Activity_NormalCloudIAP;
import com.obrevio.cloud.SubscriptionManager;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.login.AccountDialogs;
import com.obrevio.tinyscanfree.Activity_NFolder;
import com.obrevio.tinyscanfree.AutoCameraActivity;
import com.obrevio.tinyscanfree.LocalAlbumDetail;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainTabFragment extends BaseFragment {
    /**
     * Assigned in createContentView; each view read or write goes through it, so no method that
     * touches views may run before the content view is created.
     */
    MainScreenBinding binding;

    /**
     * Filled in createContentView, or lazily in checkAndStartScan; updateButtonVisibility returns
     * early while it is still null.
     */
    private MyApplication app;
    private AppPrefs settings;
    /**
     * Created only in onCreate; the logged-in branch of updateButtonVisibility reads the share
     * count through it.
     */
    private ScannerDBHelper dbHelper;


    /**
     * Filled asynchronously by preloadRewardedAd for dialog type 0 and for no-limit setting 3,
     * shown by the dialog's yes button, and set back to null when the reward is earned, so the
     * next preload fetches a new ad instead of reusing a spent one.
     */
    private RewardedAd firstRewardedAd;
    /**
     * Same life cycle as firstRewardedAd, but used for dialog type 1 and cleared by
     * secondRewardListener.
     */
    private RewardedAd secondRewardedAd;

    private final int requestCode = 2600;

    /**
     * Overwritten by the result listener registered in createContentView, then sent as the "mode"
     * extra when the camera opens, so it must be set before the permission check that can lead to
     * that launch.
     */
    private int scanMode = 2; //2文档 3OCR 4IDcard 5Passport 6QR code 7Book 8Math 9Count
    private int selectedIndex = 0;
    private ActionBannerAdapter adapter;


    /**
     * Recomputed on every updateButtonVisibility call: false when the app mode is 3, true when the
     * image limit mode is 1, and otherwise equal to getLimitRate().
     */
    private boolean showAd;
    /**
     * Remaining page count for the logged-in user; it is zero with no login uid, taken from prefs
     * first and then replaced by the server's answer, and it is added to the free quota when
     * iconThree is decided.
     */
    private int pageCount;


    /**
     * Only request code 2 does anything: it starts the camera path of checkAndStartScan. The
     * result listener in createContentView asks for permission with that same code.
     */
    private PermissionHelper.PermissionCallback captureListener = new PermissionHelper.PermissionCallback() {

        @Override
        public void onGranted(int requestCode) {
            switch (requestCode) {
                case 2:
                    checkAndStartScan(true);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * checkAndStartScan sums the page lists of these documents to get the count it gates on; it
     * replaces a null list with an empty one, which gives a count of zero.
     */
    public ArrayList<DocumentInfo> selectedItems = new ArrayList<>();
    private String sourceTag = "G7";
    boolean cameraPending;

    /**
     * Reset to false at the start of every tap; it becomes true when the tapped tool's icon view
     * is visible, and then the tap goes to a subscription flow and returns before any normal
     * routing.
     */
    private boolean needSubscribe = false;



    /**
     * Runs on each return to the tab: cached counts drive the first visibility pass, and the async
     * page-count callback may trigger a second pass later.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadPageCount();
        updateButtonVisibility();
    }

    /**
     * Snaps the horizontal banner list to the nearest item once scrolling stops. The item is
     * judged by how much of the first visible item has slid off the left edge.
     */
    private void handleScrollIdle() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.itemList.getLayoutManager();

        // 1. 获取第一个可见 item 的位置
        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();

        // 2. 获取第一个 item 的 View
        View firstView = layoutManager.findViewByPosition(firstVisiblePos);
        int childWidth = firstView.getWidth();

        // 3. 判断滑了多少
        int offset = -firstView.getLeft(); // 滑动出去的距离
        // Example: with childWidth 300 and getLeft() at -160, offset is 160, which is at least 300
        // / 2 = 150, so the list moves to the next item; at -100 the offset of 100 is below 150,
        // so the list settles back.
        if (offset >= childWidth / 2) {
            binding.itemList.smoothScrollToPosition(firstVisiblePos + 1); // 自动滚到下一个
        } else {
            binding.itemList.smoothScrollToPosition(firstVisiblePos); // 滚回去
        }
    }


    /**
     * Without prefs or a login uid, the count is forced to 0 and no network request is made.
     * Otherwise the stored count is used at once, and an async lookup replaces it.
     */
    private void loadPageCount() {
        if(settings == null || TextUtils.isEmpty(settings.getLoginUid())){
            pageCount = 0;
            return;
        }
        // This cached value is what updateButtonVisibility sees until onCount arrives.
        pageCount =  settings.getRemainCount();

        // onCount saves the new count to prefs before it touches any view. It then posts the
        // refresh through runOnUiThread so that views change on the main thread, whatever thread
        // delivers the callback. On success or failure, the cached value stays.
        AdUtils.loadShareAwards(settings.getLoginUid(), new AdUtils.ShareAwardListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onCount(int remainCount) {
                pageCount = remainCount;
                settings.setRemainCount(pageCount);
                android.app.Activity host = getActivity();
                // A detached fragment has no activity; the fresh count is still stored, and the
                // next onResume shows it.
                if (host == null) {
                    return;
                }
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateButtonVisibility();
                    }
                });
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Sets the four icon views from app mode, login state, plan and stored counters; onViewClick
     * later reads their visibility to decide whether a tool tap needs a subscription.
     */
    private void updateButtonVisibility() {
        if(app == null){
            return;
        }
        if (app.getAdvOrChargeOrNormal() == 3) {
            showAd = false;
        } else if (!(settings.getImageLimitMode() == 1)) {
            if (settings.getLimitRate()) {
                showAd = true;
            } else {
                showAd = false;
            }
        } else {
            showAd = true;
        }

        // iconFour shows only when the user is not logged in, is not on the premium plan, and has
        // the OCR limit on, with the used OCR count at or above the free maximum and a text
        // convert mode other than 1. Example: a maximum of 3, a count of 3 and mode 0 give
        // VISIBLE; a count of 2 gives GONE.
        if (!AdUtils.isLoggedIn(settings) && !MyApplication.isIspermiumplan() && settings.isOcrLimitEnabled()) {
            if (settings.getOcrCount() >= settings.getFreeTryMaxOcrTimes()) {
                if (settings.getTextConvertMode() == 1) {
                    binding.iconFour.setVisibility(View.GONE);
                } else {
                    binding.iconFour.setVisibility(View.VISIBLE);
                }
            } else {
                binding.iconFour.setVisibility(View.GONE);
            }
        } else {
            binding.iconFour.setVisibility(View.GONE);
        }
        // A stored free-scan count of 0 falls back to 3.
        int num = (settings.getFreeScanTimes() != 0) ? settings.getFreeScanTimes() : 3;
        // iconThree is considered only when the image limit mode is 1 and the app mode is not 3.
        if (settings.getImageLimitMode() != 1 || app.getAdvOrChargeOrNormal() == 3) {
            binding.iconThree.setVisibility(View.GONE);
        } else {
            if (AdUtils.isLoggedIn(settings)) {
                // Example for a logged-in user: num 3, share count 2, today's pages 6 and
                // pageCount 0 give 3 + 2 - 6 + 0 = -1, which is at most 0, so iconThree shows.
                if (num + dbHelper.getShareCount(settings.getLoginUid()) -settings.getTodayPageCounts() + pageCount <= 0) {
                    binding.iconThree.setVisibility(View.VISIBLE);
                } else {
                    binding.iconThree.setVisibility(View.GONE);
                }
            } else {
                // Example for a user who is not logged in: num 3, today's pages 3 and pageCount 0
                // give 0, so the quota is used up and iconThree shows; with 2 pages today the
                // result is 1, and it stays hidden.
                if (num - settings.getTodayPageCounts() + pageCount <= 0) {
                    binding.iconThree.setVisibility(View.VISIBLE);
                } else {
                    binding.iconThree.setVisibility(View.GONE);
                }
            }
        }


        // iconTwo and iconOne show only for a logged-in user outside app mode 3 whose Word or
        // Excel free count has reached 0; each icon follows its own counter.
        if (app.getAdvOrChargeOrNormal() != 3) {
            if (AdUtils.isLoggedIn(settings)) {
                if (settings.getToWordFreeCount() > 0) {
                    binding.iconTwo.setVisibility(View.GONE);
                } else {
                    binding.iconTwo.setVisibility(View.VISIBLE);
                }
                if (settings.getToExcelFreeCount() > 0) {
                    binding.iconOne.setVisibility(View.GONE);
                } else {
                    binding.iconOne.setVisibility(View.VISIBLE);
                }
            } else {
                binding.iconTwo.setVisibility(View.GONE);
                binding.iconOne.setVisibility(View.GONE);
            }
        } else {
            binding.iconTwo.setVisibility(View.GONE);
            binding.iconOne.setVisibility(View.GONE);
        }
    }

    /**
     * Starts loading the rewarded ad for adType before the dialog appears, so the ad has the
     * dialog's lifetime to load; if it is still null when yes is tapped, a not-ready toast appears
     * instead.
     */
    private void showRewardDialog(int adType, String contents, String tips) {
        preloadRewardedAd(adType);
        View view = getLayoutInflater().inflate(com.obrevio.tinyscanfree.R.layout.upgrade_down_layout, null);
        Dialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        // ColorDrawable(0) is a fully transparent colour, so only the inflated layout's own
        // background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialog.show();

        TextView tvMessage = view.findViewById(com.obrevio.tinyscanfree.R.id.tv_alert);
        TextView tvInfo = view.findViewById(com.obrevio.tinyscanfree.R.id.tv_info);

        tvMessage.setText(contents);
        tvInfo.setText(tips);
        // The no button closes the dialog and opens the subscription screen instead of the ad.
        RelativeLayout rlYes = view.findViewById(com.obrevio.tinyscanfree.R.id.rl_yes);
        ((RelativeLayout) view.findViewById(com.obrevio.tinyscanfree.R.id.rl_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AdUtils.launchSubscribe(getActivity(), settings, 0, true);
            }
        });

        rlYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // When offline, the premium-feature message appears and no ad is attempted.
                if (AdUtils.isNetworkConnected(getActivity())) {
                    // Type 0 pairs the first ad with firstRewardListener; any other type uses the
                    // second ad and secondRewardListener.
                    if (adType == 0) {
                        if (firstRewardedAd == null) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(com.obrevio.tinyscanfree.R.string.ad_not_ready), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            if (firstRewardedAd != null) {
                                firstRewardedAd.show(getActivity(), firstRewardListener);

                            }
                        }

                    } else {
                        if (secondRewardedAd == null) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(com.obrevio.tinyscanfree.R.string.ad_not_ready), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            if (secondRewardedAd != null) {
                                secondRewardedAd.show(getActivity(), secondRewardListener);
                            }
                        }
                    }


                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(com.obrevio.tinyscanfree.R.string.premium_feature), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each ad is used once: the field is cleared so a later preload loads a new one. The watch
     * flag is set for every setting. Setting 0 resets today's page count, setting 1 lifts the
     * 7-page rule, and setting 3 raises the allowed multiple of five. Example under setting 3:
     * with times at 1, a selection of 5 pages is blocked; after the reward, times is 2, and 5
     * pages pass until 10 is reached.
     */
    OnUserEarnedRewardListener firstRewardListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            firstRewardedAd = null;
            settings.setIsGuankanWatchVideo(true);
            if (settings.getNoLimitDocumentSetting() == 0) {
                settings.setTodayPageCounts(0);
                settings.setTodayPageNoLimit(false);

            }
            if (settings.getNoLimitDocumentSetting() == 1) {
                settings.setFanganNoLimit7(true);

            }
            if (settings.getNoLimitDocumentSetting() == 3) {
                firstRewardedAd = null;
                settings.setFangan35DocTimes(settings.getFangan35DocTimes() + 1);


            }
        }
    };

    /**
     * Under setting 1, this sets the watch flag and the 10-page flag. Under setting 0, it resets
     * the share-side page count and flags instead.
     */
    OnUserEarnedRewardListener secondRewardListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            secondRewardedAd = null;
            if (settings.getNoLimitDocumentSetting() == 1) {
                settings.setIsGuankanWatchVideo(true);

            }
            if (settings.getNoLimitDocumentSetting() == 0) {
                settings.setTodayPageCountsShare(0);
                settings.setTodayPageNoLimitShare(false);

                settings.setIsGuankanWatchVideoShare(true);


            }
            if (settings.getNoLimitDocumentSetting() == 1) {
                settings.setFanganNoLimit10(true);

            }
        }
    };

    /**
     * Forwards to AdUtils.openSubscribeOrPage, passing the caller's second and third arguments in
     * that order after the tool type.
     */
    private void startImportFlow(int toolType, int channel, String source) {
        AdUtils.openSubscribeOrPage(getActivity(), settings, toolType, true, channel, source);
    }

    /**
     * Both paths mark the scan as coming from the main screen and clear the app's checked items
     * before they launch; only the camera path sends the scan mode.
     */
    private void openCameraOrAlbum(boolean isCamera) {
        app.setIs_editActivity_or_selectAcitiivty(false);
        settings.setScanFrom("main");
        if (isCamera) {
            settings.setWhere(false);
            app.setSavePath("main");
            app.clearCheckeditems();
            Intent cameraIntent = new Intent(getActivity(), AutoCameraActivity.class);
            cameraIntent.putExtra("mode", scanMode);
            cameraIntent.putExtra("fromwhere", MainTabFragment.class.getSimpleName());

            // The camera is started for a result with request code 0, and the album screen is
            // started without one.
            startActivityForResult(cameraIntent, 0);

            cameraPending = false;
        } else {
            settings.setWhere(false);
            app.clearCheckeditems();
            app.setPhotofrom(false);
            app.setSavePath("main");
            Intent intent = new Intent(getActivity(), LocalAlbumDetail.class);
            startActivity(intent);
        }
    }

    /**
     * Loads into a slot only while that slot is null, so repeated dialogs do not start duplicate
     * loads. The no-limit setting and type choose the ad unit string. Setting 3 ignores the type
     * and always fills the first slot, and any other setting loads nothing. The field is filled
     * later, in the async callback.
     */
    private void preloadRewardedAd(int type) {
        if (settings.getNoLimitDocumentSetting() == 1) {
            if (type == 0) {
                if (firstRewardedAd == null) {
                    AdUtils.loadRewardedAdTest(getActivity(), "YOUR_REWARDED_AD_UNIT_ID_1",
                            new AdUtils.RewardedAdListener() {
                                @Override
                                public void onAdLoaded(@NonNull RewardedAd ad) {
                                    firstRewardedAd = ad;
                                }

                                @Override
                                public void onAdFailed() {
                                    firstRewardedAd = null;
                                }
                            });
                }
            } else if (type == 1) {
                if (secondRewardedAd == null) {
                    AdUtils.loadRewardedAdTest(getActivity(), "YOUR_REWARDED_AD_UNIT_ID_2",
                            new AdUtils.RewardedAdListener() {
                                @Override
                                public void onAdLoaded(@NonNull RewardedAd ad) {
                                    secondRewardedAd = ad;
                                }

                                @Override
                                public void onAdFailed() {
                                    secondRewardedAd = null;
                                }
                            });
                }
            }
        } else if (settings.getNoLimitDocumentSetting() == 3) {
            // Under setting 3, every reward dialog uses the first slot, which matches the type 0
            // call made from checkAndStartScan.
            if (firstRewardedAd == null) {
                AdUtils.loadRewardedAdTest(getActivity(), "YOUR_REWARDED_AD_UNIT_ID_3",
                        new AdUtils.RewardedAdListener() {
                            @Override
                            public void onAdLoaded(@NonNull RewardedAd ad) {
                                firstRewardedAd = ad;
                            }

                            @Override
                            public void onAdFailed() {
                                firstRewardedAd = null;
                            }
                        });
            }
        } else if (settings.getNoLimitDocumentSetting() == 0) {
            if (type == 0) {
                if (firstRewardedAd == null) {
                    AdUtils.loadRewardedAdTest(getActivity(), "YOUR_REWARDED_AD_UNIT_ID_4",
                            new AdUtils.RewardedAdListener() {
                                @Override
                                public void onAdLoaded(@NonNull RewardedAd ad) {
                                    firstRewardedAd = ad;
                                }

                                @Override
                                public void onAdFailed() {
                                    firstRewardedAd = null;
                                }
                            });
                }
            } else if (type == 1) {
                if (secondRewardedAd == null) {
                    AdUtils.loadRewardedAdTest(getActivity(), "YOUR_REWARDED_AD_UNIT_ID_5",
                            new AdUtils.RewardedAdListener() {
                                @Override
                                public void onAdLoaded(@NonNull RewardedAd ad) {
                                    secondRewardedAd = ad;
                                }

                                @Override
                                public void onAdFailed() {
                                    secondRewardedAd = null;
                                }
                            });
                }
            }
        }
    }

    /**
     * Sets the binding, app and settings fields first, because everything after them depends on
     * those fields. It then applies fonts and chooses between the footer and the horizontal banner
     * list. Finally, it registers the scan-mode listener and the done listener, sets up the cloud
     * grid, and attaches this fragment as the click listener.
     */
    @Override
    protected View createContentView() {

        binding = MainScreenBinding.inflate(getLayoutInflater());
        app = MyApplication.getApplication(getActivity());
        settings = AppPrefs.getInstance(getActivity());

        // The bold asset font is used only for the resizing label; the other labels share the
        // medium typeface.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold-3.ttf");
        Typeface robotoMedium = AdUtils.getRobotoMedium(getActivity());

        app.setImportSource(EntryPoint.Action.name());
        binding.includedBinding.scanText.setTypeface(robotoMedium);
        binding.includedBinding.ocrText.setTypeface(robotoMedium);
        binding.includedBinding.idCardText.setTypeface(robotoMedium);
        binding.includedBinding.passportText.setTypeface(robotoMedium);
        binding.includedBinding.qrText.setTypeface(robotoMedium);
        binding.includedBinding.bookText.setTypeface(robotoMedium);
        binding.includedBinding.mathText.setTypeface(robotoMedium);
        binding.includedBinding.countText.setTypeface(robotoMedium);
        binding.includedBinding.signText.setTypeface(robotoMedium);
        binding.includedBinding.shapeText.setTypeface(robotoMedium);
        binding.includedBinding.splitText.setTypeface(robotoMedium);
        binding.labelThree.setTypeface(robotoMedium);
        binding.labelTwo.setTypeface(robotoMedium);
        binding.labelFour.setTypeface(robotoMedium);
        binding.labelOne.setTypeface(robotoMedium);
        binding.resizingText.setTypeface(typeface);
        binding.summaryText.setTypeface(robotoMedium);
        ViewUtils.applyInsets(binding.dividerView);
        // The light divider colour is used only the first time the screen is created; the flag is
        // cleared at once, and every later creation uses the dark colour.
        if (settings.isFirstShow()) {
            settings.setFirstShow(false);
            binding.dividerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.view_EEEEEE_background_color));
        } else {
            binding.dividerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.view_black_background_color));
        }

        // When the feature is on, only the footer shows and no list adapter or scroll listener is
        // set up, so handleScrollIdle never runs in that case.
        if (AdUtils.isFeatureEnabled()) {
            binding.itemList.setVisibility(View.GONE);
            binding.footerContainer.setVisibility(View.VISIBLE);
        } else {
            binding.itemList.setVisibility(View.VISIBLE);
            binding.footerContainer.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            binding.itemList.setLayoutManager(layoutManager);
            binding.itemList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    // Example at 16 and 8 dp: the first item gets only a 16 dp left gap, and each
                    // later item gets 8 dp on the left and 16 dp on the right.
                    if (position == 0) {
                        // 第一项左边距 16dp
                        outRect.left = AdUtils.dpToPx(activity, 16);
                    } else {
                        // 其他项左边距 8dp
                        outRect.left = AdUtils.dpToPx(activity, 8);
                        // 其他项右边距 16dp
                        outRect.right = AdUtils.dpToPx(activity, 16);
                    }
                }
            });
            // The adapter receives screenWidth, which comes from the base fragment.
            adapter = new ActionBannerAdapter(activity, screenWidth);
            binding.itemList.setAdapter(adapter);
            binding.itemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Snapping happens only at SCROLL_STATE_IDLE, so a fling or drag in progress
                    // is left alone.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        handleScrollIdle(); // 自动吸附到最近的 item
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        }

        // The registry is a singleton, so each new content view replaces the listener with one
        // bound to this fragment. The chosen position becomes scanMode before the permission
        // check, because the granted path opens the camera with that mode.
        ListenerRegistry.getInstance().setResultListener(new ListenerRegistry.ResultListener() {
            @Override
            public void onResult(int position, String menuName) {
                scanMode = position;
                settings.setShowFirstTip(true);

                // Request code 2 is the case captureListener acts on, so a granted permission
                // leads to checkAndStartScan(true).
                PermissionHelper.checkPermission(getActivity(), 2, captureListener);

                Map<String, String> params = new HashMap<>();
                // Only positions 2 to 9 get a button name; any other position leaves params empty,
                // and nothing is logged.
                switch (scanMode) {
                    case 2:
                        params.put(ButtonAction.button_name.name(), "Document");
                        break;
                    case 3:
                        params.put(ButtonAction.button_name.name(), "OCR");
                        break;
                    case 4:
                        params.put(ButtonAction.button_name.name(), "ID Card");
                        break;
                    case 5:
                        params.put(ButtonAction.button_name.name(), "Passport");
                        break;
                    case 6:
                        params.put(ButtonAction.button_name.name(), "QR Code");
                        break;
                    case 7:
                        params.put(ButtonAction.button_name.name(), "Book");
                        break;
                    case 8:
                        params.put(ButtonAction.button_name.name(), "Math");
                        break;
                    case 9:
                        params.put(ButtonAction.button_name.name(), "Count");
                        break;

                }
                if (params.entrySet().size() > 0) {
                    PurchasePricing.logEvent(settings, AnalyticsKey.ScannerButtonClick.name(), params);

                }

            }
        });

        // The done listener gets a reference to this fragment through the subscription manager
        // singleton.
        SubscriptionManager2.getInstance().setDoneListener(new ActionDoneListener(this));

        // Cloud features are laid out four to a row.
        binding.secondList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        CloudFeatureAdapter cloudFeatureAdapter = new CloudFeatureAdapter(getActivity());
        binding.secondList.setAdapter(cloudFeatureAdapter);

        // Every button and row below sends its clicks to this fragment, where onViewClick handles
        // them.
        binding.includedBinding.scanButton.setOnClickListener(this);
        binding.includedBinding.ocrButton.setOnClickListener(this);
        binding.includedBinding.idCardButton.setOnClickListener(this);
        binding.includedBinding.passportButton.setOnClickListener(this);
        binding.includedBinding.qrButton.setOnClickListener(this);
        binding.includedBinding.bookButton.setOnClickListener(this);
        binding.includedBinding.mathButton.setOnClickListener(this);
        binding.includedBinding.countButton.setOnClickListener(this);
        binding.includedBinding.signButton.setOnClickListener(this);
        binding.includedBinding.shapeButton.setOnClickListener(this);
        binding.includedBinding.splitButton.setOnClickListener(this);
        binding.footerContainer.setOnClickListener(this);
        binding.closeButton.setOnClickListener(this);
        binding.rowOne.setOnClickListener(this);
        binding.rowTwo.setOnClickListener(this);
        binding.rowFour.setOnClickListener(this);
        return binding.getRoot();
    }

    /**
     * The switch fills toolType, shouldRoute, channel, the import type, the picker's "fromwhere"
     * extra and the analytics params. After the switch, the gates are checked in this order:
     * analytics, subscription, direct routing for app mode 3 or the 8.1 flag, and an interstitial
     * for Word, Excel, or To Text under text mode 1. Any other tap opens the picker directly.
     */
    @Override
    public void onViewClick(View v) {
        // Built before the switch so each case only adds its extra; the picker opens only where
        // shouldRoute stays true.
        Intent intent = new Intent(getActivity(), ActionSelectFileActivity.class);
        // Cleared here so a subscription need from an earlier tap cannot carry over.
        needSubscribe = false;
        app.setImportSource(EntryPoint.Action.name());
        int toolType = 0;
        boolean shouldRoute = true;
        String channel = "";
        Map<String, String> params = new HashMap<>();
        // An id with no matching case leaves toolType at 0, shouldRoute true and params empty, so
        // nothing is logged and the picker opens without a "fromwhere" extra.
        switch (v.getId()) {
            case R.id.linear_footer:
                toolType = 0;
                shouldRoute = true;
                app.setImportType("Footer");
                intent.putExtra("fromwhere", ActionType.Footer.name());
                AccountDialogs.logEvent(AnalyticsEvent.action_footer.name(), activity);
                params.put(ButtonAction.button_name.name(), "Footer");
                break;
            case R.id.linear_addimage:
                toolType = 2;
                shouldRoute = true;
                app.setImportType("Add Image");
                AccountDialogs.logEvent(AnalyticsEvent.action_addimage.name(), activity);
                intent.putExtra("fromwhere", ActionType.Add_Image.name());
                params.put(ButtonAction.button_name.name(), "Add Image");
                break;
            case R.id.linear_addtxt:
                toolType = 1;
                shouldRoute = true;
                app.setImportType("Add Text");
                AccountDialogs.logEvent(AnalyticsEvent.action_addtext.name(), activity);
                intent.putExtra("fromwhere", ActionType.Add_Txt.name());
                params.put(ButtonAction.button_name.name(), "Add Text");
                break;
            case R.id.linear_add_date:
                toolType = 3;
                shouldRoute = true;
                AccountDialogs.logEvent(AnalyticsEvent.action_adddate.name(), activity);
                intent.putExtra("fromwhere", ActionType.Add_Date.name());
                app.setImportType("Add Date");
                params.put(ButtonAction.button_name.name(), "Add Date");
                break;
            case R.id.linear_addshape:
                toolType = 4;
                shouldRoute = true;
                AccountDialogs.logEvent(AnalyticsEvent.action_addshape.name(), activity);
                intent.putExtra("fromwhere", ActionType.Add_Shape.name());
                app.setImportType("Add Shape");
                params.put(ButtonAction.button_name.name(), "Add Shape");
                break;
            case R.id.linear_antitheft:
                toolType = 11;
                shouldRoute = true;
                channel = Activity_NormalCloudIAP.FROM_ANTI_THEFT;
                AccountDialogs.logEvent(AnalyticsEvent.action_antitheft.name(), activity);
                intent.putExtra("fromwhere", ActionType.Add_Anti.name());
                app.setImportType("Watermark Spot");
                params.put(ButtonAction.button_name.name(), "Watermark Spot");
                break;
            case R.id.linear_addwatermark:
                toolType = 11;
                shouldRoute = true;
                channel = Activity_NormalCloudIAP.FROM_WATERMARK;
                AccountDialogs.logEvent(AnalyticsEvent.action_watermark.name(), activity);
                intent.putExtra("fromwhere", ActionType.Add_Watermark.name());
                app.setImportType("Watermark");
                params.put(ButtonAction.button_name.name(), "Watermark");
                break;
            case R.id.linear_signature:
                toolType = 0;
                shouldRoute = true;
                app.setImportType(ToolKind.Sign.name());
                AccountDialogs.logEvent(AnalyticsEvent.action_signature.name(), activity);
                intent.putExtra("fromwhere", ActionType.Signature.name());
                params.put(ButtonAction.button_name.name(), "Sign");
                break;
            case R.id.linear_tofanyi:

                // To Text asks for a subscription only when iconFour is showing, and only then
                // sets the channel for the subscription screen.
                if (binding.iconFour.getVisibility() == View.VISIBLE) {
                    needSubscribe = true;
                    channel = Activity_NormalCloudIAP.FROM_TO_TEXT;
                }
                toolType = 5;
                shouldRoute = true;
                AccountDialogs.logEvent(AnalyticsEvent.action_totext.name(), activity);
                intent.putExtra("fromwhere", ActionType.Convert_To_Text.name());
                app.setImportType("To Text");
                params.put(ButtonAction.button_name.name(), "To Text");
                break;
            case R.id.linear_theme_word:

                // For Word and Excel the channel is always set, but the subscription is needed
                // only when iconTwo or iconOne is visible.
                if (binding.iconTwo.getVisibility() == View.VISIBLE) {
                    needSubscribe = true;
                }
                toolType = 13;
                shouldRoute = true;
                channel = PromoKind.to_word.name();
                intent.putExtra("fromwhere", ActionType.ToWord.name());
                app.setImportType("To Word");
                params.put(ButtonAction.button_name.name(), "To Word");
                break;

            case R.id.linear_theme_excel:

                if (binding.iconOne.getVisibility() == View.VISIBLE) {
                    needSubscribe = true;
                }

                toolType = 14;
                shouldRoute = true;
                channel = PromoKind.to_excel.name();
                intent.putExtra("fromwhere", ActionType.ToExcel.name());
                app.setImportType("To Excel");
                params.put(ButtonAction.button_name.name(), "To Excel");
                break;
            case R.id.linear_byimage:

                // When iconThree is visible, To Image sets needSubscribe; its toolType of 12 later
                // sends it through the subscription check instead of startImportFlow.
                if (binding.iconThree.getVisibility() == View.VISIBLE) {
                    needSubscribe = true;
                }

                toolType = 12;
                shouldRoute = true;
                AccountDialogs.logEvent(AnalyticsEvent.action_toimage.name(), activity);
                intent.putExtra("fromwhere", ActionType.Convert_To_Image.name());
                app.setImportType("To Image");
                params.put(ButtonAction.button_name.name(), "To Image");
                break;

            case R.id.linear_numbering:
                toolType = 0;
                shouldRoute = true;
                app.setImportType("Numbering");
                intent.putExtra("fromwhere", ActionType.Numbering.name());
                AccountDialogs.logEvent(AnalyticsEvent.action_numbering.name(), activity);
                params.put(ButtonAction.button_name.name(), "Numbering");
                break;
            case R.id.linear_split:
                toolType = 0;
                shouldRoute = true;
                intent.putExtra("fromwhere", ActionType.SPLIT_DOC.name());
                AccountDialogs.logEvent(AnalyticsEvent.action_split.name(), activity);
                params.put(ButtonAction.button_name.name(), "Split");
                break;
            // Merge opens the folder list in merge mode with an empty folder id and the stored
            // sort type; shouldRoute is false, so the shared picker intent is never started for
            // this tap.
            case R.id.linear_merge:
                toolType = 0;
                shouldRoute = false;
                //合并

                Intent intent_merge = new Intent(getActivity(), Activity_NFolder.class);

                intent_merge.putExtra("list_type", 1);
                intent_merge.putExtra("sort_type", settings.getSortType());
                intent_merge.putExtra("folderid", "");
                intent_merge.putExtra("docOperatorStatus", DocOperation.MERGE_DOC);

                startActivity(intent_merge);

                AccountDialogs.logEvent(AnalyticsEvent.action_merge.name(), activity);
                params.put(ButtonAction.button_name.name(), "Merge");

                break;

            // PDF Tools logs its own event and returns at once, so it skips the shared logging and
            // every subscription and ad gate.
            case R.id.linear_pdftools:
                params.put(ButtonAction.button_name.name(), "PDF Tools");
                PurchasePricing.logEvent(settings, AnalyticsKey.ScannerButtonClick.name(), params);
                Intent intent1 = new Intent(getActivity(), ActivityPdfTools.class);
                startActivity(intent1);
                return;

        }
        // Analytics run before any gate, so a tap is logged even when it ends in a subscription
        // screen.
        if (params.entrySet().size() > 0) {
            PurchasePricing.logEvent(settings, AnalyticsKey.ScannerButtonClick.name(), params);

        }

        if (needSubscribe) {
            // To Image goes through the subscription manager's check; on success it opens the
            // common subscription screen with type 0 and fromwhich 3, and on failure it does
            // nothing.
            if (toolType == 12) {
                SubscriptionManager.getInstance(activity).checkSubscription(activity, new SubscriptionManager.ResultListener() {
                    @Override
                    public void onSuccess() {
                        Intent intent1 = new Intent();
                        intent1.setClass(activity, ActivityCommonSubscribe.class);
                        intent1.putExtra("type", 0);
                        intent1.putExtra("fromwhich", 3);
                        activity.startActivity(intent1);
                    }

                    @Override
                    public void onFailure() {

                    }
                });

            } else {
                // The first argument is 5 for To Text, 11 for both watermark tools, and 7 for
                // every other tool. Example: To Word passes 7, toolType 13 and the channel
                // "to_word".
                if(toolType == 5){
                    startImportFlow(5, toolType, channel);
                }else if(toolType == 11){
                    startImportFlow(11, toolType, channel);
                }else {
                    startImportFlow(7, toolType, channel);
                }

            }
            // Returns here so a tap that needs a subscription never also opens the tool picker.
            return;
        }

        // Mode 3 or version 8.1 routes straight to the tool with no ad.
        if (app.getAdvOrChargeOrNormal() == 3 || settings.getIsVersion81()) {
            if (shouldRoute) {
                startActivity(intent);
            }
            return;
        }
        // An interstitial comes before Word, Excel, and To Text when the text convert mode is 1.
        // Example of the placement number: toolType 5 maps to 3, 13 maps to 5 and 14 maps to 6.
        if (toolType == 13 || toolType == 14 || (toolType == 5 && settings.getTextConvertMode() == 1)) {
            int toolAention = toolType == 5 ? 3 : (toolType == 13 ? 5 : 6);
            // shouldRoute is reassigned inside the switch, so it is not effectively final, and
            // Java needs this final copy before the anonymous listener can read it.
            boolean finalShouldRoute = shouldRoute;
            // The picker opens only once the interstitial is dismissed, never at the same time as
            // the ad.
            AdManager.getInstance(getActivity()).showInterstitial(getActivity(), toolAention, new AdManager.AdCloseListener() {
                @Override
                public void onDismissed() {
                    if (finalShouldRoute) {
                        startActivity(intent);
                    }
                }
            });
        } else {
            // All remaining tools open the picker at once, with no ad.
            if (shouldRoute) {
                startActivity(intent);
            }
        }




    }

    /** The main tab got the permission asked for this tab's scan. */
    public void onPermissionGranted(boolean isCamera) {
        checkAndStartScan(isCamera);
    }

    /** The tab is shown again: its page count and its buttons. */
    public void refreshActions() {
        loadPageCount();
        updateButtonVisibility();
    }

    /**
     * This can run from the permission callback or from the main tab before createContentView, so
     * null prefs, app and selection are filled in lazily. It totals the pages and then applies the
     * rule chosen by the no-limit document setting, which may open the camera or album, show a
     * reward dialog, or start the subscription flow.
     */
    public void checkAndStartScan(boolean isCamera) {
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        if (settings == null) {
            settings = AppPrefs.getInstance(getActivity());
        }
        if (app == null) {
            app = MyApplication.getInstance();
        }
        int fileSize = 0;

        // Only app mode 2 adds the selected pages at this point; every other mode starts from 0.
        if (app.getAdvOrChargeOrNormal() == 2) {
            for (DocumentInfo docInfo : selectedItems) {
                if (docInfo.getPageList() != null) {
                    fileSize += docInfo.getPageList().size();
                }
            }
        } else {
            fileSize = 0;
        }

        // App mode 3 skips every limit and opens the capture source at once.
        if (app.getAdvOrChargeOrNormal() == 3) {
            openCameraOrAlbum(isCamera);
        } else {
            // Setting 3 allows scans in blocks of five pages, where getFangan35DocTimes sets how
            // many blocks are unlocked.
            if (settings.getNoLimitDocumentSetting() == 3) {
                // A one-time migration while the flag is set: for example, 12 stored files give 12
                // / 5 = 2, so times becomes 3, and the flag is cleared so this never recomputes.
                if (settings.getTttttTimes1() && settings.getFiles() > 5) {
                    int beishu = settings.getFiles() / 5;
                    settings.setFangan35DocTimes(beishu + 1);
                    settings.setTttttTimes1(false);
                }
                for (DocumentInfo docInfo : selectedItems) {
                    if (docInfo.getPageList() != null) {
                        fileSize += docInfo.getPageList().size();
                    }
                }
                // This fires only for a positive multiple of 5 that is at least times * 5. Example
                // with times 3: 15 pages show the dialog, while 10 or 17 pages open the camera or
                // album. Unlimited users skip the dialog.
                if (fileSize > 0 && fileSize % 5 == 0 && fileSize > settings.getFangan35DocTimes() * 5 - 1) {
                    //弹出解锁弹框
                    if (!settings.getUnlimUser()) {
                        showRewardDialog(0,getResources().getString(R.string.unlock_day35), getResources().getString(R.string.unlock_day35_vip));
                        return;
                    } else {
                        openCameraOrAlbum(isCamera);
                    }
                } else {
                    openCameraOrAlbum(isCamera);
                }
            } else if (settings.getNoLimitDocumentSetting() == 1) {
                // A one-time migration for setting 1: with the five-with-ad rule, 4 or 5 stored
                // files unlock the 7-page rule; otherwise, 4 to 7 files unlock it, and more than 7
                // files unlock both the 7- and 10-page flags.
                if (settings.getTttttTimes1()) {
                    if(settings.isLimitFiveWithAd()){
                        if (settings.getFiles() > 3 && settings.getFiles() <= 5) {
                            settings.setFanganNoLimit7(true);
                        }
                    }else {
                        if (settings.getFiles() > 3 && settings.getFiles() <= 7) {
                            settings.setFanganNoLimit7(true);
                        } else if (settings.getFiles() > 7) {
                            settings.setFanganNoLimit7(true);
                            settings.setFanganNoLimit10(true);
                        }
                    }
                    settings.setTttttTimes1(false);
                }
                // The watch flag survives only at exactly 3 or 7 pages, the counts where a reward
                // dialog can appear; any other count clears it.
                if (fileSize == 3 || fileSize == 7) {
                } else {
                    settings.setIsGuankanWatchVideo(false);
                }
                // The first matching rule applies: scope 0 caps at 100 pages, then the five-page
                // cap, then the three-page cap, then five-with-ad, then the 7- and 10-page steps.
                // Unlimited users skip the 100- and 5-page caps only.
                if (settings.getLimitScope() == 0) {
                    if (fileSize >= 100) {
                        if (!settings.getUnlimUser()) {
                            AdUtils.launchSubscribe(getActivity(), settings, 0, true);
                        } else {
                            openCameraOrAlbum(isCamera);
                        }
                    } else {
                        openCameraOrAlbum(isCamera);
                    }
                } else if (settings.isLimitFive()) {
                    if (fileSize >= 5) {
                        if (!settings.getUnlimUser()) {
                            AdUtils.launchSubscribe(getActivity(), settings, 0, true);
                        } else {
                            openCameraOrAlbum(isCamera);
                        }
                    } else {
                        openCameraOrAlbum(isCamera);
                    }
                }else if (settings.isLimitThree()) {
                    // The three-page cap has no exemption for unlimited users.
                    if (fileSize >= 3) {
                        AdUtils.launchSubscribe(getActivity(), settings, 0, true);
                    } else {
                        openCameraOrAlbum(isCamera);
                    }
                } else if (settings.isLimitFiveWithAd()) {
                    // At exactly 3 pages with no video watched, the dialog offers the ad;
                    // otherwise, 5 or more pages go to the subscription screen.
                    if (!settings.getIsGuankanWatchVideo() && fileSize == 3) {//弹出观看广告
                        showRewardDialog(0,getResources().getString(R.string.unlock_day35), getResources().getString(R.string.unlock_day5));
                    } else {
                        if (fileSize >= 5) {
                            AdUtils.launchSubscribe(getActivity(), settings, 0, true);
                        } else {
                            openCameraOrAlbum(isCamera);
                        }
                    }
                } else {
                    // Once the 7-page flag is set, for example by the first reward under setting
                    // 1, only the 7-page cap applies.
                    if (settings.getFanganNoLimit7()) {
                        if (fileSize >= 7) {
                            AdUtils.launchSubscribe(getActivity(), settings, 0, true);
                        } else {
                            openCameraOrAlbum(isCamera);
                        }
                    } else {
                        // Example: 3 pages with no video watched show the type 0 dialog, and that
                        // reward sets the 7-page flag, so the next call uses the branch above; 7
                        // pages with the second reward unused show the type 1 dialog.
                        if (!settings.getIsGuankanWatchVideo() && fileSize == 3 && !settings.isRewardDisabled()) {
                            //弹出观看广告
                            showRewardDialog(0,getResources().getString(R.string.unlock_day35), getResources().getString(R.string.unlock_day7));
                        } else if (!settings.isSecondRewardUsed() && fileSize == 7 && !settings.isRewardDisabled()) {
                            //弹出观看广告
                            showRewardDialog(1,getResources().getString(R.string.unlock_day35), getResources().getString(R.string.unlock_day10));
                        } else {
                            // Past both reward points, 10 or more pages go to the subscription
                            // screen.
                            if (fileSize >= 10) {
                                AdUtils.launchSubscribe(getActivity(), settings, 0, true);
                            } else {
                                openCameraOrAlbum(isCamera);
                            }
                        }
                    }
                }
            } else if (settings.getNoLimitDocumentSetting() == 0) {
                // Setting 0 offers the reward dialog once there are at least 3 pages and at least
                // 5 update times, unless rewards are disabled; any other setting value opens the
                // camera or album directly.
                if (fileSize >= 3 && settings.getUpdateTimes() >= 5 && !settings.isRewardDisabled()) {
                    showRewardDialog(0,getResources().getString(R.string.remove_day_limit), getResources().getString(R.string.remove_day));
                } else {
                    openCameraOrAlbum(isCamera);
                }
            } else {
                openCameraOrAlbum(isCamera);
            }
        }
    }


    /**
     * Prefs and the database helper are created here, before the content view, so
     * updateButtonVisibility can use dbHelper on the first onResume.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = AppPrefs.getInstance(getActivity());
        dbHelper = new ScannerDBHelper(getActivity());

    }
}
