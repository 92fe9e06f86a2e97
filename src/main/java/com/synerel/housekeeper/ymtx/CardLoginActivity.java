/*
 * Logs a member in by card: checkInfo rejects any empty field among card number, password, name
 * and ID number, and tosumbitData posts the trimmed values to the bindcardapp endpoint. A result
 * of 0 stores the Logged flag, opens MainActivity and finishes this screen; any other result shows
 * the server's msg. Views are bound in initViews, which BaseActivity calls from setContentView,
 * and every click goes through the one onClick switch. A visitor option clears stored session ids
 * and reuses or creates a visitor_id before handing off to HelpInfo.
 */
package com.synerel.housekeeper.ymtx;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synerel.housekeeper.ymtx.activity.ChatActivity;
import com.synerel.housekeeper.ymtx.bean.URLData;
import com.synerel.housekeeper.ymtx.utils.HelpInfo;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;
import com.synerel.housekeeper.ymtx.utils.ToastUtil;
import com.synerel.housekeeper.ymtx.utils.Util;
import com.synerel.housekeeper.ymtx.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.ymtx.utils.okhttp.RequestParams;
import com.synerel.housekeeper.ymtx.utils.okhttp.UrlConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CardLoginActivity extends BaseActivity {
	private EditText edittext_cardno, edittext_cardpwd, edittext_numbername,
			userdnoEidt;
	private Button button_sumbit;
	private boolean flag = false;
	private ImageView text_displayANDhild, backBtn;
	private LinearLayout visitorBtn;
	private TextView text_Applycard, text_problems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call runs init and thus initViews, so every field below is bound before onCreate
		// returns.
		setContentView(R.layout.activity_card_login);
		// The shared header is hidden; this layout supplies its own back_btn.
		ll_head.setVisibility(View.GONE);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		edittext_cardno = (EditText) findViewById(R.id.edittext_cardno);
		edittext_cardpwd = (EditText) findViewById(R.id.edittext_cardpwd);
		edittext_numbername = (EditText) findViewById(R.id.edittext_numbername);
		button_sumbit = (Button) findViewById(R.id.button_sumbit);
		text_displayANDhild = (ImageView) findViewById(R.id.text_displayANDhild);
		text_Applycard = (TextView) findViewById(R.id.text_Applycard);
		text_problems = (TextView) findViewById(R.id.text_problems);
		userdnoEidt = (EditText) findViewById(R.id.edittext_userdno);
		visitorBtn = (LinearLayout) findViewById(R.id.visitor_layout);
		backBtn = (ImageView) findViewById(R.id.back_btn);
		button_sumbit.setOnClickListener(this);
		text_displayANDhild.setOnClickListener(this);
		text_Applycard.setOnClickListener(this);
		text_problems.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		visitorBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// Finishing here keeps this screen off the back stack once phone login opens.
			PhoneNumberLoginActivity.actionStart(this);
			finish();
			break;
		case R.id.button_sumbit:
			if (checkInfo()) {
				tosumbitData();
			}
			break;
		case R.id.text_Applycard:
			// Both the apply-card and problems links open the same chat screen.
			Intent intent1 = new Intent(this, ChatActivity.class);
			startActivity(intent1);
			break;
		case R.id.text_displayANDhild:
			// flag true means the password is currently shown in plain text; each tap flips it and
			// swaps the icon.
			if (flag == true) {
				flag = false;
				edittext_cardpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				text_displayANDhild.setImageResource(R.mipmap.show);
			} else {
				flag = true;
				edittext_cardpwd.setInputType(InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				text_displayANDhild.setImageResource(R.mipmap.close);
			}
			// Changing the input type can reset the cursor, so it is put back after the last
			// character.
			edittext_cardpwd.setSelection(edittext_cardpwd.getText().length());
			break;
		case R.id.text_problems:
			Intent intent = new Intent(this, ChatActivity.class);
			startActivity(intent);
			break;
		case R.id.visitor_layout:

			// Blanking ssid and uid drops any earlier member session before entering as a visitor.
			PreferencesUtils.putString(this, "ssid", "");
			PreferencesUtils.putString(this, "uid", "");
			String visitor_id = PreferencesUtils.getString(this, "visitor_id",
					"");
			// The first visit stores "u" plus 11 random digits, 12 characters in all; later visits
			// reuse the stored id, and both branches make the same HelpInfo call.
			if (TextUtils.isEmpty(visitor_id)) {
				visitor_id = "u" + Util.randomDigits(11);
				PreferencesUtils.putString(this, "visitor_id", visitor_id);
				String testId = "8888";
				HelpInfo.tosumbitData(this,
						3, visitor_id, testId);
			} else {
				String testId = "8888";
				HelpInfo.tosumbitData(this,
						3, visitor_id, testId);
			}
			break;
		default:
			break;
		}
	}

	// 判断edittext信息是否合法
	private boolean checkInfo() {
		// Fields are checked in screen order and the first empty one stops the check with its
		// toast; trimming makes whitespace-only input count as empty.
		String cardno = edittext_cardno.getText().toString().trim();
		String cardpwd = edittext_cardpwd.getText().toString().trim();
		String name = edittext_numbername.getText().toString().trim();
		String userdno = userdnoEidt.getText().toString().trim();
		if (TextUtils.isEmpty(cardno)) {
			ToastUtil.showShort(this, "会员卡号不能为空");
			return false;
		} else if (TextUtils.isEmpty(cardpwd)) {
			ToastUtil.showShort(this, "会员密码不能为空");
			return false;
		} else if (TextUtils.isEmpty(name)) {
			ToastUtil.showShort(this, "姓名不能为空");
			return false;
		} else if (TextUtils.isEmpty(userdno)) {
			ToastUtil.showShort(this, "身份证号不能为空");
			return false;
		} else {
			return true;
		}
	}

	// 向服务器提交绑卡信息
	public void tosumbitData() {
		// The dialog stays up for the request; onFailure dismisses it directly and onResponse in
		// its finally block.
		showProgressDialog();
		URLData urlData = UrlConfigManager
				.getURLData(CardLoginActivity.this, "bindcardapp");
		RequestParams params = new RequestParams();
		// Values are re-read and trimmed exactly as checkInfo read them.
		params.addBodyParameter("cardno", edittext_cardno.getText().toString()
				.trim());
		params.addBodyParameter("pwd", edittext_cardpwd.getText().toString()
				.trim());
		params.addBodyParameter("tname", edittext_numbername.getText()
				.toString().trim());
		params.addBodyParameter("idno", userdnoEidt.getText().toString().trim());
		HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(Exception e, String msg) {
				Toast.makeText(CardLoginActivity.this, "网络异常，请稍后尝试",
						Toast.LENGTH_SHORT).show();
				dissmissProgressDialog();
			}

			@Override
			public void onResponse(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// optInt yields 0 when result is absent or not a number, so such a response
					// also takes the success branch.
					if (jsonObject.optInt("result") == 0) {
						PreferencesUtils.putBoolean(CardLoginActivity.this,
								"Logged", true);
						MainActivity.actionStart(CardLoginActivity.this);
						ToastUtil.showShort(CardLoginActivity.this,
								jsonObject.getString("msg"));
						finish();
					} else {
						ToastUtil.showShort(CardLoginActivity.this,
								jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Malformed JSON shows the same network-error toast as a failed request.
					ToastUtil.showShort(CardLoginActivity.this, "网络异常，请稍后尝试");
				} finally {
					dissmissProgressDialog();
				}
			}

		});
	}
}
