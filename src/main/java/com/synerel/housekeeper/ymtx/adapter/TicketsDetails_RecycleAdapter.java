/*
 * Shows seat classes as square tiles in a RecyclerView, each from a map with "SeatName",
 * "VipSeatPrice" and "SeatInventory". Tiles with stock above zero are selectable: the first such
 * row bound is selected automatically, and changeState later moves the selection and rebinds all
 * rows. Sold-out tiles get grey styling whatever the selection is. Taps on any tile, sold out or
 * not, are passed with their position to the listener set by setOnItemClickListener; the adapter
 * itself does not change the selection on a tap.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.utils.HelpClass;

import java.util.ArrayList;
import java.util.HashMap;

public class TicketsDetails_RecycleAdapter extends RecyclerView.Adapter<TicketsDetails_RecycleAdapter.ViewHolder> {

	
	private OnItemClickListener onItemClickListener;
	/**
	 * -1 means nothing is selected; it stays so until a row with stock is bound or changeState is
	 * called.
	 */
	private int selectorPosition = -1;
	private Context context;
	private ArrayList<HashMap<String, String>> dataInfo;
	/**
	 * True only until the first in-stock row is bound; the automatic choice is never made again in
	 * this class, even when the rows are later rebound.
	 */
	private boolean flag = true;

	public TicketsDetails_RecycleAdapter(Context context,ArrayList<HashMap<String, String>> dataInfo) {
		this.context=context;
		this.dataInfo=dataInfo;
		notifyDataSetChanged();
	}
	
	/**
	 * 创建ViewHolder
	 */
	@Override
	@NonNull
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.ticketsdetails_recycleview_item,parent,false);
		ViewHolder viewHolder=new ViewHolder(convertView);
		return viewHolder;
	}
	
	/**
	 * 绑定ViewHolder
	 */
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int i) {
		viewHolder.text_SeatName.setText(dataInfo.get(i).get("SeatName"));//坐席名称
		viewHolder.text_Seatprice.setText("￥"+dataInfo.get(i).get("VipSeatPrice"));//坐席价格
		// The remaining count is shown with the "张" suffix, e.g. "5" becomes "5张".
		viewHolder.text_Seatnum.setText(dataInfo.get(i).get("SeatInventory")+"张");//坐席剩余数量
		//按钮平均分
		int screenWidth = HelpClass.getPhoneWidth(context);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewHolder.li_seatlist.getLayoutParams();
		// Each tile is screenWidth / 3 - 40 pixels on both sides; on a 1080-pixel-wide screen that
		// is 360 - 40 = 320.
		layoutParams.width = screenWidth /3-40;
		layoutParams.height = screenWidth /3-40;
		viewHolder.li_seatlist.setLayoutParams(layoutParams);

		// Inventory must parse as a number; "3" and "3.0" both count as in stock, while "0" takes
		// the grey sold-out branch.
		if(Double.parseDouble(dataInfo.get(i).get("SeatInventory"))>0) {//判断坐席剩余数量  大于0
			if (flag) {//第一次进来 选中第一个有库存的
				selectorPosition = i;
				flag = false;
			}
			if (selectorPosition == i) {//选中项 改变背景样式
				viewHolder.li_seatlist.setBackgroundResource(R.drawable.button_rectangle_yellow);
				viewHolder.text_SeatName.setTextColor(context.getResources().getColor(R.color.title_bg));
				viewHolder.text_Seatprice.setTextColor(context.getResources().getColor(R.color.title_bg));
				viewHolder.text_Seatnum.setTextColor(context.getResources().getColor(R.color.title_bg));
			} else {
				viewHolder.li_seatlist.setBackgroundResource(R.drawable.button_corner_fillwhile_4);
				viewHolder.text_SeatName.setTextColor(context.getResources().getColor(R.color.black_bg));
				viewHolder.text_Seatprice.setTextColor(context.getResources().getColor(R.color.black_bg));
				viewHolder.text_Seatnum.setTextColor(context.getResources().getColor(R.color.black_bg));
			}
		}else{
			viewHolder.li_seatlist.setBackgroundResource(R.drawable.button_rectangle_gray);
			viewHolder.text_SeatName.setTextColor(context.getResources().getColor(R.color.text4));
			viewHolder.text_Seatprice.setTextColor(context.getResources().getColor(R.color.text4));
			viewHolder.text_Seatnum.setTextColor(context.getResources().getColor(R.color.text4));
		}
		//点击
		viewHolder.li_seatlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onItemClickListener != null)
					onItemClickListener.onItemClick(view,i);
			}
		});

	}
	

	
	/**
	 * 得到item数
	 */
	@Override
	public int getItemCount() {
		return dataInfo.size();//数据个数
	}
	
	
	/**
	 * 改变选中状态  重绘控件
	 * @param position 选中的下标
	 */
	public void changeState(int position) {
		// The position is used as given and every row is redrawn; if that tile is sold out, no
		// tile shows the selected styling, because the sold-out branch ignores selectorPosition.
		this.selectorPosition = position;
		notifyDataSetChanged();
	}
	/**
	 * 点击控件事件
	 */
	public interface OnItemClickListener{
		void onItemClick(View view, int position);
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		this.onItemClickListener =listener;
	}
	

	
	/**
	 * 自定义的Viewholder
	 */
	class ViewHolder extends RecyclerView.ViewHolder{

		private LinearLayout li_seatlist;//坐席布局
		private TextView text_SeatName;//坐席名称
		private TextView text_Seatprice;//坐席价格
		private TextView text_Seatnum;//坐席剩余数量
		
		public ViewHolder(View ritemView) {
			super(ritemView);
			//Viewholder 绑定
			text_SeatName =(TextView) ritemView.findViewById(R.id.text_SeatName);
			text_Seatprice =(TextView) ritemView.findViewById(R.id.text_Seatprice);
			text_Seatnum =(TextView) ritemView.findViewById(R.id.text_Seatnum);
			li_seatlist =(LinearLayout) ritemView.findViewById(R.id.li_seatlist);
		}
	}
	
}
