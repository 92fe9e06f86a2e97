/*
 * Shows help questions from the "aqcate" endpoint as grouped entries, with a back button and a
 * button that opens ChatActivity. initViews wires the clicks and calls initData, which binds the
 * adapter to the shared datas list. loadData's callbacks read adapter, so initData has to have run
 * before a response arrives. On result 0, setData turns each group's inner items into sub-items
 * and hands datas to the adapter, and the response's service flag picks the avatar drawn in
 * customerIv. Result 97 passes the stored "cardno" and "cardpwd" preferences to
 * HelpInfo.tosumbitData with mode 2.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.CustomQuestionAdapter;
import com.synerel.housekeeper.ymtx.bean.CustomQuestionEntity;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.ymtx.widgets.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class CustomQuestionActivity extends BaseActivity {

    private RecyclerView questionRv;
    private TextView manngerBtn;
    private RoundImageView customerIv;
    private LinearLayout backLl;
    private ImageButton backBtn;
    private CustomQuestionAdapter adapter;
    /**
     * The same list instance is given to the adapter's constructor and to setNewData, so items
     * appended here are what the RecyclerView shows.
     */
    private List<MultiItemEntity> datas;
    private List<CustomQuestionEntity.ListBeanX> infos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_question);
        ll_head.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses requests on the application-scoped Glide manager, not on the activity-scoped one
        // used for the avatar.
        Glide.with(getApplicationContext()).pauseRequests();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        questionRv = (RecyclerView) findViewById(R.id.question_rv);
        manngerBtn = (TextView) findViewById(R.id.mannger_btn);
        customerIv = (RoundImageView) findViewById(R.id.customer_iv);
        backLl = (LinearLayout) findViewById(R.id.back_ll);
        backLl.setOnClickListener(this);
        customerIv.setOnClickListener(this);
        manngerBtn.setOnClickListener(this);
        initData();
    }

    private void initData() {
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        questionRv.setLayoutManager(manager);
        infos = new ArrayList<>();
        datas = new ArrayList<>();
        adapter = new CustomQuestionAdapter(datas);
        questionRv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.mannger_btn:
                startActivity(new Intent(this, ChatActivity.class));
                break;
        }
    }

    @Override
    protected void loadData() {
        URLData urlData = UrlConfigManager.getURLData(this, "aqcate");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception error, String msg) {
                ToastUtil.showShort(CustomQuestionActivity.this, "网络异常，请稍后尝试");
                // Load-more is switched back on whether the request fails or succeeds.
                adapter.setEnableLoadMore(true);
            }

            @Override
            public void onResponse(String result) {
                CustomQuestionEntity entity = new Gson().fromJson(result, CustomQuestionEntity.class);
                if (entity != null) {
                    // Any result code other than 0 or 97 does nothing visible except re-enabling
                    // load-more.
                    if (entity.getResult() == 0) {
                        setData(entity);
                        // Only the exact string "1" selects head_portrait1; null or any other
                        // value falls back to head_portrait.
                        if ("1".equals(entity.getService())) {
                            Glide.with(CustomQuestionActivity.this).load(R.mipmap.head_portrait1).into(customerIv);
                        } else {
                            Glide.with(CustomQuestionActivity.this).load(R.mipmap.head_portrait).into(customerIv);
                        }
                    } else if (entity.getResult() == 97) {
                        String cardno = PreferencesUtils.getString(CustomQuestionActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(CustomQuestionActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(CustomQuestionActivity.this, 2, cardno, cardpwd);
                    }
                } else {
                    ToastUtil.showShort(CustomQuestionActivity.this, "网络异常，请稍后尝试");
                }
                adapter.setEnableLoadMore(true);
            }
        });
    }

    /**
     * Copies every inner item of each group into that group's sub-items and lifts the first item's
     * question and url onto the group itself. For example, a group with inner items [A, B] gets
     * sub-items A and B and shows A's question. A group with an empty inner list gets no sub-items
     * and keeps whatever question it already had.
     */
    private void setData(CustomQuestionEntity entity) {
        if (entity.getList()!=null){
            for (int i = 0; i < entity.getList().size(); i++) {
                CustomQuestionEntity.ListBeanX lx=entity.getList().get(i);
                for (int j = 0; j < lx.getList().size();j++){
                    lx.addSubItem(lx.getList().get(j));
                    if (j==0){
                        lx.setQuestion(lx.getList().get(j).getQuestion());
                        lx.setUrl(lx.getList().get(j).getUrl());
                    }
                }
                // Groups are appended to datas, so each call adds to the entries already there.
                datas.add(lx);
            }
            adapter.setNewData(datas);
        }
    }
}
