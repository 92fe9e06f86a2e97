/*
 * Pages through a fixed set of welcome views in a ViewPager, giving each page the image resource
 * at the same index of the resource array, so the array needs at least as many entries as the view
 * list. Each page's login button opens PhoneNumberLoginActivity, stores "FIRST_LOGIN" as true in
 * preferences and finishes the hosting activity, which requires the Context to be an Activity.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.housekeeper.ymtx.PhoneNumberLoginActivity;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;

import java.util.List;

public class WelAdapter extends PagerAdapter{

	private List<View> _views;
	private Context _context;
	private int[] _dataSource;
	public WelAdapter (Context context, int[]  dataSource, List<View> views){
		_context=context;
		_dataSource=dataSource;
		_views=views;
	}

	@Override
	public int getCount() {
		int count = 0;
		// Any exception, such as a null view list, leaves the count at 0, so the pager shows no
		// pages.
		try{
			count = _views.size();
		}catch (Exception e) {
		}

		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison is enough.
		return view == object;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// The same view instance is removed and later added back by instantiateItem, so pages are
		// reused rather than rebuilt.
		container.removeView(_views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View contentView = _views.get(position);
		ImageView imageView = (ImageView) contentView.findViewById(R.id.imbt_temp1);
		LinearLayout linearLayout=(LinearLayout) contentView.findViewById(R.id.li_welcome);
		Button button=(Button) contentView.findViewById(R.id.btn_login);
		imageView.setImageResource(_dataSource[position]);
		// The li_welcome layout is hidden on every page each time it is instantiated.
		linearLayout.setVisibility(View.GONE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(_context, PhoneNumberLoginActivity.class);
				_context.startActivity(intent);
				PreferencesUtils.putBoolean(_context,"FIRST_LOGIN",true);
				((Activity)_context).finish();
			}
		});

		container.addView(contentView);
		return contentView ;
	}
}
