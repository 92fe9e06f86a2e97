/*
 * Shows an About screen with the app version and a company phone number passed in by the caller,
 * and routes taps to dialing, a welcome screen, a privacy agreement page or closing. The phone
 * number read in initVariables is both displayed in initViews and used for the dial intent, so it
 * must be set before initViews runs.
 */
package com.synerel.housekeeper.ymtx.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.BaseActivity;
import com.synerel.housekeeper.ymtx.MyApplication;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.utils.HelpClass;

public class AboutActivity extends BaseActivity {
	private TextView welTxt,backBtn,verTxt,phoneTelTxt;
	private LinearLayout phoneLay,agreeLayout;
    private String companytel="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with the application here and removed again in onDestroy, so the two calls
		// stay paired.
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.about_layout);
		setTitleShow("关于我们");
		ll_head.setVisibility(View.GONE);

	}
	
	@Override
	protected void initVariables() {
		super.initVariables();
		// getStringExtra returns null when the extra is absent, which replaces the empty default.
		companytel = getIntent().getStringExtra("companytel");
		
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		verTxt = (TextView) findViewById(R.id.ver_txt);
		welTxt = (TextView) findViewById(R.id.wel_txt);
		phoneLay = (LinearLayout) findViewById(R.id.phone_lay);
		backBtn = (TextView) findViewById(R.id.back_btn);
		
		agreeLayout = (LinearLayout) findViewById(R.id.agree_layout);
		phoneTelTxt = (TextView) findViewById(R.id.phone_tel_txt);
		// The version text gets a leading "V", so a version of 2.1 shows as "V2.1".
		verTxt.setText("V" + HelpClass.getVersionInfo(this));
		phoneLay.setOnClickListener(this);
		welTxt.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		agreeLayout.setOnClickListener(this);
		phoneTelTxt.setText(companytel);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.phone_lay:
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+companytel)));
			break;
		case R.id.wel_txt:
			startActivity(new Intent(this,WelActivity.class));
			break;
		case R.id.back_btn:
			finish();
			break;
			case R.id.agree_layout:
				Intent intent=new Intent(this,CustomWebActivity.class);
				// The agreement URL is BASE_URL with "/api/prirule" appended, passed with a title
				// for CustomWebActivity to show.
				intent.putExtra("webUrl",MyApplication.BASE_URL+"/api/prirule");
				intent.putExtra("title","用户及隐私协议");
				startActivity(intent);
				break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}
}
