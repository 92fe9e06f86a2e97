/*
 * Shows one category's goods in a two-column grid that loads page by page from the "getrecgoods"
 * endpoint. newInstance stores the category in the arguments, onCreate reads it back into id, and
 * onCreateView binds the views, sets up the list in initData and requests page 1. Pull-to-refresh
 * goes back to page 1. Load-more raises pageNum before calling loadDataGoodsList. A good response
 * is parsed into goodsInfo maps, and refreshView either replaces or appends rows; loadFailed
 * lowers the page counter again. The flags pageNum, IS_LOADING, IS_LOAD_MORE and IS_CREAT are
 * shared by the list listener, the network callbacks and refreshView, and they decide which path
 * runs.
 */
package com.synerel.housekeeper.ymtx.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.ymtx.BaseFragment;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.FragmentFuYongAdapter;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.widgets.swiperecyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFuYong extends BaseFragment {
    private SwipeRecyclerView recycleview_fragmentfuyong;
    private FragmentFuYongAdapter adapter;
    private ImageView image_nodata;
    private TextView text_nodata;
    private Button button_nodata;
    protected View emptyview;
    protected String currentUrl;
    private ImageView loading_iv;
    /**
     * The page last requested. Load-more raises it before the request, and a failure or an empty
     * page lowers it, so after page 3 a failed load-more goes to 4 and then back to 3.
     */
    public int pageNum = 1;
    public int pageOld = 0;
    /**
     * True only while a load-more request is pending; it blocks further load-more calls and tells
     * loadFailed whether to lower pageNum.
     */
    private boolean IS_LOADING = false;
    /**
     * Chooses the append path in refreshView; onLoadMore sets it and onRefresh clears it.
     */
    private boolean IS_LOAD_MORE = false;
    private boolean IS_CREAT = true;
    private String id;
    /**
     * Only requests made while this is true show the loading GIF; the callback clears it whether
     * the request succeeds or fails.
     */
    private boolean isFirstLoad = true;
    /**
     * Holds only the rows of the latest response, because parserData puts a new list here each
     * time.
     */
    private List<HashMap<String, String>> goodsInfo = new ArrayList<>();

    /**
     * The value is stored under "id"; onCreate reads it back, and loadDataGoodsList sends it as
     * the "cate" body parameter.
     */
    public static Fragment newInstance(String mGroupName) {
        FragmentFuYong fragmentFuYong = new FragmentFuYong();
        Bundle bundle = new Bundle();
        bundle.putString("id", mGroupName);
        fragmentFuYong.setArguments(bundle);
        return fragmentFuYong;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, id stays null.
        if (arguments != null) {
            id = arguments.getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_fu_yong, container, false);
        recycleview_fragmentfuyong = (SwipeRecyclerView) view.findViewById(R.id.recycleview_fragmentfuyong);
        emptyview = view.findViewById(R.id.emptyview);
        image_nodata = (ImageView) view.findViewById(R.id.image_nodata);
        text_nodata = (TextView) view.findViewById(R.id.text_nodata);
        button_nodata = (Button) view.findViewById(R.id.button_nodata);
        loading_iv = (ImageView) view.findViewById(R.id.loading_iv);
        image_nodata.setImageResource(R.mipmap.img_order_nodata);
        text_nodata.setText("暂无数据");
        button_nodata.setVisibility(View.GONE);
        // initData must run before the first request, because refreshView and loadFailed use the
        // adapter and the list view that it sets up.
        initData();
        loadDataGoodsList();
        return view;
    }

    private void loadDataGoodsList() {
        if (isFirstLoad) {
            loading_iv.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.mipmap.loading_gif).fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loading_iv);
        }
        // Each request posts the category and the current page, for example cate=id and page=1
        // when the fragment is first shown.
        URLData mData = UrlConfigManager.getURLData(getActivity(), "getrecgoods");
        RequestParams params = new RequestParams();
        params.addBodyParameter("cate", id);
        params.addBodyParameter("page", pageNum + "");
        HttpUtilNew.send(getActivity(), mData, params, new RequestCallBack<String>() {
            public void onFailure(Exception exception, String msg) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                loading_iv.setVisibility(View.GONE);
                isFirstLoad = false;
                loadFailed();
            }

            @Override
            public void onResponse(String stringResponseInfo) {
                try {
                    JSONObject result = new JSONObject(stringResponseInfo);
                    // A result of 0 is parsed. A result of 97 passes the stored cardno and cardpwd
                    // to HelpInfo.tosumbitData with 2. Any other code shows the server's msg.
                    // Every non-zero code, and a JSON error, ends in loadFailed.
                    if (result.optInt("result") == 0) {
                        parserData(stringResponseInfo);
                    } else if (result.optInt("result") == 97) {
                        String cardno = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String cardpwd = PreferencesUtils.getString(getActivity(), "cardpwd",
                                "");
                        HelpInfo.tosumbitData(getActivity(), 2, cardno, cardpwd);
                        loadFailed();
                    } else {
                        ToastUtil.showShort(getActivity(), result.getString("msg"));
                        loadFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadFailed();
                } finally {
                    loading_iv.setVisibility(View.GONE);
                    isFirstLoad = false;
                }
            }
        });
    }

    private void parserData(String stringResponseInfo) {
        // An empty response string changes nothing, so the rows and the loading flags stay as they
        // were.
        if (!TextUtils.isEmpty(stringResponseInfo)) {
            JSONObject result = null;
            try {
                result = new JSONObject(stringResponseInfo);
                // The adapter was built with the earlier list object, so new rows reach it only
                // through setItemList or addAllItem in refreshView.
                goodsInfo = new ArrayList<>();
                // getJSONArray throws when "list" is missing, and the catch sends that case to
                // loadFailed.
                JSONArray list = result.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject ChildJSONObject = list.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map = HelpClass.getMap(ChildJSONObject);
                    goodsInfo.add(map);
                }
                refreshView();
            } catch (JSONException e) {
                e.printStackTrace();
                loadFailed();
            }
        }
    }


    private void initData() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recycleview_fragmentfuyong.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.orange_3));
        recycleview_fragmentfuyong.getRecyclerView().setLayoutManager(layoutManager);
        adapter = new FragmentFuYongAdapter(getContext(), goodsInfo);
        recycleview_fragmentfuyong.setAdapter(adapter);
        recycleview_fragmentfuyong.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            public void onLoadMore() {
                IS_LOAD_MORE = true;
                if (IS_CREAT) {
                    IS_CREAT = false;
                }
                // While a load-more is pending, another load-more call neither raises pageNum nor
                // sends a second request.
                if (!IS_LOADING) {
                    IS_LOADING = true;
                    pageNum++;
                    loadDataGoodsList();
                }
            }

            public void onRefresh() {
                // Refresh always starts again at page 1 and clears IS_LOAD_MORE, so the response
                // replaces the rows instead of being appended.
                pageOld = 0;
                pageNum = 1;
                loadDataGoodsList();
                IS_LOAD_MORE = false;
            }
        });
    }

    /**
     * 这一页没有取到：加载更多退回原来的页码、可以再加载；下拉刷新停下
     */
    private void loadFailed() {
        // Only a pending load-more has raised pageNum, so only then is it lowered; a failed
        // refresh leaves pageNum as it was.
        if (IS_LOADING) {
            IS_LOADING = false;
            pageNum--;
            recycleview_fragmentfuyong.stopLoadingMore();
        }
        recycleview_fragmentfuyong.complete();
    }

    protected void refreshView() {
        // For load-more, an empty page means there is no more data: pageNum drops back to the last
        // page that had rows, for example from 5 to 4, and the footer shows the no-more text.
        if (IS_LOAD_MORE) {
            if (goodsInfo.size() > 0) {
                if (IS_CREAT) {
                    adapter.setItemList(goodsInfo);
                    recycleview_fragmentfuyong.stopLoadingMore();
                } else {
                    adapter.addAllItem(goodsInfo);
                    recycleview_fragmentfuyong.stopLoadingMore();
                }
            } else {
                pageNum--;
                recycleview_fragmentfuyong.onNoMore("没有更多数据");
            }
            IS_LOADING = false;
        } else {
            // A refresh replaces all rows. An empty result also lowers pageNum and shows the
            // no-more footer.
            adapter.setItemList(goodsInfo);
            recycleview_fragmentfuyong.complete();
            if (goodsInfo.isEmpty()) {
                pageNum--;
                recycleview_fragmentfuyong.onNoMore("没有更多数据");
            }
        }
        adapter.notifyDataSetChanged();
        // The empty view depends on the adapter's total count, not on this page, so an empty
        // load-more page keeps the earlier rows on screen.
        if (adapter.getItemCount() > 0) {
            emptyview.setVisibility(View.GONE);
            recycleview_fragmentfuyong.getRecyclerView().setVisibility(View.VISIBLE);
        } else {
            emptyview.setVisibility(View.VISIBLE);
            recycleview_fragmentfuyong.getRecyclerView().setVisibility(View.GONE);
        }
    }
}
