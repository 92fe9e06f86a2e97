package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.R;

import java.util.HashMap;
import java.util.List;

/**
 * 充值中心套餐
 */
public class RechargeCenterAdapter extends AbsBaseAdapter<HashMap<String, String>> {
    private int selectorPosition = -1;

    public RechargeCenterAdapter(Context context, List<HashMap<String, String>> dataInfo) {
        super(context);
        this.itemList = dataInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_rechargecenter_item, parent, false);
            holder = new ViewHolder();
            holder.li_recharge = (LinearLayout) convertView.findViewById(R.id.li_recharge);
            holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
            holder.text_price = (TextView) convertView.findViewById(R.id.text_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text_name.setText(itemList.get(position).get("name"));
        holder.text_price.setText("￥" + itemList.get(position).get("price"));
        if (selectorPosition == position) {//选中项 改变背景样式
            holder.li_recharge.setBackgroundResource(R.drawable.button_rectangle_yellow);
            holder.text_name.setTextColor(context.getResources().getColor(R.color.title_bg));
            holder.text_price.setTextColor(context.getResources().getColor(R.color.title_bg));
        } else {
            holder.li_recharge.setBackgroundResource(R.drawable.button_corner_fillwhile_4);
            holder.text_name.setTextColor(context.getResources().getColor(R.color.black_bg));
            holder.text_price.setTextColor(context.getResources().getColor(R.color.black_bg));
        }
        return convertView;
    }

    /**
     * 改变选中状态  重绘控件
     * @param position 选中的下标
     */
    public void changeState(int position) {
        this.selectorPosition = position;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private LinearLayout li_recharge;
        private TextView text_name, text_price;
    }
}
