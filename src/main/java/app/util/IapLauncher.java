/*
 * Decides which paid flow a feature request opens and starts it from the given Activity. Callers
 * set the source, type and listener first. purchaseByType may show a subscribe dialog, while
 * startPurchase picks between the subscribe flow and a video-subscribe screen from the region
 * code, stored earned counts and preference flags. onPurchaseResult turns a screen's result into a
 * listener call.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

import app.dialog2.SubscribeDialogManager;
import com.obrevio.cloud.ActivityCommonSubscribe;
import com.obrevio.cloud.ActivityVideoSubscribe;
import com.obrevio.cloud.Activity_NormalCloudIAP;
import com.obrevio.cloud.SubscriptionManager;

/**
 * 处理付费 IAP 流程的启动
 */
public class IapLauncher {

    private Activity activity;
    private AppPrefs settings;
    /**
     * fromWhich and the type field are sent only by the type 1 flow to the common subscribe
     * screen.
     */
    private int fromWhich;
    private int type;
    AbstractListener listener;

    public IapLauncher(Activity activity, AppPrefs settings) {
        this.activity = activity;
        this.settings = settings;
    }

    public void setFromWhich(int fromWhich) {
        this.fromWhich = fromWhich;
    }
    public void setType(int type) {
        this.type = type;
    }

    public void setListener(AbstractListener listener) {
        this.listener = listener;
    }

    public void purchaseByType(int type) {
        int regioncode = AppUtils.resolveRegionCode(settings);
        switch (type) {
            case 1:
                settings.getEarnShareTimes();
                break;
            case 2:
                settings.getEarnBatchTimes();
                break;
            case 3:
                settings.getEarnOcrTimes();
                break;
            case 4:
                settings.getEarnIdCardTimes();
                break;
            case 5:
                settings.getEarnPassportTimes();
                break;
            case 6:
                settings.getEarnBookTimes();
                break;
        }
        // The dialog shows only with video ads on and the version flag set, for region 2, or for
        // region 3 with type 2; otherwise nothing happens.
        if (settings.getShowVideoAd() && settings.getIsVersion81() && (regioncode == 2 || (regioncode == 3 && type == 2))) {
            showPurchaseDialog(regioncode, type, listener);
            return;
        }
    }
    public void showPurchaseDialog(int regioncode, int type, AbstractListener listener) {
        SubscribeDialogManager manager = new SubscribeDialogManager(activity);
        manager.show(regioncode, type, listener);
    }


    public void startPurchase(int type) {

        int regioncode = AppUtils.resolveRegionCode(settings);
        // Earned-count threshold: type 1 needs 10 in region 2, 20 in region 3 and 5 elsewhere;
        // other types need 5, 10 and 5.
        int smileMaster = 0;

        switch (type) {
            case 1:
                smileMaster = regioncode == 2 ? 10 : (regioncode == 3 ? 20 : 5);
                break;
            default:
                smileMaster = regioncode == 2 ? 5 : (regioncode == 3 ? 10 : 5);
        }
        int times = 0;
        switch (type) {
            case 1:
                times = settings.getEarnShareTimes();
                break;
            case 2:
                times = settings.getEarnBatchTimes();
                break;
            case 3:
                times = settings.getEarnOcrTimes();
                break;
            case 4:
                times = settings.getEarnIdCardTimes();
                break;
            case 5:
                times = settings.getEarnPassportTimes();
                break;
            case 6:
                times = settings.getEarnBookTimes();
                break;
        }

        // Only region 3 can start false; there the subscribe flow is chosen for type 2 or once the
        // earned count reaches the threshold.
        boolean showV = regioncode != 3;
        if (regioncode == 2) {
            showV = true;
        }
        if (regioncode == 3){
            showV = type == 2 || times >= smileMaster;
        }

        switch (type) {
            case 1:
                showV = showV || !settings.getIsVersion81();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            default:
                // Either branch also forces the subscribe flow when the version flag is off.
                showV = showV || !settings.getIsVersion81();break;
        }


        // Video ads off always means the subscribe flow. Example: region 3, type 3, 4 earned
        // against a threshold of 10, flag on and video ads on gives false, so the video screen
        // opens; with 10 earned it would be the subscribe flow.
        if (!settings.getShowVideoAd()) {
            showV = true;
        }


        if (showV) {
            launchSubscribeFlow(type);
        } else {
            Intent intent = new Intent(activity, ActivityVideoSubscribe.class);
            intent.putExtra("iaptype",type);
            // Request code 133 marks the video-subscribe screen's result.
            activity.startActivityForResult(intent, 133);
        }
    }

    public void launchSubscribeFlow(int type) {
        switch (type) {
            case 1:
                // Type 1 checks the subscription first; only on success is the listener warned and
                // the common screen opened with request code 132 and the type field rather than
                // this argument. Failure does nothing.
                SubscriptionManager.getInstance(activity).checkSubscription(
                        activity,
                        new SubscriptionManager.ResultListener() {
                            @Override
                            public void onSuccess() {
                                if (listener != null) {
                                    listener.onBeforeSubscribe();
                                }
                                Intent commsub = new Intent(activity, ActivityCommonSubscribe.class);
                                commsub.putExtra("type", IapLauncher.this.type);
                                commsub.putExtra("fromwhich",fromWhich);
                                activity.startActivityForResult(commsub, 132);
                            }

                            @Override
                            public void onFailure() {

                            }
                        }
                );
                break;
            case 3:
                // Types 3 to 6 open the full subscribe screen with their own codes and sources;
                // type 2 and any other value open nothing.
                AppUtils.openSubscribeFull(activity,settings,5,true, 0,Activity_NormalCloudIAP.textRecognitionSource,false);
                break;
            case 4:
                AppUtils.openSubscribeFull(activity,settings,13,true, 0,Activity_NormalCloudIAP.idScanSource,false);
                break;
            case 5:
                AppUtils.openSubscribeFull(activity,settings,14,true, 0,Activity_NormalCloudIAP.passportSource,false);
                break;
            case 6:
                AppUtils.openSubscribeFull(activity,settings,15,true, 0,Activity_NormalCloudIAP.bookScanSource,false);
                break;
        }
    }

    /** The subscribe screen's answer: 1 when it closed after a purchase. */
    public void onPurchaseResult(int result) {
        if (listener != null) {
            // Any result besides 1 counts as failure; with no listener the result is dropped.
            if (result == 1) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }
    }
}
