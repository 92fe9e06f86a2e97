/*
 * Binds a list of string maps to ListView rows, one map per row. Each row shows the map's "ctime"
 * text and an avatar that Glide loads from "head", with a bundled icon when that value is empty.
 * The name comes from "nickname", or from "phone" when the nickname is empty. getView inflates the
 * row layout only for a new view and caches its children in a ViewHolder kept as the view's tag,
 * so reused rows are only rebound.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.ymtx.R;

import java.util.HashMap;
import java.util.List;

public class RecommenduserAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list appear only after
     * notifyDataSetChanged is called; it must not be null, since getCount reads its size.
     */
    private List<HashMap<String, String>> dataInfo;

    public RecommenduserAdapter(Context context, List<HashMap<String, String>> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return dataInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_recommenduser_listview, null);
            viewHolder = new ViewHolder();
            viewHolder.text_money = (TextView) convertView.findViewById(R.id.text_money);
            viewHolder.text_time = (TextView) convertView.findViewById(R.id.text_time);
            viewHolder.text_name = (TextView) convertView.findViewById(R.id.text_name);
            viewHolder.image_head = (ImageView) convertView.findViewById(R.id.image_head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.text_time.setText(dataInfo.get(position).get("ctime"));
        String head = dataInfo.get(position).get("head");
        // TextUtils.isEmpty already covers null, so both a missing key and "" use the bundled icon
        // without starting a Glide request.
        if (TextUtils.isEmpty(head) || head == null) {
            viewHolder.image_head.setImageResource(R.mipmap.icon_head2);
        } else {
            // The same icon serves as placeholder and error image, so a reused row shows it
            // instead of the previous row's avatar while loading or after a failure.
            Glide.with(context).load(head).placeholder(R.mipmap.icon_head2).error(R.mipmap.icon_head2).into(viewHolder.image_head);
        }
        // A map with no nickname (null or "") shows its "phone" value instead.
        if (TextUtils.isEmpty(dataInfo.get(position).get("nickname")) || dataInfo.get(position).get("nickname") == null) {
            viewHolder.text_name.setText(dataInfo.get(position).get("phone"));
        } else {
            viewHolder.text_name.setText(dataInfo.get(position).get("nickname"));
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView image_head;
        private TextView text_name, text_time, text_money;
    }
}
