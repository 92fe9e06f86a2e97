/*
 * Shows one member-day product card from a string map passed in through the fragment arguments.
 * newInstance wraps the map in a SerializableMap and onCreate unwraps it into mhashmap.
 * onCreateView then inflates the layout, and initView fills the title, description, price, sold
 * count and a rounded-corner image from that map. initView also sets a click on the card that
 * opens either a web page or the product details screen. onCreate must run before initView,
 * because initView reads mhashmap without checking it.
 */
package com.synerel.housekeeper.ymtx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.ymtx.BaseFragment;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.CommodityDetailsActivity;
import com.synerel.housekeeper.ymtx.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.SerializableMap;
import com.synerel.housekeeper.ymtx.widgets.CornerTransform;

import java.util.HashMap;

/**
 * Function: 会员日商品
 */
public class MemberdayFragment extends BaseFragment{

    /**
     * Keys read from this map are "name", "des", "price", "pv", "pic", "appurl" and "goodsid"; a
     * missing key gives null, which the text views show as empty.
     */
    private HashMap<String,String> mhashmap;//商品信息

    private TextView text_sellnum;//已售商品的数量
    private TextView text_name;//商品的标题
    private TextView text_des;//商品的描述
    private TextView text_price;//商品的价格
    private ImageView image_memberday;//商品的图片
    private LinearLayout li_member;//条目布局

    /**
     * The map travels as a SerializableMap under the key "MemberdayFragment", and onCreate reads
     * back exactly that key, so both strings must change together.
     */
    public static Fragment newInstance(HashMap<String,String> map){
        Fragment f = new MemberdayFragment();
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setHashMap(map);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MemberdayFragment", serializableMap);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments() ;
        // mhashmap is set only here, so the fragment is expected to be built through newInstance;
        // initView calls size() on it unconditionally.
        if(bundle != null) {
            SerializableMap mserializableMap = (SerializableMap) bundle.getSerializable("MemberdayFragment");
            mhashmap = mserializableMap.getHashMap();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_memberday, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view){
        text_sellnum = (TextView) view.findViewById(R.id.text_sellnum);
        text_name = (TextView) view.findViewById(R.id.text_name);
        text_des = (TextView) view.findViewById(R.id.text_des);
        text_price = (TextView) view.findViewById(R.id.text_price);
        image_memberday = (ImageView) view.findViewById(R.id.image_memberday);
        li_member = (LinearLayout) view.findViewById(R.id.li_member);
        // An empty map leaves every view with its layout defaults and attaches no click listener,
        // so the card does nothing when tapped.
        if (mhashmap.size() > 0){
            text_name.setText(mhashmap.get("name"));
            text_des.setText(mhashmap.get("des"));
            // For example, price "19.9" shows as "￥19.9", and pv "35" shows as "已售35份".
            text_price.setText("￥"+mhashmap.get("price"));
            text_sellnum.setText("已售"+mhashmap.get("pv")+"份");
            // The corner radius is 10dp converted to pixels for the current screen density.
            CornerTransform transformation = new CornerTransform(getActivity(), HelpClass.dip2px(getActivity(), 10));
            transformation.setExceptCorner(false, false, false, false);
            // skipMemoryCache makes Glide decode the image again instead of reusing its in-memory
            // copy; the same drawable serves as placeholder while loading and as fallback on
            // failure.
            Glide.with(getActivity()).load(mhashmap.get("pic"))
                    .asBitmap()
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.img_shoppcart_log)
                    .error(R.mipmap.img_shoppcart_log)
                    .transform(transformation)
                    .into(image_memberday);
            li_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //这里需要判断，点击条目需要跳转的页面
                    if (!TextUtils.isEmpty(mhashmap.get("appurl"))){
                        Intent htmActivity = new Intent(getActivity(),HtmlActivity_RightShow1.class);
                        String ssid = PreferencesUtils.getString(getActivity(),"ssid");
                        String appurl = mhashmap.get("appurl");
                        // The stored ssid is appended as a query parameter, joined with "&" when
                        // the URL already has a "?", so "page?x=1" becomes "page?x=1&ssid=S" and
                        // "page" becomes "page?ssid=S".
                        htmActivity.putExtra("webUrl",appurl + (appurl.contains("?") ? "&" : "?") + "ssid="+ssid);
                        htmActivity.putExtra("title","");
                        startActivity(htmActivity);
                    }else {
                        Intent intentDetails = new Intent(getContext(), CommodityDetailsActivity.class);
                        // CommodityDetailsActivity receives only the goods id and loads the rest
                        // itself.
                        intentDetails.putExtra("goodsid",mhashmap.get("goodsid"));
                        startActivity(intentDetails);
                    }
                }
            });
        }
    }
}
