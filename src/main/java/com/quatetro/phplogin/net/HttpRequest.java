/*
 * Maps each server call the app makes onto a relative endpoint path and a RequestMode helper, so
 * callers supply only parameters and a callback. Each request wrapper builds its URL at call time
 * by joining one path constant to a base from getNeededUrl (account, billing, conversion, AI and
 * most other calls) or getFileUrl (uploads, file download and share-link creation). Both bases
 * switch between sandbox and production by reading PhpHttpMode on every call. Request results come
 * back only through the ResponseCallback or ResponseByteCallback passed in. Each wrapper fixes its
 * verb, its body style (form, JSON, single-part or multipart) and the type argument it forwards,
 * while RequestMode does the transport.
 */
package com.quatetro.phplogin.net;

import app.util.AdManager;

import android.util.Log;

import com.quatetro.phplogin.bean.BindEmailBean;
import com.quatetro.phplogin.bean.CShareLink;
import com.quatetro.phplogin.bean.LoginUserBean;
import com.quatetro.phplogin.bean.OrderInfo;
import com.quatetro.phplogin.login.FileType;
import com.quatetro.phplogin.login.PhpHttpMode;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.obrevio.syncsdk.httprequest.RequestParams;

public class HttpRequest {
    /**
     * Endpoint paths relative to a base URL. Each wrapper below appends one of them to
     * getNeededUrl() or getFileUrl() when it runs, so the constant picks the script and the base
     * picks the environment.
     */
    private static final String REGIST_PHP = "regist.php";
    private static final String CHECK_EMAIL_EXIST_PHP = "checkEmailExist.php";
    private static final String COLLECT_COMMON_DATA = "collectUserData.php";
    private static final String LOGIN_PHP = "login.php";
    private static final String BIND_THIRD_PHP = "bindThirdLogin.php";
    private static final String LOGIN_ANONYMOUS_PHP = "loginAnonymous.php";
    private static final String REGISTER_ANONYMOUS_PHP = "registAnonymous.php";
    /**
     * Holds the same string as COLLECT_COMMON_DATA. collectUserExtraData is the wrapper that reads
     * this name.
     */
    private static final String USER_COMMON_DATA_PHP = "collectUserData.php";
    private static final String COLLECT_USER_PAY_PHP = "collectUserPay.php";
    private static final String VERIFY_EMAIL_PHP = "verifyEmailCode.php";
    private static final String VERIFY_OLD_USER = "verifyOldUser.php";
    private static final String CHANGE_USER_PWD = "changeUserPwd.php";
    private static final String SEND_LOGIN_EMAIL_PHP = "sendLoginEmail.php";
    private static final String SEND_FORGET_EMAIL_PHP = "sendForgetEmail.php";
    private static final String RESEND_EMAIL_PHP = "sendResetEmail.php";
    private static final String SEND_REGIST_MAIL = "sendRegistEmail.php";
    private static final String CHECK_USER_APP_PHP = "checkUserApp.php";
    private static final String CHECK_USER_STATE = "checkUserStatus.php";
    private static final String DELETE_USER = "deleteUser.php";
    private static final String DELETE_USER_DATA_PHP = "deleteUserData.php";
    /**
     * Paths under appClass are joined to the auth base by getNeededUrl. The one exception is
     * CREATE_SHARE_LINK, which createShareLink joins to the file base.
     */
    private static final String CHECK_PURCHASE_SUGGEST = "appClass/tinyscan/checkPurchaseSuggest.php";
    private static final String BIND_FREE_SUB = "appClass/tinyscan/bindFreeSub.php";
    private static final String GET_SUBSABTEST = "appClass/tinyscan/marketDistribution.php";
    public static final String CREATE_SHARE_LINK = "appClass/tinyscan/createShareLink.php";
    private static final String CHECK_SHARE_LINK = "appClass/tinyscan/checkShareLink.php";
    public static final String BIND_SHARE_LINK = "appClass/tinyscan/bindShareLinkRelation.php";
    public static final String GET_REDEEM_CODE = "appClass/tinyscan/sendRedeemCode.php";
    public static final String VERIFY_REDEEM_CODE = "appClass/tinyscan/verifyRedeemCode.php";
    public static final String CHECK_SAME_RENEW_ORDER = "appClass/tinyscan/checkRenewOrderCount.php";
    private static final String SWITCH_SYNC_CLOUD = "appClass/tinyscan/switchSyncCloud.php";
    public static final String GET_INVITEE_DATA = "appClass/tinyscan/activ_inviteCloudMsg.php";
    public static final String GET_SURVEY_RESULT = "appClass/tinyscan/collectSurvey.php";
    private static final String DELETE_CLOUD_DATA = "appClass/tinyscan/deleteCloudData.php";

    /**
     * These file-transfer paths are joined to getFileUrl() rather than the auth base, by
     * uploadFileLists, downloadFile, uploadFile and uploadFileWithType.
     */
    private static final String FILE_UPLOAD_BINARY = "fileUpload.php";
    private static final String FILE_UPLOAD_MULTIPLE_BINARY = "fileUploadMuti.php";
    private static final String DOWNLOAD_FILE = "fileDownload.php";
    private static final String LOGIN_GHOST = "loginGhost.php";
    private static final String RESET_STATUS_PHP = "collectError/getResetStatus.php";
    private static final String ERROR_PHP = "collectError/addError.php";
    private static final String FAMCAL_CHANGE_PWD = "appClass/famcal/changePwd.php";
    private static final String FAMCAL_CHECK_USER_IN_GROUP = "appClass/famcal/checkUserInGroup.php";
    private static final String FAMCAL_CHECK_UPDATE = "appClass/famcal/checkUpdate.php";
    private static final String FAMCAL_LOGIN_PHP = "appClass/famcal/login.php";
    private static final String FAMCAL_CHANGE_USER_NAME = "appClass/famcal/changeUserName.php";
    private static final String CONFIG_PHP = "config.php";
    private static final String ACTIVITY_CONFIG_PHP = "activityConfig.php";
    private static final String INVOICE_CONFIG_PHP = "invoice/getInvoiceConfig.php";
    private static final String GET_USERAWARDINFO = "appClass/tinyscan/userAwardInfo.php";
    private static final String POST_AWARDCONSUME = "appClass/tinyscan/activityAwardConsume.php";
    private static final String GET_DEVICECONGIG = "appClass/tinyscan/deviceConfig.php";
    private static final String POST_DEVICEAWARDCONSUME = "appClass/tinyscan/deviceAwardConsume.php";
    private static final String ORDER_VERIFY_INFO = "appClass/tinyscan/userOrderInfo.php";
    private static final String GET_WHATSNEWDATA = "appClass/tinyscan/getVersionMsg.php";
    private static final String GET_USERSETTINGINFO = "appClass/tinyscan/userSettingInfo.php";
    private static final String CHECK_ORDER_STATUS = "/appClass/tinyscan/checkOrderStatus.php";
    private static final String POST_MATH_OCR = "appClass/tinyscan/ocr_detection.php";
    private static final String GET_MATH_CALCULATE_RESULT = "appClass/tinyscan/math_caculate.php";
    private static final String CHECK_USER_QUESTIONNAIRE = "appClass/tinyscan/checkUserAnswer.php";
    public static final String CHECK_USER_HAS_QUESTIONNAIRE = "appClass/tinyscan/checkUserSurvey.php";//用户是否做过问卷调查
    /**
     * Unlike the two production bases, the two sandbox bases are public and not final, so another
     * class can reassign them. getNeededUrl and getFileUrl read whatever value they hold at the
     * moment of each call.
     */
    public static String FILE_SAND_BOX_URL = "https://upload-sandbox.app-service.example/";//读取沙盒文件
    public static String AUTH_SANDBOX_URL = "http://auth-sandbox.app-service.example/";//使用沙盒Auth
    private static final String AUTH_PRODUCT_URL = "https://auth.app-service.example/";//使用生产Auth
    private static final String FILE_PRODUCT_URL = "https://upload.app-service.example/";//读取生产文件
    private static final String GET_CONVERT_RESULT = "/appClass/tinyscan/pdfConvertResult.php";//获取转换结果
    private static final String POST_CONVERT = "/appClass/tinyscan/pdfConvert.php";//提交文件转换请求
    private static final String GET_CONCERT_FILE_DOWNLOAD = "/appClass/tinyscan/pdfConvertDownload.php";//本地下载文件接口
    private static final String GET_DEVICE_ACCESS = "/appClass/tinyscan/deviceAccess.php";//获取设备转换次数
    private static final String POST_AI_FILE = "/appClass/tinyscan/ai_uploadFile.php"; //聊天记录上传文件接口
    private static final String POST_AI_CHAT = "/appClass/tinyscan/ai_communicate.php";//开始聊天&添加聊天历史记录
    private static final String GET_CONVERT_LIST = "/appClass/tinyscan/pdfConvertList.php";//获取转换文件列表
    private static final String POST_MERGE_CONVERT_FILE = "/appClass/tinyscan/pdfConvertMerge.php";
    private static final String GET_AI_HISTORY = "/appClass/tinyscan/ai_getTalkRecords.php";
    private static final String DELETE_AI_HISTORY = "/appClass/tinyscan/ai_deleteTalkRecord.php";
    private static final String GET_AI_MESSAGE = "/appClass/tinyscan/ai_getSession.php";//返回ai上次聊天内容

    private static final String POST_COMPLETE_MISSION = "/appClass/tinyscan/medal_completeMission.php";//用户完成任务

    /**
     * Despite the set prefix, this sends a GET through the getRequest overload that also takes the
     * billing manager. The trailing null fills the type slot that some other wrappers fill with a
     * bean class.
     */
    public static void setPdfConvertResult(RequestParams map, AdManager billingManager, ResponseCallback callback) {
        RequestMode.getRequest(getNeededUrl() + GET_CONVERT_RESULT, map, billingManager, callback, null);
    }

    public static void getAIHistory(RequestParams map, ResponseCallback callback) {
        // This is the only wrapper that passes JSONArray.class in the type slot. It uses the
        // getRequest overload without a billing manager.
        RequestMode.getRequest(getNeededUrl() + GET_AI_HISTORY, map, callback, JSONArray.class);
    }


    public static void getLastChatContent(RequestParams map, ResponseCallback callback) {
        // Uses the same GET overload as getAIHistory, but passes null in the type slot.
        RequestMode.getRequest(getNeededUrl() + GET_AI_MESSAGE, map, callback, null);
    }

    public static void convertPdf(File convertFile, RequestParams map, AdManager billingManager, ResponseCallback callback) {
        // Sends convertFile as one file part with the content type fixed to application/pdf,
        // together with the map fields and the billing manager.
        RequestMode.postSingleFilePart(getNeededUrl() + POST_CONVERT, map, billingManager, convertFile, "application/pdf", callback, null);
    }

    public static void getConvertList(RequestParams map, AdManager billingManager, ResponseCallback callback) {
        // A GET that carries the billing manager, like setPdfConvertResult and
        // downloadConvertFile.
        RequestMode.getRequest(getNeededUrl() + GET_CONVERT_LIST, map, billingManager, callback, null);
    }

    public static void mergeConvertFile(JSONObject object, AdManager billingManager, ResponseCallback callback) {
        // Takes a prebuilt JSONObject instead of RequestParams and sends it through
        // postJsonArrayRequest. getDeviceConfig and postUserSettingInfo use the same helper but
        // pass null where this passes the billing manager.
        RequestMode.postJsonArrayRequest(getNeededUrl() + POST_MERGE_CONVERT_FILE, object, billingManager, callback, null);
    }

    public static void downloadConvertFile(RequestParams map, AdManager billingManager, ResponseCallback callback) {
        // Downloading a converted file is a GET joined to the auth base. downloadFile, by
        // contrast, posts to the file base.
        RequestMode.getRequest(getNeededUrl() + GET_CONCERT_FILE_DOWNLOAD, map, billingManager, callback, null);
    }

    public static void setGetDeviceAccess(RequestParams map, AdManager billingManager, ResponseCallback callback) {
        RequestMode.getRequest(getNeededUrl() + GET_DEVICE_ACCESS, map, billingManager, callback, null);
    }

    /**
     * 上传ai文件
     */
    public static void sendFileToAI(File file, RequestParams map, AdManager billingManager, ResponseCallback callback) {
        // Uses the same single-part helper and application/pdf content type as convertPdf; only
        // the endpoint differs.
        RequestMode.postSingleFilePart(getNeededUrl() + POST_AI_FILE, map, billingManager, file, "application/pdf", callback, null);
    }

    /**
     * 进行ai聊
     */
    public static void sendAiChat(RequestParams map, AdManager billingManager, ResponseCallback callback) {
        // Sends the map through postJsonRequest together with the billing manager.
        RequestMode.postJsonRequest(getNeededUrl() + POST_AI_CHAT, map, billingManager, callback, null);
    }

    /**
     * 删除ai聊天记录
     */
    public static void deleteAIHistory(RequestParams map, ResponseCallback callback) {
        // Uses the same JSON helper as sendAiChat, but passes null in the billing-manager slot.
        RequestMode.postJsonRequest(getNeededUrl() + DELETE_AI_HISTORY, map, null, callback, null);
    }


    public static void userSyncErrorHandle(RequestParams map, ResponseCallback callback) {
        // Error reports are form posts to the collectError script on the auth base, with null in
        // the type slot.
        RequestMode.postRequest(getNeededUrl() + ERROR_PHP, map, callback, null);
    }

    public static void resetUserRealmCompletion(RequestParams map, ResponseCallback callback) {
    }

    public static void showResetBtn(RequestParams map, ResponseCallback callback) {
        // Shows nothing itself. It posts to the reset-status script and leaves any display
        // decision to the callback.
        RequestMode.postRequest(getNeededUrl() + RESET_STATUS_PHP, map, callback, null);
    }

    public static void loginGhost(RequestParams map, ResponseCallback callback) {
        // Form post to the ghost-login script. No bean class is forwarded, unlike the other login
        // calls that pass LoginUserBean.class.
        RequestMode.postRequest(getNeededUrl() + LOGIN_GHOST, map, callback, null);
    }

    public static void famcalChangePWD(RequestParams map, ResponseCallback callback) {
        // This wrapper and the four after it post form parameters to appClass/famcal scripts on
        // the auth base, with null in the type slot. They differ only in the path.
        RequestMode.postRequest(getNeededUrl() + FAMCAL_CHANGE_PWD, map, callback, null);
    }

    public static void famcalCheckUSerInGroup(RequestParams map, ResponseCallback callback) {
        RequestMode.postRequest(getNeededUrl() + FAMCAL_CHECK_USER_IN_GROUP, map, callback, null);
    }

    public static void famcalCheckUpdate(RequestParams map, ResponseCallback callback) {
        RequestMode.postRequest(getNeededUrl() + FAMCAL_CHECK_UPDATE, map, callback, null);
    }

    public static void famcalDataTransTempLogin(RequestParams map, ResponseCallback callback) {
        RequestMode.postRequest(getNeededUrl() + FAMCAL_LOGIN_PHP, map, callback, null);
    }

    public static void famcalchangeUserName(RequestParams map, ResponseCallback callback) {
        RequestMode.postRequest(getNeededUrl() + FAMCAL_CHANGE_USER_NAME, map, callback, null);
    }

    public static void downloadFile(RequestParams map, ResponseCallback callback) {
        // Uses POST rather than GET, and the file base. The map is the only input, so it must
        // carry everything that identifies the file.
        RequestMode.postRequest(getFileUrl() + DOWNLOAD_FILE, map, callback, null);
    }

    public static void postMultipartApi(String url, RequestParams map, List<File> list, String type, ResponseCallback callback) {
        // Takes a complete URL, so the caller chooses the base. The type string is forwarded ahead
        // of the map, matching the parameter order of postMultipart rather than of this method.
        RequestMode.postMultipart(url, type, map, list, callback, null);
    }

    public static void uploadFileLists(RequestParams map, List<File> list, String name, ResponseCallback callback) {
        // The name argument lands in the type slot of postMultipartApi. The list is passed on as
        // given, so an empty list still produces a request to the multi-file script on the file
        // base.
        postMultipartApi(getFileUrl() + FILE_UPLOAD_MULTIPLE_BINARY, map, list, name, callback);
    }

    public static void userObserverTokenChange() {

    }


    public static void anonymousRegist(RequestParams map, ResponseCallback callback) {
        // Anonymous registration posts with null in the type slot, whereas
        // anonymousLoginWithSuccess passes LoginUserBean.class.
        RequestMode.postRequest(getNeededUrl() + REGISTER_ANONYMOUS_PHP, map, callback, null);
    }

    public static void anonymousLoginWithSuccess(RequestParams map, ResponseCallback callback) {
        // Same anonymous flow as anonymousRegist, but it forwards LoginUserBean.class, as the
        // login, verify and bind calls below also do.
        RequestMode.postRequest(getNeededUrl() + LOGIN_ANONYMOUS_PHP, map, callback, LoginUserBean.class);
    }

    public static void tinyScanRegist(JSONObject object, String signObj, ResponseCallback callback) {
        // Logs the chosen base at error level before sending. That log line shows whether the
        // sandbox or the production auth host was selected.
        Log.e("getNeededUrl", getNeededUrl() + " ");
        // Registration takes a JSONObject plus a separate signObj string and goes through the
        // dedicated postRequestRegister helper instead of postRequest.
        RequestMode.postRequestRegister(getNeededUrl() + REGIST_PHP, object, signObj, callback, null);
    }

    public static void verifyOldUserWithEmail(RequestParams map, ResponseCallback callback) {
        // Verifying an old user by email forwards LoginUserBean.class, the same type the login
        // calls use.
        RequestMode.postRequest(getNeededUrl() + VERIFY_OLD_USER, map, callback, LoginUserBean.class);
    }

    public static void verifyEmailCode(RequestParams map, ResponseCallback callback) {
        // Verifying the email code also forwards LoginUserBean.class.
        RequestMode.postRequest(getNeededUrl() + VERIFY_EMAIL_PHP, map, callback, LoginUserBean.class);
    }

    public static void collectUserExtraData(RequestParams map, ResponseCallback callback) {
        // Posts extra user data to the shared collect script with null in the type slot.
        RequestMode.postRequest(getNeededUrl() + USER_COMMON_DATA_PHP, map, callback, null);
    }

    public static void getUserPayExtraData(RequestParams map, ResponseCallback callback) {
        RequestMode.postRequest(getNeededUrl() + COLLECT_USER_PAY_PHP, map, callback, null);
    }

    public static void loginInWithUserName(RequestParams map, ResponseCallback callback) {
        // loginInWithUserName and loginInWithThirdLogin post to the same login script with
        // LoginUserBean.class. Which kind of login takes place depends entirely on the fields the
        // caller puts in map.
        RequestMode.postRequest(getNeededUrl() + LOGIN_PHP, map, callback, LoginUserBean.class);
    }

    public static void loginInWithThirdLogin(RequestParams map, ResponseCallback callback) {
        RequestMode.postRequest(getNeededUrl() + LOGIN_PHP, map, callback, LoginUserBean.class);
    }

    public static void bindThirdLogin(RequestParams map, ResponseCallback callback) {
        // Binding a third-party login uses its own script but forwards the same
        // LoginUserBean.class as login.
        RequestMode.postRequest(getNeededUrl() + BIND_THIRD_PHP, map, callback, LoginUserBean.class);
    }

    public static void checkEmailRegistWith(RequestParams map, ResponseCallback callback) {
        // Checks whether an email is registered. The answer reaches only the callback, since the
        // method returns nothing.
        RequestMode.postRequest(getNeededUrl() + CHECK_EMAIL_EXIST_PHP, map, callback, null);
    }

    public static void sendMessageCodeWith(RequestParams map, ResponseCallback callback) {
        // This wrapper and the email senders that follow each post to a separate mail script with
        // null in the type slot; nothing here sequences them.
        RequestMode.postRequest(getNeededUrl() + SEND_LOGIN_EMAIL_PHP, map, callback, null);
    }

    public static void sendForgetPwdEmailWith(RequestParams map, ResponseCallback callback) {
        RequestMode.postRequest(getNeededUrl() + SEND_FORGET_EMAIL_PHP, map, callback, null);
    }

    public static void sendResetEmailWith(RequestParams map, ResponseCallback callback) {
        RequestMode.postRequest(getNeededUrl() + RESEND_EMAIL_PHP, map, callback, null);
    }

    //发送注册邮件
    public static void sendRegistEmail(RequestParams map, ResponseCallback callback) {
        RequestMode.postRequest(getNeededUrl() + SEND_REGIST_MAIL, map, callback, null);
    }

    public static void getAllAppNameWith(RequestParams map, ResponseCallback callback) {
        // Despite the get prefix, this returns nothing. The app list, if any, arrives through the
        // callback from the check-user-app script.
        RequestMode.postRequest(getNeededUrl() + CHECK_USER_APP_PHP, map, callback, null);
    }

    public static void checkUserState(RequestParams map, ResponseCallback callback) {
        // The network overload of checkUserState; it takes a map and a callback.
        RequestMode.postRequest(getNeededUrl() + CHECK_USER_STATE, map, callback, null);
    }

    public static void deleteUser(RequestParams map, ResponseCallback callback) {
        // deleteUser and deleteAllUserDataWithToken post to two different scripts. Calling one
        // does not trigger the other.
        RequestMode.postRequest(getNeededUrl() + DELETE_USER, map, callback, null);
    }

    public static void deleteAllUserDataWithToken(RequestParams map, ResponseCallback callback) {
        RequestMode.postRequest(getNeededUrl() + DELETE_USER_DATA_PHP, map, callback, null);
    }


    public static boolean logout() {
        return false;
    }

    public static void removeUserObserver() {

    }

    public static boolean checkUserState() {
        return false;
    }

    public static void changeUserPWD(RequestParams map, ResponseCallback callback) {
        // Password change is a plain form post on the auth base, with null in the type slot.
        RequestMode.postRequest(getNeededUrl() + CHANGE_USER_PWD, map, callback, null);
    }

    public static void checkPurchaseSuggest(RequestParams map, ResponseCallback callback) {
        // The calls from here through deleteCloudData post to appClass scripts on the auth base,
        // except createShareLink.
        RequestMode.postRequest(getNeededUrl() + CHECK_PURCHASE_SUGGEST, map, callback, null);
    }

    public static void bindFreeSub(RequestParams map, ResponseCallback callback) {
        RequestMode.postRequest(getNeededUrl() + BIND_FREE_SUB, map, callback, null);

    }

    public static void requestSubsABTest(RequestParams map, ResponseCallback callback) {
        // The only caller in this class of RequestMode.getShortRequest rather than getRequest or
        // postRequest.
        RequestMode.getShortRequest(getNeededUrl() + GET_SUBSABTEST, map, callback, null);
    }

    public static void createShareLink(RequestParams map, String name, byte[] byteArr, ResponseCallback responseCallback) {
        // Creating a share link is a multipart upload of an in-memory byte array under name, sent
        // to the file base. checkShareLink and bindShareLink post to the auth base instead.
        RequestMode.postMultiFilePart(getFileUrl() + CREATE_SHARE_LINK, map, name, byteArr, responseCallback, null);
    }

    public static void checkShareLink(RequestParams map, ResponseCallback callback) {
        // Forwards CShareLink.class in the type slot; it is the only wrapper that uses that bean.
        RequestMode.postRequest(getNeededUrl() + CHECK_SHARE_LINK, map, callback, CShareLink.class);
    }

    public static void bindShareLink(RequestParams map, ResponseCallback callback) {
        RequestMode.postRequest(getNeededUrl() + BIND_SHARE_LINK, map, callback, null);
    }

    public static void requestRedeemCode(RequestParams map, ResponseCallback callback) {
        RequestMode.postRequest(getNeededUrl() + GET_REDEEM_CODE, map, callback, null);
    }

    public static void verifyRedeemCode(RequestParams map, ResponseCallback callback) {
        RequestMode.postRequest(getNeededUrl() + VERIFY_REDEEM_CODE, map, callback, null);
    }


    public static void checkSameRenewOrder(RequestParams map, ResponseCallback callback) {
        // Renew-order counting is a form post on the auth base with null in the type slot.
        RequestMode.postRequest(getNeededUrl() + CHECK_SAME_RENEW_ORDER, map, callback, null);
    }

    public static void switchSyncCloud(RequestParams map, ResponseCallback callback) {
        RequestMode.postRequest(getNeededUrl() + SWITCH_SYNC_CLOUD, map, callback, null);
    }

    public static void requestInviteeData(RequestParams map, ResponseCallback callback) {
        RequestMode.postRequest(getNeededUrl() + GET_INVITEE_DATA, map, callback, null);
    }

    public static void requestSurveyResult(RequestParams map, ResponseCallback callback) {
        RequestMode.postRequest(getNeededUrl() + GET_SURVEY_RESULT, map, callback, null);
    }

    public static void deleteCloudData(RequestParams map, ResponseCallback callback) {
        // Removes cloud data through its own appClass script, separate from the script that
        // deleteAllUserDataWithToken calls.
        RequestMode.postRequest(getNeededUrl() + DELETE_CLOUD_DATA, map, callback, null);
    }

    public static void postImgApi(RequestParams map, String url, ResponseByteCallback callback) {
        RequestMode.postLoadImg("url地址", map, url, callback);
    }

    public static void getImgApi(RequestParams map, String url, ResponseByteCallback callback) {
        RequestMode.getLoadImg("url", map, url, callback);
    }

    public static void uploadFile(RequestParams map, String filename, byte[] byteArr, ResponseCallback responseCallback) {
        // Posts to the same upload script as uploadFileWithType. This one sends a byte array under
        // filename via postMultiFilePart; the other sends a File with a FileType via postFilePart.
        RequestMode.postMultiFilePart(getFileUrl() + FILE_UPLOAD_BINARY, map, filename, byteArr, responseCallback, null);
    }

    public static void uploadFileWithType(RequestParams map, File file, FileType type, ResponseCallback responseCallback) {
        RequestMode.postFilePart(getFileUrl() + FILE_UPLOAD_BINARY, map, file, type, responseCallback, null);
    }

    public static void checkActivityConfig(RequestParams map, ResponseCallback callback) {
        // Activity configuration is fetched with a GET, while the invoice configuration below is
        // fetched with a POST.
        RequestMode.getRequest(getNeededUrl() + ACTIVITY_CONFIG_PHP, map, callback, null);
    }

    public static void getInvoiceConfigSuccess(RequestParams map, ResponseCallback callback) {

        RequestMode.postRequest(getNeededUrl() + INVOICE_CONFIG_PHP, map, callback, null);
    }

    public static void getUserAwardInfo(RequestParams map, ResponseCallback callback) {
        // Award info is read with a GET, and postAwardconsume spends awards with a POST to a
        // separate script.
        RequestMode.getRequest(getNeededUrl() + GET_USERAWARDINFO, map, callback, null);
    }

    public static void postAwardconsume(RequestParams map, ResponseCallback callback) {
        RequestMode.postRequest(getNeededUrl() + POST_AWARDCONSUME, map, callback, null);
    }

    public static void postCompleteMission(String param,RequestParams map, ResponseCallback callback) {
        // The only wrapper that forwards an extra String param alongside the map, and it does so
        // through the dedicated postCompleteMissionRequest helper.
        RequestMode.postCompleteMissionRequest(getNeededUrl() + POST_COMPLETE_MISSION, param,map, callback, null);
    }

    public static void getDeviceConfig(JSONObject object, ResponseCallback callback) {
        // Posts a JSONObject body with null in the billing-manager slot.
        RequestMode.postJsonArrayRequest(getNeededUrl() + GET_DEVICECONGIG, object, null, callback, null);
    }

    public static void postDeviceAwardConsume(RequestParams map, ResponseCallback callback) {
        // Device award consumption is a form post, unlike getDeviceConfig just above, which sends
        // JSON.
        RequestMode.postRequest(getNeededUrl() + POST_DEVICEAWARDCONSUME, map, callback, null);
    }

    public static void requestMathCalculate(RequestParams map, ResponseCallback callback) {
        // The math calculation result is read with a GET, separately from the OCR upload below.
        RequestMode.getRequest(getNeededUrl() + GET_MATH_CALCULATE_RESULT, map, callback, null);
    }

    public static void requestMathOCR(RequestParams map, File file, String extraPara, ResponseCallback callback) {
        // Passes null for the billing manager, and passes extraPara in the slot where convertPdf
        // and sendFileToAI pass application/pdf, so the caller decides that value.
        RequestMode.postSingleFilePart(getNeededUrl() + POST_MATH_OCR, map, null, file, extraPara, callback, null);
    }

    public static void getVerifyOderInfo(RequestParams map, ResponseCallback callback) {
        // Forwards OrderInfo.class in the type slot for the order-verification reply.
        RequestMode.postRequest(getNeededUrl() + ORDER_VERIFY_INFO, map, callback, OrderInfo.class);
    }

    public static void getWhatsNewData(RequestParams map, ResponseCallback callback) {
        RequestMode.getRequest(getNeededUrl() + GET_WHATSNEWDATA, map, callback, null);
    }

    public static void postUserSettingInfo(JSONObject object, ResponseCallback callback) {
        // Despite the GET-style constant name, this posts a JSONObject through
        // postJsonArrayRequest with no billing manager.
        RequestMode.postJsonArrayRequest(getNeededUrl() + GET_USERSETTINGINFO, object, null, callback, null);
    }

    public static void checkOrderStatus(RequestParams map, ResponseCallback callback) {
        // Forwards BindEmailBean.class in the type slot for the order-status reply.
        RequestMode.postRequest(getNeededUrl() + CHECK_ORDER_STATUS, map, callback, BindEmailBean.class);
    }

    public static void checkUserAnswer(RequestParams requestParams, ResponseCallback callback) {
        // Asks whether the user answered the questionnaire. checkUserHasQuestionnaire below uses a
        // different script.
        RequestMode.postRequest(getNeededUrl() + CHECK_USER_QUESTIONNAIRE, requestParams, callback, null);
    }

    public static void checkUserHasQuestionnaire(RequestParams requestParams, ResponseCallback callback) {
        RequestMode.postRequest(getNeededUrl() + CHECK_USER_HAS_QUESTIONNAIRE, requestParams, callback, null);
    }

    public static String getNeededUrl() {
        // Reads the mode singleton on every call, so toggling test mode affects every later
        // request without a restart. For example, with isTESTMODE() true, getNeededUrl() +
        // LOGIN_PHP yields the auth sandbox base followed by login.php; otherwise it yields the
        // production auth base followed by login.php. Requests already sent keep the URL they were
        // built with.
        if (PhpHttpMode.getInstance().isTESTMODE()) {
            return AUTH_SANDBOX_URL;
        } else {
            return AUTH_PRODUCT_URL;
        }
    }

    public static String getFileUrl() {
        // Mirrors getNeededUrl for the file host and reads the same flag. Auth and file requests
        // therefore point at the same environment whenever the flag is not toggled between the two
        // calls.
        if (PhpHttpMode.getInstance().isTESTMODE()) {
            return FILE_SAND_BOX_URL;//沙盒
        } else {
            return FILE_PRODUCT_URL;
        }

    }

    public static void getRealmApp() {
    }
}
