package com.synerel.housekeeper.ymtx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享（好友 / 朋友圈）和微信授权登录。手机上没有微信时什么也发不出去。
 */
public class WeixinShareManager {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int THUMB_SIZE = 150;

    private static WeixinShareManager instance;
    private final Context context;
    private final IWXAPI api;

    private WeixinShareManager(Context context) {
        this.context = context.getApplicationContext();
        api = WXAPIFactory.createWXAPI(this.context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static synchronized WeixinShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeixinShareManager(context);
        }
        return instance;
    }

    /**
     * @param shareType 0 微信好友，1 朋友圈
     */
    public void shareByWeixin(final ShareContent content, final int shareType) {
        // 网络缩略图要下载，放到子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = content.getMessage();
                req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            }
        }).start();
    }

    /**
     * 微信授权，拿到的 code 由微信回调页以 PushEvent 发出
     */
    public void auth() {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_LONG).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "ymtx";
        api.sendReq(req);
    }

    public abstract class ShareContent {
        abstract WXMediaMessage getMessage();
    }

    public class ShareContentText extends ShareContent {
        private final String content;

        public ShareContentText(String content) {
            this.content = content;
        }

        @Override
        WXMediaMessage getMessage() {
            WXMediaMessage msg = new WXMediaMessage(new WXTextObject(content));
            msg.description = content;
            return msg;
        }
    }

    public class ShareContentWebpage extends ShareContent {
        private final String title;
        private final String content;
        private final String url;
        private int pictureResource;
        private String pictureUrl;

        public ShareContentWebpage(String title, String content, String url, int pictureResource) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.pictureResource = pictureResource;
        }

        public ShareContentWebpage(String title, String content, String url, String pictureUrl) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.pictureUrl = pictureUrl;
        }

        @Override
        WXMediaMessage getMessage() {
            WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
            msg.title = title;
            msg.description = content;
            Bitmap bmp = pictureUrl != null ? CameraFileUtil.returnBitMap(pictureUrl)
                    : BitmapFactory.decodeResource(context.getResources(), pictureResource);
            if (bmp != null) {
                msg.setThumbImage(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true));
            }
            return msg;
        }
    }
}
