/*
 * Gives every screen a shared shell: onCreate installs the activity_base layout, which holds a
 * common header and a frame container, and the overridden setContentView overloads place the
 * subclass layout inside that container instead of replacing the whole window. Each overload then
 * runs init, which creates the progress dialog and calls the hooks initVariables, initViews,
 * loadData and loadData1 in that order. A subclass must therefore call super.onCreate before
 * setContentView, because the container is only found in initRootView. The activity registers
 * itself with MyApplication on create and unregisters on destroy.
 */
package com.synerel.housekeeper.ymtx;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;
import com.synerel.housekeeper.ymtx.widgets.dialog.NoButtonDialog;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	public static final String TAG = "BaseActivity";
	// 应用实例
	public MyApplication app;
	protected ImageView loading_iv;
	/** 通用头部的左右按钮 */
	protected Button head_btn_left, head_btn_right;
	protected RelativeLayout ll_head;
	protected ImageButton head_image_btn_left;

	protected ImageButton head_image_btn_right;

	protected TextView head_textview_title;

	protected LinearLayout ll_title_left;

	private NoButtonDialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = MyApplication.getInstance();
		// Registered here and removed again in onDestroy, so MyApplication tracks only live
		// activities.
		MyApplication.addActivity(BaseActivity.this);
		// Calls the superclass version directly, because the overrides below add into
		// mContentContainer, which is still null at this point.
		super.setContentView(R.layout.activity_base);
		// Kept because init runs later from setContentView, not from onCreate, and needs it for
		// initViews.
		this.savedInstanceState = savedInstanceState;
		initRootView();
	}

	private Bundle savedInstanceState;

	private void initRootView() {
		mContentContainer = (ViewGroup) findViewById(R.id.frame_container);
		head_textview_title = (TextView) findViewById(R.id.head_textview_title);
		head_btn_right = (Button) findViewById(R.id.head_btn_right);
		head_btn_right.setOnClickListener(this);
		head_btn_left = (Button) findViewById(R.id.head_btn_left);
		head_btn_left.setOnClickListener(this);
		head_image_btn_left = (ImageButton) findViewById(R.id.head_image_btn_left);
		head_image_btn_left.setOnClickListener(this);
		head_image_btn_right = (ImageButton) findViewById(R.id.head_image_btn_right);

		loading_iv = (ImageView) findViewById(R.id.loading_iv);
		head_image_btn_right.setOnClickListener(this);

		ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
		// The left title area closes the screen with a left-to-right exit animation on its own
		// listener, separate from onClick.
		ll_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.left_to_right_activity,
						R.anim.right_to_right_activity);
			}
		});

		ll_head = (RelativeLayout) findViewById(R.id.ll_head);
	}

	/**
	 * The dialog is created first so any hook can call showProgressDialog, and the data loads run
	 * after the views are bound.
	 */
	private void init() {
		myDialog = new NoButtonDialog(this, R.style.MyDialog);
		initVariables();
		initViews(savedInstanceState);
		loadData();
		loadData1();
	}

	public void showProgressDialog() {
		if (null != myDialog && !myDialog.isShowing()) {
			myDialog.show();
		}
	}

	public void dissmissProgressDialog() {
		// Requires that a setContentView overload has already run init, since myDialog is created
		// there.
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

	/**
	 * 初始化变量
	 */
	protected void initVariables() {
	}

	/**
	 * 初始化界面
	 */
	protected void initViews(Bundle savedInstanceState) {
	}

	/**
	 * 加载数据
	 */
	protected void loadData() {
	}

	/**
	 * 加载数据
	 */
	protected void loadData1() {
	}

	/**
	 * Empty by default, although all four header buttons are registered with this listener;
	 * subclasses override it to react to them.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause reported in pairs for each activity.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.removeActivity(BaseActivity.this);
	}

	private ViewGroup mContentContainer;

	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent drops the layout root's own size attributes, so
		// MATCH_PARENT params are supplied when adding.
		View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Clearing first makes a second call replace the content rather than stack it, though each
		// call runs init again.
		mContentContainer.removeAllViews();
		mContentContainer.addView(contentView, params);
		init();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		mContentContainer.removeAllViews();
		mContentContainer.addView(view, params);
		init();
	}

	@Override
	public void setContentView(View view) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mContentContainer.removeAllViews();
		mContentContainer.addView(view, params);
		init();
	}

	/**
	 * Returns the text only when o is a String; null or any other type gives "", so Integer 5
	 * yields "".
	 */
	public static String objectToString(Object o) {
		String result = "";
		if (o != null && o instanceof String) {
			result = o.toString();
		}
		return result;
	}

	protected void showLoadingView(boolean isVisible) {
		// Glide plays the GIF without writing it to the disk cache; hiding uses INVISIBLE, so the
		// view keeps its layout space.
		if (isVisible) {
			loading_iv.setVisibility(View.VISIBLE);

			Glide.with(this).load(R.mipmap.loading_gif).asGif().fitCenter()
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(loading_iv);
		} else {
			loading_iv.setVisibility(View.INVISIBLE);
		}
	}

	protected void setTitleShow(String title) {
		head_textview_title.setVisibility(View.VISIBLE);
		head_textview_title.setText(title);
	}

	protected void setLeftBtnShow(String text) {
		head_btn_left.setVisibility(View.VISIBLE);
		head_btn_left.setText(text);
	}

	protected void setRightBtnShow(String text) {
		head_btn_right.setVisibility(View.VISIBLE);
		head_btn_right.setText(text);

	}

	protected void setRightImgViewShow(int resId) {
		// Errors from setting the image, such as an unknown resource id, are printed and otherwise
		// ignored.
		try {
			head_image_btn_right.setVisibility(View.VISIBLE);
			head_image_btn_right.setImageResource(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
	 */
	public void setHeadLayoutVisable(int value) {
		ll_head.setVisibility(value);
	}
}
