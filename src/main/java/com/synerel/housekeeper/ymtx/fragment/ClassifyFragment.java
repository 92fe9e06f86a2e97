/*
 * Shows a four-column grid of goods for one brand id, loaded page by page from the "getbrandgoods"
 * endpoint. newInstance stores the id in the arguments and onCreate reads it back. onCreateView
 * builds the views and adapter and requests page 1 at once. Swipe-to-refresh restarts at page 1
 * and load-more asks for the next page, both through loadDataGoodsList, whose callbacks parse with
 * Gson and hand result-0 replies to refreshView. A loading image covers only the first request,
 * and tapping a cell opens its URL in ClassifyDetailActivity.
 */
package com.synerel.housekeeper.ymtx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.ymtx.BaseFragment;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.ClassifyDetailActivity;
import com.synerel.housekeeper.ymtx.adapter.ClassifyFragmentAdapter;
import com.synerel.housekeeper.ymtx.bean.ClassifyFragmentEntity;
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

public class ClassifyFragment extends BaseFragment {

    private ClassifyFragmentAdapter adapter;
    private RecyclerView recycleview_fragmentfuyong;
    private List<ClassifyFragmentEntity.DataBean.ListBean> goodsInfo;
    private ClassifyFragmentEntity entity;
    /**
     * Next page to request. Swipe refresh resets it to 1, and refreshView raises it after each
     * result-0 response.
     */
    public int pageNum = 1;
    private int pageSize = 20;
    /**
     * True for the first load and for swipe refreshes, false for load-more. It decides between
     * replacing and appending rows, and whether failures are reported through loadMoreFail.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;


    private SwipeRefreshLayout refreshLayout;

    protected View emptyview;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;
    private String id;
    /**
     * Cleared when the first request finishes, whether it succeeds or fails, so the loading GIF
     * appears for that request only.
     */
    private boolean isFirstLoad = true;
    private ImageView loading_iv;


    public ClassifyFragment() {}

    /**
     * The id stored under key "id" is sent as the bid parameter of every request.
     */
    public static Fragment newInstance(String id) {
        ClassifyFragment fragment = new ClassifyFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }


    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        if (args != null) {
            id = args.getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.classify_fragment_layout, container, false);
        recycleview_fragmentfuyong = (RecyclerView) root.findViewById(R.id.recycleview_fragmentfuyong);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refresh_layout);

        emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null);
        image_nodata = (ImageView) emptyview.findViewById(R.id.image_nodata);
        text_nodata = (TextView) emptyview.findViewById(R.id.text_nodata);
        button_nodata = (Button) emptyview.findViewById(R.id.button_nodata);

        loading_iv = (ImageView) root.findViewById(R.id.loading_iv);
        //刷新
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));
        image_nodata.setImageResource(R.mipmap.img_order_nodata);
        text_nodata.setText("暂无数据");
        button_nodata.setVisibility(View.GONE);
        initData();
        // Page 1 is requested as soon as the views exist, while isRefresh is still true, so its
        // rows replace the empty list.
        loadDataGoodsList();
        return root;
    }

    private void initData() {
        goodsInfo = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),4);
        recycleview_fragmentfuyong.setLayoutManager(layoutManager);
        adapter = new ClassifyFragmentAdapter(getContext(), goodsInfo);
        recycleview_fragmentfuyong.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false;
                loadDataGoodsList();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // pageNum goes back to 1 and load-more is disabled so that a scroll cannot start a
                // second request during the refresh. Both callbacks enable load-more again.
                isRefresh = true;
                pageNum = 1;
                refreshLayout.setRefreshing(true);
                adapter.setEnableLoadMore(false);
                loadDataGoodsList();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), ClassifyDetailActivity.class);
                // Reads from adapter.getData() rather than goodsInfo, because setNewData on a
                // refresh hands the adapter the response list. After that, goodsInfo may no longer
                // be the list on screen.
                intent.putExtra("webUrl",
                        ClassifyFragment.this.adapter.getData().get(position)
                        .getUrl());
                startActivity(intent);
            }
        });

    }


    private void loadDataGoodsList() {

        // Only the first request shows the animated loading image; refreshes and load-more rely on
        // their own indicators.
        if (isFirstLoad) {
            loading_iv.setVisibility(View.VISIBLE);

            Glide.with(this).load(R.mipmap.loading_gif).fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loading_iv);
        }

        URLData urlData = UrlConfigManager.getURLData(getActivity(), "getbrandgoods");
        RequestParams params = new RequestParams();
        params.addBodyParameter("bid",  id );
        params.addBodyParameter("page", pageNum + "");
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                loading_iv.setVisibility(View.GONE);
                isFirstLoad = false;
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                if (!isRefresh) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                entity = gson.fromJson(s, ClassifyFragmentEntity.class);
                if (entity != null) {
                    // Result 0 is success and fills the list. Result 97 passes the stored cardno
                    // and cardpwd to HelpInfo.tosumbitData with type 2. Any other code shows the
                    // server's msg.
                    if (entity.getResult() == 0) {
                        refreshView(entity);
                    } else if (entity.getResult() == 97) {
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardno, cardpwd);

                    } else {
                        ToastUtil.showShort(getActivity(), entity.getMsg());
                    }
                    // During load-more, any non-zero result is reported to the adapter as a
                    // load-more failure.
                    if (entity.getResult() != 0 && !isRefresh) {
                        adapter.loadMoreFail();
                    }
                }

                // Runs whether or not parsing produced an entity, so the loading image and refresh
                // spinner are cleared and load-more is re-enabled.
                loading_iv.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                isFirstLoad = false;

            }

        });
    }

    protected void refreshView(ClassifyFragmentEntity entity) {
        int flag = 0;
        // Raised before the data is examined, so a result-0 reply with no data or no list still
        // moves on to the next page.
        pageNum++;
        if (entity.getData() != null) {
            if (entity.getData().getList() == null) {
                flag = 0;
            } else {
                flag = entity.getData().getList().size();
            }
            if (entity.getData().getList() != null) {
                // A refresh replaces all rows with the response list, even an empty one, and only
                // then installs the empty view. Load-more appends only when the page has rows.
                if (isRefresh) {
                    adapter.setNewData(entity.getData().getList());
                    adapter.setEmptyView(emptyview);
                }  else {
                    if (flag > 0) {
                        adapter.addData(entity.getData().getList());
                    }
                }

            }
            // Example: 20 rows equals pageSize and keeps load-more open, while 13 rows or a
            // missing list ends it. When data itself is null, neither call is made.
            if (flag < pageSize) {
                adapter.loadMoreEnd(isRefresh);
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    }
