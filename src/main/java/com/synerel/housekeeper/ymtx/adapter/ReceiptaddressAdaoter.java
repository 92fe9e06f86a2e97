package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.NewReceiptaddressActivity;
import com.synerel.housekeeper.ymtx.utils.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收货地址列表
 */
public class ReceiptaddressAdaoter extends AbsBaseAdapter<HashMap<String, String>> {

    public ReceiptaddressAdaoter() {
        super(null);
    }

    public void setmMatchInfoData(Context context, ArrayList<HashMap<String, String>> dataInfo) {
        this.context = context;
        setItems(dataInfo);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_receiptaddress_item, null);
            viewHolder = new ViewHolder();
            viewHolder.text_name = convertView.findViewById(R.id.text_name);
            viewHolder.text_phone = convertView.findViewById(R.id.text_phone);
            viewHolder.text_address = convertView.findViewById(R.id.text_address);
            viewHolder.text_default = convertView.findViewById(R.id.text_default);
            viewHolder.text_modify = convertView.findViewById(R.id.text_modify);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final HashMap<String, String> map = itemList.get(position);
        viewHolder.text_name.setText(map.get("linkman"));
        viewHolder.text_phone.setText(map.get("tel"));
        viewHolder.text_address.setText(map.get("province") + map.get("city") + map.get("area") + map.get("address"));
        //默认地址
        if ("1".equals(map.get("isdefault"))) {
            viewHolder.text_default.setVisibility(View.VISIBLE);
        } else {
            viewHolder.text_default.setVisibility(View.GONE);
        }
        //编辑地址
        viewHolder.text_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewReceiptaddressActivity.class);
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setHashMap(map);
                Bundle bundle = new Bundle();
                bundle.putSerializable("modifyaddress", serializableMap);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView text_name;
        private TextView text_phone;
        private TextView text_address;
        private TextView text_default;
        private TextView text_modify;
    }
}
