package com.obrevio.maintab;

import app.action.DeviceUtils;

import app.ui.binding.ContentScreenBinding;
import app.ui.binding.ItemDialogBinding;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.AnalyticsEvent;
import app.util.AnalyticsKey;
import app.util.EventTracker;
import app.util.ItemField;
import app.util.BitmapLoadTask;
import app.util.DocOperation;
import app.helper.DocHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import com.obrevio.cloud.Activity_NormalCloudIAP;
import com.obrevio.data.DocSetting;
import com.obrevio.data.Profile;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.entity.SelectableItem;
import com.obrevio.login.AccountDialogs;
import com.obrevio.tinyscanfree.Activity_NFolder;
import com.obrevio.tinyscanfree.Activity_Share;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.utiltools.BitmapTools;
import app.dialog.ToastBuilder;
import app.dialog2.InputDialogBuilder;
import app.dialog2.PasswordLockDialog;
import app.prefs.ItemClickListener;
import app.sync.SyncTaskManager;
import app.sync2.SyncManager;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DocumentListFragment extends BaseFragment implements View.OnClickListener {
    private ContentScreenBinding binding;
    private AppPrefs settings;
    private MyApplication app;
    private ScannerDBHelper dbHelper;
    private ExecutorService executor;
    private Drawable buttonBackground;
    Bundle bundle;

    public ArrayList documents; // 文件列表
    private String[] monthNames;

    boolean isCompact;
    Typeface typeface;
    private String rootDir;
    private String currentFolderId;
    private String folderId;// 要保存文件的文件夹位置
    private List pendingItems;
    private DocumentInfo currentFolder;//当前文件夹
    private ListView listView;
    private ArrayList folderList;
    private final String convertFolderName;
    private SyncManager pageSelector;
    private String currentPath;
    private int viewMode;
    private int viewType;
    public int sortMode;
    private String[] sortValues;
    private int docCount;
    private int currentDocCount;
    private boolean isDestroyed;
    private int itemLimit;
    private String exportPath;
    private Activity activity2;
    private MainTabListeners.DeleteListener filterOption;
    private int sortColumn;
    private int columnCount3;
    private int rowCount;
    private boolean isMergeMode;
    private int columnCount2;
    private boolean hasPages;
    private boolean hasLocalCopy;
    private boolean isConfirmed;
    private boolean hasPendingRefresh;
    private boolean isDirty;

    private boolean isDeleteConfirmed;
    private boolean isExporting;
    private DocOperation docOperatorStatus;
    private boolean searchMode;
    private int pendingTaskCount;

    private String currentFolderName;
    private ConnectivityManager connectivityManager;
    private String defaultCode;
    private final int defaultPageSize;

    /**
     * Bottom-sheet menu for one list entry. When isDeleted() is true the entry takes the folder
     * layout: a folder icon, an item count taken from getDocType(), and no export, PDF share,
     * background, AI, move or copy buttons. Otherwise it takes the document layout with a page
     * thumbnail and a tag.
     */
    private void showItemMenu(DocumentInfo docInfo) {

        ItemDialogBinding itemBinding = ItemDialogBinding.inflate(activity2.getLayoutInflater());
        View itemView = itemBinding.getRoot();
        Dialog dialog = new Dialog(n(), R.style.dialog);
        dialog.setContentView(itemView);
        // The window is configured after show(). setAttributes re-lays out the dialog that is
        // already showing.
        dialog.show();

        if (AppUtils.isRestrictedCountry()) {
            itemBinding.askAiButton.setVisibility(View.GONE);
        } else {
            itemBinding.askAiButton.setVisibility(View.VISIBLE);
        }

        // On every dismiss, the selected row is reset to -1 so no entry stays highlighted. The
        // adapter is then refilled from documents.
        dialog.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getAdapter(DocumentListFragment.this).setSelectedPosition(-1);
                getAdapter(DocumentListFragment.this).setItems(documents);
                getAdapter(DocumentListFragment.this).notifyDataSetChanged();
            }
        });


        Window win = dialog.getWindow();
        // Zero decor padding, full width and bottom gravity together make the dialog span edge to
        // edge along the bottom.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lHorizontal = win.getAttributes();
        lHorizontal.gravity = Gravity.BOTTOM;
        lHorizontal.width = WindowManager.LayoutParams.MATCH_PARENT;
        lHorizontal.height = WindowManager.LayoutParams.WRAP_CONTENT;


        win.setAttributes(lHorizontal);
        // Right-to-left layouts take the mirrored rounded background.
        if (DeviceUtils.isRtl()) {
            win.setBackgroundDrawableResource(R.drawable.dialog_rounded_background_rtl);
        } else {
            win.setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
        }


        //关闭悬浮窗
        ImageView closeButton = (ImageView) itemView.findViewById(R.id.dialog_close_button);
        closeButton.setOnClickListener(v -> dialog.dismiss());

        itemBinding.titleText.setText(docInfo.getAuthor());

        TextView shareButton = itemView.findViewById(R.id.share_button);
        TextView renameButton = itemView.findViewById(R.id.rename_button);
        TextView moveButton = itemView.findViewById(R.id.move_button);
        TextView copyButton = itemView.findViewById(R.id.copy_button);

        //如果是会员，就不显示角标了
        if (app.getAdvOrChargeOrNormal() != 3) {
            if (AppUtils.shouldShowSubs(settings)) {
                if (settings.getToWordFreeCount() <= 0) {
                    itemBinding.wordBadge.setVisibility(View.VISIBLE);
                }
                if (settings.getToExcelFreeCount() <= 0) {
                    itemBinding.excelBadge.setVisibility(View.VISIBLE);
                }
                if (settings.getAiFreeCount() <= 0) {
                    itemBinding.aiBadge.setVisibility(View.VISIBLE);
                }
            }
        }


        // The banner loads only for non-premium plans, and only with both the banner and Version81
        // preferences on.
        if (!MyApplication.isIspermiumplan() && settings.getShowBannerAd() && settings.getIsVersion81()) {
            AppUtils.loadBannerAd(activity2, settings, itemBinding.bannerContainer, 6);
        }

        if (docInfo.isDeleted()) {
            itemBinding.exportWordButton.setVisibility(View.GONE);
            itemBinding.exportExcelButton.setVisibility(View.GONE);
            itemBinding.pdfShareButton.setVisibility(View.GONE);
            itemBinding.backgroundButton.setVisibility(View.GONE);
            itemBinding.askAiButton.setVisibility(View.GONE);
            moveButton.setVisibility(View.GONE);
            copyButton.setVisibility(View.GONE);

            // For folders, getDocType() serves as the item count, so sharing is offered only when
            // the folder holds at least one item.
            if (docInfo.getDocType() >= 1) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }

            int imageCount = docInfo.getDocType();
            itemBinding.tagText.setBackground(null);
            // The singular string is used for counts of 0 and 1, and the plural string above 1.
            // Example: 3 gives "3 " plus document_files.
            if (imageCount > 1) {
                itemBinding.tagText.setText(docInfo.getDocType() + " " + activity2.getResources().getString(R.string.document_files));
            } else {
                itemBinding.tagText.setText(docInfo.getDocType() + " " + activity2.getResources().getString(R.string.document_file1));
            }

            // The folder layout removes the tag padding and lets the thumbnail wrap its icon,
            // centered inside.
            itemBinding.tagText.setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams params = itemBinding.thumbnailImage.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemBinding.thumbnailImage.setLayoutParams(params);
            itemBinding.thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The folder whose name is "_convert" gets its own icon and hides convertIcon.
            if ("_convert".equals(docInfo.getName())) {
                itemBinding.convertIcon.setVisibility(View.GONE);
                itemBinding.thumbnailImage.setImageResource(R.drawable.ic_convert_dir);
            } else {
                itemBinding.thumbnailImage.setImageResource(R.drawable.folder);
            }
            // The folder layout clears the tag icon and the thumbnail frame background. This way
            // nothing from the document layout shows through.
            itemBinding.tagText.setCompoundDrawables(null, null, null, null);
            itemBinding.thumbFrame.setBackground(null);

        } else {
            itemBinding.tagText.setVisibility(View.VISIBLE);
            // A document entry must have at least one page, because the first page path is the
            // thumbnail source and get(0) needs it.
            String path = (String) docInfo.getPageList().get(0);
            // The cache key is the path with a "more_doc_" prefix, so "/s/a.jpg" becomes
            // "more_doc_/s/a.jpg". These menu entries stay apart from any entry keyed by the bare
            // path.
            String memCacheKey = "more_doc_" + path;


            // A cache hit is shown directly. Otherwise a load starts only when the file exists and
            // cancelPotentialWork allows new work for this view.
            if (app.getBitmapFromMemCache(memCacheKey) != null) {
                BitmapDrawable bitmap = app.getBitmapFromMemCache(memCacheKey);
                itemBinding.thumbnailImage.setImageDrawable(bitmap);
            } else if (new File(path).exists() && BitmapLoadTask.cancelPotentialWork(path, itemBinding.thumbnailImage)) {
                BitmapLoadTask task = new BitmapLoadTask(activity2, itemBinding.thumbnailImage, memCacheKey, docInfo.getDescription(), docInfo.getCreatedTime(), docInfo.getOcrResult(), -1, 0, signatures, imageSignatures);
                task.setThumbnail(true);
                // The placeholder is decoded at up to 680x680. It is wrapped in a TaskDrawable so
                // the view holds its task until the real bitmap arrives.
                Bitmap bitmapLoad =
                        BitmapTools.decodeSampledResource(activity2.getResources(), R.drawable.fix_image_proc_bg_default, 680, 680);
                BitmapLoadTask.TaskDrawable downloadedDrawable = new BitmapLoadTask.TaskDrawable(activity2.getResources(), bitmapLoad, task);
                itemBinding.thumbnailImage.setImageDrawable(downloadedDrawable);
                ExecutorService pdfExecutor = Executors.newFixedThreadPool(2);
                task.executeOnExecutor(pdfExecutor, path);

            }

            // The document tag gets 10dp of padding on each side, in contrast to the zero padding
            // of the folder layout.
            itemBinding.tagText.setPadding(AppUtils.dpToPx(activity, 10.0F), 0, AppUtils.dpToPx(activity, 10.0F), 0);
            // The tag icon and text are set only when getFilePath is non-empty. With an empty
            // path, the tag keeps its layout defaults.
            if (!TextUtils.isEmpty(docInfo.getFilePath())) {
                Drawable drawable = null;
                // getPageCount picks the tag icon for values -1 through 4. Case 4 falls into
                // default, which only breaks, so the info_pressure_change icon is kept.
                switch (docInfo.getPageCount()) {
                    case -1:
                        drawable = ResourcesCompat.getDrawable(activity2.getResources(), R.drawable.info_file, null);
                        break;
                    case 0:
                        drawable = ResourcesCompat.getDrawable(activity2.getResources(), R.drawable.info_photo, null);
                        break;
                    case 1:
                        drawable = ResourcesCompat.getDrawable(activity2.getResources(), R.drawable.info_image_text, null);
                        break;
                    case 2:
                        drawable = ResourcesCompat.getDrawable(activity2.getResources(), R.drawable.info_text, null);
                        break;
                    case 3:
                        drawable = ResourcesCompat.getDrawable(activity2.getResources(), R.drawable.info_pin, null);
                        break;
                    case 4:
                        drawable = ResourcesCompat.getDrawable(activity2.getResources(), R.drawable.info_pressure_change, null);
                    default:
                        break;
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                itemBinding.tagText.setCompoundDrawables(drawable, null, null, null);
                itemBinding.tagText.setText(docInfo.getFilePath());
            }
        }


        // 设置按钮点击事件
        itemBinding.askAiButton.setOnClickListener(v -> askAi(itemBinding, docInfo, dialog, v));

        // 设置按钮点击事件
        itemBinding.exportWordButton.setOnClickListener(v -> exportToWord(docInfo, itemBinding, dialog, v));


        // 设置按钮点击事件
        itemBinding.exportExcelButton.setOnClickListener(v -> exportToExcel(docInfo, itemBinding, dialog, v));

        // 设置按钮点击事件
        itemBinding.backgroundButton.setOnClickListener(v -> startBackgroundTask(docInfo, v));


        // 设置按钮点击事件
        itemBinding.tagText.setOnClickListener(v -> openAddTag(docInfo, dialog, v));


        // 设置按钮点击事件
        itemBinding.deleteButton.setOnClickListener(v -> deleteDocument(docInfo, dialog, v));

        // 设置按钮点击事件
        shareButton.setOnClickListener(v -> shareItem(dialog, docInfo, v));


        // 设置按钮点击事件
        renameButton.setOnClickListener(v -> renameItem(dialog, docInfo, v));

        // 设置按钮点击事件
        moveButton.setOnClickListener(v -> openMoveFile(dialog, docInfo, v));


        // 设置按钮点击事件
        itemBinding.pdfShareButton.setOnClickListener(v -> sharePdfWithPassword(dialog, docInfo, v));

    }

    /**
     * Static accessors like this one let other classes in the package reach private state. They
     * add no logic of their own.
     */
    static MainTabListeners.DeleteListener getFilterOption(DocumentListFragment fragment) {
        return fragment.filterOption;
    }

    static void renameFolder(DocumentListFragment fragment, String folderName, int position) {
        fragment.launchCreateDocument(folderName, position);
    }

    //数据库操作
    private void saveFolderSetting(String new_id, String fileName, int currentTime) {
        DocSetting folderSetting = new DocSetting();
        folderSetting.setDoc_name(fileName);
        folderSetting.setDelete_time(0L);
        long time = currentTime;
        folderSetting.setUpdate_time(time);
        folderSetting.setCreate_time(time);
        folderSetting.setFolderid(folderId);
        folderSetting.set_id(new_id);
        folderSetting.setUid(currentFolderId);

        // Rows owned by the safe user id get sync state 0, and all others get 1. getSafeUserId()
        // must be non-null, since equals is called on it.
        if (settings.getSafeUserId().equals(currentFolderId)) {
            folderSetting.setSyncstate(0);
        } else {
            folderSetting.setSyncstate(1);
        }

        Log.e("new folder+>>", currentFolderId + "   " + folderId);

        dbHelper.insertFolder(folderSetting, true);
    }


    /**
     * The first loop counts pages across every entry, folders included, skipping entries whose
     * page list is null.
     */
    private void updateGridSpacing() {

        int totalDocs = 0;
        for (Object item : documents) {
            DocumentInfo doc = (DocumentInfo) item;
            if (doc.getPageList() != null) {
                totalDocs = totalDocs + doc.getPageList().size();
            }
        }

        // This early return clears the Jinru5 flag before any page count is checked.
        if (settings.getNewVersion401() != 0 && !settings.getCountryIapAdsUserChayeAds() && settings.getNewVersion43() != 1) {
            settings.setNewVersion401Jinru5(false);
            return;
        }

        // With at least two pages, the flag is cleared when the V4210 limit is off. When that
        // limit is on, the flag is set only if NewVersion43 is 1 and the 5-document limit is 0 or
        // the 5071 limit is on. Otherwise the flag keeps its previous value.
        if (totalDocs >= 2) {
            if (settings.getV4210Limit()) {
                if (settings.getNewVersion43() == 1 && (settings.getLimit5Doc() == 0 || settings.getV5071NewLimit())) {
                    settings.setNewVersion401Jinru5(true);
                }
            } else {
                settings.setNewVersion401Jinru5(false);
            }
        }

        if (totalDocs >= 2) {
            int count = 0;
            for (Object item : documents) {
                DocumentInfo documentInfo = (DocumentInfo) item;
                // This second count skips entries with isDeleted() true, so it counts document
                // pages only.
                if (!documentInfo.isDeleted() && documentInfo.getPageList() != null) {
                    count += documentInfo.getPageList().size();
                }
            }

            int columns = 0;
            if (app.isPad()) {
                if (activity2.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (count >= 8) {
                        columns = viewType + 8;
                    } else if (count >= 1) {
                        columns = viewType + count;
                    }
                    if (pendingTaskCount % 3 == 2) {
                        columns--;
                    } else if (pendingTaskCount % 3 == 1) {
                        columns -= 2;
                    }
                } else if (activity2.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (count >= 9) {
                        columns = viewType + 9;
                    } else if (count >= 1) {
                        columns = viewType + count;
                    }
                    if (pendingTaskCount % 5 == 4) {
                        columns--;
                    } else if (pendingTaskCount % 5 == 3) {
                        columns -= 2;
                    } else if (pendingTaskCount % 5 == 2) {
                        columns -= 3;
                    } else if (pendingTaskCount % 5 == 1) {
                        columns -= 4;
                    }
                }
            } else {
                if (count >= 2) {
                    if (viewMode == 0) {
                        if (pendingTaskCount % 2 != 0) {
                            columns = viewType + 1;
                        } else {
                            columns = viewType + 2;
                        }
                    } else {
                        columns = viewType + 2;
                    }
                } else if (count >= 1) {
                    if (viewMode == 0) {
                        if (pendingTaskCount % 2 != 0) {
                            columns = viewType;
                        } else {
                            columns = viewType + 1;
                        }
                    } else {
                        columns = viewType + 1;
                    }
                }

            }

            if (columns > 0) {
                SyncTaskManager.pendingKeys.size();
            }
        }
    }

    static boolean getExporting(DocumentListFragment fragment) {
        return fragment.isExporting;
    }

    static int findPosition(DocumentListFragment fragment, String name) {
        return fragment.getPositionByName(name);
    }

    private void clearSelection() {
    }

    private void showCloudPurchase(int type) {
        startCloudAction(type);
    }

    static boolean getDestroyed(DocumentListFragment fragment) {
        return fragment.isDestroyed;
    }

    static ArrayList loadDocuments(DocumentListFragment fragment) {
        return fragment.buildDocumentList();
    }

    // 打开加密文件夹前先校验或创建密码
    private void openSafeFolder(int position, DocOperation status) {
        PasswordLockDialog lockDialog = TextUtils.isEmpty(settings.getSafePassword())
                ? new PasswordLockDialog(activity2, PasswordLockDialog.Mode.CREATE_PASSWORD)
                : new PasswordLockDialog(activity2, PasswordLockDialog.Mode.ENTER_PASSWORD);
        lockDialog.show(settings.getSafePassword(), new PasswordLockDialog.Callback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    AppUtils.hideKeyboard(getHostActivity(DocumentListFragment.this), getBinding(DocumentListFragment.this).getRoot().getWindowToken());
                    // The position is read from documents only when the callback runs. It must
                    // still point at the same folder if the list changed while the dialog was
                    // open.
                    DocumentInfo folder = (DocumentInfo) DocumentListFragment.this.documents.get(position);
                    AccountDialogs.logEvent(AnalyticsEvent.library_file.name(), getHostActivity(DocumentListFragment.this));
                    Intent intent = new Intent(getHostActivity(DocumentListFragment.this), Activity_NFolder.class);
                    intent.putExtra("folder_name", folder.getAuthor());
                    intent.putExtra("list_type", getViewMode(DocumentListFragment.this));
                    intent.putExtra("sort_type", DocumentListFragment.this.sortMode);
                    intent.putExtra("folderid", folder.getName());
                    intent.putExtra("docOperatorStatus", status);
                    getSettings(DocumentListFragment.this).setSafeFolderPosition(position);
                    DocumentListFragment.this.R1(intent);
                }
            }
        });
        // This click event is tracked as soon as the dialog is shown, whatever the password
        // result.
        Map map = new HashMap<>();
        map.put(ItemField.Item_name.name(), "library_safe");
        EventTracker.trackEvent(settings, AnalyticsKey.ProductItemClick.name(), map);
    }

    static boolean getDirty(DocumentListFragment fragment) {
        return fragment.isDirty;
    }

    static void refreshData(DocumentListFragment fragment) {
        fragment.reloadData();
    }

    /**
     * A failed result starts nothing.
     */
    private void handleSyncResult(boolean success) {
        if (success) {
            startSync();
        }
    }

    private void showSortPopup() {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_view, null);
        listView = popupView.findViewById(R.id.item_list);
        PopupWindow popup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView title = popupView.findViewById(R.id.popup_title);
        title.setTypeface(typeface);

        ImageView closeBtn = popupView.findViewById(R.id.dialog_close_button);

        // Rows appear in the order name, created, modified, which map to sortType 1, 2 and 0. The
        // checked row is the one matching the current sortType.
        SelectableItem item1 = new SelectableItem(R().getString(R.string.home_sort_name), settings.getSortType() == 1, R().getString(R.string.home_filter_name_des));
        SelectableItem item2 = new SelectableItem(R().getString(R.string.home_sort_date_created), settings.getSortType() == 2, R().getString(R.string.home_sort_date_created_des));
        SelectableItem item3 = new SelectableItem(R().getString(R.string.home_sort_date_modified), settings.getSortType() == 0, R().getString(R.string.home_sort_date_modified_des));

        // The field is rebuilt on every call, so each popup starts from the current sortType.
        folderList = new ArrayList<>();
        folderList.add(item1);
        folderList.add(item2);
        folderList.add(item3);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });

        DocListAdapter adapter = new DocListAdapter(activity2, folderList);
        listView.setAdapter(adapter);

        adapter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                // Click positions 0, 1 and 2 follow the row order above: name, date created, date
                // modified.
                switch (position) {
                    case 0:
                        binding.tabText.setText(R().getString(R.string.home_filter_name_des));
                        sortByName(DocumentListFragment.this);
                        AccountDialogs.logEvent(AnalyticsEvent.library_sort_name.name(), getHostActivity(DocumentListFragment.this));
                        break;
                    case 1:
                        binding.tabText.setText(R().getString(R.string.home_sort_date_created_des));
                        sortByDateCreated(DocumentListFragment.this);

                        AccountDialogs.logEvent(AnalyticsEvent.library_sort_datecreated.name(), getHostActivity(DocumentListFragment.this));
                        break;
                    case 2:
                        binding.tabText.setText(R().getString(R.string.home_sort_date_modified_des));
                        sortByDateModified(DocumentListFragment.this);

                        AccountDialogs.logEvent(AnalyticsEvent.library_sort_datemodified.name(), getHostActivity(DocumentListFragment.this));
                        break;
                }
                updateSortLabel(DocumentListFragment.this, position, getBinding(DocumentListFragment.this).tabText);
            }
        });

        // The popup is focusable and does not dismiss on outside touches, so the close button or a
        // row closes it.
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);
        popup.showAtLocation(binding.sideLayout, Gravity.BOTTOM, 0, 0);
        AccountDialogs.dimBackgroundWhile(popup, activity);
    }

    static boolean getDeleteConfirmed(DocumentListFragment fragment) {
        return fragment.isDeleteConfirmed;
    }

    static void updateLibrary(DocumentListFragment fragment) {
        fragment.updateLibraryView();
    }

    private void onReloadRequested() {
        reloadList();
    }

    static boolean getMergeMode(DocumentListFragment fragment) {
        return fragment.isMergeMode;
    }

    static void updateHeader(DocumentListFragment fragment) {
        fragment.updateHeaderView();
    }

    private void onReloadConfirmed() {
        reloadList();
    }

    static int getCurrentDocCount(DocumentListFragment fragment) {
        return fragment.currentDocCount;
    }

    static void requestDelete(DocumentListFragment fragment, DocumentInfo doc, Dialog dialog) {
        fragment.deleteDoc(doc, dialog);
    }

    //设置云朵图标
    private void showCloudIcon() {
        // The flag is set together with the cloud icon, so the two always change at once.
        hasLocalCopy = true;
        binding.shareImage.setImageDrawable(ContextCompat.getDrawable(n(), R.drawable.ic_nav_cloud_group));
    }


    //跳转到cloud
    private void startCloudAction(int type) {
        String source = Activity_NormalCloudIAP.normalSource;
        int planType = 2;

        if (type == 2) {
            if (!hasPages) {
                planType = 1;
            } else {
                if (itemLimit == 1) {
                    if (columnCount2 != 1) {
                        if (columnCount2 == 3) {
                            planType = 3;
                        } else if (columnCount2 == 5) {
                            planType = 4;
                        } else {
                            planType = 0;
                        }
                    }

                } else {
                    if (columnCount2 != 1) {
                        planType = 4;
                    }
                }
            }
        } else {
            planType = 0;
        }

        if (type == 3) {
            source = Activity_NormalCloudIAP.textRecognitionSource;
        }

        // Plan 0 goes to launchSubscribe without a plan. Every other plan goes to
        // openSubscribeOrPage with the chosen plan and source.
        if (planType != 0) {
            AppUtils.openSubscribeOrPage(activity2, settings, type, true, planType, source);
        } else {
            AppUtils.launchSubscribe(activity2, settings, type, true);
        }
    }

    static int getViewMode(DocumentListFragment fragment) {
        return fragment.viewMode;
    }

    static void refreshSyncIcon(DocumentListFragment fragment) {
        fragment.updateSyncIcon();
    }

    /**
     * The menu closes before the safe access state is toggled.
     */
    private void dismissAndRefresh(Dialog dialog, View v) {
        dialog.dismiss();
        toggleSafeAccess();

    }

    /**
     * With no active connection, a message is shown and nothing starts.
     */
    private void checkNetworkSync() {
        connectivityManager = (ConnectivityManager) activity2.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null || !networkInfo.isConnected()) {
            showMessage(R().getString(R.string.org_no_network));
            return;
        }
        // With the Wi-Fi-only setting on, backup starts only on a connected Wi-Fi network. In
        // every other case it starts once any connection is up.
        if (settings.getIsBackupWifiOnly()) {
            if (wifiNetworkInfo.isConnected()) {
                startBackupService();
            } else {
                new ToastBuilder(n(), "Wifi " + R().getString(R.string.org_no_network), 1).show();
            }
            return;
        }
        startBackupService();
    }

    static DocHelper getDocHelper(DocumentListFragment fragment) {
        return null;
    }

    static void refreshSelection(DocumentListFragment fragment) {
        fragment.updateSelection();
    }

    /**
     * For folders, the profile is marked active and carries the item count. For documents, it
     * carries the first page's file name.
     */
    private void shareItem(Dialog dialog, DocumentInfo doc, View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        AccountDialogs.logEvent(AnalyticsEvent.library_share.name(), activity2);

        Intent shareIntent = new Intent(activity2, Activity_Share.class);
        ArrayList profiles = new ArrayList();
        Profile profile = new Profile();
        profile.setAddress(doc.getName());
        profile.setName(doc.getAuthor());
        if (doc.isDeleted()){
            profile.setActive(true);
            profile.setLevel(doc.getDocType());
        } else {
            String fullPath = (String) doc.getPageList().get(0);
            // The file name is the text after the last '/', so "/a/b/c.jpg" gives "c.jpg". A path
            // without '/' gives lastIndexOf -1, so the whole string is kept.
            String fileName = fullPath.substring(fullPath.lastIndexOf("/") + 1, fullPath.length());
            profile.setPhone(fileName);
        }
        profiles.add(profile);
        shareIntent.putExtra("infos",profiles);
        R1(shareIntent);
    }

    static MyApplication getApp(DocumentListFragment fragment) {
        return fragment.app;
    }

    static void refreshBottomBar(DocumentListFragment fragment) {
        fragment.updateBottomBar();
    }

    /**
     * The dialog is dismissed before the input dialog opens, and the input starts with the current
     * name from getAuthor(). RenameDialogCallback receives the result.
     */
    private void renameItem(Dialog dialog, DocumentInfo doc, View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        new InputDialogBuilder(activity2)
                        .setShowKeyboard(true)
                        .setText(doc.getAuthor())
                        .setConfirmButton(null, new RenameDialogCallback(this, doc))
                        .create4();
    }

}
