/*
 * Feedback form in which the user chooses a type with three radio buttons, writes text, optionally
 * attaches up to three images picked with Matisse, and submits. Tapping the photo button first
 * checks storage read permission, using request code 2, and opens the picker with request code 1.
 * onActivityResult then fills pathList, which FeedbackAdapter renders. On submit, each path is
 * Base64-encoded through ImageBase64, and uid, pic, type and con are posted to the "feedback"
 * endpoint. The activity registers itself with MyApplication in onCreate and unregisters in
 * onDestroy.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.adapter.FeedbackAdapter;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.ImageBase64;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

    private EditText feedbackTxt;
    private TextView numsTxt;
    private RadioGroup radioGroup;
    private ImageView photoImg;
    private Button okBtn;
    private AppCompatRadioButton radioBtn1, radioBtn2, radioBtn3;
    /**
     * Set to 1, 2 or 3 by the radio listener; stays 0 if none is checked, and is then sent as "0".
     */
    private int type;
    private RecyclerView picRv;
    /**
     * Local file paths returned by Matisse; the same list is shared with FeedbackAdapter, so
     * changes to it need notifyDataSetChanged.
     */
    private List<String> pathList;
    private FeedbackAdapter adapter;
    private List<String> picList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_feedback);
        setTitleShow("意见反馈");
        ll_head.setBackgroundResource(R.drawable.bg_gradient_purple);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioBtn1 = (AppCompatRadioButton) findViewById(R.id.radio_btn1);
        radioBtn2 = (AppCompatRadioButton) findViewById(R.id.radio_btn2);
        radioBtn3 = (AppCompatRadioButton) findViewById(R.id.radio_btn3);
        feedbackTxt = (EditText) findViewById(R.id.feedback_txt);
        numsTxt = (TextView) findViewById(R.id.nums_txt);
        photoImg = (ImageView) findViewById(R.id.photo_img);
        okBtn = (Button) findViewById(R.id.ok_btn);
        picRv = (RecyclerView) findViewById(R.id.pic_rv);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case records the type, highlights the chosen button and resets the other
                // two to the gray background.
                switch (checkedId) {
                    case R.id.radio_btn1:
                        type = 1;
                        radioBtn1.setBackgroundResource(R.drawable.btn_strokeyellow_filltran);
                        radioBtn2.setBackgroundResource(R.drawable.btn_corner_fillgray);
                        radioBtn3.setBackgroundResource(R.drawable.btn_corner_fillgray);
                        break;
                    case R.id.radio_btn2:
                        type = 2;
                        radioBtn1.setBackgroundResource(R.drawable.btn_corner_fillgray);
                        radioBtn2.setBackgroundResource(R.drawable.btn_strokeyellow_filltran);
                        radioBtn3.setBackgroundResource(R.drawable.btn_corner_fillgray);
                        break;
                    case R.id.radio_btn3:
                        type = 3;
                        radioBtn1.setBackgroundResource(R.drawable.btn_corner_fillgray);
                        radioBtn2.setBackgroundResource(R.drawable.btn_corner_fillgray);
                        radioBtn3.setBackgroundResource(R.drawable.btn_strokeyellow_filltran);
                        break;
                }
            }
        });
        photoImg.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        pathList = new ArrayList<>();

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picRv.setLayoutManager(manager);
        adapter = new FeedbackAdapter(this, pathList);
        picRv.setAdapter(adapter);
        picList = new ArrayList<>();
        feedbackTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Past 200 characters the counter keeps its last value; the text length itself is
                // not capped here.
                if (feedbackTxt.length() <= 200) {
                    numsTxt.setText(feedbackTxt.length() + "/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ok_btn:
                // Only the text is required; images are optional, and zero images sends an empty
                // pic value.
                if (checkInfo()) {
                    List<String> list = new ArrayList<>();
                    for (String url : pathList) {
                        String pic = ImageBase64.getImageStr1(url);
                        // One unreadable image aborts the whole submit, and nothing is sent.
                        if (pic == null) {// 图片读不了
                            ToastUtil.showShort(this, "图片读取失败");
                            return;
                        }
                        list.add(pic);
                    }
                    // list.toString() yields "[X, Y]", and removing the brackets leaves "X, Y", so
                    // the Base64 strings are joined by a comma and a space.
                    postFeeedback(list.toString().replaceAll("\\[|\\]", ""));
                }
                break;
            case R.id.photo_img:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // onRequestPermissionsResult opens the picker after the user grants this
                    // request code 2.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                } else {
                    // Picker result code 1 is handled in onActivityResult.
                    Matisse.from(this)
                            .choose(MimeType.ofImage()) // 选择 mime 的类型
                            .showSingleMediaType(true) // 在选择媒体类型的过程中，不允许图片和视频同时选中
                            .countable(true)
                            .maxSelectable(3)
                            .thumbnailScale(0.8f)
                            .theme(R.style.Matisse_Zhihu)
                            .imageEngine(new GlideEngine())
                            .forResult(1);
                }
                break;
        }
    }

    private boolean checkInfo() {
        // Text is trimmed first, so whitespace alone is rejected.
        if (TextUtils.isEmpty(feedbackTxt.getText().toString().trim())) {
            ToastUtil.showShort(this, "内容不能为空");
            return false;
        }
        return true;
    }

    private void postFeeedback(String path) {
        URLData urlData = UrlConfigManager.getURLData(this, "feedback");
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", PreferencesUtils.getString(this, "uid"));
        params.addBodyParameter("pic", path);
        params.addBodyParameter("type", "" + type);
        params.addBodyParameter("con", feedbackTxt.getText().toString().trim());
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception error, String msg) {
                ToastUtil.showShort(FeedbackActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // On success only the text and images are cleared; type and the radio
                    // highlight stay as they were.
                    if (object.optInt("code") == 0) {
                        feedbackTxt.setText("");
                        pathList.clear();
                        adapter.notifyDataSetChanged();
                        ToastUtil.showShort(FeedbackActivity.this, "提交成功");
                    } else if (object.optInt("code") == 97) {
                        String cardno = PreferencesUtils.getString(FeedbackActivity.this, "cardno", "");
                        String cardpwd = PreferencesUtils.getString(FeedbackActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(FeedbackActivity.this, 2, cardno, cardpwd);
                    } else {
                        // If "msg" is absent, getString throws, and the catch below only prints
                        // the stack trace, so no toast appears.
                        ToastUtil.showShort(FeedbackActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            pathList.clear();
            // A new pick replaces the earlier selection instead of adding to it, which keeps the
            // total within Matisse's limit of 3.
            pathList.addAll(Matisse.obtainPathResult(data));
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            // An empty grant array, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Matisse.from(this)
                        .choose(MimeType.ofImage()) // 选择 mime 的类型
                        .showSingleMediaType(true) // 在选择媒体类型的过程中，不允许图片和视频同时选中
                        .countable(true)
                        .maxSelectable(3)
                        .thumbnailScale(0.8f)
                        .theme(R.style.Matisse_Zhihu)
                        .imageEngine(new GlideEngine())
                        .forResult(1);
            } else {
                ToastUtil.showShort(FeedbackActivity.this, "权限没有开启");
            }
        }
    }
}
