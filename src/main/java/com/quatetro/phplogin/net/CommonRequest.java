/*
 * Builds OkHttp Request objects for the app's HTTP calls: form POSTs, JSON POSTs, GETs with a
 * query string, and multipart uploads of a byte array or of files. Each builder reads its
 * parameters from a RequestParams, using urlParams for string pairs and urlParams2 for object
 * values in one method. All builders but createPostCompleteMissionRequest stamp the shared static
 * appVersion and platform headers. The form and image-upload builders pull a fixed set of
 * credential keys out of the parameters and turn them into a Basic or Bearer Authorization header,
 * and send the remaining keys in the body.
 */
package com.quatetro.phplogin.net;

import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import android.text.TextUtils;
import android.util.Log;

import com.quatetro.phplogin.login.FileType;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.obrevio.syncsdk.httprequest.RequestParams;

/**
 * 创建HTTP请求
 * 根据参数而定 拼成带参数的url
 */
public class CommonRequest {
    /**
     * Shared by every builder that adds the appVersion header, so a change here affects all later
     * requests from any thread.
     */
    public static String appVersion = "8.5.7";
    /**
     * Starts empty and is filled lazily by either createGetRequest from languageEnumSimple, so it
     * holds the device language seen on the first GET; assigning a non-empty value beforehand
     * stops that lookup.
     */
    public static String language = "";
    
    /**
     * Sent as the platform header next to appVersion.
     */
    public static final String platform = "android";

    //创建一个Post请求
    public static Request createPostRequest(String url, RequestParams params) {
        // Only keys not taken as credentials below end up in this form body.
        FormBody.Builder mFormBodyBuild = new FormBody.Builder();
        // These locals collect the reserved credential keys; a key is removed from the body as
        // soon as it is seen, even when its partner never arrives, e.g. a lone "pwd" is dropped
        // and no Basic header is made from it.
        String token ="";
        String pwd="";
        String oldPwd = "";
        String newPwd = "";
        String authorization ="";
        String oldUsername ="";
        String oldPassword ="";
        boolean hasAPIKey = false;
        boolean hasPwd = false;
        boolean hasOldPwd = false;
        boolean hasNewPwd = false;

        boolean hasoldPassword = false;
        boolean hasoldUsername = false;

        //拿到所有的key value（键值对参数）
        for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
            String value = entry.getValue();

            // Keys are compared case-sensitively, so "authorization" in lower case is sent as an
            // ordinary form field.
            if (entry.getKey().equals("adm")){
                token = entry.getValue();
                hasAPIKey = true;
            }else if (entry.getKey().equals("pwd")){
                pwd = entry.getValue();
                hasPwd = true;
            }else if (entry.getKey().equals("Authorization")){
                authorization = entry.getValue();
            }else if (entry.getKey().equals("oldPwd")){
                oldPwd = entry.getValue();
                hasOldPwd = true;
            }else if (entry.getKey().equals("newPwd")){
                newPwd = entry.getValue();
                hasNewPwd = true;
            }else if (entry.getKey().equals("oldUsername")){
                oldUsername = entry.getValue();
                hasoldUsername = true;
            }else if (entry.getKey().equals("oldPassword")){
                oldPassword = entry.getValue();
                hasoldPassword = true;
            }
            else {
                //添加到FormBody中
                mFormBodyBuild.add(entry.getKey(), value);
            }
        }
        // Built before the header choice because every branch below posts the same body.
        FormBody formBody = mFormBodyBuild.build();

        // The branches are tried in order and only the first match wins: adm+pwd, then
        // oldPwd+newPwd, then oldUsername+oldPassword, then a non-empty Authorization value as
        // Bearer, else no Authorization header. For example {adm=a, pwd=b, name=x} posts name=x
        // with Credentials.basic("a","b"), the Base64 of "a:b" after "Basic ".
        if (hasAPIKey && hasPwd){
            //只要有apikey字段，就拼接，然后返回
            String credential = Credentials.basic(token,pwd);
            return new Request.Builder()
                    .header("Authorization", credential)
                    .addHeader("appVersion", appVersion)
                    .addHeader("platform", platform)
                    .url(url)
                    .post(formBody)
                    .build();
        }
        else if (hasOldPwd && hasNewPwd){
            // Here oldPwd fills the user slot and newPwd the password slot of the Basic
            // credential.
            String credential = Credentials.basic(oldPwd,newPwd);
            return new Request.Builder()
                    .header("Authorization", credential)
                    .addHeader("appVersion", appVersion)
                    .addHeader("platform", platform)
                    .url(url)
                    .post(formBody)
                    .build();
        }else if (hasoldPassword && hasoldUsername){
            // Argument order differs from the field scan: oldUsername is the user and oldPassword
            // the password.
            String credential = Credentials.basic(oldUsername,oldPassword);
            return new Request.Builder()
                    .header("Authorization", credential)
                    .addHeader("appVersion", appVersion)
                    .addHeader("platform", platform)
                    .url(url)
                    .post(formBody)
                    .build();
        }
        else if (!TextUtils.isEmpty(authorization)){
            // An Authorization key whose value is empty reaches the final branch instead, since
            // TextUtils.isEmpty treats "" like null.
            return new Request.Builder()
                    .header("Authorization", "Bearer "+authorization)
                    .addHeader("appVersion", appVersion)
                    .addHeader("platform", platform)
                    .url(url)
                    .post(formBody)
                    .build();
        }else {
            // No credential pair and no Authorization value, so only the app headers are sent.
            return new Request.Builder()
                    .header("appVersion", appVersion)
                    .addHeader("platform", platform)
                    .url(url)
                    .post(formBody)
                    .build();
        }
    }


    //创建一个Post请求-Authorization
    public static Request createPostRequestRegister(String url, JSONObject jsonObject, String authorization) {
        // The JSON text is posted with a text/plain media type, and the authorization argument is
        // used as the header value exactly as given, with no "Bearer " prefix added.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toString());
        return new Request.Builder()
                .header("Authorization", authorization)
                .addHeader("appVersion", appVersion)
                .addHeader("platform", platform)
                .url(url)
                .post(body)
                .build();
    }

    /*
    创建一个Post完成任务请求
     */
    public static Request createPostCompleteMissionRequest(String url, String authorization, RequestParams params) {
        try {
            // Each parameter becomes a string member except missionArray, whose value must be JSON
            // array text so it nests as a real array.
            JSONObject jsonObject = new JSONObject();
            //拿到所有的key value（键值对参数）
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                // Malformed missionArray text throws JSONException, which the catch below turns
                // into a null return.
                if ("missionArray".equals(entry.getKey())) {
                    JSONArray jsonArrayParticipant = new JSONArray(entry.getValue());
                    jsonObject.put(entry.getKey(), jsonArrayParticipant);
                }else {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }

            }
            // The JSON media type is set on the body and also as an explicit Content-Type header
            // on the request.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

            // Unlike the other builders this request carries no appVersion or platform header,
            // only Content-Type and the Bearer token.
            return new Request.Builder()
                    .url(url)
                    .method("POST", body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", "Bearer "+authorization)
                    .build();
        }catch (Exception e){
            // Any exception ends here and the method returns null, so callers must check for null
            // before enqueuing.
            e.printStackTrace();
        }
        return null;
    }

    //创建一个Post json请求
    public static Request createPostJsonArrayRequest(String url, JSONObject jsonObject, Headers headers) {
        try {

            // Posts the given object's JSON text as text/plain.
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toString());

            Request.Builder builder = new Request.Builder()
                    .header("appVersion", appVersion)
                    .addHeader("platform", platform);
            //添加header
            if (headers != null) {
                // OkHttp Headers iterates as name/value pairs; addHeader appends, so a
                // caller-supplied appVersion or platform is sent alongside the default rather than
                // replacing it.
                for (Pair<? extends String, ? extends String> pair : headers) {
                    builder.addHeader(pair.getFirst(), pair.getSecond());
                }
            }

            builder.url(url);
            //返回请求实体
            return builder.post(body).build();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    //创建一个Post json请求
    public static Request createPostJsonRequest(String url, RequestParams params){
        try {
            JSONObject jsonObject = new JSONObject();
            //拿到所有的key value（键值对参数）
            for (Map.Entry<String, Object> entry : params.urlParams2.entrySet()) {
                // The order_list value must already be a JSONArray; any other type throws
                // ClassCastException, which the JSONException catch below does not handle, so it
                // reaches the caller.
                if ("order_list".equals(entry.getKey())) {
                    jsonObject.put("order_list", (JSONArray) entry.getValue());
                }else {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }

            }
            // Writes the whole request body to the error log on every call.
            Log.e("JsonRequest body",jsonObject.toString());

            // String.valueOf on the non-null object gives the same text as toString.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));
            return new Request.Builder()
                    .header("appVersion", appVersion)
                    .addHeader("platform", platform)
                    .url(url)
                    .post(body)
                    .build();
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    public static Request createPostJsonRequest2(String url, RequestParams params, Headers headers){
        try {
            JSONObject jsonObject = new JSONObject();
            //拿到所有的key value（键值对参数）
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                // Same scheme as createPostCompleteMissionRequest but for sessionIds; invalid
                // array text makes the method return null.
                if ("sessionIds".equals(entry.getKey())) {
                    JSONArray jsonArrayParticipant = new JSONArray(entry.getValue());
                    jsonObject.put(entry.getKey(), jsonArrayParticipant);
                }else {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }

            }
            Log.e("JsonRequest body",jsonObject.toString());

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));

            Request.Builder builder = new Request.Builder()
                    .header("appVersion", appVersion)
                    .addHeader("platform", platform);
            //添加header
            if (headers != null) {
                for (Pair<? extends String, ? extends String> pair : headers) {
                    builder.addHeader(pair.getFirst(), pair.getSecond());
                }
            }

            builder.url(url);
            //返回请求实体
            return builder.post(body).build();
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    //创建一个GET请求
    public static Request createGetRequest(String url, RequestParams params, Headers headers) {
        // The query string is built by appending "key=value&" per entry and then cutting the last
        // character: with {a=1,b=2} the URL becomes url?a=1&b=2, and with null or empty params the
        // lone "?" is cut, leaving url unchanged.
        StringBuilder stringBuilder = new StringBuilder(url);
        stringBuilder.append("?");
        if (params != null)
        {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                stringBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }

        // Only fills the shared language field; the request below does not read it.
        if (TextUtils.isEmpty(language)) {
            language = languageEnumSimple();
        }

        Request.Builder builder = new Request.Builder()
                .header("appVersion", appVersion)
                .addHeader("platform", platform);
        //添加header
        if (headers != null) {
            // Caller headers are appended after the two defaults.
            for (Pair<? extends String, ? extends String> pair : headers) {
                builder.addHeader(pair.getFirst(), pair.getSecond());
            }
        }
        //返回请求实体
        return builder
                .url(stringBuilder.substring(0, stringBuilder.length() - 1))
                .get()
                .build();
    }

    //创建一个GET请求
    public static Request createGetRequest(String url, RequestParams params) {
        // Same URL building and trailing-character cut as the overload above, without extra
        // headers.
        StringBuilder stringBuilder = new StringBuilder(url);
        stringBuilder.append("?");
        if (params != null)
        {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                stringBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        // Logs the full URL including the trailing separator that is removed below.
        Log.e("createGetRequest",stringBuilder.toString());
        if (TextUtils.isEmpty(language)) {
            language = languageEnumSimple();
        }
        //返回请求实体
        return new Request.Builder()
                .header("appVersion", appVersion)
                .addHeader("platform", platform)
                .url(stringBuilder.substring(0, stringBuilder.length() - 1))
                .get()
                .build();
    }

    //创建一个上传请求 图片形式
    public static Request createUploadRequest(String url, RequestParams params, String fileName, byte[] image) {
        MultipartBody.Builder mBodyBuild = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // Same reserved-key scan as createPostRequest; params must be non-null here because
        // urlParams is read without a check.
        String token ="";
        String pwd="";
        String oldPwd = "";
        String newPwd = "";
        String authorization ="";
        String oldUsername ="";
        String oldPassword ="";
        boolean hasAPIKey = false;
        boolean hasPwd = false;
        boolean hasOldPwd = false;
        boolean hasNewPwd = false;
        boolean hasoldPassword = false;
        boolean hasoldUsername = false;
        // Non-credential keys become plain form-data parts before the image part is added.
        for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {

            if (entry.getKey().equals("adm")){
                token = entry.getValue();
                hasAPIKey = true;
            }else if (entry.getKey().equals("pwd")){
                pwd = entry.getValue();
                hasPwd = true;
            }else if (entry.getKey().equals("Authorization")){
                authorization = entry.getValue();
            }else if (entry.getKey().equals("oldPwd")){
                oldPwd = entry.getValue();
                hasOldPwd = true;
            }else if (entry.getKey().equals("newPwd")){
                newPwd = entry.getValue();
                hasNewPwd = true;
            }else if (entry.getKey().equals("oldUsername")){
                oldUsername = entry.getValue();
                hasoldUsername = true;
            }else if (entry.getKey().equals("oldPassword")){
                oldPassword = entry.getValue();
                hasoldPassword = true;
            }else {
                //添加到MultipartBody中
                mBodyBuild.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // The bytes are always labelled image/jpeg, whatever the file name says.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), image);
        try {
            // The file name is form-encoded as UTF-8, e.g. "my photo.jpg" becomes "my+photo.jpg";
            // UTF-8 is always supported by Java, so the catch is not expected to run.
            String encodedFileName = URLEncoder.encode(fileName, "UTF-8");
            mBodyBuild.addFormDataPart("file", encodedFileName, fileBody);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // The header choice below follows the same order and rules as createPostRequest.
        MultipartBody multipartBody = mBodyBuild.build();
        //创建请求实体
        if (hasAPIKey && hasPwd) {
            //只要有apikey字段，就拼接，然后返回
            String credential = Credentials.basic(token,pwd);
            return new Request.Builder()
                    .header("Authorization", credential)
                    .addHeader("appVersion", appVersion)
                    .addHeader("platform", platform)
                    .url(url)
                    .post(multipartBody)
                    .build();

        }else if (hasOldPwd && hasNewPwd){
            String credential = Credentials.basic(oldPwd,newPwd);
            return new Request.Builder()
                    .header("Authorization", credential)
                    .addHeader("appVersion", appVersion)
                    .addHeader("platform", platform)
                    .url(url)
                    .post(multipartBody)
                    .build();

        }else if (hasoldPassword && hasoldUsername){
            String credential = Credentials.basic(oldUsername,oldPassword);
            return new Request.Builder()
                    .header("Authorization", credential)
                    .addHeader("appVersion", appVersion)
                    .addHeader("platform", platform)
                    .url(url)
                    .post(multipartBody)
                    .build();
        } else if (!TextUtils.isEmpty(authorization)){
            return new Request.Builder()
                    .header("Authorization", "Bearer "+authorization)
                    .addHeader("appVersion", appVersion)
                    .addHeader("platform", platform)
                    .url(url)
                    .post(multipartBody)
                    .build();
        }else {
            // No credentials were found, so the multipart body is posted with only the app
            // headers.
            return new Request.Builder()
                    .header("appVersion", appVersion)
                    .addHeader("platform", platform)
                    .url(url)
                    .post(multipartBody)
                    .build();
        }
    }

    public static Request createFileRequest(String url, RequestParams params, File file, FileType type) {
        MultipartBody.Builder mBodyBuild = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);


        // Every parameter is added as a form-data part; the JSONObject filled alongside is not
        // sent.
        if (params != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                //拿到所有的key value（键值对参数）
                for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                    mBodyBuild.addFormDataPart(entry.getKey(), entry.getValue());
                    jsonObject.put(entry.getKey(), entry.getValue());

                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        if (file != null) {
            RequestBody fileBody = null;
            // PNG maps to image/png, PDF to application/pdf, JPG to image/jpeg, and any other
            // value, including null, falls back to image/png.
            if (type == FileType.PNG) {
                fileBody = RequestBody.create(MediaType.parse("image/png"), file);
            }else {
                if (type == FileType.PDF) {
                    fileBody = RequestBody.create(MediaType.parse("application/pdf"), file);
                }else {
                    if (type == FileType.JPG) {
                        fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                    }else {
                        fileBody = RequestBody.create(MediaType.parse("image/png"), file);
                    }
                }
            }
            // The single file part is named "files"; with a null file only the parameter parts are
            // posted.
            mBodyBuild.addFormDataPart("files", file.getName(), fileBody);
        }

        return new Request.Builder()
                .header("appVersion", appVersion)
                .addHeader("platform", platform)
                .url(url)
                .post(mBodyBuild.build())
                .build();
    }

    public static Request createFileFormRequest(String url, String contentType, RequestParams params, Headers headers, File file) {
        MultipartBody.Builder mBodyBuild = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);


        if (params != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                //拿到所有的key value（键值对参数）
                for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                    mBodyBuild.addFormDataPart(entry.getKey(), entry.getValue());
                    jsonObject.put(entry.getKey(), entry.getValue());

                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        // The file is required here since its name is read directly; MediaType.parse returns null
        // for an unparseable contentType, leaving the part without a content type.
        RequestBody fileBody = RequestBody.create(MediaType.parse(contentType), file);
        mBodyBuild.addFormDataPart("file", file.getName(), fileBody);


        Request.Builder builder = new Request.Builder()
                .header("appVersion", appVersion)
                .addHeader("platform", platform);

        if (headers != null) {
            for (Pair<? extends String, ? extends String> pair : headers) {
                builder.addHeader(pair.getFirst(), pair.getSecond());
            }
        }

        builder.url(url);

        return builder.post(mBodyBuild.build()).build();
    }

    /**
     * Posts the parameters plus any number of files, each labelled with the same contentType.
     */
    public static Request createMultipartRequest(String url, String contentType, RequestParams params, List<File> files) {
        MultipartBody.Builder mBodyBuild = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        if (params != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                //拿到所有的key value（键值对参数）
                for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                    mBodyBuild.addFormDataPart(entry.getKey(), entry.getValue());
                    jsonObject.put(entry.getKey(), entry.getValue());

                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                // The first file's part is named "files" and later ones "file2", "file3" and so
                // on, so three files give files, file2 and file3.
                if (i == 0) {
                    RequestBody fileBody = RequestBody.create(MediaType.parse(contentType), files.get(i));
                    mBodyBuild.addFormDataPart("files", files.get(i).getName(), fileBody);
                }else {
                    RequestBody fileBody = RequestBody.create(MediaType.parse(contentType), files.get(i));
                    mBodyBuild.addFormDataPart("file"+(i + 1), files.get(i).getName(), fileBody);
                }
            }
        }

        return new Request.Builder()
                .header("appVersion", appVersion)
                .addHeader("platform", platform)
                .url(url)
                .post(mBodyBuild.build())
                .build();
    }


    /**
     * Maps the default Locale's language to a short code from a fixed set, returning "en" for
     * anything not listed.
     */
    public static String languageEnumSimple() {
        Locale defaultLocale = Locale.getDefault();
        String language = defaultLocale.getLanguage();
        // Java's Locale reports Indonesian under the legacy code "in", so that value is translated
        // to "id"; the other listed codes pass through unchanged.
        if (language.equals("zh"))
            return "zh";
        else if (language.equals("de"))
            return "de";
        else if (language.equals("fr"))
            return "fr";
        else if (language.equals("es"))
            return "es";
        else if (language.equals("ja"))
            return "ja";
        else if (language.equals("ru"))
            return "ru";
        else if (language.equals("pt"))
            return "pt";
        else if (language.equals("it"))
            return "it";
        else if (language.equals("in"))
            return "id";
        else if (language.equals("nl"))
            return "nl";
        else if (language.equals("pl"))
            return "pl";
        else if (language.equals("tr"))
            return "tr";
        else if (language.equals("uk"))
            return "uk";
        else
            return "en";
    }

}
