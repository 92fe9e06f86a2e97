/*
 * Shows one product's detail screen: it reads a goods id from the launching intent, binds the
 * views, and requests the goods info endpoint. parserData rebuilds the shared maps and lists from
 * the JSON reply, and initData copies them into the views, showing only the first review and its
 * images. Clicks open the customer service or review web pages, order confirmation or the cart,
 * send an add-to-cart request, or show a WeChat share popup whose item listener builds the share
 * content from goodsinfo. Both network replies treat result 0 as success and hand result 97 to
 * HelpInfo.tosumbitData with the saved card number and password.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.GridviewAdapter;
import com.synerel.housekeeper.ymtx.adapter.PicintroRecyclerviewAdapter;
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
import com.synerel.housekeeper.ymtx.widgets.dialog.OneButtonAlertDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @fileName：CommodityDetailsActivity
 * @Description：商品详情
 */
public class CommodityDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Goods id passed by the caller as the "goodsid" extra. It is sent with the details and
     * add-to-cart requests, the buy intent and the share link, and is null if the extra is absent.
     */
    private String goodsid;
    /**
     * Flat string map of the reply's "goodsinfo" object. It is replaced on each parse, so lookups
     * return null until a reply has been parsed.
     */
    private HashMap<String, String> goodsinfo = new HashMap<>();
    /**
     * Product picture URLs from the "piclist" array, keyed by their index as a string ("0", "1"
     * and so on).
     */
    private HashMap<String, String> picinfo = new HashMap<>();
    /**
     * One map per review in the reply's "pj" array, in server order; initData shows only element
     * 0.
     */
    private ArrayList<HashMap<String, String>> dataInfo = new ArrayList<>();
    private ArrayList<HashMap<String, String>> recgoodsInfo = new ArrayList<>();
    /**
     * Picture URLs of the first review only; later reviews never add to it.
     */
    private ArrayList<String> imgdata = new ArrayList<>();
    /**
     * Detail image URLs from "picintro", shown top to bottom in picintro_recyclerview.
     */
    private ArrayList<String> picintro = new ArrayList<>();
    private NestedScrollView scrollView_top;
    private TextView tv_goodsname, tv_SpecialPrice, tv_OriginalPrice, tv_shopcart, tv_buy, text_price1, text_SoldNum;
    private ImageView bannerImg,  image_share;
    private ImageView customerservice_iv;
    private ImageView image_back;
    private ImageView image_addshoppcart;
    private LinearLayout li_customerservice, li_evaluate;
    private TextView text_price, text_time, text_username, text_goodsnum;
    private TextView text_Evaluationcontent, text_Nocomment;
    private RatingBar ratingbar;
    private ImageView image_userhead;
    private GridView evaluate_gridView;
    private Button button_morecomments;
    private RecyclerView picintro_recyclerview;
    private PicintroRecyclerviewAdapter adapter;

    private ObjectAnimator objectAnimator;
    private boolean isShow = true;
    private RelativeLayout re_addshoppcart;
    private TextView text_Favorablerate;
    private TextView text_addshoppcart_num;
    private TextView tv_point;
    /**
     * A new share popup is created on each share click; itemsOnClick dismisses the popup held
     * here, so that listener relies on this field holding the open popup.
     */
    private RewritePopwindow mPopwindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list; onDestroy removes it again, so the two
        // calls must stay paired.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_commodity_details1);
        // The title is set through the base class, but initViews then hides ll_head, and the
        // layout's own image_back closes the screen.
        setTitleShow("商品详情");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        goodsid = getIntent().getStringExtra("goodsid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ll_head.setVisibility(View.GONE);
        tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
        tv_SpecialPrice = (TextView) findViewById(R.id.tv_SpecialPrice);
        tv_OriginalPrice = (TextView) findViewById(R.id.tv_OriginalPrice);
        tv_shopcart = (TextView) findViewById(R.id.tv_shopcart);
        text_addshoppcart_num = (TextView) findViewById(R.id.text_addshoppcart_num);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        text_SoldNum = (TextView) findViewById(R.id.text_SoldNum);
        bannerImg = (ImageView) findViewById(R.id.banner_img);
        text_Favorablerate = (TextView) findViewById(R.id.text_Favorablerate);
        image_addshoppcart = (ImageView) findViewById(R.id.image_addshoppcart);
        li_customerservice = (LinearLayout) findViewById(R.id.li_customerservice);
        re_addshoppcart = (RelativeLayout) findViewById(R.id.re_addshoppcart);
        customerservice_iv = (ImageView) findViewById(R.id.customerservice_iv);
        scrollView_top = (NestedScrollView) findViewById(R.id.scrollView_top);

        text_price = (TextView) findViewById(R.id.text_price);
        text_price1 = (TextView) findViewById(R.id.text_price1);
        tv_point = (TextView) findViewById(R.id.tv_point);
        li_evaluate = (LinearLayout) findViewById(R.id.li_evaluate);
        text_username = (TextView) findViewById(R.id.text_username);
        text_time = (TextView) findViewById(R.id.text_time);
        text_goodsnum = (TextView) findViewById(R.id.text_goodsnum);
        text_Evaluationcontent = (TextView) findViewById(R.id.text_Evaluationcontent);
        text_Nocomment = (TextView) findViewById(R.id.text_Nocomment);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        evaluate_gridView = (GridView) findViewById(R.id.evaluate_gridView);
        button_morecomments = (Button) findViewById(R.id.button_morecomments);
        picintro_recyclerview = (RecyclerView) findViewById(R.id.picintro_recyclerview);
        image_userhead = (ImageView) findViewById(R.id.image_userhead);
        image_share = (ImageView) findViewById(R.id.image_share);
        image_back = (ImageView) findViewById(R.id.image_back);

        //设置原价中间的横杠
        tv_OriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // All click targets share onClick. A view added here needs a matching case there;
        // otherwise it falls to default and only super.onClick runs.
        customerservice_iv.setOnClickListener(this);
        tv_shopcart.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        text_Favorablerate.setOnClickListener(this);
        re_addshoppcart.setOnClickListener(this);
        image_share.setOnClickListener(this);
        button_morecomments.setOnClickListener(this);
        image_back.setOnClickListener(this);
    }
    @Override
    protected void loadData() {
        super.loadData();
        // The loading view is shown before the request. Every path of both callbacks hides it
        // again, a JSON failure included, through the finally block.
        showLoadingView(true);
        URLData urlData = UrlConfigManager.getURLData(this, "getgoodsinfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodsid", goodsid);
        // "app" is fixed to "1" on every details request.
        params.addBodyParameter("app", "1");
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception exception, String msg) {
                ToastUtil.showShort(CommodityDetailsActivity.this, "网络异常，请稍后尝试");
                showLoadingView(false);
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt returns 0 when "result" is missing, so a reply without that key takes
                    // the success branch.
                    if (object.optInt("result") == 0) {
                        parserData(result);
                        // This runs after parserData, so it overwrites the rate text set in
                        // initData with one ending in a percent sign: pjrate "98" shows as 好评率98%.
                        // If getString throws here, the details are already on screen and the
                        // exception is only printed.
                        text_Favorablerate.setText("好评率" + object.getString("pjrate") + "%");
                    } else if (object.optInt("result") == 97) {
                        String cardno = PreferencesUtils.getString(CommodityDetailsActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(CommodityDetailsActivity.this, "cardpwd", "");
                        // Passes the saved card number and password, empty strings when none are
                        // stored, to HelpInfo.tosumbitData with mode 2. The product is not shown
                        // in this case.
                        HelpInfo.tosumbitData(CommodityDetailsActivity.this,2,cardno,cardpwd);
                    } else {
                        ToastUtil.showShort(CommodityDetailsActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    showLoadingView(false);
                }
            }
        });
    }

    /**
     * Rebuilds every collection before reading so data from an earlier reply never mixes in. A
     * JSONException ends the method before initData, leaving the views as they were, while
     * collections filled so far keep their partial contents.
     */
    private void parserData(String result) {
        try {
            goodsinfo = new HashMap<>();
            picinfo = new HashMap<>();
            dataInfo = new ArrayList<>();
            imgdata = new ArrayList<>();
            picintro = new ArrayList<>();
            JSONObject object = new JSONObject(result);
            JSONObject object1 = object.optJSONObject("goodsinfo");
            goodsinfo = HelpClass.getMap(object1);
            // "picintro" and "piclist" are required arrays; getJSONArray throws if either is
            // missing.
            JSONArray array = object1.getJSONArray("picintro");
            for (int i = 0; i < array.length(); i++) {
                picintro.add(array.getString(i));
            }
            JSONArray array1 = object1.getJSONArray("piclist");
            for (int i = 0; i < array1.length(); i++) {
                // Keys are the index as a string, so the third URL is stored under "2".
                picinfo.put(i + "", array1.getString(i));
            }
            JSONArray array2 = object.getJSONArray("pj");
            for (int i = 0; i < array2.length(); i++) {
                JSONObject object2 = array2.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map = HelpClass.getMap(object2);
                dataInfo.add(map);
                JSONArray piclist = object2.getJSONArray("piclist");
                // The i == 0 guard stops the loop for every review but the first. For three
                // reviews with 2, 4 and 1 pictures, imgdata ends with only the first review's 2
                // URLs. Each review still needs a "piclist" array, or getJSONArray throws.
                for (int y = 0; i == 0 && y < piclist.length(); y++) {// 页面只显示第一条评价，图片也只要它的
                    imgdata.add(piclist.getString(y));
                }
            }
            initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // An empty goodsinfo skips all product fields, leaving the layout's own text and images.
        if (goodsinfo.size() > 0) {
            tv_goodsname.setText(goodsinfo.get("name"));
            tv_SpecialPrice.setText("￥" + goodsinfo.get("price"));
            tv_OriginalPrice.setText("￥" + goodsinfo.get("bprice"));
            // openscore "2" selects points pricing: both tv_point and text_price1 show the score,
            // for example "+50积分". Any other value hides tv_point and shows the saving instead.
            if ("2".equals(goodsinfo.get("openscore"))) {
                tv_point.setVisibility(View.VISIBLE);
                tv_point.setText("+" + goodsinfo.get("score") + "积分");
                text_price1.setText("+" + goodsinfo.get("score") + "积分");
            } else {
                tv_point.setVisibility(View.GONE);
                if (goodsinfo.get("bprice") != null && goodsinfo.get("price") != null) {
                    double bprice = Double.parseDouble(goodsinfo.get("bprice"));
                    double s = Double.parseDouble(goodsinfo.get("price"));
                    // The saving is bprice minus price, formatted to two decimals. "99.9" and
                    // "79.5" give 20.400000000000006, shown as 省20.40元; a price above bprice gives
                    // a negative figure such as 省-5.00元.
                    double money = bprice - s;
                    DecimalFormat df = new DecimalFormat("#0.00");
                    text_price1.setText("省" + df.format(money) + "元");
                }
            }
            text_price.setText("￥" + goodsinfo.get("price"));
            text_SoldNum.setText("已售" + goodsinfo.get("pv"));
            text_Favorablerate.setText("好评率" + goodsinfo.get("pjrate"));
            Glide.with(CommodityDetailsActivity.this).load(goodsinfo.get("apppic")).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(bannerImg);
            // The cart badge shows only for a positive count; an empty string or "0" hides it.
            // Addshopcart updates the same badge.
            String s = goodsinfo.get("cartnums");
            if (!TextUtils.isEmpty(s) && Integer.parseInt(s) > 0) {
                text_addshoppcart_num.setVisibility(View.VISIBLE);
                text_addshoppcart_num.setText(s);
            } else {
                text_addshoppcart_num.setVisibility(View.GONE);
            }

            // Any non-empty notice opens a one-button dialog each time the details load.
            if (!TextUtils.isEmpty(goodsinfo.get("noticemsg"))) {
                PromptDialog(goodsinfo.get("noticemsg"));
            }
        }
        // With at least one review, the review block shows and the no-comment text hides. With
        // none, the favorable-rate text and the more-comments button also hide, so both links to
        // the review page appear only when reviews exist.
        if (dataInfo.size() > 0) {
            li_evaluate.setVisibility(View.VISIBLE);
            text_Nocomment.setVisibility(View.GONE);
            text_Favorablerate.setVisibility(View.VISIBLE);
            button_morecomments.setVisibility(View.VISIBLE);

            text_username.setText(dataInfo.get(0).get("nickname"));
            text_time.setText(dataInfo.get(0).get("timeline"));
            text_Evaluationcontent.setText(dataInfo.get(0).get("con"));
            Glide.with(CommodityDetailsActivity.this)
                    .load(dataInfo.get(0).get("head"))
                    .placeholder(R.mipmap.user_icon)
                    .error(R.mipmap.user_icon)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(image_userhead);
            ratingbar.setNumStars(5);
            // level is parsed as a float star count out of the 5 stars set above; "4" fills four
            // stars.
            ratingbar.setRating(Float.parseFloat(dataInfo.get(0).get("level")));
            // The grid gets an adapter only when the first review has pictures; otherwise it keeps
            // whatever adapter it already had.
            if (imgdata.size() > 0) {
                GridviewAdapter gridviewAdapter = new GridviewAdapter(CommodityDetailsActivity.this, imgdata);
                evaluate_gridView.setAdapter(gridviewAdapter);
            }
        } else {
            li_evaluate.setVisibility(View.GONE);
            text_Nocomment.setVisibility(View.VISIBLE);
            text_Favorablerate.setVisibility(View.GONE);
            button_morecomments.setVisibility(View.GONE);
        }
        // A new adapter and layout manager are set on each load, using the list built by this
        // parse.
        if (picintro.size() > 0) {
            adapter = new PicintroRecyclerviewAdapter(CommodityDetailsActivity.this, picintro);
            picintro_recyclerview.setLayoutManager(new LinearLayoutManager(CommodityDetailsActivity.this));
            picintro_recyclerview.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click; the switch then handles this screen's ids.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.customerservice_iv://客服
                intent = new Intent(CommodityDetailsActivity.this, HtmlActivity_RightShow1.class);
                String ssid_ = PreferencesUtils.getString(CommodityDetailsActivity.this, "ssid");
                // The URL is built from the saved "ssid" preference and goodsinfo's goodsid, so it
                // follows the last parsed reply rather than the intent extra.
                intent.putExtra("webUrl", MyApplication.BASE_URL + "/test/service?ssid=" + ssid_ + "&goodsid=" + goodsinfo.get("goodsid"));
                intent.putExtra("title", "");
                startActivity(intent);
                break;
            case R.id.tv_shopcart://加入购物车
                Addshopcart();
                break;
            case R.id.tv_buy://购买
                intent = new Intent(CommodityDetailsActivity.this, ConfirmationOrderActivity.class);
                // Buying passes the intent's goodsid with type 1 to order confirmation; no request
                // is made from this screen.
                intent.putExtra("goodsid", goodsid);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.re_addshoppcart:
                intent = new Intent(CommodityDetailsActivity.this, ShoppingCartActivity.class);
                startActivity(intent);
                break;
            // The rate text and the more-comments button fall through to the same review page.
            case R.id.text_Favorablerate://好评
            case R.id.button_morecomments://查看更多评
                intent = new Intent(CommodityDetailsActivity.this, HtmlActivity_RightShow1.class);
                String ssid_1 = PreferencesUtils.getString(CommodityDetailsActivity.this, "ssid");
                intent.putExtra("webUrl", MyApplication.BASE_URL + "/index/getgoodsrateh5?ssid=" + ssid_1 + "&goodsid=" + goodsinfo.get("goodsid"));
                intent.putExtra("title", "");
                startActivity(intent);
                break;
            case R.id.image_share://分享
                // The popup opens only when WeChat is installed; otherwise a long toast asks the
                // user to install it.
                if (AppInstallUtils.isWeChatAppInstalled(this)) {
                    mPopwindow = new RewritePopwindow(this, itemsOnClick, 1);
                    mPopwindow.showAtLocation(image_share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    Toast.makeText(CommodityDetailsActivity.this, "请先安装微信客户端", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * popwindow 中的点击事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(CommodityDetailsActivity.this, 1f);
            WeixinShareManager shareManager = WeixinShareManager.getInstance(CommodityDetailsActivity.this);
            String uid = PreferencesUtils.getString(CommodityDetailsActivity.this, "uid");
            String website = "http://shop.example/?f=goods&id="+goodsid+"&uid="+uid;
            String image = goodsinfo.get("pic");
            switch (v.getId()) {
                case R.id.li_wechat_link:
                    shareManager.shareByWeixin(shareManager.new ShareContentWebpage(goodsinfo.get("name"), goodsinfo.get("des"), website, image), 0);
                    break;
                case R.id.li_wechatmoments:
                    shareManager.shareByWeixin(shareManager.new ShareContentWebpage(goodsinfo.get("name"), goodsinfo.get("des"), website, image), 1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), hence the version check before
        // calling it; on older devices Glide requests are not paused here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !isDestroyed()) {
            Glide.with(this).pauseRequests();
        }
        // Matches addActivity in onCreate.
        MyApplication.getInstance().removeActivity(this);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                objectAnimator = ObjectAnimator.ofFloat(li_customerservice, "alpha", 0f, 1f);
                objectAnimator.setDuration(500);
                objectAnimator.start();
                isShow = true;
            }
        }
    };

    /**
     * Adds one unit of this goods to the cart, without showing the loading view. On success the
     * badge shows the server's "cartnums" and the server message is toasted; result 97 takes the
     * same HelpInfo path as loadData.
     */
    private void Addshopcart() {
        URLData urlData = UrlConfigManager.getURLData(CommodityDetailsActivity.this, "addcart");
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodsid", goodsid);
        params.addBodyParameter("nums", "1");
        HttpUtilNew.send(CommodityDetailsActivity.this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception exception, String msg) {
                ToastUtil.showShort(CommodityDetailsActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // As in loadData, a reply without "result" counts as 0 and takes the success
                    // branch.
                    if (object.optInt("result") == 0) {
                        text_addshoppcart_num.setVisibility(View.VISIBLE);
                        String cartnums = object.getString("cartnums");
                        text_addshoppcart_num.setText(cartnums);
                        ToastUtil.showShort(CommodityDetailsActivity.this, object.getString("msg"));
                    } else if (object.optInt("result") == 97) {
                        String cardno = PreferencesUtils.getString(CommodityDetailsActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(CommodityDetailsActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(CommodityDetailsActivity.this, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(CommodityDetailsActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提示框
     */
    private void PromptDialog(String conntent) {
        // Builds a dialog with an empty title, the given text and a 我知道了 button; the button's
        // listener adds no action of its own.
        OneButtonAlertDialog alertDialog = new OneButtonAlertDialog(CommodityDetailsActivity.this).builder();
        alertDialog.setContent("", conntent, "我知道了");
        alertDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        alertDialog.show();
    }


}
