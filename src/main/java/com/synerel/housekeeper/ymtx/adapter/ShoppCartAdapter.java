/*
 * Shows shopping-cart rows from a list of string maps, each row filled from the keys "name",
 * "price", "nums", "des" and "pic", with the picture loaded by Glide through a corner transform.
 * setData supplies both the list and the Context used for inflating and image loading, so it must
 * be called before any row is drawn. Each row's ViewHolder listens to its add and close buttons
 * and forwards the click, an action code, the row position and the quantity currently shown to the
 * listener set through setOnClickAddCloseListenter.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.callback.OnClickAddCloseListenter;
import com.synerel.housekeeper.ymtx.callback.OnClickDeleteListenter;
import com.synerel.housekeeper.ymtx.callback.OnClickListenterModel;
import com.synerel.housekeeper.ymtx.callback.OnViewItemClickListener;
import com.synerel.housekeeper.ymtx.utils.HelpClass;
import com.synerel.housekeeper.ymtx.widgets.CornerTransform;

import java.util.ArrayList;
import java.util.HashMap;

public class ShoppCartAdapter extends BaseAdapter {
	
	private OnViewItemClickListener mOnItemClickListener = null;
	private OnClickListenterModel onClickListenterModel=null;
	private OnClickDeleteListenter onClickDeleteListenter=null;
	private OnClickAddCloseListenter onClickAddCloseListenter=null;
		
	/**
	 * Starts empty rather than null, so getCount returns 0 before setData; setData then replaces
	 * this reference with the caller's list itself, not a copy.
	 */
	private ArrayList<HashMap<String, String>> datainfo = new ArrayList<HashMap<String, String>>();
	private Context context;

	@Override
	public int getCount() {
		int count = 0;
		if (null != datainfo) {
			count = datainfo.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return datainfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A holder is built only when a new row view is inflated; recycled views carry theirs in
		// the tag set below.
		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_shoppcart_item, null);
			viewHolder = new ViewHolder(convertView,position);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//复用的条目需要更新位置
		viewHolder.position = position;
		
		viewHolder.textView.setText(datainfo.get(position).get("name"));//名称
		viewHolder.tvMoney.setText("¥ "+datainfo.get(position).get("price"));//价格
		// The quantity text set here is what ViewHolder.onClick later parses as the current count.
		viewHolder.btnNum.setText(datainfo.get(position).get("nums"));//数量
		viewHolder.item_chlid_content.setText(datainfo.get(position).get("des"));//描述

		// The corner radius is 10 dp converted to pixels for the current screen density.
		CornerTransform transformation = new CornerTransform(context, HelpClass.dip2px(context, 10));
		transformation.setExceptCorner(false, false, false, false);
		// The "pic" value is loaded as a bitmap without using Glide's memory cache, showing the
		// cart logo while loading and if loading fails.
		Glide.with(context)
				.load(datainfo.get(position).get("pic"))
				.asBitmap()
				.skipMemoryCache(true)
				.placeholder(R.mipmap.img_shoppcart_log)
				.error(R.mipmap.img_shoppcart_log)
				.transform(transformation)
				.into(viewHolder.img);
		return convertView;
	}

	/**
	 * A null list is ignored completely, so the previous list and context stay in place; otherwise
	 * every visible row is redrawn.
	 */
	public void setData(ArrayList<HashMap<String, String>> data,
			Context context) {
		if (data != null) {
			this.context=context;
			this.datainfo=data;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Doubles as the click listener for its row's add and close buttons; position is reassigned on
	 * every bind, so a click on a recycled view reports the row it currently shows.
	 */
	class ViewHolder implements View.OnClickListener{
		
		private int position;
		private ImageView img;//图片
		private TextView textView;//名称
		private Button button;
		private TextView tvMoney;//钱
		private TextView item_chlid_content;//描述
		private Button btnAdd;
		private Button btnNum;
		private Button btnClose;
		View frontView;//主
	
		
		public ViewHolder(View bindView, int position) {
			this.position = position;
			img = (ImageView) bindView.findViewById(R.id.item_chlid_image);
			textView = (TextView) bindView.findViewById(R.id.item_chlid_name);
			button = (Button) bindView.findViewById(R.id.btn_delete);
			frontView = bindView.findViewById(R.id.id_front);//主布局
			tvMoney =(TextView) bindView.findViewById(R.id.item_chlid_money);//钱
			item_chlid_content =(TextView) bindView.findViewById(R.id.item_chlid_content);//描述
			btnAdd=(Button) bindView.findViewById(R.id.item_chlid_add);
			btnAdd.setOnClickListener(this);
			btnNum=(Button) bindView.findViewById(R.id.item_chlid_num);
			btnClose=(Button) bindView.findViewById(R.id.item_chlid_close);
			btnClose.setOnClickListener(this);
			
		}
	
		@Override
		public void onClick(View v) {
			// Add sends action 2 and close sends action 1, each with the position and the number
			// parsed from btnNum; for example, tapping add on row 3 while it shows "2" calls
			// onItemClick(v, 2, 3, 2).
			switch (v.getId()) {
			case R.id.item_chlid_add:
				onClickAddCloseListenter.onItemClick(v, 2, position,Integer.valueOf(btnNum.getText().toString()));
				break;
			case R.id.item_chlid_close:
				onClickAddCloseListenter.onItemClick(v, 1, position,Integer.valueOf(btnNum.getText().toString()));
				break;
			default:
				break;
			}
			
			
		}
	}
	
	public void setOnItemClickListener(OnViewItemClickListener onitemclick) {
		this.mOnItemClickListener = onitemclick;
	}
	public void setOnClickListenterModel(OnClickListenterModel onClickListenterModel) {
		this.onClickListenterModel = onClickListenterModel;
	}
	public void setOnClickDeleteListenter(OnClickDeleteListenter onClickDeleteListenter) {
		this.onClickDeleteListenter = onClickDeleteListenter;
	}
	
	public void setOnClickAddCloseListenter(OnClickAddCloseListenter onClickAddCloseListenter) {
		this.onClickAddCloseListenter = onClickAddCloseListenter;
	}
	
}
