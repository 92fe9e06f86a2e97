/*
 * Shows one product's detail screen. loadData posts the goods id to the getgoodsinfo endpoint,
 * parserData splits the JSON reply into maps and lists held in fields, and initData binds those
 * fields to the banner pager, price texts, first review, detail images and a two-column
 * recommendation grid. loadData sends the goodsid that initVariables reads from the intent, so it
 * relies on initVariables having run first. Taps go through one onClick switch to chat, cart,
 * order confirmation, rating pages, add-to-cart or the share popup. The share listener reads
 * goodsinfo, so its content depends on an earlier successful load.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.FragmentFuYongAdapter;
import com.synerel.housekeeper.ymtx.adapter.GoodsDetailAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class CommodityDetailsActivity1 extends BaseActivity implements View.OnClickListener {
    /**
     * Banner pager; initViews sets its height equal to the screen width, and initData gives it an
     * adapter only when the reply has pictures.
     */
    private RollPagerView rollpageview_commoditydetail;
    private String goodsid;
    /**
     * Flat string map of the reply's goodsinfo object, replaced on each parse. Keys read here are
     * name, price, bprice, pv, des, pjrate, cartnums, noticemsg, goodsid and pic.
     */
    private HashMap<String, String> goodsinfo = new HashMap<>();
    /**
     * Banner picture URLs keyed by their position as a string: "0", "1", and so on.
     */
    private HashMap<String, String> picinfo = new HashMap<>();
    /**
     * One flattened map per review in server order; only index 0 is ever displayed.
     */
    private ArrayList<HashMap<String, String>> dataInfo = new ArrayList<>();
    /**
     * Recommended goods maps for the two-column grid; parserData appends to this list.
     */
    private ArrayList<HashMap<String, String>> recgoodsInfo = new ArrayList<>();
    /**
     * Photo URLs of the first review only, fed to the review GridView.
     */
    private ArrayList<String> imgdata = new ArrayList<>();
    /**
     * Detail image URLs in server order, one per RecyclerView row.
     */
    private ArrayList<String> picintro = new ArrayList<>();
    private TextView tv_goodsname, text_SoldNum, tv_OriginalPrice, tv_SpecialPrice, tv_shopcart, tv_buy, tv_goodsmessage, text_Favorablerate;
    private ImageView image_addshoppcart;//购物车图标
    private TextView text_addshoppcart_num;
    private RelativeLayout re_addshoppcart;
    private LinearLayout li_customerservice;//客服
    private PicintroRecyclerviewAdapter adapter;
    private LinearLayout li_evaluate;
    private TextView text_username, text_time, text_goodsnum, text_Evaluationcontent, text_Nocomment;//评价
    private RatingBar ratingbar;
    private ImageView image_userhead;
    private GridView evaluate_gridView;//晒图的gridview
    private Button button_morecomments;
    private RecyclerView picintro_recyclerview, recycle_goodsdetails;//商品图片和详情
    /**
     * Built anew on every share tap; itemsOnClick dismisses it and reads its backgroundAlpha
     * method.
     */
    private RewritePopwindow mPopwindow;//分享弹出框
    private ImageView image_share, image_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_commodity_details);
        setTitleShow("商品详情");
        setRightBtnShow("分享");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Read once here; the detail request, add-to-cart, direct buy and the share link all reuse
        // this value.
        goodsid = getIntent().getStringExtra("goodsid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Hides the inherited header; back and share are handled by image_back and image_share
        // from this layout.
        ll_head.setVisibility(View.GONE);
        rollpageview_commoditydetail = (RollPagerView) this.findViewById(R.id.rollpageview_commoditydetail);
        tv_goodsname = (TextView) this.findViewById(R.id.tv_goodsname);
        tv_SpecialPrice = (TextView) this.findViewById(R.id.tv_SpecialPrice);
        tv_OriginalPrice = (TextView) this.findViewById(R.id.tv_OriginalPrice);
        tv_shopcart = (TextView) this.findViewById(R.id.tv_shopcart);
        text_addshoppcart_num = (TextView) this.findViewById(R.id.text_addshoppcart_num);
        tv_buy = (TextView) this.findViewById(R.id.tv_buy);
        text_SoldNum = (TextView) this.findViewById(R.id.text_SoldNum);
        tv_goodsmessage = (TextView) this.findViewById(R.id.tv_goodsmessage);
        text_Favorablerate = (TextView) this.findViewById(R.id.text_Favorablerate);
        image_addshoppcart = (ImageView) this.findViewById(R.id.image_addshoppcart);
        li_customerservice = (LinearLayout) this.findViewById(R.id.li_customerservice);
        re_addshoppcart = (RelativeLayout) this.findViewById(R.id.re_addshoppcart);
        li_evaluate = (LinearLayout) this.findViewById(R.id.li_evaluate);
        text_username = (TextView) this.findViewById(R.id.text_username);
        image_userhead = (ImageView) this.findViewById(R.id.image_userhead);
        text_time = (TextView) this.findViewById(R.id.text_time);
        text_goodsnum = (TextView) this.findViewById(R.id.text_goodsnum);
        text_Evaluationcontent = (TextView) this.findViewById(R.id.text_Evaluationcontent);
        text_Nocomment = (TextView) this.findViewById(R.id.text_Nocomment);
        ratingbar = (RatingBar) this.findViewById(R.id.ratingbar);
        evaluate_gridView = (GridView) this.findViewById(R.id.evaluate_gridView);
        button_morecomments = (Button) this.findViewById(R.id.button_morecomments);
        picintro_recyclerview = (RecyclerView) this.findViewById(R.id.picintro_recyclerview);
        recycle_goodsdetails = (RecyclerView) this.findViewById(R.id.recycle_goodsdetails);
        image_share = (ImageView) this.findViewById(R.id.image_share);
        image_back = (ImageView) this.findViewById(R.id.image_back);

        // The banner height is set to the screen width so the banner is square; on a
        // 1080-pixel-wide phone it becomes 1080 pixels tall.
        int withScreen = HelpClass.getPhoneWidth(this);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rollpageview_commoditydetail.getLayoutParams();
        layoutParams.height = withScreen;
        //设置背景的ImageHeight
        rollpageview_commoditydetail.setLayoutParams(layoutParams);
        //设置播放时间间隔
        rollpageview_commoditydetail.setPlayDelay(3000);
        //设置动画时长
        rollpageview_commoditydetail.setAnimationDurtion(500);
        //设置所有的颜色
        rollpageview_commoditydetail.setHintView(new ColorPointHintView(this, Color.parseColor("#f6ab00"), Color.parseColor("#fffbcc")));
        rollpageview_commoditydetail.setHintView(null);

        tv_OriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置中划线
        // Every clickable view shares this activity's onClick, which picks the action by view id.
        li_customerservice.setOnClickListener(this);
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
        // The endpoint is looked up by its key in UrlConfigManager rather than hard-coded.
        URLData urlData = UrlConfigManager.getURLData(CommodityDetailsActivity1.this, "getgoodsinfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodsid", goodsid);
        params.addBodyParameter("app", "1");

        HttpUtilNew.send(CommodityDetailsActivity1.this, urlData, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(Exception e, String msg) {
                        // On failure the screen only shows a toast and keeps its layout defaults;
                        // no retry is made.
                        ToastUtil.showShort(CommodityDetailsActivity1.this, "网络异常，请稍后尝试");
                    }

                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt gives 0 when "result" is missing or not a number, so a reply
                            // without that field takes the success branch.
                            int resultCode = jsonObject.optInt("result");
                            if (resultCode == 0) {
                                // parserData parses the same string again and binds the UI through
                                // initData; the next line then replaces the rate text initData
                                // set, adding a percent sign, so "98" shows as 好评率98%. If pjrate
                                // is missing at the top level, getString throws after the UI is
                                // already bound, and the catch below only logs it.
                                parserData(result);
                                //当获取到商品详情数据之后，再去刷新好评率的数据。
                                text_Favorablerate.setText("好评率" + jsonObject.getString("pjrate") + "%");
                            } else if (resultCode == 97) {
                                // Result 97 reads the stored card number and password, each
                                // defaulting to an empty string, and passes them to
                                // HelpInfo.tosumbitData with 2. The goods request is not resent
                                // here.
                                String id = PreferencesUtils.getString(CommodityDetailsActivity1.this, "cardno", "");
                                String mm = PreferencesUtils.getString(CommodityDetailsActivity1.this, "cardpwd", "");
                                HelpInfo.tosumbitData(CommodityDetailsActivity1.this, 2, id, mm);

                            } else {
                                // Any other code shows the server's msg; if msg is absent,
                                // getString throws and no toast appears.
                                ToastUtil.showShort(CommodityDetailsActivity1.this, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, so the screen stays unfilled.
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Turns the reply into fields and then calls initData. Every getJSONArray here throws when its
     * key is missing, and that skips initData entirely, so nothing is bound from a partial reply.
     */
    private void parserData(String result) {
        try {
            // Replaces the goods, banner, review, review-photo and detail containers before
            // filling them.
            goodsinfo = new HashMap<>();
            picinfo = new HashMap<>();
            dataInfo = new ArrayList<>();
            imgdata = new ArrayList<>();
            picintro = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(result);
            JSONObject goodsinfoObject = jsonObject.optJSONObject("goodsinfo");
            // The goods object is flattened by HelpClass.getMap. Its picintro and piclist arrays
            // are still read from the raw object below.
            goodsinfo = HelpClass.getMap(goodsinfoObject);

            JSONArray picintoobject = goodsinfoObject.getJSONArray("picintro");
            for (int i = 0; i < picintoobject.length(); i++) {
                String picintrostr = picintoobject.getString(i);
                picintro.add(picintrostr);
            }
            //轮播图
            JSONArray piclist = goodsinfoObject.getJSONArray("piclist");
            for (int i = 0; i < piclist.length(); i++) {
                String pic = piclist.getString(i);
                // The index becomes the key, so three pictures give the keys "0", "1" and "2" for
                // GoodsDetailAdapter.
                picinfo.put(i + "", pic);
            }
            //评价
            JSONArray jsonArray = jsonObject.getJSONArray("pj");
            // Each review needs its own piclist array, because getJSONArray runs for every review
            // even though only the first one's photos are kept.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataobject = jsonArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map = HelpClass.getMap(dataobject);
                dataInfo.add(map);
                JSONArray img = dataobject.getJSONArray("piclist");
                // The i == 0 test stops the inner loop at once for every later review. With two
                // reviews holding 3 and 2 photos, imgdata ends with 3 URLs.
                for (int j = 0; i == 0 && j < img.length(); j++) {// 页面只显示第一条评价，图片也只要它的
                    String imgres = img.getString(j);
                    imgdata.add(imgres);
                }
            }
            //推荐商品
            JSONArray recgoods = jsonObject.getJSONArray("recgoods");
            // Recommended goods are flattened the same way as reviews and appended in server
            // order.
            for (int i = 0; i < recgoods.length(); i++) {
                JSONObject dataobject = recgoods.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map = HelpClass.getMap(dataobject);
                recgoodsInfo.add(map);
            }
            // Binding happens only after all four sections have parsed without error.
            initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each section only when its container is non-empty, so empty sections keep the layout
     * defaults. Reviews are the exception: they switch between the review block and the no-comment
     * text.
     */
    private void initData() {
        if (picinfo.size() > 0) { //轮播图绑定数据
            GoodsDetailAdapter goodsDetailAdapter = new GoodsDetailAdapter(rollpageview_commoditydetail);
            goodsDetailAdapter.setData(picinfo, this);
            rollpageview_commoditydetail.setAdapter(goodsDetailAdapter);
        }
        if (goodsinfo.size() > 0) { //设置相关数据
            tv_goodsname.setText(goodsinfo.get("name"));
            // Values are concatenated as they are, so a missing key shows as "￥null".
            tv_SpecialPrice.setText("￥" + goodsinfo.get("price"));
            tv_OriginalPrice.setText("￥" + goodsinfo.get("bprice"));
            text_SoldNum.setText("已售" + goodsinfo.get("pv"));
            tv_goodsmessage.setText(goodsinfo.get("des"));
            text_Favorablerate.setText("好评率" + goodsinfo.get("pjrate"));
            // The badge appears only when cartnums parses to a positive integer: "3" shows 3,
            // while "0" or an empty value hides it.
            String cartnums = goodsinfo.get("cartnums");
            if (!TextUtils.isEmpty(cartnums)) { //设置购物车数量
                if (Integer.parseInt(cartnums) > 0) {
                    text_addshoppcart_num.setVisibility(View.VISIBLE);
                    text_addshoppcart_num.setText(cartnums);
                } else {
                    text_addshoppcart_num.setVisibility(View.GONE);
                }
            } else {
                text_addshoppcart_num.setVisibility(View.GONE);
            }
            // A non-empty noticemsg opens the one-button dialog every time the details load.
            if (!TextUtils.isEmpty(goodsinfo.get("noticemsg"))) { //商品是否添加购物车和直接购买的提示数据
                PromptDialog(goodsinfo.get("noticemsg"));
            }
        }
        // The review block, rate text and more-comments button are shown or hidden together, and
        // the no-comment text does the opposite.
        if (dataInfo.size() > 0) {  //评价数据更新
            li_evaluate.setVisibility(View.VISIBLE);
            text_Nocomment.setVisibility(View.GONE);
            text_Favorablerate.setVisibility(View.VISIBLE);
            button_morecomments.setVisibility(View.VISIBLE);
            text_username.setText(dataInfo.get(0).get("nickname"));
            text_time.setText(dataInfo.get(0).get("timeline"));
            text_Evaluationcontent.setText(dataInfo.get(0).get("con"));
            ratingbar.setNumStars(5);
            // level is parsed as a float for a five-star bar, so "4" fills four stars and "3.5"
            // fills three and a half.
            ratingbar.setRating(Float.parseFloat(dataInfo.get(0).get("level")));
            // The photo grid gets an adapter only if the first review has photos.
            if (imgdata.size() > 0) {
                GridviewAdapter gvadapter = new GridviewAdapter(CommodityDetailsActivity1.this, imgdata);
                evaluate_gridView.setAdapter(gvadapter);
            }
        } else {
            li_evaluate.setVisibility(View.GONE);
            text_Nocomment.setVisibility(View.VISIBLE);
            text_Favorablerate.setVisibility(View.GONE);
            button_morecomments.setVisibility(View.GONE);
        }
        if (picintro.size() > 0) { //设置产品详情
            adapter = new PicintroRecyclerviewAdapter(CommodityDetailsActivity1.this, picintro);
            picintro_recyclerview.setLayoutManager(new LinearLayoutManager(this));
            picintro_recyclerview.setAdapter(adapter);
            // Keeps up to 20 off-screen rows cached so that scrolling back to them does not rebind
            // their images.
            picintro_recyclerview.setItemViewCacheSize(20);
        }
        if (recgoodsInfo.size() > 0) { //设置推荐商品数据
            // Recommended goods are laid out two per row.
            GridLayoutManager gManager = new GridLayoutManager(this, 2);
            recycle_goodsdetails.setLayoutManager(gManager);
            FragmentFuYongAdapter adapter = new FragmentFuYongAdapter(this, recgoodsInfo);
            recycle_goodsdetails.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; this switch then acts on the view id.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.li_customerservice: //聊天
                Intent intent = new Intent(CommodityDetailsActivity1.this, ChatActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_shopcart: //加入购物车
                Addshopcart();
                break;
            case R.id.tv_buy: //直接购买
                Intent buyIntent = new Intent(CommodityDetailsActivity1.this, ConfirmationOrderActivity.class);
                // Direct buy passes the intent's goodsid along with type 1 to the order
                // confirmation screen.
                buyIntent.putExtra("goodsid", goodsid);
                buyIntent.putExtra("type", 1);
                startActivity(buyIntent);
                break;
            // The rate page and more-comments both open the same web page. Its goodsid comes from
            // the loaded goodsinfo, not from the intent field, so before a successful load it is
            // null. The ssid comes from preferences.
            case R.id.text_Favorablerate: //好评率
                Intent rateIntent = new Intent(CommodityDetailsActivity1.this, HtmlActivity_RightShow1.class);
                rateIntent.putExtra("webUrl", "https://f.shop.example/index/getgoodsrateh5?ssid="
                        + PreferencesUtils.getString(this, "ssid") + "&goodsid=" + goodsinfo.get("goodsid"));
                rateIntent.putExtra("title", "");
                startActivity(rateIntent);
                break;
            case R.id.button_morecomments: //查看更多评论
                Intent commentsIntent = new Intent(CommodityDetailsActivity1.this, HtmlActivity_RightShow1.class);
                commentsIntent.putExtra("webUrl", "https://f.shop.example/index/getgoodsrateh5?ssid="
                        + PreferencesUtils.getString(this, "ssid") + "&goodsid=" + goodsinfo.get("goodsid"));
                commentsIntent.putExtra("title", "");
                startActivity(commentsIntent);
                break;
            // The layout's own back icon finishes the activity, because the inherited header is
            // hidden.
            case R.id.image_back: //返回键
                finish();
                break;
            case R.id.re_addshoppcart: //购物车
                Intent cartIntent = new Intent(this, ShoppingCartActivity.class);
                startActivity(cartIntent);
                break;
            // Sharing is offered only when the WeChat client is installed; otherwise a long toast
            // is shown.
            case R.id.image_share:
                if (AppInstallUtils.isWeChatAppInstalled(this)) {
                    // A new popup is built on each tap, with itemsOnClick as its item listener and
                    // 1 as its mode argument.
                    mPopwindow = new RewritePopwindow(CommodityDetailsActivity1.this, itemsOnClick,1);
                    mPopwindow.showAtLocation(image_share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    Toast.makeText(CommodityDetailsActivity1.this, "请先安装微信客户端", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    //添加购物车
    private void Addshopcart() {
        // Adds one unit of the current goodsid; the quantity is fixed and not chosen by the user.
        URLData urlData = UrlConfigManager.getURLData(CommodityDetailsActivity1.this, "addcart");

        RequestParams params = new RequestParams();
        params.addBodyParameter("goodsid", goodsid);
        params.addBodyParameter("nums", "1"); //商品数量默认传1

        HttpUtilNew.send(CommodityDetailsActivity1.this, urlData, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(Exception e, String msg) {
                        ToastUtil.showShort(CommodityDetailsActivity1.this, "网络异常，请稍后尝试");
                    }

                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int resultCode = jsonObject.optInt("result");
                            if (resultCode == 0) {
                                // On success the badge is shown with the server's cart total
                                // instead of a local increment, so it matches the cart even after
                                // other changes.
                                text_addshoppcart_num.setVisibility(View.VISIBLE);
                                String nums = jsonObject.getString("cartnums");
                                text_addshoppcart_num.setText(nums);//直接设置为后台的返回值
                                ToastUtil.showShort(CommodityDetailsActivity1.this, jsonObject.getString("msg"));
                            } else if (resultCode == 97) {
                                String id = PreferencesUtils.getString(CommodityDetailsActivity1.this, "cardno", "");
                                String mm = PreferencesUtils.getString(CommodityDetailsActivity1.this, "cardpwd", "");
                                HelpInfo.tosumbitData(CommodityDetailsActivity1.this, 2, id, mm);

                            } else {
                                // Other codes show the server's msg; a missing msg throws and is
                                // only logged.
                                ToastUtil.showShort(CommodityDetailsActivity1.this, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the MyApplication registry it joined in onCreate; the two
        // calls are paired.
        MyApplication.getInstance().removeActivity(this);
    }

    //购物车和直接购买的提示框
    private void PromptDialog(String msg) {
        // The title is empty and msg is the noticemsg text. The positive-button listener has an
        // empty body, so the button runs no extra action.
        OneButtonAlertDialog alertDialog = new OneButtonAlertDialog(CommodityDetailsActivity1.this)
                .builder();
        alertDialog.setContent("", msg, "我知道了");
        alertDialog.setPositiveButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        alertDialog.show();
    }
    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Closes the popup and sets the window's background alpha back to 1f before the share
            // starts.
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(CommodityDetailsActivity1.this, 1f);
            WeixinShareManager shareManager = WeixinShareManager.getInstance(CommodityDetailsActivity1.this);
            // The share link combines the goods id with the stored uid, so it differs per user.
            String snsid = PreferencesUtils.getString(CommodityDetailsActivity1.this, "uid");
            String url = "http://vip.shop.example/?f=goods&id=" + goodsid + "&uid=" + snsid;
            // The title, description and picture come from goodsinfo; if the details never loaded,
            // they are all null.
            String pic = goodsinfo.get("pic");
            // The last argument to shareByWeixin picks the target: 0 for a friend chat and 1 for
            // moments. Other ids do nothing.
            switch (v.getId()) {
                // 分享微信好友
                case R.id.li_wechat_link:
                    // 调用自定义分享到微信好友的函数
                    shareManager.shareByWeixin(shareManager.
                            new ShareContentWebpage(goodsinfo.get("name"), goodsinfo.get("des"),
                            url, pic), 0);
                    break;
                // 分享到微信朋友圈
                case R.id.li_wechatmoments:
                    shareManager.shareByWeixin(shareManager.
                            new ShareContentWebpage(goodsinfo.get("name"), goodsinfo.get("des"),
                            url, pic), 1);
                    break;
                default:
                    break;
            }
        }
    };
}
