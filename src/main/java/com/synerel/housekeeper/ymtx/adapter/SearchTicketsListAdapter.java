/*
 * Lists train search results in a ListView. There is no constructor taking data, so setData must
 * supply a non-null list and the Context that getView inflates with. Each row copies string fields
 * for departure, arrival, duration and train number. It then parses the "SeatList" JSON string
 * into one map per seat through HelpClass.getMap. The first seat's "VipSeatPrice" is shown, and
 * each seat gets one small view in the row's seat layout.
 */
package com.synerel.housekeeper.ymtx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.utils.HelpClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询车票列表
 */

public class SearchTicketsListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount is 0 and no row is drawn before setData supplies a context.
     */
    private List<HashMap<String, String>> datainfo = new ArrayList<>();

    public void setData(List<HashMap<String, String>> newsdatainfo, Context context) {
        // A null list is ignored entirely, and the context is then also left as it was.
        if (newsdatainfo != null) {
            this.context = context;
            this.datainfo = newsdatainfo;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datainfo.size();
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

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_searchtickets_item, null);
            viewHolder = new ViewHolder();
            viewHolder.text_starstime = (TextView) convertView.findViewById(R.id.text_starstime);
            viewHolder.text_starscity = (TextView) convertView.findViewById(R.id.text_starscity);
            viewHolder.text_alltime = (TextView) convertView.findViewById(R.id.text_alltime);
            viewHolder.text_trainnumber = (TextView) convertView.findViewById(R.id.text_trainnumber);
            viewHolder.text_endtime = (TextView) convertView.findViewById(R.id.text_endtime);
            viewHolder.text_endcity = (TextView) convertView.findViewById(R.id.text_endcity);
            viewHolder.text_price = (TextView) convertView.findViewById(R.id.text_price);
            viewHolder.li_seatlist = (LinearLayout) convertView.findViewById(R.id.li_seatlist);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getItem returns Object, so the map is cast back here.
        HashMap<String, String> itemObjectData = (HashMap<String, String>) getItem(position);
        viewHolder.text_starstime.setText(itemObjectData.get("DepartTime"));
        viewHolder.text_endtime.setText(itemObjectData.get("ArriveTime"));
        viewHolder.text_starscity.setText(itemObjectData.get("DepartStation"));
        viewHolder.text_endcity.setText(itemObjectData.get("ArriveStation"));
        viewHolder.text_alltime.setText(itemObjectData.get("RunTimeh"));
        viewHolder.text_trainnumber.setText(itemObjectData.get("TrainNumber"));
        List<HashMap<String, String>> seatList = new ArrayList<>();
        // A JSONException is caught: seats parsed before the bad element stay in seatList, so only
        // part of the list may be shown; if the string itself is not an array, nothing is added.
        try {
            String seatlist = itemObjectData.get("SeatList");
            // A missing or empty "SeatList" skips parsing and falls through to the empty branch
            // below.
            if (!TextUtils.isEmpty(seatlist)) {
                JSONArray arrayobj = new JSONArray(seatlist);
                for (int i = 0; i < arrayobj.length(); i++) {
                    JSONObject object = arrayobj.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map = HelpClass.getMap(object);
                    seatList.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (seatList.size() > 0) {
            // Only the first seat's price is shown; for example a first seat whose "VipSeatPrice"
            // is "120" shows "￥120".
            viewHolder.text_price.setText("￥" + seatList.get(0).get("VipSeatPrice"));
            addView(seatList, viewHolder.li_seatlist);
        } else {
            viewHolder.text_price.setText("");
            // Clears the price and any seat views left over from the row this reused view showed
            // before.
            viewHolder.li_seatlist.removeAllViews();
        }
        return convertView;
    }

    /**
     * 座位列表
     */
    private void addView(final List<HashMap<String, String>> list, LinearLayout layout) {
        // Cleared first because a reused row still holds the previous item's seat views.
        layout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Every seat view is inflated anew on each bind; none are reused.
            View view = View.inflate(context, R.layout.item_seatlist_layout, null);
            TextView text_SeatName = (TextView) view.findViewById(R.id.text_SeatName);
            TextView text_SeatInventory = (TextView) view.findViewById(R.id.text_SeatInventory);
            text_SeatName.setText(list.get(i).get("SeatName"));
            // For example an inventory of "5" shows "5张".
            text_SeatInventory.setText(list.get(i).get("SeatInventory") + "张");
            //把view添加到layout中
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The width is a quarter of HelpClass.getPhoneWidth(context) minus 30, using integer
            // division; for example 1080 gives 1080/4 - 30 = 240.
            params.width = HelpClass.getPhoneWidth(context) / 4 - 30;
            view.setLayoutParams(params);
            layout.addView(view);
        }
    }

    private class ViewHolder {
        private TextView text_starstime, text_starscity, text_price;
        private TextView text_endtime, text_alltime, text_endcity, text_trainnumber;
        private LinearLayout li_seatlist;
    }
}
