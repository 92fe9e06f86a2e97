/*
 * Sends the app's HTTP requests through OkHttpUtils and hands the raw response text to a
 * RequestCallBack. send adds the version parameter, then sandBase chooses GET or POST from the
 * URLData net type and attaches the stored ssid header. postFile runs two requests in a chain: it
 * first asks for an auth key using a timestamp, and only on success uploads the file with the
 * returned authKey and encryptStr added. showLog writes each request URL and its body parameters
 * to the log, and Logi splits long responses into chunks.
 */
package com.synerel.housekeeper.ymtx.utils.okhttp;

import android.content.Context;
import android.util.Log;

import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtilNew {
    private static final String TAG = "HttpUtilNew";

    /**
     * Delegates with null params; the overload below then creates an empty RequestParams so the
     * version entry has somewhere to go.
     */
    public static <T> void send(Context context, URLData urlData, RequestCallBack<T> callBack){
        send(context, urlData, null, callBack);
    }

    public static <T> void send(Context context, URLData urlData, RequestParams params, RequestCallBack<T> callBack){
        // A null URLData ends the call with no callback at all.
        if(urlData == null){
            return;
        }
        if(params == null){
            params = new RequestParams();
        }
        // Every request sent this way carries the app version under the key v; a params object
        // passed in by the caller is modified in place.
        params.addBodyParameter("v", HelpClass.getVersionInfo(context));
        sandBase(context, urlData, params, callBack);
    }

    /**
     * The upload is started only from inside the key request's success branch, so it is never sent
     * unless the key response parses and has status 1.
     */
    public static <T> void postFile(Context context, final URLData urlData, final RequestParams params, final String filekey, final String filename, final File file,final RequestCallBack<T> callBack) {
        if (urlData == null) {
            return;
        }
        // A missing file is reported through onFailure before any network call is made.
        if (file == null || !file.exists()) {
            callBack.onFailure(new FileNotFoundException("文件不存在"), "文件不存在");
            return;
        }

        // The current time in milliseconds, as decimal text, is sent as encryptKey and is also
        // handed to getEncryptStr.
        final String encryptKey = System.currentTimeMillis() + "";
        // A one-element array lets the anonymous callback swap a null params for a new object,
        // because captured locals must be final.
        final RequestParams[] paramsback = new RequestParams[1];
        paramsback[0] = params;

        getAuthKey(UrlConfigManager.getAuthorKeyURL().getUrl(), encryptKey, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                callBack.onFailure(e, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // A null response fires neither callback, but the log line below still runs.
                if (response != null) {
                    Log.i(TAG, "网络请求获取的密钥已返回");
                    try {
                        JSONObject object = new JSONObject(response);
                        // optInt gives 0 when status is absent or not numeric, and that falls to
                        // the failure branch.
                        int status = object.optInt("status");
                        if (status == 1) {
                            String authKey = object.optString("authKey");
                            String uKey = object.optString("uKey");
                            if (paramsback[0] == null) {
                                paramsback[0] = new RequestParams();
                            }
                            paramsback[0].addBodyParameter("authKey", authKey);
                            String encryptStr = getEncryptStr(uKey, encryptKey);
                            paramsback[0].addBodyParameter("encryptStr", encryptStr);
                            // The file is sent as a multipart part under filekey, using filename
                            // as its name; the params, which include authKey and encryptStr,
                            // follow as form fields.
                            PostFormBuilder builder = OkHttpUtils.post().addFile(filekey, filename, file);

                            /** 参数设置 **/
                            builder.url(urlData.getUrl()).params(paramsback[0].convertToMap()).build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    callBack.onFailure(e, e.getMessage());
                                    Log.i(TAG, "urlLog_response==" + e.getMessage());

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // The body text is passed through an unchecked cast, so
                                    // callers are expected to use String for T.
                                    callBack.onResponse((T) response);
                                    Log.i(TAG, "urlLog_response==" + response);

                                }
                            });
                        } else {
                            callBack.onFailure(new IllegalStateException("获取密钥失败"), "获取密钥失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onFailure(e, e.getMessage());
                    }
                }
                // Runs as soon as the key response is handled, before the upload finishes, and
                // also after a failure, when authKey may not have been added.
                showLog(urlData.getUrl(), paramsback[0]);
            }
        });
    }

    /**
     * Neither argument is used; the value sent as encryptStr is the same on every call.
     */
    private static String getEncryptStr(String uKey, String encryptKey) {
        return "2";
    }


    /**
     * A net type other than get or post (case ignored) sends nothing and fires no callback, but
     * the URL is still logged.
     */
    private static <T> void sandBase(Context context, final URLData urlData, final RequestParams params, final RequestCallBack<T> callBack){
        //判断是GET请求还是POST请求
        String ssid = PreferencesUtils.getString(context,"ssid","");
        // The ssid header is read from preferences on each request and is an empty string when
        // none is stored.
        if(urlData.getNetType().compareToIgnoreCase("get")==0){
            GetBuilder getBuilder = OkHttpUtils.get()
                    .addHeader("ssid",ssid)
                    .url(urlData.getUrl());
            //设置请求的参数
            getBuilder.params(params.convertToMap()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On error, the message argument is the request id as text, not the exception
                    // message that postFile passes.
                    callBack.onFailure(e, id + "");
                    Log.i(TAG, "urlLog_response==" + e.getMessage());

                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.onResponse((T) response);
                    Log.i(TAG, "urlLog_response==" + response);
                    // The body is logged twice: once whole through Log.i, where the platform may
                    // cut it short, and once in chunks through Logi.
                    Logi(TAG, "打印剩余部分：" + response);
                }
            });
        }else if(urlData.getNetType().compareToIgnoreCase("post")==0){
            PostFormBuilder postFormBuilder = OkHttpUtils.post()
                    .addHeader("ssid",ssid)
                    .url(urlData.getUrl());
            postFormBuilder.params(params.convertToMap()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callBack.onFailure(e, id + "");
                    Log.i(TAG, "urlLog_response==" + e.getMessage());

                }

                @Override
                public void onResponse(String response, int id) {
                    callBack.onResponse((T) response);
                    Log.i(TAG, "urlLog_response==" + response);
                    Logi(TAG, "打印剩余部分：" + response);

                }
            });
        }
        // Runs right after the request is queued, so this line appears in the log before the
        // response.
        showLog(urlData.getUrl(), params);
    }

    /**
     * 获取授权Key
     *
     * @param url
     * @param encryptKey
     * @param callBack
     */
    public static void getAuthKey(String url, String encryptKey, StringCallback callBack) {
        // Posts only encryptKey; the caller's StringCallback gets the raw body, which postFile
        // parses as JSON.
        RequestParams params = new RequestParams();
        params.addBodyParameter("encryptKey", encryptKey);
        OkHttpUtils.post().url(url).params(params.convertToMap()).build().execute(callBack);
        showLog(url, params);
    }

    public static void showLog(String url, RequestParams params) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        try {
            // bodyParams is private in RequestParams and is read here by reflection; if that field
            // were renamed, this would throw NoSuchFieldException, which is only printed.
            Field bodyParams = RequestParams.class.getDeclaredField("bodyParams");
            bodyParams.setAccessible(true);
            List<NameValuePair> list = params == null ? null : (List<NameValuePair>) bodyParams.get(params);
            if (list != null && list.size() > 0) {
                // A trailing & is left after the last pair, e.g. url?a=1&b=2&.
                sb.append("?");
                Iterator<NameValuePair> iterator = list.iterator();
                while (iterator.hasNext()) {
                    NameValuePair nameValuePair = iterator.next();
                    sb.append(nameValuePair.getName())
                            .append("=")
                            .append(nameValuePair.getValue())
                            .append("&");
                }
            }
            Log.i(TAG, "urlLog==" + sb.toString());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void Logi(String TAG, String str) {
        //每段长度受限，扣除TAG长度后分段输出
        int maxLength = 2001 - TAG.length();
        while (str.length() > maxLength) {
            Log.i(TAG, str.substring(0, maxLength));
            str = str.substring(maxLength);
        }
        //剩余部分
        Log.i(TAG, str);
    }

}
