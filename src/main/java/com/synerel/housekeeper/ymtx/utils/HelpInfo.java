/*
 * Sends the app's login, goods-list, address, WeChat order and WeChat openid requests through
 * HttpUtilNew and acts on the JSON "result" code each reply carries. A result of 0 is success. On
 * the data requests, 97 starts a silent card re-login through tosumbitData in mode 2, using the
 * cardno and cardpwd that an earlier successful login saved in preferences. Successful data
 * reaches screens as EventBus events. The static myDialog is the loading dialog shared by
 * tosumbitData and toSubmitOrder. getAccessToken exchanges a WeChat auth code for an openid and
 * then hands it to postWXId, which binds it to the uid saved at login.
 */
package com.synerel.housekeeper.ymtx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.synerel.housekeeper.ymtx.CardLoginActivity;
import com.synerel.housekeeper.ymtx.MainActivity;
import com.synerel.housekeeper.ymtx.PhoneNumberLoginActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.MessageEvent;
import com.synerel.housekeeper.ymtx.bean.RefreshDataEvent;
import com.synerel.housekeeper.ymtx.bean.RefreshEvent;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.bean.WXAccessTokenBean;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.OkHttpUtils;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.StringCallback;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.widgets.dialog.NoButtonDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpInfo {
    /**
     * Holds only the most recently created loading dialog; every callback dismisses whichever
     * dialog this field points to when the callback runs.
     */
    private static NoButtonDialog myDialog;

    /**
     * The what value picks both the fields sent and the follow-up. 1 is a phone login that may
     * route to card binding. 2 is a silent card re-login that only refreshes stored credentials. 3
     * is a phone login that goes straight to the main screen. 4 is a card login that refreshes the
     * "my" screen. Any other value is a card login that posts RefreshDataEvent(what). When what is
     * not 1 or 3, phone and code carry the card number and card password.
     */
    public static void tosumbitData(final Context context, final int what, String phone, String code) {
        if (myDialog == null) {
            myDialog = new NoButtonDialog(context, R.style.MyDialog);
        } else {
            // An earlier dialog is dismissed before the field is overwritten, so it is not left on
            // screen with no reference to close it.
            myDialog.dismiss();
            myDialog = new NoButtonDialog(context, R.style.MyDialog);
        }
        myDialog.show();

        URLData urlData = UrlConfigManager.getURLData(context, "login");
        final RequestParams params = new RequestParams();
        // Only modes 1 and 3 send phone/code; every other mode sends the same cardno/cardpwd pair.
        if (what == 1 || what == 3) {
            //手机号登录
            params.addBodyParameter("phone", phone);
            params.addBodyParameter("code", code);
        } else if (what == 2 || what == 4) {
            //绑定卡号登录
            params.addBodyParameter("cardno", phone);
            params.addBodyParameter("cardpwd", code);

        } else {
            //卡号卡密登录
            params.addBodyParameter("cardno", phone);
            params.addBodyParameter("cardpwd", code);
        }

        HttpUtilNew.send(context, urlData, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(Exception e, String s) {
                Toast.makeText(context, "网络异常，请稍后尝试", Toast.LENGTH_SHORT).show();
                if (myDialog != null)
                    myDialog.dismiss();
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // On success, ssid and uid are saved before branching, so every mode has them.
                    // A missing field makes getString throw JSONException, which skips the rest of
                    // the branch and shows no toast.
                    if (jsonObject.optInt("result") == 0) {
                        //保存ssid
                        PreferencesUtils.putString(context, "ssid", jsonObject.getString("ssid"));
                        //保存uid
                        PreferencesUtils.putString(context, "uid", jsonObject.getString("uid"));
                        if (what == 1) {
                            //手机号登陆，判断是否需要绑卡
                            int needBind = jsonObject.optInt("needBindCard");
                            // When needBindCard is 1, the card binding page opens without setting
                            // Logged and without finishing the current screen.
                            if (1 == needBind) {
                                //需要绑卡，跳转至绑卡页面
                                Intent i = new Intent(context, CardLoginActivity.class);
                                context.startActivity(i);
                            } else {
                                // The logged-in flag and the card credentials are stored before
                                // MessageEvent(5) is posted and the main screen starts. The cast
                                // below requires context to be an Activity.
                                PreferencesUtils.putBoolean(context, "Logged", true);
                                PreferencesUtils.putString(context, "cardno", jsonObject.getString("cardno"));
                                PreferencesUtils.putString(context, "cardpwd", jsonObject.getString("cardpwd"));
                                EventBus.getDefault().post(new MessageEvent(5));
                                MainActivity.actionStart(context);
                                ((Activity) context).finish();
                            }
                        } else if (what == 3) {
                            //跳转主页
                            MainActivity.actionStart(context);
                            ((Activity) context).finish();
                        } else if (what == 4) {
                            //卡号登陆成功，通知我的界面刷新数据
                            PreferencesUtils.putString(context, "cardno", jsonObject.getString("cardno"));
                            PreferencesUtils.putString(context, "cardpwd", jsonObject.getString("cardpwd"));
                            EventBus.getDefault().post(new RefreshEvent(1));
                            if (myDialog != null)
                                myDialog.dismiss();
                        } else if (what == 2) {
                            //cardpwd失效时重新登录获取
                            PreferencesUtils.putString(context, "cardno", jsonObject.getString("cardno"));
                            PreferencesUtils.putString(context, "cardpwd", jsonObject.getString("cardpwd"));
                            if (myDialog != null)
                                myDialog.dismiss();
                        } else {
                            //通知需要数据的界面，刷新界面
                            PreferencesUtils.putString(context, "cardno", jsonObject.getString("cardno"));
                            PreferencesUtils.putString(context, "cardpwd", jsonObject.getString("cardpwd"));
                            EventBus.getDefault().post(new RefreshDataEvent(what));
                            if (myDialog != null)
                                myDialog.dismiss();
                        }
                        // The server's msg is shown after every successful mode, including the
                        // silent re-login.
                        ToastUtil.showShort(context, jsonObject.getString("msg"));
                    } else if (jsonObject.optInt("result") == 89) {
                        // Result 89 sends the user back to phone login and finishes the current
                        // screen, which again needs an Activity context.
                        PhoneNumberLoginActivity.actionStart(context);
                        ((Activity) context).finish();
                    } else {
                        ToastUtil.showShort(context, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including a JSONException, so the dialog never stays up
                    // after a reply arrives.
                    if (myDialog != null)
                        myDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends an empty-body request to the URL config key url. On result 0 it forwards the raw
     * response string in a MessageEvent tagged with what, so subscribers can tell which list
     * arrived. On result 97 the original request is not repeated here; it only triggers a
     * re-login.
     */
    public static void toGoodslistLoad(Context context, int what, String url) {
        URLData urlData = UrlConfigManager.getURLData(context, url);
        RequestParams params = new RequestParams();
        HttpUtilNew.send(context, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("result") == 0) {
                        EventBus.getDefault().post(new MessageEvent(s, what));
                    } else if (jsonObject.optInt("result") == 97) {
                        // Both values default to "" when nothing has been saved; the re-login then
                        // sends empty fields.
                        String cardno = PreferencesUtils.getString(context, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(context, "cardpwd", "");
                        HelpInfo.tosumbitData(context, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(context, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(context, "网络异常，请稍后尝试");
            }
        });
    }

    /**
     * Same flow as toGoodslistLoad, except that a successful reply is always tagged 111.
     */
    public static void toAddressLoad(Context context, String url) {
        URLData urlData = UrlConfigManager.getURLData(context, url);
        RequestParams params = new RequestParams();

        HttpUtilNew.send(context, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("result") == 0) {
                        EventBus.getDefault().post(new MessageEvent(s, 111));
                    } else if (jsonObject.optInt("result") == 97) {
                        String cardno = PreferencesUtils.getString(context, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(context, "cardpwd", "");
                        HelpInfo.tosumbitData(context, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(context, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(context, "网络异常，请稍后尝试");
            }
        });
    }

    /**
     * Shows the loading dialog, then asks the server for a prepared WeChat order for orderno. On
     * result 0 it launches payment with the server's values; on 97 it re-logs in; otherwise it
     * shows the server message.
     */
    public static void toSubmitOrder(final Context context, final String orderno) {
        myDialog=new NoButtonDialog(context,R.style.MyDialog);
        myDialog.show();
        URLData data=UrlConfigManager.getURLData(context,"getwxorder");
        RequestParams params=new RequestParams();
        params.addBodyParameter("orderno",orderno);
        params.addBodyParameter("merid", "YOUR_MERCHANT_ID");

        HttpUtilNew.send(context, data, params, new RequestCallBack<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    if (jsonObject.optInt("result")==0){
                        // Every signed value (appid, partner, prepay id, nonce, timestamp, sign)
                        // comes from the server reply; only the package value is fixed. The order
                        // number from the reply is passed on together with the appid.
                        WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                        builder.setAppId(jsonObject.getString("appid"))//填写请求申请得来的参数
                                .setPartnerId(jsonObject.getString("sellerid"))
                                .setPrepayId(jsonObject.getString("prepay_id"))
                                .setNonceStr(jsonObject.getString("nonceStr"))
                                .setTimeStamp(jsonObject.getString("timeStamp"))
                                .setPackageValue("Sign=WXPay").setSign(jsonObject.getString("sign")).build()
                                .toWXPayNotSign(context,jsonObject.getString("appid"),jsonObject.getString("orderno"));

                    }else if (jsonObject.optInt("result")==97){
                        String cardno = PreferencesUtils.getString(context, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(context, "cardpwd", "");
                        HelpInfo.tosumbitData(context, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(context,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (myDialog!=null) myDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(context, "网络异常，请稍后尝试");
                if (myDialog!=null) myDialog.dismiss();

            }
        });
    }

    /**
     * Issues a GET to WeChat's OAuth2 access_token endpoint, exchanging the authorization code for
     * an openid. The secret is supplied by the caller.
     */
    public static void getAccessToken(final Context context, String code, String secret) {
        OkHttpUtils
                .get()
                .addParams("appid", "YOUR_WECHAT_APP_ID")
                .addParams("secret", secret)
                .addParams("code", code)
                .addParams("grant_type", "authorization_code")
                .url("https://api.weixin.qq.com/sns/oauth2/access_token")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(context, "网络异常，请稍后尝试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson=new Gson();
                        WXAccessTokenBean tokenBean=gson.fromJson(response,WXAccessTokenBean.class);
                        // Gson returns null for an empty body, and an error reply carries no
                        // openid, so either case counts as a failed authorisation.
                        if (tokenBean == null || tokenBean.getOpenid() == null) {//微信答的是错误
                            ToastUtil.showShort(context, "微信授权失败");
                            return;
                        }
                        tokenBean.getAccess_token();//接口调用凭证
                        String openId= tokenBean.getOpenid();//授权用户的openid
                        tokenBean.getUnionid();//用户统一标识
                        Log.i("sssss", "onResponse: "+openId+"  "+PreferencesUtils.getString(context,"uid",""));
                        // Binds the openid to the uid saved by tosumbitData, or to "" if no login
                        // has stored one.
                        HelpInfo.postWXId(context,openId,PreferencesUtils.getString(context,"uid",""));
                    }
                });
    }

    /**
     * Posts the openid and user id to "addappopenid". On success the openid is kept locally as
     * "appopenid".
     */
    public static void postWXId(final Context context, final String wxid,String id) {
        URLData data=UrlConfigManager.getURLData(context,"addappopenid");
        RequestParams params=new RequestParams();
        params.addBodyParameter("openid",wxid);
        params.addBodyParameter("id",id);

        HttpUtilNew.send(context, data, params, new RequestCallBack<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    if (jsonObject.optInt("result")==0){
                        ToastUtil.showShort(context,"绑定成功");
                        PreferencesUtils.putString(context,"appopenid",wxid);
                    } else if (jsonObject.optInt("result")==97){
                        String cardno = PreferencesUtils.getString(context, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(context, "cardpwd", "");
                        HelpInfo.tosumbitData(context, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(context,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(context, "网络异常，请稍后尝试");
            }
        });
    }

}
