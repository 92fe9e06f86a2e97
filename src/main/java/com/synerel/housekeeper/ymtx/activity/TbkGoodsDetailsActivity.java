/*
 * Shows one affiliate product. initVariables reads the "goodsid" extra, and loadData posts it to
 * "tbkgoods_details" while a loading view is shown. A result of 0 passes the reply to parserData,
 * which splits it into the "goodsinfo" fields, an index-keyed picture map taken from their
 * "piclist", and the "recgoods" list; initData then binds the carousel, the two-column
 * recommendation grid and the text. Result 97 calls HelpInfo.tosumbitData with the stored card
 * credentials, and other results toast "msg". Both claim controls call copyANDopentaob, which
 * branches on "source". When WeChat is installed, the share icon opens RewritePopwindow, whose
 * item clicks share through WeixinShareManager.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.FragmentFuYongAdapter;
import com.synerel.housekeeper.ymtx.adapter.GoodsDetailAdapter;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.AppInstallUtils;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.WeixinShareManager;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.widgets.RewritePopwindow;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//淘宝客商品详情 活动
public class TbkGoodsDetailsActivity extends BaseActivity {

    private TextView tv_goodsname, tv_SpecialPrice, tv_OriginalPrice, text_SoldNum, tv_goodsmessage;//商品名称 特价 原价 销量 商品.描述文字
    private TextView text_usertype, text_shopname, text_coup;//商品 店铺类型 店铺名称 优惠券
    private TextView tv_click;//领取优惠券
    private ImageView image_back, image_share;//返回 分享
    private ImageView image_usertype;//淘宝图标类型
    private RollPagerView rollpageview_tbkgoodsdetail;//商品图片轮播显示
    private RecyclerView recycle_tbkgoodsdetails;//商品详情 可能喜欢
    private Button button_click;//领取优惠券

    /**
     * Stays null when the Intent lacks the extra, and loadData still sends it as the "goodsid"
     * parameter.
     */
    private String goodsid;//商品id
    private HashMap<String, String> goodsinfo = new HashMap<>();
    /**
     * Keys are list positions as strings ("0", "1", ...), which is the form GoodsDetailAdapter
     * receives.
     */
    private HashMap<String, String> picinfo = new HashMap<>();
    /**
     * parserData adds one map per "recgoods" entry, and the grid adapter is built from this list.
     */
    private ArrayList<HashMap<String, String>> recgoodsInfo = new ArrayList<>();//推荐商品数据源

    /**
     * A new popup is created on each share tap; itemsOnClick dismisses it before sharing.
     */
    private RewritePopwindow mPopwindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbk_goods_details);

    }

    //初始化 参数
    @Override
    protected void initVariables() {
        super.initVariables();

        if (getIntent().hasExtra("goodsid")) {
            goodsid = getIntent().getStringExtra("goodsid");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Hides the header from BaseActivity, because this layout has its own back and share
        // images.
        ll_head.setVisibility(View.GONE);
        rollpageview_tbkgoodsdetail = findViewById(R.id.rollpageview_tbkgoodsdetail);
        tv_goodsname = findViewById(R.id.tv_goodsname);
        tv_SpecialPrice = findViewById(R.id.tv_SpecialPrice);
        tv_OriginalPrice = findViewById(R.id.tv_OriginalPrice);
        text_SoldNum = findViewById(R.id.text_SoldNum);
        tv_goodsmessage = findViewById(R.id.tv_goodsmessage);
        text_usertype = findViewById(R.id.text_usertype);
        text_shopname = findViewById(R.id.text_shopname);
        text_coup = findViewById(R.id.text_coup);
        tv_click = findViewById(R.id.tv_click);
        image_back = findViewById(R.id.image_back);
        image_share = findViewById(R.id.image_share);
        image_usertype = findViewById(R.id.image_usertype);
        recycle_tbkgoodsdetails = findViewById(R.id.recycle_tbkgoodsdetails);
        button_click = findViewById(R.id.button_click);

        //设置商品图片轮播尺寸
        int phoneWidth = HelpClass.getPhoneWidth(this);
        // Sets the carousel height to the screen width so it is square; for example, a 1080 px
        // wide screen gives a 1080 px tall carousel.
        RelativeLayout.LayoutParams viewpargerParam = (RelativeLayout.LayoutParams) rollpageview_tbkgoodsdetail.getLayoutParams();
        viewpargerParam.height = phoneWidth;
        rollpageview_tbkgoodsdetail.setLayoutParams(viewpargerParam);

        // Pages advance every 3000 ms, and each transition animates for 500 ms.
        rollpageview_tbkgoodsdetail.setPlayDelay(3000);
        rollpageview_tbkgoodsdetail.setAnimationDurtion(500);

        //设置指示器
        rollpageview_tbkgoodsdetail.setHintView(new ColorPointHintView(this, Color.parseColor("#f6ab00"), Color.parseColor("#fffbcc")));
        rollpageview_tbkgoodsdetail.setHintView(null);

        //原价加删除线
        TextPaint paint = tv_OriginalPrice.getPaint();
        // setFlags overwrites the whole flag set, so strike-through is the only flag left on this
        // paint.
        paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        image_share.setOnClickListener(this);
        image_back.setOnClickListener(this);
        tv_click.setOnClickListener(this);
        button_click.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Every path through both callbacks hides this again, so the spinner cannot stay up after
        // a reply.
        showLoadingView(true);

        URLData urlData = UrlConfigManager.getURLData(this, "tbkgoods_details");
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodsid", goodsid);

        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mDataObject = new JSONObject(response);
                    if (mDataObject.optInt("result") == 0) {
                        parserData(response);
                    } else if (mDataObject.optInt("result") == 97) {
                        String cardno = PreferencesUtils.getString(TbkGoodsDetailsActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(TbkGoodsDetailsActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(TbkGoodsDetailsActivity.this, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(TbkGoodsDetailsActivity.this, mDataObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so the loading view is hidden even when parsing throws or
                    // the result is not 0.
                    showLoadingView(false);
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(TbkGoodsDetailsActivity.this, "网络异常，请稍后尝试");
                showLoadingView(false);
            }
        });
    }

    //数据解析
    private void parserData(String response) {
        try {
            goodsinfo = new HashMap<>();
            picinfo = new HashMap<>();
            JSONObject mainObject = new JSONObject(response);

            //商品详情数据解析
            JSONObject object = mainObject.optJSONObject("goodsinfo");
            goodsinfo = HelpClass.getMap(object);
            //商品图片详情
            JSONArray jsonArray = object.getJSONArray("piclist");
            for (int i = 0; i < jsonArray.length(); i++) {
                String pic = jsonArray.getString(i);
                // Stores each URL under its index as text; for example, the second picture goes
                // under key "1".
                picinfo.put(i + "", pic);
            }

            //商品可能您会喜欢数据解析
            JSONArray array = mainObject.getJSONArray("recgoods");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object1 = array.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                map = HelpClass.getMap(object1);
                recgoodsInfo.add(map);
            }

            // Reached only when both "piclist" and "recgoods" parse; a JSONException before this
            // point leaves the screen unbound.
            initData();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //初始化数据
    private void initData() {
        // Each section binds only when its data is non-empty, so an empty section keeps its
        // previous view state.
        if (picinfo.size() > 0) {
            GoodsDetailAdapter adapter = new GoodsDetailAdapter(rollpageview_tbkgoodsdetail);
            adapter.setData(picinfo, this);
            rollpageview_tbkgoodsdetail.setAdapter(adapter);
        }

        if (recgoodsInfo.size() > 0) {
            //商品可能您会喜欢
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            recycle_tbkgoodsdetails.setLayoutManager(manager);
            FragmentFuYongAdapter adapter = new FragmentFuYongAdapter(this, recgoodsInfo);
            recycle_tbkgoodsdetails.setAdapter(adapter);
        }

        if (goodsinfo.size() > 0) {
            tv_goodsname.setText(goodsinfo.get("name"));//商品标题
            tv_SpecialPrice.setText("￥" + goodsinfo.get("getprice"));//商品特价
            tv_OriginalPrice.setText("￥" + goodsinfo.get("price"));//商品原价
            text_SoldNum.setText("已售" + goodsinfo.get("sells") + "份");//商品销量
            tv_goodsmessage.setText(goodsinfo.get("des"));//商品描述
            text_shopname.setText(goodsinfo.get("shop_title"));//店铺名称
            text_coup.setText("￥" + goodsinfo.get("coupon_money"));//优惠券
            // A "user_type" of "0" shows the Taobao label and icon; any other value, including a
            // missing one, shows Tmall.
            if ("0".equals(goodsinfo.get("user_type"))) {
                text_usertype.setText("淘宝原价");
                image_usertype.setImageResource(R.mipmap.icon_taobao);//店铺类型
            }else{
                text_usertype.setText("天猫原价");
                image_usertype.setImageResource(R.mipmap.icon_tianmao);//店铺类型
            }
            // The claim text embeds "price_rate_money" as the amount returned as top-up credit.
            tv_click.setText("点击领取(返"+goodsinfo.get("price_rate_money")+"充值金额)");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.image_share:
                if (AppInstallUtils.isWeChatAppInstalled(TbkGoodsDetailsActivity.this)) {
                    mPopwindow = new RewritePopwindow(this, itemsOnClick, 2);
                    mPopwindow.showAtLocation(image_share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    Toast.makeText(TbkGoodsDetailsActivity.this, "请先安装微信客户端", Toast.LENGTH_LONG).show();
                }
                break;
            // tv_click and button_click take the same path.
            case R.id.tv_click://点击领取
                copyANDopentaob();
                break;
            case R.id.button_click://点击领取
                copyANDopentaob();
                break;
        }
    }

    private void copyANDopentaob() {
        // Any "source" value other than "tb", "jd" or "pdd" makes the claim tap do nothing.
        if ("tb".equals(goodsinfo.get("source"))) {
            if (AppInstallUtils.isTaoBaoAvailable(TbkGoodsDetailsActivity.this)) {
                // The "tkl" text is copied to the clipboard before the Taobao app is launched.
                // This runs only after isTaoBaoAvailable confirms the app is there.
                HelpClass.CopyContext(TbkGoodsDetailsActivity.this, goodsinfo.get("tkl"));
                Intent intent = TbkGoodsDetailsActivity.this.getPackageManager()
                        .getLaunchIntentForPackage("com.taobao.taobao");
                startActivity(intent);
            } else {
                ToastUtil.showShort(TbkGoodsDetailsActivity.this, "请先安装淘宝");
            }
        } else if ("jd".equals(goodsinfo.get("source")) || "pdd".equals(goodsinfo.get("source"))) {
            // JD and PDD goods open the item's "url" in the in-app web page with an empty title.
            Intent intent = new Intent(TbkGoodsDetailsActivity.this, HtmlActivity_RightShow1.class);
            intent.putExtra("webUrl", goodsinfo.get("url"));
            intent.putExtra("title", "");
            startActivity(intent);
        }
    }

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dismisses the popup and restores the window alpha to 1.0 (fully opaque) before
            // handing off to WeChat.
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(TbkGoodsDetailsActivity.this, 1.0F);// 0.0-1.0
            WeixinShareManager manager = WeixinShareManager.getInstance(TbkGoodsDetailsActivity.this);
            String uid = PreferencesUtils.getString(TbkGoodsDetailsActivity.this, "uid");

            // This link carries the goods id and the stored "uid". Only the moments share uses it;
            // the link share uses the goods' own "url".
            String urlstr = "http://share.example/?f=goods&id=" + goodsid + "&uid=" + uid;
            String iconUrl = goodsinfo.get("pic");
            switch (v.getId()) {
                // Moments passes scene 1 with a webpage card. The link and text options pass 0:
                // the link option sends a card with the short share text, and the text option
                // sends the plain "sharetxt".
                case R.id.li_wechatmoments:// 微信朋友圈
                    manager.shareByWeixin(manager.new ShareContentWebpage(goodsinfo.get("name"), goodsinfo.get("des"), urlstr, iconUrl), 1);
                    break;
                case R.id.li_wechat_link:// 微信链接
                    manager.shareByWeixin(manager.new ShareContentWebpage(goodsinfo.get("name"), goodsinfo.get("sharetxt_short"), goodsinfo.get("url"), iconUrl), 0);
                    break;
                case R.id.li_wechat_writtenwords:// 微信文字
                    manager.shareByWeixin(manager.new ShareContentText(goodsinfo.get("sharetxt")), 0);
                    break;
            }
        }
    };

}
