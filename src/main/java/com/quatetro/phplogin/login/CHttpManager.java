/*
 * Sends the account, cloud, rewards, conversion, AI and math requests through HttpRequest and
 * returns the answers through small callback interfaces. Each public method packs its arguments
 * with params(), which drops null values, or with a JSONObject body. It then wraps the caller's
 * callback in a ResponseCallback, usually one built by reply(), so that the success object can be
 * reshaped by a Parser and a failure passes on only its message text. One shared instance keeps
 * the app name, the application context and the last purchase advice. init must run before any
 * call that reads the context. The login calls go through loginReply, which stores the uid and the
 * Realm password before signing in to Realm.
 */
package com.quatetro.phplogin.login;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obrevio.syncsdk.httprequest.OkHttpException;
import com.obrevio.syncsdk.httprequest.RequestParams;
import com.quatetro.phplogin.GsonUtils;
import com.quatetro.phplogin.IDUtils;
import com.quatetro.phplogin.PhpSPUtils;
import com.quatetro.phplogin.bean.ActivityConfigBean;
import com.quatetro.phplogin.bean.AIHistory;
import com.quatetro.phplogin.bean.AwardInfo;
import com.quatetro.phplogin.bean.BindEmailBean;
import com.quatetro.phplogin.bean.CShareLink;
import com.quatetro.phplogin.bean.ConvertFile;
import com.quatetro.phplogin.bean.ConvertKey;
import com.quatetro.phplogin.bean.AIChatBean;
import com.quatetro.phplogin.bean.LimitInfo;
import com.quatetro.phplogin.bean.LoginUserBean;
import com.quatetro.phplogin.bean.MathOcrBean;
import com.quatetro.phplogin.bean.Mission;
import com.quatetro.phplogin.bean.WhatsNewBean;
import com.quatetro.phplogin.net.HttpRequest;
import com.quatetro.phplogin.net.ResponseCallback;
import com.quatetro.phplogin.realm.RealmManager;
import com.obrevio.entity.AbTestVariant;

import io.realm.mongodb.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's one door to the account server: each call builds the request parameters, sends them
 * through HttpRequest and hands the answer, read into the type the caller waits for, to the
 * caller's callback (on the main thread). A login also signs in to the Realm app with the
 * password the server keeps for the account.
 */
public class CHttpManager {
    /**
     * Created lazily by getInstance and shared by every caller, so the app name and context given
     * to init apply to all later requests.
     */
    private static CHttpManager instance;
    /**
     * Stays TinyScan until init replaces it; its name is sent as appName and it chooses the Realm
     * app at login.
     */
    private AppName appName = AppName.TinyScan;
    /**
     * Holds the application context stored by init and is null before init; deviceId() then sends
     * an empty id.
     */
    private Context context;
    /** The server's advice when it last advised against a purchase. */
    private String purchaseAdvice = "";

    /**
     * Returns the shared manager, creating it on the first call.
     */
    public static CHttpManager getInstance() {
        if (instance == null) {
            instance = new CHttpManager();
        }
        return instance;
    }

    /**
     * Stores the application context rather than the given one, so a screen passed in is not kept
     * alive. It also prepares RealmManager, which loginReply needs later, so call init once at
     * startup before any request.
     */
    public void init(AppName appName, Context context) {
        this.appName = appName;
        this.context = context.getApplicationContext();
        RealmManager.getInstance().initRealmManager(this.context);
    }

    /**
     * CHttpCallBack and CHttpObjectCallBack have the same shape; the reply overload for
     * CHttpObjectCallBack adapts one to the other, so both go through a single path.
     */
    public interface CHttpCallBack {
        void onSuccess(Object object);

        void onFailure(String error);
    }

    public interface CHttpObjectCallBack {
        void onSuccess(Object object);

        void onFailure(String error);
    }

    /**
     * onEnable has an empty default body, so implementers may ignore it. checkPurchaseSuggest
     * stores the advice before calling it, so getPurchaseAdvice already holds the message when
     * onEnable runs.
     */
    public interface CHttpPurchaseCallBack {
        void onSuccess(Object object);

        void onFailure(String error);

        /** The server advises against this purchase (the plan is already held). */
        default void onEnable() {
        }
    }

    /**
     * In loginReply, onPHPSuccess runs first with the Realm password; onSuccess or onFailure
     * follows once Realm sign-in ends. No method here calls onRegistSuccess.
     */
    public interface CHttpRegistOrLoginCallBack {
        void onSuccess(LoginUserBean bean, User user, boolean isFirstLogin);

        void onRegistSuccess(LoginUserBean bean);

        void onPHPSuccess(String phpPwd);

        void onFailure(String error);
    }

    /**
     * Receives a raw List. Through activityReply it is an empty list, not null, when the answer
     * has no usable "list".
     */
    public interface CHttpActivityCallBack {
        void onSuccess(List list);

        void onFailure(String error);
    }

    /**
     * checkUserState maps server code 11 to onPasswordChange, code 12 to onUserDeleted, and every
     * other failure to onFailure.
     */
    public interface CHttpStateCallBack {
        void onSuccess();

        void onPasswordChange();

        void onUserDeleted();

        void onFailure(String error);
    }

    public interface CloudSyncCallback {
        void onResult(boolean success);

        void onFail(String error);
    }

    public interface CheckAnswerCallback {
        void onSuccess(boolean isAnswered);

        void onFailure(String error);
    }

    public interface CreateLinkCallback {
        void onSuccess(String shareLink);

        void onFailure(String error);
    }

    public interface RedeemVerifyCallback {
        void onSuccess(VerifyResult result);

        void onFailure(String error);
    }

    public interface CheckShareLinkCallback {
        void onSuccess(CShareLink shareLink);

        void onFailure(String error);
    }

    public interface CheckBuyStateCallback {
        void onSuccess(BindEmailBean bindEmailBean);

        void onFailure(String error);
    }

    /** Reads the answer with a parser and passes the result on, or the failure's text. */
    private interface Parser {
        /**
         * Declared to throw JSONException so lambdas can build JSONObjects; such an exception
         * leaves through ResponseCallback.onSuccess, and the caller's callback gets no result from
         * it.
         */
        Object parse(Object data) throws JSONException;
    }

    /**
     * With a null parser the success object passes on unchanged. For example, reply(cb,
     * field("code")) turns {"code":"X7"} into "X7".
     */
    private static ResponseCallback reply(CHttpCallBack callback, Parser parser) {
        return new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) throws JSONException {
                callback.onSuccess(parser == null ? obj : parser.parse(obj));
            }

            @Override
            public void onFailure(OkHttpException error) {
                callback.onFailure(error.getEmsg());
            }
        };
    }

    /**
     * Lets the CHttpObjectCallBack methods reuse the same parsing and failure mapping as
     * CHttpCallBack.
     */
    private static ResponseCallback reply(CHttpObjectCallBack callback, Parser parser) {
        return reply(new CHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                callback.onSuccess(object);
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }
        }, parser);
    }

    /**
     * Reads the answer's string form as a JSON array of the given element type.
     */
    private static Parser list(java.lang.reflect.Type type) {
        return data -> GsonUtils.jsonToList(data.toString(), type);
    }

    /**
     * opt returns null for a missing key, so the callback's onSuccess gets null rather than a
     * failure. For example, {"status":"done"} with field("status") gives "done".
     */
    private static Parser field(String name) {
        return data -> new JSONObject(data.toString()).opt(name);
    }

    /**
     * Reads the arguments as key, value pairs. A null value skips its key, so optional arguments
     * are left out of the request. An odd trailing key is ignored because the loop needs i + 1 to
     * fit. Example: params("a","1","b",null,"c") puts only a=1.
     */
    private static RequestParams params(String... pairs) {
        RequestParams params = new RequestParams();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                params.put(pairs[i], pairs[i + 1]);
            }
        }
        return params;
    }

    /**
     * Returns "" before init, so device-based requests then carry an empty id.
     */
    private String deviceId() {
        return context == null ? "" : IDUtils.getUniqueID(context);
    }

    // ---- account ----

    public void checkEmailRegistWith(String email, CHttpCallBack callback) {
        HttpRequest.checkEmailRegistWith(params("email", email, "appName", appName.name()), reply(callback, null));
    }

    public void sendRegistEmail(String email, CHttpCallBack callback) {
        HttpRequest.sendRegistEmail(params("email", email, "appName", appName.name()), reply(callback, null));
    }

    public void sendForgetPwdEmailWith(String email, CHttpCallBack callback) {
        HttpRequest.sendForgetPwdEmailWith(params("email", email, "appName", appName.name()), reply(callback, null));
    }

    /**
     * Unlike the other email calls, this one sends no appName.
     */
    public void verifyEmailCode(String email, String code, CHttpCallBack callback) {
        HttpRequest.verifyEmailCode(params("email", email, "code", code), reply(callback, null));
    }

    /**
     * Registers the account and sends it its verification code; the answer is the new account
     * (with special_regist "edu" for a school registration).
     */
    public void tinyScanRegist(String email, String password, String schoolType, String school,
                               String registType, boolean updateEmail, CHttpCallBack callback) {
        // Sends a JSON body instead of form params; the password does not go into the body but
        // into the Basic auth header built below.
        JSONObject object = new JSONObject();
        try {
            object.put("email", email);
            object.put("appName", appName.name());
            object.put("deviceId", deviceId());
            object.put("special_regist", schoolType);
            object.put("school", school);
            object.put("registCode", registType);
            object.put("updateEmail", updateEmail);
        } catch (JSONException e) {
            callback.onFailure(e.getMessage());
            return;
        }
        // okhttp3.Credentials.basic encodes email:password in Base64 behind "Basic ", the standard
        // HTTP Basic value.
        HttpRequest.tinyScanRegist(object, okhttp3.Credentials.basic(email, password), reply(callback, null));
    }

    public void loginInWithUserName(String email, String password, CHttpRegistOrLoginCallBack callback) {
        // The server reads the email under "adm" and the password under "pwd".
        HttpRequest.loginInWithUserName(params("adm", email, "pwd", password, "appName", appName.name(),
                "deviceId", deviceId()), loginReply(callback));
    }

    public void loginInWithGoogle(String idToken, String specialRegist, String email, String uuid,
                                  CHttpRegistOrLoginCallBack callback) {
        // Google and Apple logins differ only in loginType; a null email, uuid or specialRegist is
        // left out by params().
        HttpRequest.loginInWithThirdLogin(params("loginType", "google", "idToken", idToken, "special_regist",
                specialRegist, "email", email, "uuid", uuid, "appName", appName.name(), "deviceId", deviceId()),
                loginReply(callback));
    }

    public void loginInWithApple(String idToken, String specialRegist, String email, String uuid,
                                 CHttpRegistOrLoginCallBack callback) {
        HttpRequest.loginInWithThirdLogin(params("loginType", "apple", "idToken", idToken, "special_regist",
                specialRegist, "email", email, "uuid", uuid, "appName", appName.name(), "deviceId", deviceId()),
                loginReply(callback));
    }

    /**
     * After the account server accepts the login, signs in to the Realm app with the account's
     * Realm password. A first login is one of an account other than the last one on this device.
     */
    private ResponseCallback loginReply(CHttpRegistOrLoginCallBack callback) {
        return new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The cast expects the success object to be a LoginUserBean; any other type throws
                // ClassCastException here.
                LoginUserBean bean = (LoginUserBean) obj;
                PhpSPUtils sp = PhpSPUtils.getInstance(context);
                // The comparison must read the stored uid before it is overwritten two lines
                // below; with the steps swapped, every login would count as a repeat. The first
                // login on a device, with no uid stored yet, counts as first.
                boolean isFirstLogin = !TextUtils.equals(sp.getString(PhpSPUtils.PHP_USER_UID), bean.getMongoUid());
                // The server's token serves as the Realm password; it is saved under
                // PHP_USER_PASSWORD.
                String realmPass = bean.getToken();
                sp.putString(PhpSPUtils.PHP_USER_UID, bean.getMongoUid());
                sp.putString(PhpSPUtils.PHP_USER_PASSWORD, realmPass);
                // onPHPSuccess fires before the Realm sign-in, so the caller has the password even
                // if Realm then fails.
                callback.onPHPSuccess(realmPass);
                // The Realm user is signed in under the account's uid in the Realm app chosen by
                // appName.
                RealmManager.getInstance().loginRealmAsync(appName, bean.getMongoUid(), realmPass,
                        new RealmManager.LoginUserCallback() {
                            @Override
                            public void onSuccess(User user) {
                                callback.onSuccess(bean, user, isFirstLogin);
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                callback.onFailure(error.getMessage());
                            }
                        });
            }

            @Override
            public void onFailure(OkHttpException error) {
                callback.onFailure(error.getEmsg());
            }
        };
    }

    /** Code 11 from the server: the password changed elsewhere; 12: the account is gone. */
    public void checkUserState(String uid, String token, CHttpStateCallBack callback) {
        // The token goes as a form param named Authorization, not as a header.
        HttpRequest.checkUserState(params("uid", uid, "Authorization", token), new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(OkHttpException error) {
                // Only these two codes get their own callbacks; the message text is then dropped.
                if (error.getEcode() == 11) {
                    callback.onPasswordChange();
                } else if (error.getEcode() == 12) {
                    callback.onUserDeleted();
                } else {
                    callback.onFailure(error.getEmsg());
                }
            }
        });
    }

    /** The server checks the old password; the account then signs in with the new one. */
    public void changeUserPassword(String uid, String token, String oldPassword, String newPassword,
                                   CHttpCallBack callback) {
        HttpRequest.changeUserPWD(params("uid", uid, "Authorization", token, "oldPwd", oldPassword,
                "newPwd", newPassword), reply(callback, null));
    }

    public void deleteUser(String token, String uid, CHttpCallBack callback) {
        HttpRequest.deleteUser(params("uid", uid, "Authorization", token), reply(callback, null));
    }

    public void collectUserExtraData(String uid, String deviceName, String country, String source,
                                     boolean skipped, Map<String, String> data, CHttpCallBack callback) {
        // The boolean is sent as "1" or "0". The optional map is sent as one JSON text under
        // "data".
        RequestParams params = params("uid", uid, "deviceName", deviceName, "country", country,
                "source", source, "skipped", skipped ? "1" : "0");
        if (data != null) {
            params.put("data", new JSONObject(data).toString());
        }
        HttpRequest.collectUserExtraData(params, reply(callback, null));
    }

    public void checkUserAnswer(String uid, CheckAnswerCallback callback) {
        HttpRequest.checkUserAnswer(params("uid", uid), new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                // json() yields an empty object for unreadable text, so optInt gives 0 and the
                // answer counts as not answered.
                callback.onSuccess(json(obj).optInt("answered") == 1);
            }

            @Override
            public void onFailure(OkHttpException error) {
                callback.onFailure(error.getEmsg());
            }
        });
    }

    /** The answer is the survey's address, or null when there is none for this user. */
    public void checkUserHasQuestionnaire(String uid, String deviceId, String appVersion, String type,
                                          CHttpCallBack callback) {
        HttpRequest.checkUserHasQuestionnaire(params("uid", uid, "deviceId", deviceId, "appVersion", appVersion,
                "type", type), reply(callback, data -> {
            // optString gives "" for a missing key; that becomes null so callers need only a null
            // check.
            String url = new JSONObject(data.toString()).optString("url");
            return TextUtils.isEmpty(url) ? null : url;
        }));
    }

    // ---- cloud ----

    /** State 1 turns sync on, 0 off; the callback gets the state the server then holds (true: on). */
    public void switchCloudSync(String uid, String token, int state, CloudSyncCallback callback) {
        // The state is sent as text, so 1 becomes "1".
        HttpRequest.switchSyncCloud(params("uid", uid, "Authorization", token, "state", "" + state),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // Reports the state the server returns, which may differ from the one
                        // requested; a missing state reads as off.
                        callback.onResult(json(obj).optInt("state") == 1);
                    }

                    @Override
                    public void onFailure(OkHttpException error) {
                        callback.onFail(error.getEmsg());
                    }
                });
    }

    public void deleteCloudData(String uid, String token, List<String> ids, FileType type, CHttpCallBack callback) {
        // The ids travel as one JSON array text, such as ["a","b"], and the type travels as the
        // enum constant's name.
        HttpRequest.deleteCloudData(params("uid", uid, "Authorization", token, "type", type.name(),
                "ids", new JSONArray(ids).toString()), reply(callback, null));
    }

    /** Stores the bytes on the file server as the file name under the user uid. */
    public void uploadFile(String name, byte[] bytes, String uid, CHttpCallBack callback) {
        HttpRequest.uploadFile(params("uid", uid, "name", name), name, bytes, reply(callback, null));
    }

    /** The answer is the stored file's bytes in Base64. */
    public void downloadFile(String name, String uid, CHttpCallBack callback) {
        HttpRequest.downloadFile(params("uid", uid, "name", name), reply(callback, field("file")));
    }

    /**
     * orderIds is optional here; when it is null the request carries only the uid.
     */
    public void getUserOrderInfo(String uid, List orderIds, CHttpCallBack callback) {
        RequestParams params = params("uid", uid);
        if (orderIds != null) {
            params.put("orderIds", new JSONArray(orderIds).toString());
        }
        HttpRequest.getVerifyOderInfo(params, reply(callback, null));
    }

    public void checkOrderStatus(String uid, List orderIds, CheckBuyStateCallback callback) {
        HttpRequest.checkOrderStatus(params("uid", uid, "orderIds", new JSONArray(orderIds).toString()),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // The cast expects a BindEmailBean success object.
                        callback.onSuccess((BindEmailBean) obj);
                    }

                    @Override
                    public void onFailure(OkHttpException error) {
                        callback.onFailure(error.getEmsg());
                    }
                });
    }

    /** onSuccess when the purchase may go on, onEnable when the server advises against it. */
    public void checkPurchaseSuggest(String uid, String productId, String planId, CHttpPurchaseCallBack callback) {
        HttpRequest.checkPurchaseSuggest(params("uid", uid, "productId", productId, "planId", planId),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // A missing "suggest" defaults to 1, so the purchase goes on; only another
                        // value, such as 0, stores the advice and takes the onEnable path.
                        if (json(obj).optInt("suggest", 1) == 1) {
                            callback.onSuccess(obj);
                        } else {
                            purchaseAdvice = json(obj).optString("message");
                            callback.onEnable();
                        }
                    }

                    @Override
                    public void onFailure(OkHttpException error) {
                        callback.onFailure(error.getEmsg());
                    }
                });
    }

    /**
     * Holds "" until the server first advises against a purchase; after that it keeps the last
     * advice until another replaces it.
     */
    public String getPurchaseAdvice() {
        return purchaseAdvice;
    }

    public void bindFreeSub(String token, String uid, CHttpCallBack callback) {
        HttpRequest.bindFreeSub(params("uid", uid, "Authorization", token), reply(callback, null));
    }

    public void getSubsABTest(String uid, String deviceId, CHttpObjectCallBack callback) {
        // The answer is read into AbTestVariant, not into SubsABTestBean.
        HttpRequest.requestSubsABTest(params("uid", uid, "deviceId", deviceId),
                reply(callback, data -> GsonUtils.json2T(data.toString(), AbTestVariant.class)));
    }

    // ---- sharing, invites and rewards ----

    public void createShareLinkAsync(String key, String name, byte[] bytes, CreateLinkCallback callback) {
        HttpRequest.createShareLink(params("key", key, "name", name), name, bytes, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                // A missing "link" gives an empty string, not a failure.
                callback.onSuccess(json(obj).optString("link"));
            }

            @Override
            public void onFailure(OkHttpException error) {
                callback.onFailure(error.getEmsg());
            }
        });
    }

    public void checkShareLink(String link, CheckShareLinkCallback callback) {
        HttpRequest.checkShareLink(params("link", link), new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The cast expects a CShareLink success object.
                callback.onSuccess((CShareLink) obj);
            }

            @Override
            public void onFailure(OkHttpException error) {
                callback.onFailure(error.getEmsg());
            }
        });
    }

    public void bindShareLinkRelation(String uid, String linkId, CHttpCallBack callback) {
        HttpRequest.bindShareLink(params("uid", uid, "linkId", linkId), reply(callback, null));
    }

    /** The answer is the user's invite code. */
    public void requestRedeemCode(String uid, String deviceId, int type, String extra, CHttpCallBack callback) {
        HttpRequest.requestRedeemCode(params("uid", uid, "deviceId", deviceId, "type", "" + type, "extra", extra),
                reply(callback, field("code")));
    }

    public void verifyRedeemCode(String uid, String deviceId, String code, String type, RedeemVerifyCallback callback) {
        HttpRequest.verifyRedeemCode(params("uid", uid, "deviceId", deviceId, "code", code, "type", type),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // The answer's text is mapped into VerifyResult with Gson.
                        callback.onSuccess(GsonUtils.json2T(obj.toString(), VerifyResult.class));
                    }

                    @Override
                    public void onFailure(OkHttpException error) {
                        callback.onFailure(error.getEmsg());
                    }
                });
    }

    /** The answer is the list of invited users. */
    public void requestInviteeData(String uid, CHttpCallBack callback) {
        HttpRequest.requestInviteeData(params("uid", uid), reply(callback, field("list")));
    }

    public void checkActivityConfig(CHttpActivityCallBack callback) {
        // activityConfig, award info and what's-new all use activityReply, each with its own list
        // element type.
        HttpRequest.checkActivityConfig(params("appName", appName.name()), activityReply(callback,
                new TypeToken<List<ActivityConfigBean>>() {}.getType()));
    }

    public void getUserAwardInfo(String uid, CHttpActivityCallBack callback) {
        HttpRequest.getUserAwardInfo(params("uid", uid), activityReply(callback,
                new TypeToken<List<AwardInfo>>() {}.getType()));
    }

    public void getWhatsNewData(String language, CHttpActivityCallBack callback) {
        HttpRequest.getWhatsNewData(params("language", language), activityReply(callback,
                new TypeToken<List<WhatsNewBean>>() {}.getType()));
    }

    private static ResponseCallback activityReply(CHttpActivityCallBack callback, java.lang.reflect.Type type) {
        return new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                // A missing "list" falls back to "[]". A null from jsonToList is replaced by a new
                // empty list, so onSuccess here never receives null.
                List result = GsonUtils.jsonToList(json(obj).optString("list", "[]"), type);
                callback.onSuccess(result == null ? new ArrayList() : result);
            }

            @Override
            public void onFailure(OkHttpException error) {
                callback.onFailure(error.getEmsg());
            }
        };
    }

    public void postAwardconsume(String uid, String pointName, String awardType, int count, CHttpCallBack callback) {
        // Keys are snake_case, and the count is sent as text, so 3 becomes "3".
        HttpRequest.postAwardconsume(params("uid", uid, "point_name", pointName, "award_type", awardType,
                "use_count", "" + count), reply(callback, null));
    }

    public void postDeviceAwardConsume(String pointName, String awardType, int count, CHttpCallBack callback) {
        // Charges the device by its id instead of a user uid; before init the id is empty.
        HttpRequest.postDeviceAwardConsume(params("deviceId", deviceId(), "point_name", pointName,
                "award_type", awardType, "use_count", "" + count), reply(callback, null));
    }

    public void getDeviceConfig(String uid, int creditsWay, CHttpObjectCallBack callback) {
        JSONObject object = new JSONObject();
        try {
            // The server reads the credit mode under "creditsway".
            object.put("uid", uid).put("deviceId", deviceId()).put("creditsway", creditsWay);
        } catch (JSONException e) {
            callback.onFailure(e.getMessage());
            return;
        }
        HttpRequest.getDeviceConfig(object, reply(callback, data -> GsonUtils.json2T(data.toString(), LimitInfo.class)));
    }

    /** Missions done offline and now, sent in one request; the answer may name a new medal. */
    public void completeMission(String uid, String token, List<Mission> missions, CHttpObjectCallBack callback) {
        JSONArray array = new JSONArray();
        // A mission whose JSON cannot be built is skipped, so the rest of the batch is still sent.
        for (Mission mission : missions) {
            JSONObject object = new JSONObject();
            try {
                object.put("missionKey", mission.getMissionKey()).put("time", mission.getCreateTimestamp());
            } catch (JSONException e) {
                continue;
            }
            array.put(object);
        }
        // The token goes as its own argument to postCompleteMission, not among the form params.
        HttpRequest.postCompleteMission(token, params("uid", uid, "missionArray", array.toString()),
                reply(callback, null));
    }

    // ---- conversion, AI and math (their own servers) ----

    public void convertPdf(String uid, String payType, String privateKey, String deviceId, File pdfFile,
                           String convertType, CHttpObjectCallBack callback) {
        HttpRequest.convertPdf(pdfFile, params("uid", uid, "payType", payType, "privateKey", privateKey,
                "deviceId", deviceId, "convertType", convertType), null,
                reply(callback, data -> GsonUtils.json2T(data.toString(), ConvertFile.class)));
    }

    /** The answer is the conversion's state text. */
    public void getConvertResult(String uid, String deviceId, String privateKey, String convertId,
                                 CHttpObjectCallBack callback) {
        HttpRequest.setPdfConvertResult(params("uid", uid, "deviceId", deviceId, "privateKey", privateKey,
                "convertId", convertId), null, reply(callback, field("status")));
    }

    public void downloadConvertFile(String uid, String deviceId, String privateKey, String transactionId,
                                    CHttpObjectCallBack callback) {
        HttpRequest.downloadConvertFile(params("uid", uid, "deviceId", deviceId, "privateKey", privateKey,
                "transactionId", transactionId), null,
                reply(callback, data -> GsonUtils.json2T(data.toString(), ConvertFile.class)));
    }

    public void getConvertFileList(String uid, long since, String deviceId, CHttpObjectCallBack callback) {
        // Returns the parsed list from "list", or an empty list when the key is missing.
        HttpRequest.getConvertList(params("uid", uid, "since", "" + since, "deviceId", deviceId), null,
                reply(callback, data -> GsonUtils.jsonToList(new JSONObject(data.toString()).optString("list", "[]"),
                        new TypeToken<ArrayList<ConvertFile>>() {}.getType())));
    }

    public void mergeConvertFile(String token, long since, String privateKey, String deviceId,
                                 CHttpObjectCallBack callback) {
        JSONObject object = new JSONObject();
        try {
            // Sent as a JSON body like getDeviceConfig; a building error goes to the callback and
            // stops the request.
            object.put("token", token).put("since", since).put("privateKey", privateKey).put("deviceId", deviceId);
        } catch (JSONException e) {
            callback.onFailure(e.getMessage());
            return;
        }
        HttpRequest.mergeConvertFile(object, null, reply(callback, null));
    }

    public void getDeviceAccess(String deviceId, CHttpObjectCallBack callback) {
        HttpRequest.setGetDeviceAccess(params("deviceId", deviceId), null,
                reply(callback, data -> GsonUtils.json2T(data.toString(), ConvertKey.class)));
    }

    public void getAIHistory(String uid, CHttpObjectCallBack callback) {
        HttpRequest.getAIHistory(params("uid", uid), reply(callback,
                list(new TypeToken<ArrayList<AIHistory>>() {}.getType())));
    }

    public void deleteAIHistory(String uid, String token, String sessionIds, CHttpObjectCallBack callback) {
        // Built directly, not with params(), so null values are not filtered out here.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("token", token);
        params.put("sessionIds", sessionIds);
        HttpRequest.deleteAIHistory(params, reply(callback, null));
    }

    public void deleteAIHistory(String uid, String token, String[] sessionIds, CHttpObjectCallBack callback) {
        // Joins the ids with commas, so {"a","b"} becomes "a,b", then sends them through the
        // String overload.
        deleteAIHistory(uid, token, TextUtils.join(",", sessionIds), callback);
    }

    public void sendAIChat(String uid, String token, String sessionId, String docId, String content, String language,
                           CHttpObjectCallBack callback) {
        HttpRequest.sendAiChat(params("uid", uid, "token", token, "sessionId", sessionId, "docId", docId,
                "content", content, "language", language), null,
                reply(callback, data -> GsonUtils.json2T(data.toString(), AIChatBean.class)));
    }

    public void sendFileToAI(String uid, String token, String sessionId, File file, CHttpObjectCallBack callback) {
        HttpRequest.sendFileToAI(file, params("uid", uid, "token", token, "sessionId", sessionId), null,
                reply(callback, data -> GsonUtils.json2T(data.toString(), AIChatBean.class)));
    }

    public void getMathOcrResult(String uid, String token, long time, File file, String type,
                                 CHttpObjectCallBack callback) {
        // The time is sent as text; the file and type are passed beside the params.
        HttpRequest.requestMathOCR(params("uid", uid, "token", token, "time", "" + time), file, type,
                reply(callback, data -> GsonUtils.json2T(data.toString(), MathOcrBean.class)));
    }

    /** The answer is the solution's JSON text, read as a MathResult by the caller. */
    public void getMathCalculateResult(String formula, String language, CHttpObjectCallBack callback) {
        // The answer passes on as its string form, unparsed.
        HttpRequest.requestMathCalculate(params("formula", formula, "language", language),
                reply(callback, Object::toString));
    }

    /**
     * Never throws: null, unreadable or non-object text gives an empty JSONObject, so callers' opt
     * reads fall back to their defaults. A null obj becomes "null", which fails to parse and also
     * lands here.
     */
    private static JSONObject json(Object obj) {
        try {
            return new JSONObject(String.valueOf(obj));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
