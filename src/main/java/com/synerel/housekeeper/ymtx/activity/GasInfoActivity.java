/*
 * Shows one gas station's details and turns the user's choices into a fuel order. The gas id and
 * oil type arrive in the launching intent. loadData asks "gasinfo" for the header prices and the
 * referer, and loadData1 asks "gasgun" for a three-level list of stations, oil types and guns,
 * shown as three linked grids. The click handlers keep gasPos, oilTypePos, gunPos, oilType and
 * gunNum in step with each item's check flag. Each non-empty amount edit requests a discount quote
 * from "priceoil". The pay button opens a wallet dialog whose choice posts "addczborder" and opens
 * the returned web URL in HtmlActivity_RightShow1.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.GasGunRvAdapter;
import com.synerel.housekeeper.ymtx.adapter.GasInfoRvAdapter;
import com.synerel.housekeeper.ymtx.adapter.GasInfoTypeRvAdapter;
import com.synerel.housekeeper.ymtx.bean.GasGunEntity;
import com.synerel.housekeeper.ymtx.bean.GasInfoEntity;
import com.synerel.housekeeper.ymtx.bean.GasPriceEntity;
import com.synerel.housekeeper.ymtx.bean.OilPayEntity;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.widgets.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class GasInfoActivity extends BaseActivity {

    private ImageView gasImg;
    private TextView gasNameTv;//油站名称Tv
    private TextView gasPriceTv;//油站价格Tv
    private TextView bennifitTv;
    private TextView bennifitTv1;
    private TextView bennifitTv2;
    private TextView bennifitTv3;
    private TextView oilAddressTv;
    private RecyclerView shopRv;
    private RecyclerView oilTypeRv;
    private RecyclerView oilGunRv;
    private TextView shopNameTxt;
    private TextView oilNameTxt;
    private TextView gunNameTxt;
    private EditText moneyEdit;
    private ImageView moneyImg1;
    private ImageView moneyImg2;
    private ImageView moneyImg3;
    private ImageView moneyImg4;
    private TextView payBtn;
    private TextView couponMoneyTxt;//红包金额Txt

    private GasInfoEntity gasInfoEntity;
    /**
     * Holds the last quote parsed by oilPrice; each response replaces it, including a failed or
     * non-zero one.
     */
    private GasPriceEntity gasPriceEntity;
    private GasInfoRvAdapter gasInfoRvAdapter;//油站信息适配器
    private GasInfoTypeRvAdapter gasInfoTypeRvAdapter;//油品适配器
    private GasGunRvAdapter gasGunRvAdapter;//油枪适配器
    /**
     * Backing list of the station grid. The three lists are built once in initData and then
     * refilled in place with clear and addAll, so the adapters created there keep pointing at the
     * same list objects.
     */
    private List<GasGunEntity.ListBean> infos;
    private List<GasGunEntity.ListBean.OilListBean> oilListBeans;
    private List<GasGunEntity.ListBean.OilListBean.GunListBean> gunListBeans;
    /**
     * Index of the checked entry in each list. A click handler reads the old value to clear that
     * entry's check flag, then stores the new index.
     */
    private int gasPos = 0;//油站位置
    private int oilTypePos = 0;//油品位置
    private int gunPos = 0;//油枪位置
    /**
     * gasId and oilType are seeded from intent extras and sent with every request; getStringExtra
     * yields null when an extra is absent.
     */
    private String gasId = "";//油站ID
    private String oilType = "";//油品类型
    private String gunNum = "";//油枪号
    /**
     * Taken from a successful gasinfo response and forwarded to the web page opened after
     * ordering; it stays null until that response arrives.
     */
    private String referer;

    /**
     * True means the matching list is visible, so the next tap on its header hides it and flips
     * the flag.
     */
    private boolean shopShow = true;//站点信息列表
    private boolean oilShow = true;//油品列表
    private boolean gunShow = true;//枪号列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application-wide activity list; onDestroy removes it again.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_gas_info);
        setTitleShow("油站详情");

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initVariables() {
        super.initVariables();
        // If "oilType" is missing, oilType is null, and the equals test in setOilGunData then
        // never matches, so the first oil type stays selected.
        gasId = getIntent().getStringExtra("gasId");
        oilType = getIntent().getStringExtra("oilType");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        gasImg = (ImageView) findViewById(R.id.gas_img);
        gasNameTv = (TextView) findViewById(R.id.gas_name_tv);
        gasPriceTv = (TextView) findViewById(R.id.gas_price_tv);
        bennifitTv = (TextView) findViewById(R.id.bennifit_tv);
        bennifitTv1 = (TextView) findViewById(R.id.bennifit_tv1);
        bennifitTv2 = (TextView) findViewById(R.id.bennifit_tv2);
        bennifitTv3 = (TextView) findViewById(R.id.bennifit_tv3);
        oilAddressTv = (TextView) findViewById(R.id.oil_address_tv);
        shopRv = (RecyclerView) findViewById(R.id.shop_rv);
        oilTypeRv = (RecyclerView) findViewById(R.id.oil_type_rv);
        oilGunRv = (RecyclerView) findViewById(R.id.oil_gun_rv);
        shopNameTxt = (TextView) findViewById(R.id.shop_name_txt);
        oilNameTxt = (TextView) findViewById(R.id.oil_name_txt);
        gunNameTxt = (TextView) findViewById(R.id.gun_name_txt);
        moneyEdit = (EditText) findViewById(R.id.money_edit);
        moneyImg1 = (ImageView) findViewById(R.id.money_img1);
        moneyImg2 = (ImageView) findViewById(R.id.money_img2);
        moneyImg3 = (ImageView) findViewById(R.id.money_img3);
        moneyImg4 = (ImageView) findViewById(R.id.money_img4);
        payBtn = (TextView) findViewById(R.id.pay_btn);
        couponMoneyTxt = (TextView) findViewById(R.id.coupon_money_txt);
        // The watcher is a field initializer, so it already exists when initViews runs.
        moneyEdit.addTextChangedListener(textWatcher);
        moneyImg1.setOnClickListener(this);
        moneyImg2.setOnClickListener(this);
        moneyImg3.setOnClickListener(this);
        moneyImg4.setOnClickListener(this);
        shopNameTxt.setOnClickListener(this);
        oilNameTxt.setOnClickListener(this);
        gunNameTxt.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        // Must run after the lookups above, because it attaches layout managers and adapters to
        // the RecyclerViews found here.
        initData();
    }

    private void initData() {
        // The lists are created before the adapters so that each adapter is built around these
        // exact instances.
        infos = new ArrayList<>();
        oilListBeans = new ArrayList<>();
        gunListBeans = new ArrayList<>();
        gasInfoRvAdapter = new GasInfoRvAdapter(this, R.layout.oil_type_item, infos);
        // Each grid shows four items per row.
        shopRv.setLayoutManager(new GridLayoutManager(this, 4));
        shopRv.setAdapter(gasInfoRvAdapter);
        gasInfoRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // gasPos still holds the previously checked station here, because it is only
                // updated after the lists are rebuilt.
                infos.get(gasPos).setCheck(false);
                infos.get(position).setCheck(true);
                // When the station has no oil list at all, only the station check moves; the oil
                // and gun grids, oilType and gunNum stay as they were.
                if (infos.get(position).getOilList() != null) {
                    oilListBeans.clear();
                    oilListBeans.addAll(infos.get(position).getOilList());
                    if (oilListBeans.size() > 0) {
                        // Clears every flag first, because a station's beans keep their flags from
                        // earlier visits.
                        for (int i = 0; i < oilListBeans.size(); i++) {
                            oilListBeans.get(i).setCheck(false);
                        }
                        oilListBeans.get(0).setCheck(true);
                        oilType = oilListBeans.get(0).getOilNo();
                        // Refreshes the header prices for the newly chosen oil type, using the
                        // current gasId.
                        loadData();
                        if (oilListBeans.get(0).getGunList() != null) {
                            gunListBeans.clear();
                            gunListBeans.addAll(oilListBeans.get(0).getGunList());
                            if (gunListBeans.size() > 0) {
                                for (int i = 0; i < gunListBeans.size(); i++) {
                                    gunListBeans.get(i).setCheck(false);
                                }
                                gunListBeans.get(0).setCheck(true);
                                gunNum = gunListBeans.get(0).getGunNo();
                            }
                            gasGunRvAdapter.setNewData(gunListBeans);
                            gunPos = 0;
                        }
                    } else {
                        //这个油站没有油品：不再带着上一个的油品和枪号下单
                        oilType = "";
                        gunNum = "";
                        gunListBeans.clear();
                        gasGunRvAdapter.setNewData(gunListBeans);
                    }
                    // oilTypePos returns to 0 to match the check set on the first entry.
                    gasInfoTypeRvAdapter.setNewData(oilListBeans);
                    oilTypePos = 0;
                }
                gasPos = position;
                // Redraws the grid so the moved check flag becomes visible.
                gasInfoRvAdapter.notifyDataSetChanged();
            }
        });

        gasInfoTypeRvAdapter = new GasInfoTypeRvAdapter(this, R.layout.oil_type_item, oilListBeans);
        oilTypeRv.setLayoutManager(new GridLayoutManager(this, 4));
        oilTypeRv.setAdapter(gasInfoTypeRvAdapter);
        gasInfoTypeRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                gasInfoTypeRvAdapter.getData().get(oilTypePos).setCheck(false);
                gasInfoTypeRvAdapter.getData().get(position).setCheck(true);
                if (gasInfoTypeRvAdapter.getData().get(position).getGunList() != null) {
                    gunListBeans.clear();
                    gunListBeans.addAll(gasInfoTypeRvAdapter.getData().get(position).getGunList());
                    if (gunListBeans.size() > 0) {
                        for (int i = 0; i < gunListBeans.size(); i++) {
                            gunListBeans.get(i).setCheck(false);
                        }
                        gunListBeans.get(0).setCheck(true);
                        gunNum = gunListBeans.get(0).getGunNo();
                    }
                    // The gun adapter gets the bean's own gun list rather than gunListBeans. Both
                    // hold the same element objects, so the flags set just above show in either.
                    // Later gun taps read gasGunRvAdapter.getData(), so they act on whichever list
                    // was last set.
                    gasGunRvAdapter.setNewData(gasInfoTypeRvAdapter.getData().get(position).getGunList());
                    gunPos = 0;
                }
                oilTypePos = position;
                // oilType changes before loadData, so the header request carries the new oil
                // number.
                oilType = gasInfoTypeRvAdapter.getData().get(position).getOilNo();
                loadData();
                gasInfoTypeRvAdapter.notifyDataSetChanged();
            }
        });

        gasGunRvAdapter = new GasGunRvAdapter(this, R.layout.oil_type_item, gunListBeans);
        oilGunRv.setLayoutManager(new GridLayoutManager(this, 4));
        oilGunRv.setAdapter(gasGunRvAdapter);
        gasGunRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                gasGunRvAdapter.getData().get(gunPos).setCheck(false);
                gasGunRvAdapter.getData().get(position).setCheck(true);
                gunPos = position;
                gunNum = gasGunRvAdapter.getData().get(position).getGunNo();
                gasGunRvAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.shop_name_txt:
                if (shopShow) {
                    shopRv.setVisibility(View.GONE);
                    // Swaps the header's right-hand icon to match the hidden or shown state.
                    setIconDrawable(R.mipmap.icon_17, shopNameTxt);
                    shopShow = false;
                } else {
                    shopRv.setVisibility(View.VISIBLE);
                    setIconDrawable(R.mipmap.icon_6, shopNameTxt);
                    shopShow = true;
                }
                break;
            case R.id.oil_name_txt:
                if (oilShow) {
                    oilTypeRv.setVisibility(View.GONE);
                    setIconDrawable(R.mipmap.icon_17, oilNameTxt);
                    oilShow = false;
                } else {
                    oilTypeRv.setVisibility(View.VISIBLE);
                    setIconDrawable(R.mipmap.icon_6, oilNameTxt);
                    oilShow = true;
                }
                break;
            case R.id.gun_name_txt:
                if (gunShow) {
                    oilGunRv.setVisibility(View.GONE);
                    setIconDrawable(R.mipmap.icon_17, gunNameTxt);
                    gunShow = false;
                } else {
                    oilGunRv.setVisibility(View.VISIBLE);
                    setIconDrawable(R.mipmap.icon_6, gunNameTxt);
                    gunShow = true;
                }
                break;
            case R.id.money_img1:
                // setText fires textWatcher, so picking a preset also requests a discount quote
                // for that amount.
                moneyEdit.setText("100");
                break;
            case R.id.money_img2:
                moneyEdit.setText("200");
                break;
            case R.id.money_img3:
                moneyEdit.setText("300");
                break;
            case R.id.money_img4:
                moneyEdit.setText("500");
                break;
            case R.id.pay_btn:
                // Only emptiness is checked here; values such as "0" or "0." still reach the
                // payment dialog.
                String money = moneyEdit.getText().toString();
                if (!TextUtils.isEmpty(money)) {
                    payDialog(money);
                } else {
                    ToastUtil.showShort(this, "请输入金额！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置drawable
     *
     * @param drawableId drawableid
     */
    private void setIconDrawable(int drawableId, TextView textView) {
        // Loads the icon and places it to the right of the header text.
        Drawable drawable = this.getResources().getDrawable(drawableId);
        // setCompoundDrawables uses the drawable's own bounds, so without setBounds the icon would
        // have no size and would not be drawn; here it is 25 by 25 pixels.
        drawable.setBounds(0, 0, 25, 25);
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    protected void loadData() {
        URLData urlData = UrlConfigManager.getURLData(this, "gasinfo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("gasId", gasId);
        params.addBodyParameter("oilNo", oilType);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String errorMsg) {
                ToastUtil.showShort(GasInfoActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, which leads to the network-error toast
                // below.
                GasInfoEntity entity = gson.fromJson(response, GasInfoEntity.class);
                if (entity != null) {
                    if (entity.getResult() == 0) {
                        referer = entity.getReferer();
                        setInfoData(entity);
                    } else if (entity.getResult() == 97) {
                        String cardNo = PreferencesUtils.getString(GasInfoActivity.this, "cardno", "");
                        String password = PreferencesUtils.getString(GasInfoActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(GasInfoActivity.this, 2, cardNo, password);
                    }
                } else {
                    ToastUtil.showShort(GasInfoActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }

    /**
     * 设置数据
     */
    private void setInfoData(GasInfoEntity entity) {
        // Nothing is updated when the response carries no list, so the header keeps its previous
        // text.
        if (entity.getList() != null) {
            GasInfoEntity.ListBean bean = entity.getList();
            gasNameTv.setText(bean.getGasName());
            gasPriceTv.setText(bean.getPrice2());
            bennifitTv.setText("国家价￥" + bean.getPrice1());
            bennifitTv2.setText(bean.getPrice3());
            bennifitTv1.setText("油站价￥" + bean.getPrice1());
            bennifitTv3.setText(bean.getPrice3());
            oilAddressTv.setText(bean.getGasAddress());
            // Glide decodes the small logo as a bitmap and fits it centered in gasImg.
            Glide.with(this).load(bean.getGasLogoSmall()).asBitmap().fitCenter().into(gasImg);
        }
    }

    @Override
    protected void loadData1() {
        URLData urlData = UrlConfigManager.getURLData(this, "gasgun");
        RequestParams params = new RequestParams();
        params.addBodyParameter("gasId", gasId);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String errorMsg) {
                ToastUtil.showShort(GasInfoActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                GasGunEntity entity = gson.fromJson(response, GasGunEntity.class);
                if (entity != null) {
                    if (entity.getResult() == 0) {
                        setOilGunData(entity);
                    } else if (entity.getResult() == 97) {
                        String cardNo = PreferencesUtils.getString(GasInfoActivity.this, "cardno", "");
                        String password = PreferencesUtils.getString(GasInfoActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(GasInfoActivity.this, 2, cardNo, password);
                    }
                } else {
                    ToastUtil.showShort(GasInfoActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }

    /**
     * 设置枪号
     */
    private void setOilGunData(GasGunEntity entity) {
        if (entity.getList() != null) {
            infos.clear();
            infos.addAll(entity.getList());
            //选中打开时传入的油品
            for (int i = 0; i < infos.size(); i++) {
                for (int j = 0; infos.get(i).getOilList() != null && j < infos.get(i).getOilList().size(); j++) {
                    if (infos.get(i).getOilList().get(j).getOilNo().equals(oilType)) {
                        gasPos = i;
                        oilTypePos = j;
                    }
                }
            }
            // An empty tree leaves every grid empty, with no check and no gunNum.
            if (infos.size() > 0) {
                infos.get(gasPos).setCheck(true);
                if (infos.get(gasPos).getOilList() != null && infos.get(gasPos).getOilList().size() > 0) {
                    oilListBeans.addAll(infos.get(gasPos).getOilList());
                    oilListBeans.get(oilTypePos).setCheck(true);
                    gasInfoTypeRvAdapter.setNewData(oilListBeans);
                    if (oilListBeans.get(oilTypePos) != null && oilListBeans.get(oilTypePos).getGunList() != null
                            && oilListBeans.get(oilTypePos).getGunList().size() > 0) {
                        gunListBeans.addAll(oilListBeans.get(oilTypePos).getGunList());
                        // The first gun of the preselected oil is checked and becomes gunNum;
                        // gunPos stays 0 to match.
                        gunListBeans.get(0).setCheck(true);
                        gunNum = gunListBeans.get(0).getGunNo();
                        gasGunRvAdapter.setNewData(gunListBeans);
                    }
                }
            }
            // The station adapter is refreshed last, after the check flag at gasPos has been set.
            gasInfoRvAdapter.setNewData(infos);
        }
    }

    /**
     * 加油
     *
     * @param gasId 加油站id
     * @param gunNo 枪号
     */
    private void oilPay(String gasId, String gunNo) {
        // Posts gasId and gunNo to "oilpay". On result 0 it appends "&ssid=" and the stored ssid
        // to the returned URL. That suffix starts with "&", so the URL is expected to carry a
        // query string already. The result is opened with the referer in HtmlActivity_RightShow1.
        URLData urlData = UrlConfigManager.getURLData(this, "oilpay");
        RequestParams params = new RequestParams();
        params.addBodyParameter("gasId", gasId);
        params.addBodyParameter("gunNo", gunNo);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String errorMsg) {
                ToastUtil.showShort(GasInfoActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                OilPayEntity entity = gson.fromJson(response, OilPayEntity.class);
                if (entity != null) {
                    if (entity.getResult() == 0) {
                        String ssid = PreferencesUtils.getString(GasInfoActivity.this, "ssid");
                        Intent intent = new Intent(GasInfoActivity.this, HtmlActivity_RightShow1.class);
                        intent.putExtra("webUrl", entity.getMweb_url()+"&ssid="+ssid);
                        intent.putExtra("title", "");
                        intent.putExtra("referer", referer);
                        startActivity(intent);
                    } else if (entity.getResult() == 97) {
                        String cardNo = PreferencesUtils.getString(GasInfoActivity.this, "cardno", "");
                        String password = PreferencesUtils.getString(GasInfoActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(GasInfoActivity.this, 2, cardNo, password);
                    }
                } else {
                    ToastUtil.showShort(GasInfoActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }

    /**
     * 生成订单
     *
     * @param gasId gas id
     * @param gunNo gun no
     */
    private void orderPay(String gasId, String gunNo, String oilNum, String money, String payWay) {
        // Posts the order with the amount as typed and a payway of "wx" or "zfb" from payDialog.
        // Result 0 opens the returned URL unchanged with the referer. Result 97 goes to
        // HelpInfo.tosumbitData as elsewhere. Any other result toasts the server's own message.
        URLData urlData = UrlConfigManager.getURLData(this, "addczborder");
        RequestParams params = new RequestParams();
        params.addBodyParameter("gasId", gasId);
        params.addBodyParameter("gunNo", gunNo);
        params.addBodyParameter("amount", money);
        params.addBodyParameter("oilNum", oilNum);
        params.addBodyParameter("payway", payWay);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String errorMsg) {
                ToastUtil.showShort(GasInfoActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                OilPayEntity entity = gson.fromJson(response, OilPayEntity.class);
                if (entity != null) {
                    if (entity.getResult() == 0) {
                        Intent intent = new Intent(GasInfoActivity.this, HtmlActivity_RightShow1.class);
                        intent.putExtra("webUrl", entity.getMweb_url());
                        intent.putExtra("title", "");
                        intent.putExtra("referer", referer);
                        startActivity(intent);
                    } else if (entity.getResult() == 97) {
                        String cardNo = PreferencesUtils.getString(GasInfoActivity.this, "cardno", "");
                        String password = PreferencesUtils.getString(GasInfoActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(GasInfoActivity.this, 2, cardNo, password);
                    } else {
                        ToastUtil.showShort(GasInfoActivity.this, entity.getMsg());
                    }
                } else {
                    ToastUtil.showShort(GasInfoActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }

    /**
     * 计算油站特惠价
     *
     * @param gasId 加油站id
     * @param gunNo 枪号
     * @param money 金额
     */
    private void oilPrice(String gasId, String gunNo, String oilNo, String money) {
        // Asks "priceoil" for the discount on the entered amount with the current gas, gun and
        // oil. On result 0 with a list it shows "-￥" followed by the discount. Non-zero results,
        // 97 included, are dropped without a message, so the previous discount text stays.
        URLData urlData = UrlConfigManager.getURLData(this, "priceoil");
        RequestParams params = new RequestParams();
        params.addBodyParameter("gasId", gasId);
        params.addBodyParameter("gunNo", gunNo);
        params.addBodyParameter("amount", money);
        params.addBodyParameter("oilNo", oilNo);
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String errorMsg) {
                ToastUtil.showShort(GasInfoActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                gasPriceEntity = gson.fromJson(response, GasPriceEntity.class);
                if (gasPriceEntity != null) {
                    if (gasPriceEntity.getResult() == 0) {
                        if (gasPriceEntity.getList() != null) {
                            couponMoneyTxt.setText("-￥" + gasPriceEntity.getList().getCzbDiscount());
                        }
                    }
                } else {
                    ToastUtil.showShort(GasInfoActivity.this, "网络异常，请稍后尝试");
                }
            }
        });
    }

    /**
     * 选择微信、支付宝支付
     */
    private void payDialog(final String money) {
        // Both buttons order with the gasId, gunNum and oilType current at the moment they are
        // tapped. The amount is the one read when pay was pressed, which is why money is final and
        // captured.
        final AlertDialog dialog = new AlertDialog(this).builder();
        dialog.setTitle("选择支付方式");
        dialog.setPositiveButton("微信支付", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderPay(gasId, gunNum, oilType, money, "wx");
            }
        });
        dialog.setNegativeButton("支付宝支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderPay(gasId, gunNum, oilType, money, "zfb");
            }
        });
        // Lets the user dismiss the dialog without choosing, so no order is sent.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 限制EditText小数点后数目
     */
    private int digits = 2;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {
                // Example: "12.345" has its point at index 2, and 6 minus 1 minus 2 leaves 3
                // decimals, more than 2. It is cut to the first 5 characters, "12.34", with the
                // cursor placed at the end.
                if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + digits + 1);
                    moneyEdit.setText(s);
                    moneyEdit.setSelection(s.length());
                }
            }
            // substring(0) is the whole trimmed text, so this fires only when the input is a lone
            // point. "." becomes "0." with the cursor after the point, at index 2.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                moneyEdit.setText(s);
                moneyEdit.setSelection(2);
            }
            // A leading zero not followed by a point is reduced to just "0". For example, "05"
            // becomes "0", while "0.5" is left alone because its second character is the point.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    moneyEdit.setText(s.subSequence(0, 1));
                    moneyEdit.setSelection(1);
                    return;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                oilPrice(gasId, gunNum, oilType, s.toString());
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate so the application list no longer holds this
        // screen.
        MyApplication.getInstance().removeActivity(this);
    }
}
