/*
 * Fills a list of orders, one row per map of string fields, and parses each order's goods JSON
 * into a nested horizontal RecyclerView driven by Orderbase_RecycleAdapter. The order status code
 * picks the status text color and whether the action bar with the cancel and submit buttons is
 * shown. Cancelling goes through CancelorderLoad, which posts the order number to the cancel_order
 * endpoint and removes the row when the server reports success. A touch listener on the goods
 * strip turns taps into navigation to the order details screen, using adapter-wide fields to
 * follow the gesture.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.OrderDetailsActivity;
import com.synerel.housekeeper.ymtx.bean.URLData;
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

/**
 * 订单公共item
 */
public class OrderBaseAdapter extends AbsBaseAdapter<HashMap<String, String>> {
    private Context mcontext;
    /**
     * Order category given at construction, one of the TYPE_ constants below.
     */
    private int morderType = 0;
    public static final int TYPE_ALLORDER = 0;
    public static final int TYPE_PAYMENTORDER = 1;
    public static final int TYPE_DELIVERORDER = 2;
    public static final int TYPE_COMPLETEORDER = 3;

    /**
     * Replaced with a new list on every getView call and handed to that row's goods adapter, so
     * each nested adapter keeps its own list.
     */
    private ArrayList<HashMap<String, String>> goodslist = new ArrayList<>();
    /**
     * Gesture state for the goods-strip touch listener: the time of the last ACTION_DOWN, the last
     * pointer position, and the distance moved since then. These fields are shared by the
     * listeners of all rows.
     */
    long currentMS;
    float downX ;
    float downY ;
    float moveX;
    float moveY ;

    public OrderBaseAdapter(Context context, int orderType) {
        super(context);
        this.mcontext = context;
        this.morderType = orderType;
        notifyDataSetChanged();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates the row and looks its views up only when no recycled view is supplied;
        // otherwise it reuses the holder stored in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_orderbase_adapter, null);
            holder = new ViewHolder();
            holder.text_ordernumber = (TextView) convertView.findViewById(R.id.text_ordernumber);
            holder.text_orderstatus = (TextView) convertView.findViewById(R.id.text_orderstatus);
            holder.text_allmoney = (TextView) convertView.findViewById(R.id.text_allmoney);
            holder.text_submitorder = (TextView) convertView.findViewById(R.id.text_submitorder);
            holder.text_cancelorder = (TextView) convertView.findViewById(R.id.text_cancelorder);
            holder.recycle_orderbase = (RecyclerView) convertView.findViewById(R.id.recycle_orderbase);
            holder.re_orderbase = (RelativeLayout) convertView.findViewById(R.id.re_orderbase);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HashMap<String, String> infoMap = itemList.get(position);
        holder.text_ordernumber.setText("订单编号:" + infoMap.get("orderno"));
        holder.text_orderstatus.setText(infoMap.get("order_status_name"));

        // 状态 0、1 可操作，其余隐藏操作栏
        if ("0".equals(infoMap.get("order_status")) || "1".equals(infoMap.get("order_status"))) {
            holder.text_orderstatus.setTextColor(mcontext.getResources()
                    .getColor(R.color.text2));
            holder.re_orderbase.setVisibility(View.VISIBLE);
            if ("0".equals(infoMap.get("effect_status"))) {//0：失效 非0 ：生效
                // An expired pending order shows 已失效 and hides submit with INVISIBLE, which keeps
                // its space, while the cancel button stays visible.
                holder.text_orderstatus.setText("已失效");
                holder.text_submitorder.setVisibility(View.INVISIBLE);
            } else {
                holder.text_submitorder.setVisibility(View.VISIBLE);
            }
        } else if ("2".equals(infoMap.get("order_status")) || "3".equals(infoMap.get("order_status"))) {
            holder.text_orderstatus.setTextColor(mcontext.getResources()
                    .getColor(R.color.title_bg));
            holder.re_orderbase.setVisibility(View.GONE);
        } else if ("4".equals(infoMap.get("order_status")) || "5".equals(infoMap.get("order_status")) || "7".equals(infoMap.get(
                "order_status"))) {
            holder.text_orderstatus.setTextColor(mcontext.getResources()
                    .getColor(R.color.title_bg));
            holder.re_orderbase.setVisibility(View.GONE);
        } else if ("6".equals(infoMap.get("order_status"))) {
            holder.text_orderstatus.setTextColor(mcontext.getResources()
                    .getColor(R.color.title_bg));
            holder.re_orderbase.setVisibility(View.GONE);
        } else if ("8".equals(infoMap.get("order_status"))) {
            holder.text_orderstatus.setTextColor(mcontext.getResources()
                    .getColor(R.color.title_bg));
            holder.re_orderbase.setVisibility(View.GONE);
        }
        holder.text_allmoney.setText("合计:￥" + infoMap.get("ordermoney"));
        holder.recycle_orderbase.setNestedScrollingEnabled(false);
        // Turns the goodslist JSON array string into one map per goods object through
        // HelpClass.getMap. An empty or missing string gives an empty list, and a parse error
        // keeps whatever objects were added before it.
        try {
            goodslist  = new ArrayList<>();
            String goddslistStr = infoMap.get("goodslist");
            if (!TextUtils.isEmpty(goddslistStr)){
                JSONArray goodsArray = new JSONArray(goddslistStr);
                for (int i = 0; i < goodsArray.length(); i++) {
                    JSONObject goodsObj = goodsArray.getJSONObject(i);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap = HelpClass.getMap(goodsObj);
                    goodslist.add(hashMap);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty list clears the nested adapter, so a recycled row does not keep showing the
        // goods of another order.
        if (goodslist.size() > 0) {
            holder.recycle_orderbase.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
            Orderbase_RecycleAdapter recycleAdapter = new Orderbase_RecycleAdapter(mcontext, goodslist);
            holder.recycle_orderbase.setAdapter(recycleAdapter);
        } else {
            holder.recycle_orderbase.setAdapter(null);
        }

        //取消订单
        holder.text_cancelorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderno = infoMap.get("orderno");
                CancelorderLoad(position, orderno);
            }
        });
        //提交订单
        holder.text_submitorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderno = infoMap.get("orderno");
                HelpInfo.toSubmitOrder(context, orderno);

            }
        });

        // Builds the tap test from raw touch events on the goods strip. The strip scrolls
        // horizontally, so the row's own click cannot be used here.
        holder.recycle_orderbase.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Movement is summed as absolute steps between successive MOVE events, so
                    // back-and-forth motion adds up instead of cancelling out.
                    moveX += Math.abs(event.getX() - downX);
                    moveY += Math.abs(event.getY() - downY);

                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    moveX = 0;
                    moveY = 0;
                    currentMS = System.currentTimeMillis();
                    break;
                // For example, a 500 ms press with moveX 8 and moveY 30 fails both tests and falls
                // through, while a 150 ms press passes whatever the distance.
                case MotionEvent.ACTION_UP:
                    // 短按或几乎未移动时视为点击，打开订单详情
                    if ((System.currentTimeMillis() - currentMS < 200)
                            || (moveX < 20 && moveY < 20)) {
                        Intent mint = new Intent(context, OrderDetailsActivity.class);
                        mint.putExtra("orderno", infoMap.get("orderno"));
                        context.startActivity(mint);
                        return true;
                    }
                    break;

                default:
                    break;
                }
                // Returning false for down, move and non-tap up events lets the RecyclerView still
                // receive them and scroll.
                return false;

            }
        });


        return convertView;
    }


    /**
     * Sends the cancel request for orderno; pos only picks out the row's map before the
     * asynchronous call. Result 0 removes that map and refreshes the list. Result 97 passes the
     * stored card number and password to HelpInfo.tosumbitData with 2. Any other result shows the
     * server's msg. A network failure shows a generic toast, and malformed JSON or a missing msg
     * is only printed.
     */
    public void CancelorderLoad(final int pos, String orderno) {
        final HashMap<String, String> order = itemList.get(pos);//回来时按这一单删，别的单先删了也不错位
        URLData urlData = UrlConfigManager.getURLData(mcontext, "cancel_order");

        RequestParams params = new RequestParams();
        params.addBodyParameter("orderno", orderno);

        HttpUtilNew.send(mcontext, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception error, String msg) {
                ToastUtil.showShort(mcontext, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String onSuccess) {
                try {
                    JSONObject cancel_orderObj = new JSONObject(onSuccess);
                    if (cancel_orderObj.optInt("result") == 0) {
                        OrderBaseAdapter.this.itemList.remove(order);
                        OrderBaseAdapter.this.notifyDataSetChanged();
                    } else if (cancel_orderObj.optInt("result") == 97) {
                        String cardno = PreferencesUtils.getString(mcontext, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(mcontext, "cardpwd", "");
                        HelpInfo.tosumbitData(mcontext, 2, cardno, cardpwd);
                    } else {
                        ToastUtil.showShort(mcontext, cancel_orderObj.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Caches a row's views in the convertView tag so that rebinding skips findViewById.
     */
    private class ViewHolder {
        private TextView text_ordernumber, text_orderstatus, text_allmoney, text_submitorder, text_cancelorder;
        private RecyclerView recycle_orderbase;
        private RelativeLayout re_orderbase;

    }
}
