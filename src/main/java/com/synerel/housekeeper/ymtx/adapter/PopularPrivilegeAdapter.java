package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 特权列表/热门特权
 */
public class PopularPrivilegeAdapter extends AbsBaseAdapter<HashMap<String, String>> {

    public PopularPrivilegeAdapter(Context context, ArrayList<HashMap<String, String>> dataInfo) {
        super(context);
        this.itemList = dataInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_popularprivilege_item, null);
            holder = new ViewHolder();
            holder.image_pic = (ImageView) convertView.findViewById(R.id.image_pic);
            holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
            holder.text_des = (TextView) convertView.findViewById(R.id.text_des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HashMap<String, String> map = itemList.get(position);
        holder.text_name.setText(map.get("name"));
        holder.text_des.setText(map.get("des"));
        Glide.with(context).load(map.get("pic")).placeholder(R.mipmap.img_goodsdetails_log)
                .error(R.mipmap.img_goodsdetails_log).into(holder.image_pic);
        //点击进入特权详情
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HtmlActivity_RightShow1.class);
                String weburl = map.get("url");
                String ssid = PreferencesUtils.getString(context, "ssid");
                if (weburl.contains("?")) {
                    weburl = weburl + "&ssid=" + ssid;
                } else {
                    weburl = weburl + "?ssid=" + ssid;
                }
                intent.putExtra("webUrl", weburl);
                intent.putExtra("title", "");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ImageView image_pic;
        private TextView text_name, text_des;
    }
}
