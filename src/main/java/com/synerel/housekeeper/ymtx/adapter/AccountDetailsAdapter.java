package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.R;

import java.util.HashMap;
import java.util.List;

/**
 * 账号明细
 */
public class AccountDetailsAdapter extends AbsBaseAdapter<HashMap<String, String>> {

    public AccountDetailsAdapter(Context context, List<HashMap<String, String>> dataInfo) {
        super(context);
        this.itemList = dataInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_accountdetails_item, null);
            holder = new ViewHolder();
            holder.text_des = (TextView) convertView.findViewById(R.id.text_des);//明细说明
            holder.text_time = (TextView) convertView.findViewById(R.id.text_time);//时间
            holder.text_gold = (TextView) convertView.findViewById(R.id.text_gold);//金币变动
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> map = itemList.get(position);
        holder.text_des.setText(map.get("des"));
        holder.text_time.setText(map.get("timeline"));
        holder.text_gold.setText(map.get("gold"));
        return convertView;
    }

    private class ViewHolder {
        private TextView text_des, text_time, text_gold;
    }
}
