/*
 * Shows withdrawal records, one list row per map, from the keys "account", "money", "timeline" and
 * "status", reusing inflated rows through a ViewHolder kept in the view's tag. The list given to
 * the constructor is kept by reference and read on every getCount and getView, so changes to it
 * appear after the next notifyDataSetChanged. The Context is used for inflation and status
 * colours.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.R;

import java.util.HashMap;
import java.util.List;

public class WithdrawalsRecordAdapter extends BaseAdapter {

	private List<HashMap<String, String>> dataInfo;
	private Context context;

	public WithdrawalsRecordAdapter(Context context,  List<HashMap<String, String>> data){
		this.context=context;
		this.dataInfo=data;

		notifyDataSetChanged();
	}



	@Override
	public int getCount() {
		// The list passed to the constructor must not be null, since its size is read directly.
		return dataInfo.size();
	}



	@Override
	public Object getItem(int position) {
		return dataInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder gridHolder = null;
		// A holder is built only when a new row view is inflated; recycled views reuse the one
		// stored in their tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_withdrawalrecord_listview, null);
			gridHolder = new ViewHolder();
			gridHolder.text_account =(TextView) convertView.findViewById(R.id.text_account);//提现账户
			gridHolder.text_money=(TextView) convertView.findViewById(R.id.text_money);//提现金额
			gridHolder.text_time=(TextView) convertView.findViewById(R.id.text_time);//提现时间
			gridHolder.text_status =(TextView) convertView.findViewById(R.id.text_status);//提现状态
			convertView.setTag(gridHolder);
		} else {
			gridHolder = (ViewHolder) convertView.getTag();
		}
		gridHolder.text_account.setText(dataInfo.get(position).get("account"));//提现账户
		gridHolder.text_money.setText(dataInfo.get(position).get("money"));//金额
		gridHolder.text_time.setText(dataInfo.get(position).get("timeline"));//时间
		String status =dataInfo.get(position).get("status");//状态
		// Status "0" gets the title colour while "1" and "2" get grey; any other code leaves the
		// status text and colour as the row last showed them.
		if ("0".equals(status)) {//0 申请中  1申请失败 2 已到账
			gridHolder.text_status.setText("申请中");
			gridHolder.text_status.setTextColor(context.getResources().getColor(R.color.title_bg));
		}else if ("1".equals(status)) {
			gridHolder.text_status.setText("申请失败");
			gridHolder.text_status.setTextColor(context.getResources().getColor(R.color.text4));
		}else if ("2".equals(status)) {
			gridHolder.text_status.setText("已到账");
			gridHolder.text_status.setTextColor(context.getResources().getColor(R.color.text4));
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView text_account;//账户
		private TextView text_money;//金额
		private TextView text_time;//时间
		private TextView text_status;//状态
	}
}
