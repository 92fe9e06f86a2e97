/*
 * Form for adding a passenger or editing an existing one: name, ID number and one of three ticket
 * categories. The mode comes from the "type" extra, and when editing, the existing fields come
 * from a SerializableMap under "modifyaddress" read in initVariables, so initViews can prefill the
 * form from map. The category buttons act as a single choice: each tap resets all three to the
 * unselected style, highlights one and updates Passengertype. Submitting validates the two text
 * fields, posts them to the add or edit endpoint, and on success broadcasts MessageEvent(7) on
 * EventBus before closing.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.bean.MessageEvent;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.SerializableMap;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加联系人
 */
public class AddContactsActivity extends BaseActivity {

    private TextView text_Adultticket,text_Studentticket,text_Childrenticket;
    private EditText edit_name,edit_idcard;
    private Button button_sumbit;
    /**
     * Sent as "pcate"; the code only ever sets 0, 1 or 2.
     */
    private int Passengertype=0;//0成人票 1学生票 2儿童票
    /**
     * Defaults to 0 when the extra is absent; any value other than 1 gets the edit title and edit
     * endpoint, but only 2 sends the record id.
     */
    private int type;//1添加联系人 2修改联系人
    /**
     * Stays empty when adding, which makes initViews fall back to the adult default.
     */
    private HashMap<String,String> map=new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_add_contacts);
    }
    @Override
    protected void initVariables() {
        super.initVariables();
        type=getIntent().getIntExtra("type",0);
        if(getIntent().hasExtra("modifyaddress")){
            // The extra must be a SerializableMap, or the cast throws.
            map = ((SerializableMap)getIntent().getExtras().get("modifyaddress")).getHashMap();
        }
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if(type==1){
            setTitleShow("添加乘客");
        }else{
            setTitleShow("修改乘客信息");
        }
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_idcard = (EditText) findViewById(R.id.edit_idcard);
        text_Adultticket = (TextView) findViewById(R.id.text_Adultticket);
        text_Studentticket = (TextView) findViewById(R.id.text_Studentticket);
        text_Childrenticket = (TextView) findViewById(R.id.text_Childrenticket);
        button_sumbit = (Button) findViewById(R.id.button_sumbit);
        // All three category buttons start unselected; one of them is highlighted below.
        initDrawableText();
        if(map!=null && map.size()>0){
            edit_name.setText(map.get("name"));
            edit_idcard.setText(map.get("idno"));
            // Example: pcate "1" sets Passengertype to 1 and highlights the student button. A
            // value other than "0", "1" or "2" highlights none while Passengertype stays 0, so
            // adult is still submitted.
            String pcate=map.get("pcate");
            if("0".equals(pcate)){
                Passengertype=0;
                changeDrawableText(text_Adultticket);
            }else if("1".equals(pcate)){
                Passengertype=1;
                changeDrawableText(text_Studentticket);
            }else if("2".equals(pcate)){
                Passengertype=2;
                changeDrawableText(text_Childrenticket);
            }
        }else{
            // New passengers default to adult, matching the initial Passengertype of 0.
            changeDrawableText(text_Adultticket);
        }
        text_Adultticket.setOnClickListener(this);
        text_Studentticket.setOnClickListener(this);
        text_Childrenticket.setOnClickListener(this);
        button_sumbit.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.text_Adultticket:
                Passengertype=0;
                // Resetting first keeps exactly one button highlighted, so the taps act like radio
                // buttons.
                initDrawableText();
                changeDrawableText(text_Adultticket);
                break;
            case R.id.text_Studentticket:
                Passengertype=1;
                initDrawableText();
                changeDrawableText(text_Studentticket);
                break;
            case R.id.text_Childrenticket:
                Passengertype=2;
                initDrawableText();
                changeDrawableText(text_Childrenticket);
                break;
            case R.id.button_sumbit:
                // Nothing is sent unless both fields pass the check.
                if(CheckInfo()){
                    SubmitData();
                }
                break;
        }
    }

    /**
     * Puts all three category buttons back into the unselected background and text colour.
     */
    private void initDrawableText(){
        text_Adultticket.setBackgroundResource(R.drawable.ciecle_yellowbg_white);
        text_Adultticket.setTextColor(getResources().getColor(R.color.title_bg));
        text_Childrenticket.setBackgroundResource(R.drawable.ciecle_yellowbg_white);
        text_Childrenticket.setTextColor(getResources().getColor(R.color.title_bg));
        text_Studentticket.setBackgroundResource(R.drawable.ciecle_yellowbg_white);
        text_Studentticket.setTextColor(getResources().getColor(R.color.title_bg));
    }

    /**
     * Applies the selected style to one button; callers reset the others first with
     * initDrawableText.
     */
    private void changeDrawableText(TextView view){
        view.setBackgroundResource(R.drawable.ciecle_yellowbg);
        view.setTextColor(getResources().getColor(R.color.white));

    }
    /**
     * 校验输入信息
     */
    private boolean CheckInfo() {
        // Fields are trimmed, so whitespace-only input counts as empty; the name is checked first,
        // so with both empty only the name message shows. Only emptiness is checked, not the ID
        // number's format.
        if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
            ToastUtil.showShort(this, "姓名不能为空");
            return false;
        }
        if (TextUtils.isEmpty(edit_idcard.getText().toString().trim())) {
            ToastUtil.showShort(this, "身份证号码不能为空");
            return false;
        }
        return true;
    }

    /**
     * 提交数据
     */
    private void SubmitData() {
        // Example: type 1 uses "addtrianlinkman", while types 2 and 0 both use "edttrianlinkman".
        URLData urlData = UrlConfigManager.getURLData(this, 1 == type ?"addtrianlinkman":"edttrianlinkman");
        RequestParams params = new RequestParams();
        params.addBodyParameter("name", edit_name.getText().toString().trim());
        params.addBodyParameter("idno", edit_idcard.getText().toString().trim());
        params.addBodyParameter("pcate", Passengertype+"");
        // The ID type is always sent as "sfz"; the form offers no other choice.
        params.addBodyParameter("idcate", "sfz");
        if(type==2){
            // The edit endpoint gets the record id from the map being edited; map.get returns null
            // if the map has no "id".
            params.addBodyParameter("id", map.get("id"));
        }
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(AddContactsActivity.this, "网络异常,请稍后尝试");
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    //结果码
                    int ret = json.optInt("result");
                    if (ret == 0) {// 请求成功
                        // The event is posted before finish, so listeners learn of the change even
                        // though this screen closes.
                        EventBus.getDefault().post(new MessageEvent(7));
                        // If "msg" is missing, getString throws after the event was posted and
                        // finish is skipped, which leaves the form open.
                        ToastUtil.showShort(AddContactsActivity.this,json.getString("msg"));
                        finish();
                    }else if (json.optInt("result") ==97){
                        String userNumber = PreferencesUtils.getString(AddContactsActivity.this, "cardno","");
                        String cardPassword = PreferencesUtils.getString(AddContactsActivity.this,"cardpwd","");
                        // Same handling as the other screens: stored credentials with "" defaults,
                        // passed with mode 2.
                        HelpInfo.tosumbitData(AddContactsActivity.this, 2,userNumber,cardPassword);
                    } else {
                        ToastUtil.showShort(AddContactsActivity.this, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Unparseable responses are only logged; the form stays open with no message.
                    e.printStackTrace();

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        MyApplication.getInstance().removeActivity(this);
    }
}
