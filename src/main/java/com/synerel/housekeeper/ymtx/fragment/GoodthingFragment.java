/*
 * Shows a pull-to-refresh screen of seven fixed promotional images above a five-column icon grid,
 * all filled from one request to the "viplife" endpoint. onViewCreated binds the views, installs
 * the refresh listener and issues the first load, and each pull repeats that same request. A
 * successful response is parsed into entity, and setData copies its icon list into toolsInfo and
 * loads the seven image pictures. Every tap on an image or an icon chooses its target the same
 * way: an empty app URL opens the goods-details screen by goods id, otherwise a web screen opens
 * with the stored ssid added to the URL.
 */
package com.synerel.housekeeper.ymtx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.synerel.housekeeper.ymtx.BaseFragment;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.CommodityDetailsActivity;
import com.synerel.housekeeper.ymtx.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.ymtx.adapter.GoogThingRvAdapter;
import com.synerel.housekeeper.ymtx.bean.GoodThingEntity1;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the seven promotional images itself. The grid's item clicks go through the
 * adapter's own listener instead.
 */
public class GoodthingFragment extends BaseFragment implements View.OnClickListener{

    private SwipeRefreshLayout refefreshLayout;
    private NestedScrollView scrollViewTop;
    private LinearLayout frameLayout;
    private RecyclerView recycleviewPri;
    private ImageView advImg1,advImg2,advImg3,advImg4,advImg5,advImg6,advImg7;
    /**
     * Backing list handed to the grid adapter. setData refills this same instance in place, so the
     * adapter sees new rows without being replaced.
     */
    private List<GoodThingEntity1.IconlistBean> toolsInfo;
    private GoogThingRvAdapter adapter;
    /**
     * Last parsed response, or null before any response has arrived. onClick reads the per-image
     * sections from it.
     */
    private GoodThingEntity1 entity;
    private boolean isRefresh = false;
    private ImageView loadingIv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState) {
        // The layout must contain every id that initView looks up. Otherwise findViewById returns
        // null and the setOnClickListener calls throw.
        View view = inflater.inflate(R.layout.fragment_goodthing, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs here as well as in onCreateView, so the views, adapter and backing list
        // are rebuilt and fields end up pointing at the latest instances.
        initView(view);
        initData();
        loadData();
    }

    /**
     * Binds the views, registers this fragment as the image click listener and builds the grid
     * with an empty list that setData fills later.
     */
    private void initView(View view){
        refefreshLayout = view.findViewById(R.id.refefresh_layout);
        scrollViewTop = view.findViewById(R.id.scrollView_top);
        frameLayout = view.findViewById(R.id.frame_layout);
        recycleviewPri = view.findViewById(R.id.recycleview_pri);
        advImg1 = view.findViewById(R.id.adv_img1);
        advImg2 = view.findViewById(R.id.adv_img2);
        advImg3 = view.findViewById(R.id.adv_img3);
        advImg4 = view.findViewById(R.id.adv_img4);
        advImg5 = view.findViewById(R.id.adv_img5);
        advImg6 = view.findViewById(R.id.adv_img6);
        advImg7 = view.findViewById(R.id.adv_img7);
        advImg1.setOnClickListener(this);
        advImg2.setOnClickListener(this);
        advImg3.setOnClickListener(this);
        advImg4.setOnClickListener(this);
        advImg5.setOnClickListener(this);
        advImg6.setOnClickListener(this);
        advImg7.setOnClickListener(this);
        // Only the spinner colour is set here. The refresh listener is attached in initData.
        refefreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_6));

        /**
         * 产品列表区
         */
        recycleviewPri.setLayoutManager(new GridLayoutManager(getActivity(),5));
        toolsInfo = new ArrayList<>();
        adapter = new GoogThingRvAdapter(getActivity(), toolsInfo);
        recycleviewPri.setAdapter(adapter);

        adapter.setOnItemClickListener(new GoogThingRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes toolsInfo directly. This is valid only while the adapter shows
                // this same list without header rows.
                GoodThingEntity1.IconlistBean bean = toolsInfo.get(position);
                String url = bean.getAppurl();
                // An empty or null app URL means a native goods page, identified by the bean's
                // goods id.
                if (TextUtils.isEmpty(url)){
                    Intent intentGoods = new Intent(getContext(), CommodityDetailsActivity.class);
                    intentGoods.putExtra("goodsid",bean.getGoodsid());
                    startActivity(intentGoods);
                }else {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    // The ssid is appended as one more query parameter. page.html becomes
                    // page.html?ssid=S, while page.html?id=4 becomes page.html?id=4&ssid=S.
                    String webUrl = url.contains("?") ? (url + "&ssid=" + ssid) : (url + "?ssid=" + ssid);

                    intent.putExtra("webUrl", webUrl);
                    // The web screen gets an empty title rather than a missing extra.
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            }
        });

    }
    /**
     * Each pull gesture sets the refreshing state and reissues loadData. Both response callbacks
     * clear the spinner again.
     */
    private void initData(){
        refefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                refefreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a response with result 0 has been stored. A later response with
        // any other result disables taps again even though the images stay loaded.
        if (entity == null || entity.getResult() != 0) {
            return;//数据还没有取到
        }
        // Every case repeats the same pattern on its own entity section: an empty app URL opens
        // goods details by goods id, otherwise the web screen opens with ssid appended. Each
        // branch ends with its own break, so no case falls through to the next.
        switch (v.getId()) {
            // First image, whose link data comes from the same section that setData used for its
            // picture.
            case R.id.adv_img1:
                String url1 = entity.getKfc().getAppurl();
                if (TextUtils.isEmpty(url1)){
                    Intent intentGoods = new Intent(getContext(), CommodityDetailsActivity.class);
                    intentGoods.putExtra("goodsid",entity.getKfc().getGoodsid());
                    startActivity(intentGoods);
                    break;
                }else {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    // Uses the same '?' versus '&' rule as the grid click handler.
                    String webUrl = url1.contains("?") ? (url1 + "&ssid=" + ssid) : (url1 + "?ssid=" + ssid);
                    intent.putExtra("webUrl", webUrl);
                    intent.putExtra("title", "");
                    startActivity(intent);
                    break;
                }


            // Second image, paired with the second section in setData.
            case R.id.adv_img2:
                String url2 = entity.getTengxun().getAppurl();
                if (TextUtils.isEmpty(url2)){
                    Intent intentGoods = new Intent(getContext(), CommodityDetailsActivity.class);
                    intentGoods.putExtra("goodsid",entity.getTengxun().getGoodsid());
                    startActivity(intentGoods);
                    break;
                }else {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    String webUrl = url2.contains("?") ? (url2 + "&ssid=" + ssid) : (url2 + "?ssid=" + ssid);
                    intent.putExtra("webUrl", webUrl);
                    intent.putExtra("title", "");
                    startActivity(intent);
                    break;
                }


            // Third image, paired with the third section in setData.
            case R.id.adv_img3:
                String url3 = entity.getAiqiyi().getAppurl();
                if (TextUtils.isEmpty(url3)){
                    Intent intentGoods = new Intent(getContext(), CommodityDetailsActivity.class);
                    intentGoods.putExtra("goodsid",entity.getAiqiyi().getGoodsid());
                    startActivity(intentGoods);
                    break;
                }else {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    String webUrl = url3.contains("?") ? (url3 + "&ssid=" + ssid) : (url3 + "?ssid=" + ssid);
                    intent.putExtra("webUrl", webUrl);
                    intent.putExtra("title", "");
                    startActivity(intent);
                    break;
                }


            // Fourth image, paired with the fourth section in setData.
            case R.id.adv_img4:
                String url4 = entity.getBishengke().getAppurl();
                if (TextUtils.isEmpty(url4)){
                    Intent intentGoods = new Intent(getContext(), CommodityDetailsActivity.class);
                    intentGoods.putExtra("goodsid",entity.getBishengke().getGoodsid());
                    startActivity(intentGoods);
                    break;
                }else {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    String webUrl = url4.contains("?") ? (url4 + "&ssid=" + ssid) : (url4 + "?ssid=" + ssid);
                    intent.putExtra("webUrl", webUrl);
                    intent.putExtra("title", "");
                    startActivity(intent);
                    break;
                }
            // Fifth image, paired with the fifth section in setData.
            case R.id.adv_img5:
                String url5 = entity.getXingbake().getAppurl();
                if (TextUtils.isEmpty(url5)){
                    Intent intentGoods = new Intent(getContext(), CommodityDetailsActivity.class);
                    intentGoods.putExtra("goodsid",entity.getXingbake().getGoodsid());
                    startActivity(intentGoods);
                    break;
                }else {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    String webUrl = url5.contains("?") ? (url5 + "&ssid=" + ssid) : (url5 + "?ssid=" + ssid);
                    intent.putExtra("webUrl", webUrl);
                    intent.putExtra("title", "");
                    startActivity(intent);
                    break;
                }
            // Sixth image, paired with the sixth section in setData.
            case R.id.adv_img6:
                String url6 = entity.getCoupon().getAppurl();
                if (TextUtils.isEmpty(url6)){
                    Intent intentGoods = new Intent(getContext(), CommodityDetailsActivity.class);
                    intentGoods.putExtra("goodsid",entity.getCoupon().getGoodsid());
                    startActivity(intentGoods);
                    break;
                }else {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    String webUrl = url6.contains("?") ? (url6 + "&ssid=" + ssid) : (url6 + "?ssid=" + ssid);
                    intent.putExtra("webUrl", webUrl);
                    intent.putExtra("title", "");
                    startActivity(intent);
                    break;
                }
            // Seventh image, paired with the seventh section in setData.
            case R.id.adv_img7:
                String url7 = entity.getTrain().getAppurl();
                if (TextUtils.isEmpty(url7)){
                    Intent intentGoods = new Intent(getContext(), CommodityDetailsActivity.class);
                    intentGoods.putExtra("goodsid",entity.getTrain().getGoodsid());
                    startActivity(intentGoods);
                    break;
                }else {
                    Intent intent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                    String ssid = PreferencesUtils.getString(getActivity(), "ssid");
                    String webUrl = url7.contains("?") ? (url7 + "&ssid=" + ssid) : (url7 + "?ssid=" + ssid);
                    intent.putExtra("webUrl", webUrl);
                    intent.putExtra("title", "");
                    startActivity(intent);
                    break;
                }

        }
    }

    /**
     * Requests the "viplife" configuration with no body parameters. The response replaces entity
     * and, on success, refreshes both the grid and the images.
     */
    private void loadData(){
        URLData data = UrlConfigManager.getURLData(getActivity(), "viplife");
        RequestParams params =new RequestParams();
        HttpUtilNew.send(getActivity(), data, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String errorMsg) {
                // On failure, entity and the displayed data are left as they were. Only a toast is
                // shown and the spinner is stopped.
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                refefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String sResult) {
                // The response can arrive after the fragment has been detached. Returning here
                // avoids using a null activity for Gson-driven UI updates and toasts.
                if (getActivity() == null) {
                    return;//已离开这个界面
                }
                Gson gson = new Gson();
                // entity is overwritten even when the result code is not 0, which is what makes
                // onClick start ignoring taps in that case.
                entity = gson.fromJson(sResult, GoodThingEntity1.class);
                if (entity != null) {
                    if (entity.getResult() == 0) {
                        setData(entity);
                    } else if (entity.getResult() == 97) {
                        String username = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String password = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, username, password);
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                }
                // Runs for every result code, so the spinner always stops once a response is
                // handled.
                refefreshLayout.setRefreshing(false);
            }
        });
    }
    /**
     * Replaces the grid contents only when the response carries an icon list. A null list leaves
     * the previous icons on screen.
     */
    private void setData(GoodThingEntity1 entity) {
        if(entity.getIconlist() !=null){
            toolsInfo.clear();
            toolsInfo.addAll(entity.getIconlist());
            adapter.notifyDataSetChanged();
        }
        // The seven image sections are read without null checks, so each one must be present in a
        // successful response. Each picture is cached from the source on disk, scaled with
        // fitCenter and shown without a fade.
        Glide.with(getActivity()).load(entity.getKfc().getPic()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().dontAnimate().into(advImg1);
        Glide.with(getActivity()).load(entity.getTengxun().getPic()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().dontAnimate().into(advImg2);
        Glide.with(getActivity()).load(entity.getAiqiyi().getPic()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().dontAnimate().into(advImg3);

        // The fourth to seventh images follow the same loading chain as the first three.
        Glide.with(getActivity()).load(entity.getBishengke().getPic()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().dontAnimate().into(advImg4);
        Glide.with(getActivity()).load(entity.getXingbake().getPic()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().dontAnimate().into(advImg5);
        Glide.with(getActivity()).load(entity.getCoupon().getPic()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().dontAnimate().into(advImg6);
        Glide.with(getActivity()).load(entity.getTrain().getPic()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().dontAnimate().into(advImg7);

    }


}
