/*
 * Routes a scan request either to the camera screen or, when page limits apply, to a subscription
 * call. startScan and addAndProcess first store the request's items and options in the shared
 * instance's fields. startScan then waits for permission type 2 through PermissionHelper, whose
 * callback calls routeNext, while addAndProcess calls routeNext at once. routeNext reads the
 * application's user type and the AppPrefs limit settings, and sums page counts when the user type
 * is 2. It then either calls openTarget, which starts AutoCameraActivity or refreshes the calling
 * folder or main tab, or calls launchCamera(0), which reaches AppUtils.launchSubscribe. routeNext
 * reads appSettings, which getInstance, startScan or addAndProcess create first.
 */
package app.action;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.PermissionHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obrevio.entity.DocumentInfo;
import com.obrevio.maintab.ActivityMainTab;
import com.obrevio.tinyscanfree.Activity_NFolder;
import com.obrevio.tinyscanfree.AutoCameraActivity;
import com.obrevio.tinyscanfree.MyApplication;

import java.util.ArrayList;
import java.util.List;

/*
* 相机跳转逻辑的路由*/

public class CameraRouter {

    /**
     * One shared router; getInstance replaces its activity on each call, so options stored by
     * startScan stay on the instance even when the activity changes.
     */
    private static CameraRouter instance;
    /**
     * Static, so it is created once from the first activity that reaches a null check and is then
     * reused by every instance.
     */
    private  static AppPrefs appSettings;
    private Activity activity;
    private MyApplication app;

    //存储相机跳转需要的参数
    private List pendingItems = new ArrayList<>();
    /**
     * isLimited, mode and state are read only by launchCamera, and only when its type is 2.
     */
    private boolean isLimited;
    private int mode;
    private int state;
    /**
     * Chooses, in openTarget's non-camera branch, whether the activity is refreshed as an
     * Activity_NFolder or as an ActivityMainTab.
     */
    private boolean openFolder;
    /**
     * Sent to the camera as the "fromshort" extra; routeNext overwrites it, and openTarget resets
     * it to false after the camera starts.
     */
    private boolean fromShortcut;
    private Bundle cameraBundle;
    /**
     * Sent as "folder_id" and passed to refreshFolder; it keeps the value of the last startScan or
     * addAndProcess call.
     */
    private String folderId = "";
    /**
     * Null when the request came through startCapture; sent as the "add_page_where" extra.
     */
    private String addPageWhere;

    /**
     * Leaves appSettings untouched, so a router built here depends on getInstance, startScan or
     * addAndProcess to create it.
     */
    public CameraRouter(Activity activity) {
        this.activity = activity;
        this.app = MyApplication.getInstance();

    }


    /**
     * The first call creates the instance, and every call sets its activity to the one passed.
     * The activity argument is also used to create appSettings while it is still null.
     */
    public static CameraRouter getInstance(Activity activity) {

        if (instance == null) {
            instance = new CameraRouter(activity);
        }
        instance.activity = activity;
        if (appSettings == null) {
            appSettings = AppPrefs.getInstance(activity);
        }
        return instance;
    }
    /** The main tab's name for getInstance. */
    public static CameraRouter with(Activity activity) {
        return getInstance(activity);
    }

    /** startScan with no add_page_where: the main tab's scan button. */
    public void startCapture(List items, boolean isLimited, int mode, int state, boolean openFolder, boolean fromShortcut, Bundle cameraBundle, String folderId) {
        startScan(items, isLimited, mode, state, openFolder, fromShortcut, cameraBundle, folderId, null);
    }

    /** routeNext, as the main tab calls it after a storage permission is granted. */
    public void exportFolders(boolean toCamera, List pendingItems, boolean fromShortcut) {
        routeNext(toCamera, pendingItems, fromShortcut);
    }

    /**
     * Acts only on type 2 and ignores any other type; it routes with the pendingItems and
     * fromShortcut that startScan stored on this instance.
     */
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted(int type) {
            switch (type) {
                case 2:
                    // 类型为2的权限已授予，继续跳转流程
                    getInstance(activity).routeNext(true, pendingItems, fromShortcut);
                    break;


            }
        }
    };
    //调用此方法，先检查权限，再开始跳转相机流程
    public void startScan(List items, boolean isLimited, int mode, int state, boolean openFolder, boolean fromShortcut, Bundle cameraBundle, String folderId, String addPageWhere) {

        if (appSettings == null) {
            appSettings = AppPrefs.getInstance(activity);
        }
        // Set before the permission check runs, not after it succeeds.
        appSettings.setEnterAddImage(true);
        // This replaces the items of earlier calls, so routeNext counts only the pages of these items.
        pendingItems.clear();
        pendingItems.addAll(items);
        this.isLimited = isLimited;
        this.mode = mode;
        this.state = state;
        this.openFolder = openFolder;
        this.fromShortcut = fromShortcut;
        this.cameraBundle = cameraBundle;
        this.folderId = folderId;
        this.addPageWhere = addPageWhere;

        // routeNext runs later from the callback, and only if onGranted is called with type 2.
        PermissionHelper.checkPermission(activity, 2, permissionCallback);

    }
    //直接调用此方法进入相机流程，不进行权限检查
    public void addAndProcess(List items, boolean isLimited, int mode, int state, boolean openFolder, boolean fromShortcut, Bundle cameraBundle, String folderId, String addPageWhere) {
        if (appSettings == null) {
            appSettings = AppPrefs.getInstance(activity);
        }
        appSettings.setEnterAddImage(true);
        // Same replacement as in startScan, so only this call's items are counted.
        pendingItems.clear();
        pendingItems.addAll(items);
        this.isLimited = isLimited;
        this.mode = mode;
        this.state = state;
        this.openFolder = openFolder;
        this.fromShortcut = fromShortcut;
        this.cameraBundle = cameraBundle;
        this.folderId = folderId;
        this.addPageWhere = addPageWhere;
        // 尝试直接调用完成处理
        getInstance(activity).routeNext(true, pendingItems, fromShortcut);
    }
    // 在这里执行依赖于权限的操作
    public void routeNext(boolean toCamera, List pendingItems, boolean fromShortcut) {
        // openTarget reads this field; when the caller passes the field itself, as the permission
        // callback does, the value is unchanged.
        this.fromShortcut = fromShortcut;
        int page_nunuber = 0;
        // Pages are summed only for user type 2, and a null page list counts as 0; two documents
        // with 2 and 3 pages give 5. For any other type the count stays 0, so every threshold
        // check below passes and openTarget runs.
        if (app.getAdvOrChargeOrNormal() == 2) {
            for (DocumentInfo documentInfo : (List<DocumentInfo>) pendingItems) {
                List pageList = documentInfo.getPageList();
                if (pageList != null) {
                    page_nunuber += pageList.size();
                }
            }
        }

        // User type 3 skips every limit check and every flag update below.
        if (app.getAdvOrChargeOrNormal() == 3) {
            //用户类型为3时，直接跳转
            openTarget(toCamera);
            return;
        }

        // Setting 3 never blocks: it always ends in openTarget. While TttttTimes1 is set and
        // NewUserDocCount exceeds 5, it stores count/5+1 with integer division (12 gives 12/5+1 =
        // 3) and clears the flag; at 5 or fewer the flag stays set and is checked again on the
        // next call.
        if(appSettings.getNoLimitDocumentSetting() == 3){
            if(appSettings.getTttttTimes1()) {
                //文档数大于5时，按5为单位重新计次
                if (appSettings.getNewUserDocCount() > 5) {
                    int doc_Limit_time = appSettings.getNewUserDocCount() / 5;
                    appSettings.setFangan35DocTimes(doc_Limit_time + 1);
                    appSettings.setTttttTimes1(false);
                }
            }
            for (DocumentInfo documentInfo : (List<DocumentInfo>) pendingItems) {
                //读取页数，结果未使用
                List pageList = documentInfo.getPageList();
                if (pageList != null) {
                    int p_length_size = (int) pageList.size();
                }
            }
            openTarget(toCamera);
            return;
        }

        // This one-time flag update clears TttttTimes1 whatever the count is. With V4280Limit on,
        // a count of 4 or 5 sets NoLimit7 and 6 sets nothing; with it off, 4 to 7 sets NoLimit7
        // and anything above 7 sets both NoLimit7 and NoLimit10.
        if(appSettings.getNoLimitDocumentSetting() == 1) {
            if (appSettings.getTttttTimes1()) {
                if (appSettings.getV4280Limit()) {
                    if (appSettings.getNewUserDocCount() > 3 && appSettings.getNewUserDocCount() <= 5) {
                        appSettings.setFanganNoLimit7(true);
                    }

                } else {
                    if (appSettings.getNewUserDocCount() > 3 && appSettings.getNewUserDocCount() <= 7) {
                        appSettings.setFanganNoLimit7(true);

                    } else if (appSettings.getNewUserDocCount() > 7) {
                        appSettings.setFanganNoLimit7(true);
                        appSettings.setFanganNoLimit10(true);
                    }

                }

                appSettings.setTttttTimes1(false);
            }


            // IsGuankanWatchVideo is cleared unless the page count is exactly 3 or 7.
            if (page_nunuber != 3 && page_nunuber != 7) {
                appSettings.setIsGuankanWatchVideo(false);
            }

            //按用户类型判断页数上限，达到上限时打开订阅页
            if (appSettings.getLimit5Doc() == 0) {
                if (page_nunuber < 100 || appSettings.getUnlimUser()) {
                    openTarget(toCamera);
                } else {
                    launchCamera(0);
                }

            } else {
                if (appSettings.getV430Limit()) {
                    if (page_nunuber < 5 || appSettings.getUnlimUser()) {
                        openTarget(toCamera);
                    } else {
                        launchCamera(0);
                    }

                } else {
                    if (appSettings.getV4210Limit()) {
                        if (page_nunuber < 3) {
                            openTarget(toCamera);
                        } else {
                            launchCamera(0);
                        }

                    } else {
                        if (appSettings.getV4280Limit()) {
                            if (page_nunuber < 5) {
                                openTarget(toCamera);
                            } else {
                                launchCamera(0);
                            }

                        } else {
                            if (appSettings.getHasWatch()) {
                                if (page_nunuber < 7) {
                                    openTarget(toCamera);
                                } else {
                                    launchCamera(0);
                                }

                            } else {
                                if (page_nunuber < 10) {
                                    openTarget(toCamera);
                                } else {
                                    launchCamera(0);

                                }

                            }
                        }
                    }
                }
            }
            return;
        }else if (appSettings.getNoLimitDocumentSetting() == 0) {
            openTarget(toCamera);
            return;
        }
        // Setting values other than 0, 1 and 3 also open the target with no checks.
        openTarget(toCamera);
    }


    // type为2时按用户状态计算stoptag，再打开对应的页面
    private void launchCamera(int type) {
        // stoptag 0 selects launchSubscribe and any other value selects openSubscribeOrPage. For
        // type 2: not limited gives 1; limited with mode 1 maps state 1, 3 and 5 to 2, 3 and 4,
        // and any other state stays 0; other modes give 2 for state 1 and 4 otherwise. routeNext
        // passes type 0, so stoptag stays 0.
        int stoptag = 0;
        if (type == 2) {
            if (!isLimited) {
                stoptag = 1;
            } else {
                if (mode == 1) {
                    if (state == 1) {
                        stoptag = 2;
                    } else if (state == 3) {
                        stoptag = 3;
                    } else if (state == 5) {
                        stoptag = 4;
                    }
                } else {
                    if (state == 1) {
                        stoptag = 2;
                    } else {
                        stoptag = 4;
                    }
                }
            }
        }
        if (stoptag != 0) {
            AppUtils.openSubscribeOrPage(activity, appSettings, type, true, stoptag, "");
        } else {
            AppUtils.launchSubscribe(activity, appSettings, type, true);
        }
    }

    /**
     * Both branches clear returnFromCamera and the checked items and set the save path to "main"
     * before leaving this screen.
     */
    private void openTarget(boolean toCamera) {
        // 跳转到其他activity的逻辑
        app.setIs_editActivity_or_selectAcitiivty(false);
        appSettings.setLastSavePath("main");
        if (toCamera) {
            appSettings.setReturnFromCamera(false);
            app.setSavePath("main");
            app.clearCheckeditems();
            // Started with request code 0, so the result returns to this activity's
            // onActivityResult.
            Intent cameraIntent = new Intent(activity, AutoCameraActivity.class);
            cameraIntent.putExtra("fromshort", fromShortcut);
            cameraIntent.putExtra("folder_id", folderId);
            if (cameraBundle != null) {
                // The "mode" extra is added only when the bundle holds camera_mode; otherwise the
                // intent carries no "mode" at all.
                if (cameraBundle.containsKey("camera_mode")) {
                    cameraIntent.putExtra("mode", cameraBundle.getInt("camera_mode", 1));
                }

            }
            cameraIntent.putExtra("add_page_where", addPageWhere);
            activity.startActivityForResult(cameraIntent, 0);
            fromShortcut = false;
        } else {
            appSettings.setReturnFromCamera(false);
            app.clearCheckeditems();
            app.setPhotofrom(false);
            app.setSavePath("main");
            // The cast needs the current activity to be an Activity_NFolder when openFolder is
            // true and an ActivityMainTab otherwise; any other type throws ClassCastException.
            if (openFolder) {
                ((Activity_NFolder) activity).refreshFolder(folderId);

            } else {
                ((ActivityMainTab) activity).refreshMainTab();
            }
        }
    }
}
