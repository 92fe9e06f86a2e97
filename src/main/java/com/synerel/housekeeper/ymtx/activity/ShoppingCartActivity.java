/*
 * Shows the shopping cart and lets the user change item quantities. loadData requests
 * "getcart_list". A result of 0 passes the raw response to parserData, which rebuilds the row list
 * and the totals map, then calls initData to bind them or to show the empty layout. A plus or
 * minus tap on a row posts that row's "id" to "addcar_list" or "delcart_list", and a success reply
 * there goes through the same parser, so it must carry the whole cart. In both requests, result 97
 * calls HelpInfo.tosumbitData with the stored card number and password, and any other result
 * toasts the server's "msg". Registering with MyApplication in onCreate is paired with removal in
 * onDestroy.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.ShoppCartAdapter;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.callback.OnClickAddCloseListenter;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//购物车
public class ShoppingCartActivity extends BaseActivity {

    private ListView listview_shoppcart;
    private ShoppCartAdapter shoppCartAdapter;//适配器
    /**
     * Filled from the top-level response object; initData reads "sumprice" and "cartnums" from it
     * for the footer.
     */
    private HashMap<String, String> goodsinfo = new HashMap<String, String>();//购物车信息
    /**
     * Reassigned to a new list on every parse, so rows are rebuilt rather than appended. The row
     * listener reads this field when it is clicked, so it always sees the latest rows.
     */
    private ArrayList<HashMap<String, String>> dataInfo = new ArrayList<HashMap<String, String>>();//数据源

    private TextView cart_num, cart_money;//商品数量 金额
    private Button cart_shopp_moular;//购物车下单
    private LinearLayout li1, li_nodata;//数据布局  无数据布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //这里监听是放入所有的activity，和销毁所有的activity中
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_shopping_cart);
        setTitleShow("购物车");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        listview_shoppcart = findViewById(R.id.listview_shoppcart);
        cart_num = findViewById(R.id.cart_num);
        cart_money = findViewById(R.id.cart_money);
        cart_shopp_moular = findViewById(R.id.cart_shopp_moular);

        li1 = findViewById(R.id.li1);
        li_nodata = findViewById(R.id.li_nodata);

        cart_shopp_moular.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The endpoint is looked up by key, and this request sends no body parameters.
        URLData urlData = UrlConfigManager.getURLData(this, "getcart_list");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mDataObject = new JSONObject(response);
                    // optInt returns 0 when "result" is absent, so a reply without that key is
                    // parsed as a success.
                    if (mDataObject.optInt("result") == 0) {
                        parserData(response);
                    } else if (mDataObject.optInt("result") == 97) {
                        String cardno = PreferencesUtils.getString(ShoppingCartActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(ShoppingCartActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(ShoppingCartActivity.this, 2, cardno, cardpwd);
                    } else {
                        // getString throws when "msg" is missing; the catch below then swallows it
                        // and no toast appears.
                        ToastUtil.showShort(ShoppingCartActivity.this, mDataObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(ShoppingCartActivity.this, "网络异常，请稍后尝试");
            }
        });
    }

    //数据解析
    private void parserData(String response) {
        try {
            dataInfo = new ArrayList<HashMap<String, String>>();
            JSONObject mainObject = new JSONObject(response);
            //解析购物车数据
            goodsinfo = HelpClass.getMap(mainObject);
            //解析购物车商品列表
            JSONArray array = mainObject.getJSONArray("goods");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                map = HelpClass.getMap(object);
                dataInfo.add(map);
            }
            initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //初始化数据
    private void initData() {
        // An empty "goods" array hides the list layout li1 and shows li_nodata instead.
        if (dataInfo.size() > 0) {
            li1.setVisibility(View.VISIBLE);
            li_nodata.setVisibility(View.GONE);

            // A new adapter and listener are built after every successful parse, including each
            // quantity change.
            shoppCartAdapter = new ShoppCartAdapter();
            shoppCartAdapter.setData(dataInfo, ShoppingCartActivity.this);
            listview_shoppcart.setAdapter(shoppCartAdapter);

            cart_money.setText("￥" + goodsinfo.get("sumprice"));
            cart_num.setText("共" + goodsinfo.get("cartnums") + "件商品");

            //购物车 添加和删除数量 监听事件
            shoppCartAdapter.setOnClickAddCloseListenter(new OnClickAddCloseListenter() {
                @Override
                public void onItemClick(View v, int state, int pos, int cell) {
                    // State 1 decrements the quantity; any other state value increments it.
                    if (state == 1) {
                        //删除商品数量
                        addANDdelect_shoppcart(dataInfo.get(pos).get("id"), "delcart_list");
                    } else {
                        //增加商品数量
                        addANDdelect_shoppcart(dataInfo.get(pos).get("id"), "addcar_list");
                    }
                }
            });

        } else {
            li1.setVisibility(View.GONE);
            li_nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
	 * 功能描述：添加商品数量和减少商品数量
	 *
	 * @param cartid
	 * @param type
	 */
	private void addANDdelect_shoppcart(String cartid, String type) {
		// type is the UrlConfigManager key ("addcar_list" or "delcart_list"), and cartid is the
		// row's "id" value.
		URLData urlData = UrlConfigManager.getURLData(this, type);
		RequestParams params = new RequestParams();
		params.addBodyParameter("cartid", cartid);
		HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject mDataObject = new JSONObject(response);
					if (mDataObject.optInt("result")==0){
						// The success reply is parsed as a full cart, which redraws the totals and
						// the list with the new quantities.
						parserData(response);
					}else if (mDataObject.optInt("result")==97){
						String cardno= PreferencesUtils.getString(ShoppingCartActivity.this,"cardno","");
						String cardpwd= PreferencesUtils.getString(ShoppingCartActivity.this,"cardpwd","");
						HelpInfo.tosumbitData(ShoppingCartActivity.this,2,cardno,cardpwd);
					} else {
						ToastUtil.showShort(ShoppingCartActivity.this, mDataObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Exception e, String msg) {
				ToastUtil.showShort(ShoppingCartActivity.this, "网络异常，请稍后尝试");
			}
		});
	}

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.cart_shopp_moular) {
            Intent shopp_intent = new Intent(ShoppingCartActivity.this, ConfirmationOrderActivity.class);
            // Opens order confirmation with the integer extra "type" set to 2.
            shopp_intent.putExtra("type", 2);
            startActivity(shopp_intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

}
