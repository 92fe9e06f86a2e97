/*
 * Lists a train's stops, one row per map, in list order, from the keys "StationSequence",
 * "StationName", "ArrivalTime", "DepartureTime" and "StopTimes". The first row replaces its
 * arrival time with "始发站" and the last row replaces its departure time with "终点站", both greyed,
 * with the stop time shown as a dash pair. setData supplies the list and the Context used for
 * inflation and colours, and must be called before rows are drawn.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TimeTableAdapter extends BaseAdapter {

	private List<HashMap<String, String>> datainfo = new ArrayList<HashMap<String, String>>();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder gridHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.timetable_listview_item, null);
			gridHolder = new ViewHolder();
			gridHolder.text_number = (TextView) convertView.findViewById(R.id.text_number);
			gridHolder.text_StationName = (TextView) convertView.findViewById(R.id.text_StationName);
			gridHolder.text_ArrivalTime = (TextView) convertView.findViewById(R.id.text_ArrivalTime);//到达时间
			gridHolder.text_DepartureTime = (TextView) convertView.findViewById(R.id.text_DepartureTime);//出发时间
			gridHolder.text_StopTimes = (TextView) convertView.findViewById(R.id.text_StopTimes);//停车分钟
			convertView.setTag(gridHolder);
		} else {
			gridHolder = (ViewHolder) convertView.getTag();
		}

		// getItem returns Object, so the row map is cast back here.
		HashMap<String, String>  data = (HashMap<String, String>) getItem(position);
		gridHolder.text_number.setText(data.get("StationSequence"));
		gridHolder.text_StationName.setText(data.get("StationName"));
		gridHolder.text_ArrivalTime.setText(data.get("ArrivalTime"));
		gridHolder.text_DepartureTime.setText(data.get("DepartureTime"));
		gridHolder.text_StopTimes.setText(data.get("StopTimes")+"分钟");//停车分钟
		// Both colours are reset to black on every bind because a recycled view may still carry
		// the grey set for a first or last row.
		gridHolder.text_ArrivalTime.setTextColor(context.getResources().getColor(R.color.black_bg));
		gridHolder.text_DepartureTime.setTextColor(context.getResources().getColor(R.color.black_bg));
		if (position==0){//始发站到时
			gridHolder.text_ArrivalTime.setText("始发站");
			gridHolder.text_ArrivalTime.setTextColor(context.getResources().getColor(R.color.text4));
			gridHolder.text_StopTimes.setText("— —");
		}
		// With a single stop, position 0 is both first and last, so both time fields get their
		// station labels.
		if (datainfo.size()-1==position){//终点站出时
			gridHolder.text_DepartureTime.setText("终点站");
			gridHolder.text_DepartureTime.setTextColor(context.getResources().getColor(R.color.text4));
			gridHolder.text_StopTimes.setText("— —");
		}
		return convertView;
	}

	/**
	 * A null list is ignored, leaving the previous list and context in place.
	 */
	public void setData(List<HashMap<String, String>> data, Context context) {
		if (data != null) {
			this.context = context;
			this.datainfo = data;
			notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		private TextView text_number;
		private TextView text_StationName;
		private TextView text_ArrivalTime;
		private TextView text_DepartureTime;
		private TextView text_StopTimes;
	}
}
