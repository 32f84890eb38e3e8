/*
 * Shows the user's scanned documents as a list grouped by how recently each was updated, and runs
 * the upgrade or watch-ad banner, a select mode and several promotional entries above that list. A
 * reload starts in reloadDocs on a single-thread executor, which reads documents from
 * ScannerDBHelper, fills allDocs, displayedDocs and visibleDocs, and then posts message 0 and
 * message 1 to uiHandler. On the main thread, message 0 refreshes the banner and message 1 hands
 * the rows to DocListAdapter. The lists are CopyOnWriteArrayLists because the worker writes them
 * while the main thread reads them. onCreate must run before createContentView, since both read
 * objects it sets up. Outside callers reach this tab through the public wrapper methods, which
 * leave select mode before reloading.
 */
package com.obrevio.maintab;

import app.listener.DismissListener;
import app.listener.ItemClickListener;

import app.ui.binding.RecentBinding;

import app.action.DeviceUtils;

import app.util.AnalyticsEvent;
import app.util.AnalyticsKey;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.ItemField;
import app.util.OperationPositionAttr;
import app.util.OperationPositionKind;
import app.util.PageName;
import app.util.PromoPlacement;
import app.util.PurchasePricing;
import app.util.ScanFeature;
import app.util.ViewUtils;

import app.util.QuestionnaireHelper;

import app.util.RewardAdHelper;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrevio.cloud.ActivityCommonSubscribe;
import com.obrevio.cloud.Activity_NormalOldPage;
import com.obrevio.cloud.SubscriptionManager;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.data.DocSetting;
import com.obrevio.data.Option;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.login.AccountDialogs;
import com.obrevio.orderverify.event.UserBehaviorManager;
import com.obrevio.promo.EduCheckLoginActivity;
import com.obrevio.promo.GreenBudgeDetailActivity;
import com.obrevio.promo.GreenScanLoginActivity;
import com.obrevio.tinyscanfree.Activity_EditPhoto;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.QuestionnaireCoverActivity;
import com.obrevio.tinyscanfree.QuestionnaireQuantifyActivity;
import com.obrevio.tinyscanfree.R;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;

public class RecentFragment extends BaseFragment implements View.OnClickListener{

    Typeface robotoMediumFont;

    private RecentBinding binding;

    /**
     * Raw DocSetting rows for the current user, as read from the database; buildDocItems casts its
     * elements to DocSetting, so only that type belongs here.
     */
    private CopyOnWriteArrayList allDocs = new CopyOnWriteArrayList();

    /**
     * The rows that are actually shown: for each non-empty time bucket, one header DocumentInfo
     * followed by that bucket's documents. The adapter, findDocIndex and the item click handler
     * all index into this list, so positions here are adapter positions.
     */
    private CopyOnWriteArrayList visibleDocs = new CopyOnWriteArrayList();

    /**
     * Flat DocumentInfo list of every document with pages, without headers. Its size decides
     * whether the banner shows, and the public getters hand out this same list object.
     */
    private CopyOnWriteArrayList displayedDocs = new CopyOnWriteArrayList();

    /**
     * Maps a bucket name to its sorted documents. Insertion order (Today, Yesterday, ThisWeek,
     * LastWeek, Earlier) becomes the section order when reloadDocs flattens the map.
     */
    private LinkedHashMap docGroups = new LinkedHashMap();

    /**
     * True while the list is in multi-select mode. Only the select and cancel click cases change
     * it, and reloadIfReady reads it to leave the mode before reloading.
     */
    private boolean selectMode = false;

    /**
     * Flipped by the tv_selectall case and set by setAllSelected; the adapter keeps the actual
     * selection.
     */
    private boolean allSelected = false;

    /**
     * Share listener fetched from the registry in createContentView; it is notified whenever
     * select mode starts or select-all toggles.
     */
    private ListenerRegistry.ShareListener modeListener;

    /**
     * Parallel lists loaded from resources: a tag key found at index i of tagKeys is shown with
     * the label at index i of tagLabels.
     */
    List tagLabels;
    List tagKeys;

    private MyApplication app;

    private DocListAdapter adapter;

    /**
     * Directory prefix for page files, ending in a slash so buildDocItems can append a file name
     * directly; it is recomputed at each reload.
     */
    private String docDirPath;

    private AppPrefs userSettings;

    private ScannerDBHelper dbHelper;
    /**
     * Host activity captured in onAttach; used as the Context for intents, toasts, resources and
     * the ad helper.
     */
    private Activity activity4;
    private boolean promoDismissed = false;
    private TimerTask refreshTask;
    private int maxVisibleDocs = 4;
    private Timer refreshTimer;
    private boolean isPageShown;
    /**
     * When true, the next onResume clears it and returns before reloading.
     */
    private boolean skipNextRefresh = false;
    private String bannerText = "";
    /**
     * Credit test group read in onCreate; 0 selects the normal reward and icon, and any other
     * value selects the larger reward and the emphasized icon.
     */
    private int adVariant;

    private SelectionListener selectionListener;

    /**
     * Told whenever select mode starts or ends, with true on entry and false on exit.
     */
    public interface SelectionListener {
        void onSelectionChanged(boolean isSelectionMode);
    }

    /**
     * A single-thread executor, so reloads run one after another and never overlap on the shared
     * lists.
     */
    private ExecutorService loaderExecutor;
    /**
     * Document id returned by the edit screen; it survives reloads until the adapter's dismiss
     * listener clears it.
     */
    private String docIdFromResult;

    /**
     * Copy of the clicked row's name and type. It goes to the adapter as the animated document on
     * the next list refresh and is then cleared.
     */
    private DocumentInfo selectedDoc;
    /**
     * Row to scroll to after a refresh, or -1 when there is none.
     */
    private int selectedIndex = -1;
    /**
     * Document count from countUserDocs, passed to the adapter as its prompt count.
     */
    private int docCount = 0;



    /**
     * Registered with ListenerRegistry in createContentView and removed in onDestroyView; lets
     * other screens end select mode here by tapping the cancel button.
     */
    private ListenerRegistry.SelectionListener clickCallback = new ListenerRegistry.SelectionListener() {
        @Override
        public void onSelect() {
            binding.cancelSelectButton.performClick();
        }
    };

    private RewardAdHelper rewardedAdLoader;
    // The page size handed to the thumbnails' footers and numbers; 0 as in the document list.
    int signatures;
    private int imageSignatures;

    private RewardedAd rewardedAd;

    /**
     * Bound to the looper of the thread that constructs the fragment. The executor posts 0 once
     * displayedDocs is ready and 1 once visibleDocs is ready, so all view work happens here and
     * not on the worker.
     */
    Handler uiHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    updateWatchAdsButton();
                    Log.e("refresh banner",">>>>>>>>>>>>"+binding.bannerLayout.getVisibility());
                    break;
                case 1:
                    // The empty-state animation and image replace the list when there are no rows,
                    // headers included.
                    if (visibleDocs.size() > 0) {
                        binding.emptyGif.setVisibility(View.GONE);
                        binding.emptyImage.setVisibility(View.GONE);
                        binding.docRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        binding.emptyGif.setVisibility(View.VISIBLE);
                        binding.emptyImage.setVisibility(View.VISIBLE);
                        binding.docRecyclerView.setVisibility(View.GONE);
                    }
                    // A document id returned by onActivityResult is turned into a row index so the list can
                    // scroll to it. The adapter also keeps the id for highlighting until its
                    // dismiss listener clears it.
                    if(docIdFromResult != null){
                        selectedIndex =  findDocIndex(docIdFromResult);
                    } else {
                        selectedIndex = -1;
                    }
                    // setDocs receives the live visibleDocs list, and notifyDataSetChanged below
                    // redraws from it.
                    adapter.setDocs(visibleDocs);
                    adapter.setPendingHighlight(docIdFromResult);
                    if (selectedDoc != null) {
                        adapter.setAnimatedDoc(selectedDoc);
                    }
                    // Position is set to the raw row count from the database, taken before
                    // documents without pages are filtered out.
                    adapter.setPosition(allDocs.size());
                    adapter.setPromptCount(docCount);
                    adapter.notifyDataSetChanged();

                    // -1 means no match, and row 0 is always the first section header, so only a
                    // match further down causes a scroll.
                    if(selectedIndex > 0){
                        // Posted so the scroll runs after the RecyclerView has processed
                        // notifyDataSetChanged.
                        binding.docRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        binding.docRecyclerView.scrollToPosition(selectedIndex);
                                    }
                                }
                        );
                    }
                    // Cleared so the animation is requested only on the first refresh after a
                    // click.
                    selectedDoc =null;
                    // For a first-download, non-premium user: while the new-user popup flag is
                    // false and there is no team id, reaching exactly three raw documents fires
                    // the registered cancel callback. Once the flag is true, a guide popup that is
                    // still showing is dismissed.
                    if (userSettings.getFirstDownloadUser()) {
                        if (!MyApplication.isIspermiumplan()) {
                            if (!userSettings.getShowNewUserPop()) {
                                String teamid = userSettings.getTeamId();

                                if (TextUtils.isEmpty(teamid)) {
                                    if (allDocs.size() == 3) {
                                        AccountDialogs.CancelCallback cancelCallback = AccountDialogs.getInstance().getCancelCallback();
                                        if(cancelCallback != null){
                                            cancelCallback.onCancel();
                                        }
                                    }
                                }
                            } else {
                                PopupWindow popupWindow = AccountDialogs.getInstance().getGuidePopup();
                                    if (popupWindow != null && popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                            }
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    private int lastPosition = 0;
    private String[] monthAbbreviations = new String[]{"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};

    /**
     * Sorts newest first by modified time; given times 200 and 100, the 200 row comes first.
     * Long.compare avoids the overflow that subtracting two longs could hit.
     */
    static Comparator<DocumentInfo> DATE_DESC_COMPARATOR = new Comparator<DocumentInfo>() {
        @Override
        public int compare(DocumentInfo lhs, DocumentInfo rhs) {
            return Long.compare(rhs.getModifiedTime(), lhs.getModifiedTime());
        }
    };

    /**
     * Returns the first row whose name equals docId, or -1 when no row matches. Header rows are
     * included in the search.
     */
    private int findDocIndex(String docId) {
        for (int i = 0; i < visibleDocs.size(); i++) {
            String name = ((DocumentInfo) visibleDocs.get(i)).getName();
            // Matches on getName, the same value the click handler sends as doc_id.
            if (docId.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Turns DocSetting rows into DocumentInfo rows in input order and skips documents whose
     * summary reports zero pages. Each kept row costs one summary query, plus one tag-name query
     * when its tag key is not in tagKeys.
     */
    private List buildDocItems( CopyOnWriteArrayList docs) {
        CopyOnWriteArrayList docInfoCopyOnWriteArrayList = new CopyOnWriteArrayList();
        for (DocSetting setting : (CopyOnWriteArrayList<DocSetting>) docs) {
            int docType = setting.getDoc_type();
            String docId = setting.get_id();
            String docName = setting.getDoc_name();
            String pw = setting.getPdf_share_pwd();
            String waterMark = setting.getWatermark();
            String docFooter = setting.getDoc_footer();
            String docNumbering = setting.getDoc_numbering();
            // The summary supplies the page count, the locked flag and the file name of the page
            // used as the thumbnail.
            Option opt = dbHelper.getDocSummary(docId);
            int pageCount = opt.getCount();
            // Documents without pages are left out of every list, so allDocs.size() can exceed
            // displayedDocs.size().
            if (pageCount == 0) continue;
            boolean enabled = opt.getEnabled();
            ArrayList arrayList = new ArrayList();
            if (opt.getCount() > 0) {
                // Only one path is stored: the directory prefix plus the summary's file name.
                arrayList.add(docDirPath + opt.getName());
            }
            DocumentInfo docInfo = new DocumentInfo(docId, docName, "", setting.getUpdate_time(), pageCount, arrayList, false, false, docType, pw, waterMark, docFooter, docNumbering);
            docInfo.setLocked(enabled);
            docInfo.setTag(docName);
            docInfo.setRemoteId(setting.getCreate_time());
            docInfo.setDocTime(setting.getDocTime());
            docInfo.setModifiedTime(setting.getUpdate_time());
            // Only the first parsed tag is used, and an empty tag or the literal text null leaves
            // the file path unset. A key found in tagKeys, say at index 2, takes the resource
            // label at index 2; any other key is looked up by name in the database.
            List<String> tags = AppUtils.parseStringList(setting.getTag());
            if(tags != null && tags.size() > 0){
                String tag = tags.get(0);
                if (!TextUtils.isEmpty(tag) && !"null".equals(tag)) {
                    if (tagKeys.contains(tag)) {
                        docInfo.setFilePath((String) tagLabels.get(tagKeys.indexOf(tag)));
                    } else {
                        docInfo.setFilePath(dbHelper.getTagName(tag));
                    }
                }
            }
            docInfoCopyOnWriteArrayList.add(docInfo);
        }
        return docInfoCopyOnWriteArrayList;
    }

    private OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            // Reward size depends on the test group read in onCreate: group 0 earns 7 coins, and any
            // other group earns 10.
            int point;
            if (adVariant == 0) {
                point = 7;
            } else {
                point = 10;
            }
            // Coins are credited to the login uid, with 0 as the last argument, before the finish
            // event is logged.
            dbHelper.insertScanCoin(userSettings.getLoginUid(), point, 0);
            String uuid;
            // The ad unit id logged with the reward depends on the region code: 1 picks the first
            // id, and any other code picks the second.
            if(AppUtils.resolveRegionCode(userSettings) == 1){
                uuid = "ca-app-pub-0000000000000000/0000000001";
            }else {
                uuid = "ca-app-pub-0000000000000000/0000000002";
            }
            AppUtils.logRewardedFinish(uuid,"RecentWatchAd",point,userSettings);
        }
    };

    /**
     * Simulates a tap on selectButton; createContentView hands this to ListenerRegistry as its
     * refresh listener.
     */
    private void clickCancelSelection() {
        binding.selectButton.performClick();
    }
    /**
     * Run by the SubscriptionManager2 listener; the activity check skips the work once the
     * fragment has no host.
     */
    private void hideBannerIfPremium() {
        if (getActivity() != null && MyApplication.isIspermiumplan()) {
            binding.bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the text, sets banner visibility by the same rule as updateWatchAdsButton, then picks
     * the price line. In version-8.1 mode the price line is the passed text only when subscription
     * mode is off, there is a discount and the text is non-empty; every other case there shows the
     * default add text. Outside that mode, a non-empty originalPrice takes priority over the
     * default.
     */
    private void updateBannerText(String text, boolean hasDiscount, String originalPrice) {
        bannerText = text;

        if (MyApplication.isIspermiumplan()) {
            binding.bannerLayout.setVisibility(View.GONE);
            return;
        } else {
            if (displayedDocs.size() >= 1) {
                binding.bannerLayout.setVisibility(View.VISIBLE);
                updateBannerState();
            } else {
                binding.bannerLayout.setVisibility(View.GONE);
            }
        }
        String showPrice;
        if (userSettings.getIsVersion81()) {
            // In this mode the default banner text replaces the passed price
            originalPrice = activity4.getResources().getString(R.string.recent_addtext);
            if(!AppUtils.shouldShowSubs(userSettings)&&hasDiscount){
                if(!TextUtils.isEmpty(text)){
                    showPrice = text;
                }else {
                    showPrice = activity4.getResources().getString(R.string.recent_addtext);
                }
            }else {
                showPrice = originalPrice;
            }
 } else {
            if (!TextUtils.isEmpty(originalPrice)) {
                showPrice = originalPrice;
            } else {
                showPrice = activity4.getResources().getString(R.string.recent_addtext);
            }
        }
        binding.bannerPriceText.setText(showPrice);
        // The width of the price at the 50px text size decides the layout. On phones, text wider
        // than the 80px dimension pulls the title up by twice space_10px and the price by three
        // times it, so a 10 pixel space_10px gives margins of -20 and -30.
        int width = AppUtils.measureText(showPrice, activity4.getResources().getDimensionPixelSize(R.dimen.space_50px), false);

        if (!app.isPad() && width > activity4.getResources().getDimension(R.dimen.space_80px)) {
            LinearLayout.LayoutParams layoutParamsicon = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            float dimension = activity4.getResources().getDimensionPixelSize(R.dimen.space_10px);
            layoutParamsicon.topMargin = (int) (dimension * (-2));
            binding.bannerTitleText.setLayoutParams(layoutParamsicon);

            LinearLayout.LayoutParams layoutParamsoff = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsoff.topMargin = (int) (dimension * (-3));
            binding.bannerPriceText.setLayoutParams(layoutParamsoff);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

        // shutdown lets an accepted reload finish but rejects new tasks, and nulling the field
        // makes reloadIfReady skip any later reload request.
        if (loaderExecutor != null) {
            loaderExecutor.shutdown();
            loaderExecutor = null;
        }

    }

    /**
     * Same rule as onResume and the cancel case: the entry shows only when the flag equals 1.
     */
    public void updateGifVisibility() {
        if (userSettings.getShowQuestionnaireStationaryEntry() == 1) {
            binding.questionnaireGif.setVisibility(View.VISIBLE);
        } else {
            binding.questionnaireGif.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves select mode through the cancel button's click handling, the same path as a user tap.
     */
    public void clickUpgradeButton(){
        binding.cancelSelectButton.performClick();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addSelectionListener in createContentView, so the registry stops tapping a
        // button of a destroyed view.
        ListenerRegistry.getInstance().removeSelectionListener(clickCallback);
    }

    /**
     * Returns the field itself, not a copy, so callers see later reloads; CopyOnWriteArrayList
     * lets them iterate while the worker rewrites it.
     */
    public List getDisplayedDocsList() {
        return displayedDocs;
    }

    // What the main tab calls on this tab.
    public void refreshList() {
        refreshIfAdapter();
    }

    public void refreshRecent() {
        reloadIfReady();
    }

    public void reloadDocuments() {
        reloadIfReady();
    }

    public void onDocumentsDeleted() {
        refreshIfAdapter();
    }

    /**
     * performClick runs the cancel button's click handling, exactly as a tap would.
     */
    public void exitSelectMode() {
        if (selectMode) binding.cancelSelectButton.performClick();
    }

    public void setSelectedCount(int count) {
        updateSelectedCount(count);
    }

    public List getAllItems() {
        return displayedDocs;
    }

    public List getDocumentItems() {
        return displayedDocs;
    }

    public List getSelectedDocs() {
        return getSelectedItems();
    }

    /** The recent list holds documents only. */
    public List getSelectedFolders() {
        return new ArrayList();
    }

    /**
     * The argument order differs from updateBannerText; showBannerTextOnUi reorders the arguments.
     */
    public void setTrialText(String text, String originalPrice, boolean hasDiscount) {
        showBannerTextOnUi(text, originalPrice, hasDiscount);
    }

    /**
     * Sets the listener that is told about select-mode changes, the same as setSelectionListener.
     */
    public void setOnEmptyListener(SelectionListener listener) {
        setSelectionListener(listener);
    }

    /**
     * Only re-runs the banner evaluation in updateWatchAdsButton.
     */
    public void checkTrialExpiryFor() {
        updateWatchAdsButton();
    }

    /** The reload on return leaves select mode; a pending skip of that reload is dropped. */
    public void setExitAfterAction(boolean exitAfterAction) {
        // Passing false sets skipNextRefresh, so the next onResume returns before reloading.
        skipNextRefresh = !exitAfterAction;
    }

    public List getSelectedItems() {
        // The adapter owns the selection, so this needs createContentView to have built it.
        return adapter.getSelectedDocs();
    }

    /**
     * Leaves select mode before reloading, so no selection points at rows that are about to be
     * replaced. loaderExecutor is created in onCreate, and no reload runs before it exists.
     */
    public void reloadIfReady() {
        // The executor check also blocks reloads after onDestroy, which nulls it.
        if (visibleDocs != null) {
            if (selectMode) binding.cancelSelectButton.performClick();
            if (loaderExecutor != null) {
                reloadDocs();
            }
        }
    }

    public void refreshIfAdapter() {
        // Does nothing until createContentView has built the adapter. After this exit from select
        // mode, reloadIfReady finds nothing left to cancel.
        if (adapter == null) return;
        if (selectMode) binding.cancelSelectButton.performClick();
        reloadIfReady();
    }


    /**
     * Logs a ProductItemClick with the item and page names as parameters.
     */
    public void logProductItemClick(AppPrefs userSettings, String page, String scan) {
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put(ItemField.Item_name.name(), scan);
        paramsMap.put(ItemField.page_name.name(), page);
        PurchasePricing.logEvent(userSettings, AnalyticsKey.ProductItemClick.name(),paramsMap);
    }

    /**
     * Stores the flag and re-evaluates the banner right away.
     */
    public void setPageShown(boolean isPageShown) {
        this.isPageShown = isPageShown;
        updateWatchAdsButton();
    }

    @Override
    public void onResume() {
        super.onResume();
            // The green-scan entry and the AI float are refreshed even when the reload below is
            // skipped.
            if (binding.greenScanEntry != null) {
                updateAddButtonVisibility();
            }
        updatePromoVisibility();
        // The skip is one-shot: it is cleared here, so only this resume misses the questionnaire
        // refresh and the reload.
        if (skipNextRefresh) {
            skipNextRefresh = false;
            return;
        }
        if (userSettings.getShowQuestionnaireStationaryEntry() == 1) {
            binding.questionnaireGif.setVisibility(View.VISIBLE);
        } else {
            binding.questionnaireGif.setVisibility(View.GONE);
        }
        reloadIfReady();
    }

    public void showBannerTextOnUi(String text, String originalPrice, boolean hasDiscount) {
        // Drops the update when the view, the host or the attachment is gone.
        if (binding == null || !isAdded() || isDetached() || getActivity() == null || getContext() == null || activity4 == null
        ) return;
        // Callers may be on any thread; runOnUiThread runs at once when already on the main thread
        // and posts otherwise.
        getActivity().runOnUiThread(() -> updateBannerText(text, hasDiscount, originalPrice));
    }

    private void reloadDocs() {
        if(getActivity() == null){
            return;
        }
        // Recomputed from the current activity because buildDocItems reads it on the worker.
        docDirPath = getActivity().getExternalFilesDir("") + "/MyTinyScan/Doc/";
        loaderExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The flattened rows are built in this local list and copied into visibleDocs at
                // the end, which keeps the gap between clear and refill short.
                CopyOnWriteArrayList list = new CopyOnWriteArrayList();
                // Clearing first makes each reload a full replacement rather than an append.
                allDocs.clear();
                docGroups.clear();
                // The count comes from countUserDocs and the rows from getAllDocs, two separate
                // queries on the same user id.
                docCount = dbHelper.countUserDocs(userSettings.getUserId());
                allDocs.addAll(dbHelper.getAllDocs(userSettings.getUserId()));
                // Region code 2: the first reload that finds a document while the banner-ad flag
                // is off turns on the banner and interstitial flags and asks ActivityMainTab to
                // refresh its banner. Setting the flag means this happens only once.
                if(AppUtils.resolveRegionCode(userSettings) == 2 ){
                    if(allDocs.size()>=1&&!userSettings.getShowBannerAd()) {
                        userSettings.setShowInterstitialAd(Boolean.TRUE);
                        userSettings.setShowBannerAd(true);
                        if(activity4 != null && !activity4.isDestroyed()){
                            activity4.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (activity4 instanceof ActivityMainTab) {
                                        ((ActivityMainTab) activity4).updateBannerAd();
                                    }
                                }
                            });

                        }
                    }
                }

                displayedDocs.clear();
                // displayedDocs is finished before the grouping below, so message 0 can refresh
                // the banner while the sections are still being built.
                displayedDocs.addAll(buildDocItems(allDocs));
                uiHandler.sendEmptyMessage(0);
                CopyOnWriteArrayList todayDocs = new CopyOnWriteArrayList();
                CopyOnWriteArrayList yesterdayDocs = new CopyOnWriteArrayList();
                CopyOnWriteArrayList thisWeekDocs = new CopyOnWriteArrayList();
                CopyOnWriteArrayList lastWeekDocs = new CopyOnWriteArrayList();
                CopyOnWriteArrayList earlierDocs = new CopyOnWriteArrayList();
                CopyOnWriteArrayList today = new CopyOnWriteArrayList();
                CopyOnWriteArrayList yesterday = new CopyOnWriteArrayList();
                CopyOnWriteArrayList thiswe = new CopyOnWriteArrayList();
                CopyOnWriteArrayList lastwe = new CopyOnWriteArrayList();
                CopyOnWriteArrayList early = new CopyOnWriteArrayList();
                // Each setting goes into exactly one bucket based on its update time, and that
                // bucket is written back onto the setting.
                for (DocSetting info : (CopyOnWriteArrayList<DocSetting>) allDocs) {
                    DocTime docTime = AppUtils.getDocTimeBucket(info.getUpdate_time());
                    switch (docTime) {
                        case Today:
                            info.setDocTime(DocTime.Today);
                            todayDocs.add(info);
                            break;
                        case Yesterday:
                            info.setDocTime(DocTime.Yesterday);
                            yesterdayDocs.add(info);
                            break;
                        case ThisWeek:
                            info.setDocTime(DocTime.ThisWeek);
                            thisWeekDocs.add(info);
                            break;
                        case LastWeek:
                            info.setDocTime(DocTime.LastWeek);
                            lastWeekDocs.add(info);
                            break;
                        case Earlier:
                            info.setDocTime(DocTime.Earlier);
                            earlierDocs.add(info);
                            break;
                    }

                }

                // Buckets are inserted in a fixed order, so section order never depends on the
                // data. A bucket whose documents all have zero pages builds empty and gets no
                // section.
                if (todayDocs.size() > 0) {
                    today.addAll(buildDocItems(todayDocs));
                    if (today.size() > 0) {
                        today.sort(DATE_DESC_COMPARATOR);
                        docGroups.put(DocTime.Today.name(),today);
                    }
                }
                if (yesterdayDocs.size() > 0) {
                    yesterday.addAll(buildDocItems(yesterdayDocs));
                    if (yesterday.size() > 0) {
                        yesterday.sort(DATE_DESC_COMPARATOR);
                        docGroups.put(DocTime.Yesterday.name(),yesterday);
                    }
                }
                if (thisWeekDocs.size() > 0) {
                    thiswe.addAll(buildDocItems(thisWeekDocs));
                    if (thiswe.size() > 0) {
                        thiswe.sort(DATE_DESC_COMPARATOR);
                        docGroups.put(DocTime.ThisWeek.name(),thiswe);
                    }
                }
                if (lastWeekDocs.size() > 0) {
                    lastwe.addAll(buildDocItems(lastWeekDocs));
                    if (lastwe.size() > 0) {
                        lastwe.sort(DATE_DESC_COMPARATOR);
                        docGroups.put(DocTime.LastWeek.name(),lastwe);
                    }
                }
                if (earlierDocs.size() > 0) {
                    early.addAll(buildDocItems(earlierDocs));
                    if (early.size() > 0) {
                        early.sort(DATE_DESC_COMPARATOR);
                        docGroups.put(DocTime.Earlier.name(),early);
                    }
                }

                // Each group gets a header item followed by its documents
                for (Object o : docGroups.keySet()) {
                    // Header rows reuse fields: synced is true, name holds the bucket name, and
                    // docType holds the number of documents. Two Today documents and one Earlier
                    // document give five rows: a Today header with 2, two rows, an Earlier header
                    // with 1, and one row.
                    DocumentInfo docInfo = new DocumentInfo();
                    docInfo.setSynced(true);
                    docInfo.setName((String) o);
                    docInfo.setDocTime(DocTime.valueOf((String) o));
                    docInfo.setDocType(((CopyOnWriteArrayList)docGroups.get(o)).size());
                    list.add(docInfo);
                    list.addAll((Collection) docGroups.get(o));
                }
                visibleDocs.clear();
                visibleDocs.addAll(list);
                // Message 1 is handled after message 0, since both go to the same handler in
                // order.
                uiHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * The AI float shows only outside restricted countries and with its flag on. Its close button
     * follows a separate flag, and both hide otherwise.
     */
    private void updatePromoVisibility() {
        if (!AppUtils.isRestrictedCountry() && userSettings.getShowAiFloatBtn()) {
            binding.aiFloatLayout.setVisibility(View.VISIBLE);
            if (userSettings.getShowAiFloatCancel()) {
                binding.aiFloatClose.setVisibility(View.VISIBLE);
            } else {
                binding.aiFloatClose.setVisibility(View.GONE);
            }
        } else {
            binding.aiFloatLayout.setVisibility(View.GONE);
            binding.aiFloatClose.setVisibility(View.GONE);
        }

    }

    /**
     * Hidden once the user has entered green scan, and also while selecting.
     */
    private void updateAddButtonVisibility() {
        boolean enterGreenScan = userSettings.getEnterGreenScan();
        if (enterGreenScan || selectMode) {
            binding.greenScanEntry.setVisibility(View.GONE);
        } else {
            binding.greenScanEntry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early when called before the view exists. Premium users never see the banner; for
     * others it shows only while at least one document has pages.
     */
    private void updateWatchAdsButton() {
        if (binding == null || binding.bannerLayout == null) return;
        if(MyApplication.isIspermiumplan()){
            binding.bannerLayout.setVisibility(View.GONE);
            return;
        }
        if (displayedDocs.size() >= 1 ) {
            binding.bannerLayout.setVisibility(View.VISIBLE);
            updateBannerState();
        } else {
            binding.bannerLayout.setVisibility(View.GONE);
        }
    }

    private void updateBannerState() {
        Map<String, String> paramsMap = new HashMap();

        // Watch-ads is offered only in subscription mode with the credit banner enabled, which is
        // the same condition under which onCreate preloads the rewarded ad.
        if (AppUtils.shouldShowSubs(userSettings) && userSettings.getShowCreditBanner()) {
            // The view event is logged only when the layout is about to go from not visible to
            // visible on a shown fragment, so repeated refreshes log it once per appearance.
            if (binding.watchAdsLayout.getVisibility() != View.VISIBLE && !isHidden()) {
                paramsMap.put(OperationPositionAttr.operation_position_type.name(), "BANNER");
                paramsMap.put(OperationPositionAttr.operation_position_name.name(), "WatchAds");
                paramsMap.put(OperationPositionAttr.operation_position_ID.name(), "");
                PurchasePricing.logEvent(userSettings, AnalyticsKey.OperationPositionView.name(), paramsMap);
            }
            binding.unlockLimitsLayout.setVisibility(View.GONE);
            binding.watchAdsLayout.setVisibility(View.VISIBLE);
            // The icon follows the same test group as the reward size.
            if (adVariant == 0) {
                binding.watchAdsIcon.setImageResource(R.mipmap.ic_watch_normal);
            } else {
                binding.watchAdsIcon.setImageResource(R.mipmap.ic_watch_emphasize);
            }
        } else {
            if (binding.unlockLimitsLayout.getVisibility() != View.VISIBLE && !isHidden()) {
                paramsMap.put(OperationPositionAttr.operation_position_type.name(), "BANNER");
                paramsMap.put(OperationPositionAttr.operation_position_name.name(), "UpgradeNow");
                paramsMap.put(OperationPositionAttr.operation_position_ID.name(), "");
                PurchasePricing.logEvent(userSettings, AnalyticsKey.OperationPositionView.name(), paramsMap);
            }
            binding.unlockLimitsLayout.setVisibility(View.VISIBLE);
            binding.watchAdsLayout.setVisibility(View.GONE);
        }
    }



    public void setSkipNextRefresh(boolean skipNextRefresh) {
        this.skipNextRefresh = skipNextRefresh;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Only the label and the flag change; the adapter's selection is left as it is.
     */
    public void setAllSelected(boolean allSelected) {
        if(getActivity() == null){
            return;
        }
        if(binding == null){
            return;
        }
        this.allSelected = allSelected;
        if (allSelected) {
            binding.selectAllText.setText(getActivity().getString(R.string.deselect_all));
        } else {
            binding.selectAllText.setText(getActivity().getString(R.string.Select_all));
        }

    }

    /**
     * Outside select mode the count is ignored; inside it, 3 shows as 3 followed by a space and
     * the Selected string.
     */
    public void updateSelectedCount(int count) {
        if (selectMode) {
            binding.selectedCountText.setVisibility(View.VISIBLE);
            binding.selectedCountText.setText(count + " " + getActivity().getString(R.string.Selected));
        }

    }

    @Override
    protected View createContentView() {
        binding = RecentBinding.inflate(getLayoutInflater());

        // These read userSettings, so onCreate must have run.
        updateAddButtonVisibility();
        updatePromoVisibility();

        AppUtils.getRobotoMedium(getActivity());
        modeListener = ListenerRegistry.getInstance().getShareListener();
        binding.selectButton.setOnClickListener(this);
        binding.cancelSelectButton.setOnClickListener(this);
        binding.selectAllText.setOnClickListener(this);
        binding.questionnaireGif.setOnClickListener(this);
        binding.greenScanEntry.setOnClickListener(this);
        binding.aiFloatLayout.setOnClickListener(this);
        binding.aiFloatClose.setOnClickListener(this);

        if (userSettings.getShowQuestionnaireStationaryEntry() == 1) {
            // The questionnaire entry gets its animated drawable only when the entry flag is 1.
            GifDrawable gifDrawable = GifDrawable.createFromResource(getResources(), R.mipmap.ic_recent_conection);
            binding.questionnaireGif.setImageDrawable(gifDrawable);
        }

        if (DeviceUtils.isDarkMode()) {
            binding.emptyImage.setImageResource(R.mipmap.null_recent_dark);
        } else {
            binding.emptyImage.setImageResource(R.mipmap.null_recent);
        }

        binding.emptyGif.setImageResource(R.raw.no_docment_gif);

        if (!userSettings.getShowFirstTip()) {
            // With the first-tip flag off, the empty-state animation is stopped here;
            // startGifAnimation restarts it.
            GifDrawable gifDrawable = (GifDrawable) binding.emptyGif.getDrawable();
            gifDrawable.stop();
        }

        ViewUtils.adjustForStatusBar( binding.headerLayout);

        // The theme-change flag is consumed here, so only this creation uses the gray header.
        if (userSettings.getChangeTheme()) {
            userSettings.setChangeTheme( false);
            binding.headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_F8));
        } else {
            binding.headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.mainBgColor));
        }


        // Created with still-empty lists; the first reloadDocs below fills them, and message 1
        // refreshes the adapter.
        adapter = new DocListAdapter(getActivity(), signatures, imageSignatures);

        adapter.setDocs(visibleDocs);
        adapter.setPosition(allDocs.size());
        binding.docRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.docRecyclerView.setAdapter(adapter);
        // Clearing the id when the highlight ends stops later reloads from highlighting and
        // scrolling to that row again.
        adapter.setHighlightListener(new DismissListener() {
            @Override
            public void onDismiss() {
                docIdFromResult = null;
            }
        });

        adapter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                // position indexes visibleDocs, headers included.
                DocumentInfo item = (DocumentInfo) visibleDocs.get(position);
                // Only the name and type are copied; message 1 passes this copy to the adapter on
                // the next refresh.
                selectedDoc = new DocumentInfo();
                selectedDoc.setName(item.getName());
                selectedDoc.setDocType(item.getDocType());
                userSettings.setShowRenameEditText(false);
                String shareElemName = item.getName();
                // The row's transition name is the document name, the same value sent as doc_id
                // and share_elem_name, so the edit screen can match the shared element.
                itemView.setTransitionName(shareElemName);
                ActivityOptions optionsCompat = ActivityOptions.makeSceneTransitionAnimation(getActivity(), itemView, shareElemName);
                Intent editIntent = new Intent(activity4, Activity_EditPhoto.class);
                editIntent.putExtra("doc_id", item.getName());
                editIntent.putExtra("share_elem_name", shareElemName);
                // The folder selection is reset to 0 and the add flag cleared before the editor
                // opens.
                userSettings.setFolderIdSelect(0);
                app.setAdd(false);
                ContextCompat.startActivity(activity4, editIntent,optionsCompat.toBundle());
                AccountDialogs.logEvent(AnalyticsEvent.recents_documents.name(), activity4.getApplicationContext());
            }
        });

        reloadDocs();

        // Registry hooks: the refresh listener taps selectButton, the selection listener taps
        // cancel, and a close event drops a pending skip of the next onResume reload.
        ListenerRegistry.getInstance().setRefreshListener(this::clickCancelSelection);
        ListenerRegistry.getInstance().addSelectionListener(clickCallback);
        ListenerRegistry.getInstance().setCloseListener(new ListenerRegistry.CloseListener() {
            @Override
            public void onClose() {
                skipNextRefresh = false;
            }
        });
        // Whenever SubscriptionManager2 notifies, the banner is hidden if the user is now premium.
        SubscriptionManager2.getInstance().addListener(() -> hideBannerIfPremium());


        // This font is loaded from assets each time the view is created.
        Typeface font = Typeface.createFromAsset(activity4.getAssets(), "fonts/DMSerifText-Regular.ttf");
        binding.bannerTitleText.setTypeface(font);
        binding.bannerPriceText.setTypeface(font);
        binding.headerTitleText.setTypeface(font);

        // The two banner buttons go through onViewClick like the other views.
        binding.unlockLimitsLayout.setOnClickListener(this);
        binding.watchAdsLayout.setOnClickListener(this);

        return binding.getRoot();
    }

    public void startGifAnimation(boolean isAppBarExpanded){
        if (binding.emptyGif != null) {
            // Restarts the empty-state animation that createContentView may have stopped.
            GifDrawable gifDrawable = (GifDrawable) binding.emptyGif.getDrawable();
            gifDrawable.start();
        }
    }
    @Override
    public void onViewClick(View v) {
        Map<String, String> paramsMap;
        // Dispatches by view id every click registered with this fragment as listener; the cases
        // log their analytics with the page or position names shown.
        switch (v.getId()) {
            case R.id.ll_ai :
                paramsMap = new HashMap();
                paramsMap.put(ItemField.page_name.name(), "Recent");
                paramsMap.put(ItemField.Item_name.name(), "ai");
                PurchasePricing.logEvent(userSettings, AnalyticsKey.ProductItemClick.name(),paramsMap);
                startActivity(new Intent(getActivity(), ActivityAITool.class));
                break;
            case R.id.iv_delect :

                // Hides both views now and saves the flag, so updatePromoVisibility keeps them
                // hidden on later resumes.
                binding.aiFloatClose.setVisibility(View.GONE);
                binding.aiFloatLayout.setVisibility(View.GONE);
                userSettings.setShowAiFloatBtn(false);
                break;
            case R.id.rl_watch_ads :
                // The loaded ad is cached in rewardedAd during the test. A loaded ad is shown at
                // once, with a loading toast if the helper reports a load in progress. Without an
                // ad, the user sees the toast and a load starts, so a later tap can show it. The
                // click is logged either way.
                if ((rewardedAd = rewardedAdLoader.getRewardedAd()) != null) {
                    if (rewardedAdLoader.isLoading()) {
                        Toast.makeText(activity4, activity4.getResources().getString(R.string.ads_loading), Toast.LENGTH_SHORT).show();
                    }
                    rewardedAd.show(activity4, rewardListener);
                } else {
                    Toast.makeText(activity4, activity4.getResources().getString(R.string.ads_loading), Toast.LENGTH_SHORT).show();
                    rewardedAdLoader.loadAd();
                }
                Map<String, String> map = new HashMap();
                map.put(OperationPositionKind.operation_position_type.name(), "BANNER");
                map.put(OperationPositionKind.operation_position_name.name(), "WatchAds");
                map.put(OperationPositionKind.operation_position_ID.name(), "");
                PurchasePricing.logEvent(userSettings, AnalyticsKey.OperationPositionClick.name(), map);
                break;
            case 2131297650 :
                // Logs a green-scan click, then sends logged-out users (empty login uid) to the
                // login screen and everyone else to the detail screen.
                logProductItemClick(userSettings, PageName.Recents.name(), ScanFeature.greenscan.name());
                if (TextUtils.isEmpty(userSettings.getLoginUid())) {
                    startActivity(new Intent(activity4, GreenScanLoginActivity.class));
                } else {
                    startActivity(new Intent(activity4, GreenBudgeDetailActivity.class));
                }
                break;
            case R.id.rl_unlock_limits_now :
                // In version-8.1 mode the subscribe page opens only after checkSubscription
                // succeeds, and a failure opens nothing. Other modes go to the old page. The click
                // is logged in both modes.
                if (userSettings.getIsVersion81()) {
                    int size = displayedDocs.size();
                    SubscriptionManager.getInstance(getActivity()).checkSubscription(getActivity(), new SubscriptionManager.ResultListener() {
                        @Override
                        public void onSuccess() {
                            startActivity(new Intent(getActivity(), ActivityCommonSubscribe.class).putExtra("frombanner", true));
                        }

                        @Override
                        public void onFailure() {
                        }
                    });

                } else {
                    startActivity(new Intent(getActivity(), Activity_NormalOldPage.class));
                }
                map = new HashMap();
                map.put(OperationPositionKind.operation_position_type.name(), "BANNER");
                map.put(OperationPositionKind.operation_position_ID.name(), "");
                map.put(OperationPositionKind.operation_position_name.name(), "UpgradeNow");
                PurchasePricing.logEvent(userSettings, AnalyticsKey.OperationPositionClick.name(), map);
                break;
            case R.id.view16 :
                if (userSettings.getIsVersion81()) {
                    int size = displayedDocs.size();
                    // showweek is true for three or fewer documents: 2 gives true, and 4 gives
                    // false.
                    boolean greater = size <= 3;
                    startActivity(new Intent(getActivity(), ActivityCommonSubscribe.class).putExtra("frombanner", true).putExtra("hasDiscount", true).putExtra("showweek", greater));
                } else {
                    startActivity(new Intent(getActivity(), Activity_NormalOldPage.class));
                }

                break;
            case R.id.edu_click :

                // The register source is set before the login check screen opens.
                app.setRegisterSource(PromoPlacement.edu_recent_icon.name());
                paramsMap = new HashMap();
                paramsMap.put(ItemField.Item_name.name(), "recent_edu");
                PurchasePricing.logEvent(userSettings, AnalyticsKey.ProductItemClick.name(),paramsMap);
                startActivity(new Intent(getActivity(), EduCheckLoginActivity.class));
                break;
            case R.id.q_gif :
                // The helper is prepared with the saved URL before either screen opens. A
                // non-empty stage value picks the quantify screen, and an empty one picks the
                // cover.
                QuestionnaireHelper questionnaireHelper = new QuestionnaireHelper();
                String questionnaireUrl = userSettings.getQuantitativeQuestionnaireUrl();
                questionnaireHelper.prepare(getActivity(), questionnaireUrl);

                if (!TextUtils.isEmpty(userSettings.getIsShowQuestionnaireStage())) {
                    startActivity(new Intent(getActivity(), QuestionnaireQuantifyActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), QuestionnaireCoverActivity.class));
                }

                break;
            case R.id.tv_selectall :
                // The adapter gets the new state before allSelected flips, so the two end up
                // equal. The count then comes from the adapter's actual selection.
                boolean selectAll = !allSelected;
                adapter.selectAll(selectAll);
                adapter.notifyDataSetChanged();
                if (modeListener != null) {
                    modeListener.onShare();
                }
                allSelected = !allSelected;
                if (allSelected) {
                    binding.selectAllText.setText(getActivity().getString(R.string.deselect_all));
                } else {
                    binding.selectAllText.setText(getActivity().getString(R.string.Select_all));
                }
                updateSelectedCount(adapter.getSelectedDocs().size());
                break;
            case R.id.s_tv_download :
                AccountDialogs.logEvent(AnalyticsEvent.recents_select.name(), activity4);
                // Entering select mode clears the selection before the adapter switches modes,
                // tells the listener, swaps the header widgets, and hides the creation and
                // questionnaire entries.
                selectMode = true;
                adapter.clearSelection();

                adapter.setSelectMode(selectMode);
                adapter.notifyDataSetChanged();

                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(selectMode);
                }

                binding.selectedCountText.setVisibility(View.VISIBLE);
                binding.selectAllText.setVisibility(View.VISIBLE);
                binding.titleLayout.setVisibility(View.GONE);
                binding.cancelSelectButton.setVisibility(View.VISIBLE);
                binding.selectButton.setVisibility(View.GONE);
                binding.greenScanEntry.setVisibility(View.GONE);
                binding.questionnaireGif.setVisibility(View.GONE);

                if (modeListener != null) {
                    modeListener.onShare();
                }

                UserBehaviorManager.getInstance().init(activity4);

                break;
            case R.id.chancel_tv_download :
                // Exit mirrors entry: selections are dropped before the mode switch, then each
                // entry returns under its own rule, so green scan reappears only if it has not
                // been entered yet.
                selectMode = false;
                adapter.selectAll(selectMode);
                adapter.clearSelection();
                adapter.setSelectMode(selectMode);
                adapter.notifyDataSetChanged();

                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(selectMode);
                }

                binding.selectedCountText.setVisibility(View.GONE);
                binding.selectAllText.setVisibility(View.GONE);
                binding.titleLayout.setVisibility(View.VISIBLE);
                binding.cancelSelectButton.setVisibility(View.GONE);
                binding.selectButton.setVisibility(View.VISIBLE);
                updateAddButtonVisibility();

                if (userSettings.getShowQuestionnaireStationaryEntry() == 1) {
                    binding.questionnaireGif.setVisibility(View.VISIBLE);
                } else {
                    binding.questionnaireGif.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 0 with RESULT_OK and data counts. The doc_id is kept for the next list
        // refresh, which scrolls to and highlights that row.
        if (requestCode != 0) return;
        if (resultCode != Activity.RESULT_OK) return;
        if (data == null) return;
        docIdFromResult = data.getStringExtra("doc_id");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onCreate dereferences activity4 for docDirPath and the ad helper, so it has to be set before
        // then.
        activity4 = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything set here is read by createContentView and reloadDocs, which both run after
        // onCreate.
        dbHelper = new ScannerDBHelper(getActivity());
        userSettings = AppPrefs.getInstance(getActivity());
        app = MyApplication.getInstance();

        // Both arrays must keep the same length and order for the index lookup in buildDocItems.
        tagLabels = Arrays.asList(getResources().getStringArray(R.array.name_tag));
        tagKeys = Arrays.asList(getResources().getStringArray(R.array.key_tag));

        docDirPath = activity4.getExternalFilesDir("") + "/MyTinyScan/Doc/";
        robotoMediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");

        loaderExecutor = Executors.newSingleThreadExecutor();

        rewardedAdLoader = new RewardAdHelper(activity4, "ca-app-pub-0000000000000000/0000000001", "RecentWatchAd");

        // Preloads only for non-premium users in subscription mode; otherwise the first watch-ads
        // tap starts the load.
        if (!MyApplication.isIspermiumplan() && AppUtils.shouldShowSubs(userSettings)) {
            rewardedAdLoader.loadAd();
        }
        // Read last; the reward listener and the banner icon use it later.
        adVariant = userSettings.getCreditTestGroup();
    }

}
