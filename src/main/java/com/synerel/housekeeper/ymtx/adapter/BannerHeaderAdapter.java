package com.synerel.housekeeper.ymtx.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.housekeeper.ymtx.R;
import com.synerel.housekeeper.ymtx.activity.BuyTicketsActivity;
import com.synerel.housekeeper.ymtx.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.List;

import me.yokeyword.indexablerv.IndexableHeaderAdapter;

/**
 * 城市列表头部：定位城市和热门城市
 */
public class BannerHeaderAdapter extends IndexableHeaderAdapter<String> {
    private static final int TYPE = 1;
    private Activity activity;
    private List<HashMap<String, String>> hotCityInfo;

    public BannerHeaderAdapter(String index, String indexTitle, List<String> datas, Activity activity,
                               List<HashMap<String, String>> hotCityInfo) {
        super(index, indexTitle, datas);
        this.activity = activity;
        this.hotCityInfo = hotCityInfo;
    }

    @Override
    public int getItemViewType() {
        return TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.header_hotcity, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, String entity) {
        VH vh = (VH) holder;
        //定位城市
        final String locationCity = PreferencesUtils.getString(activity, "LocationCity", "");
        vh.text_locationcity.setText(TextUtils.isEmpty(locationCity) ? "定位中..." : locationCity);
        vh.text_locationcity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(locationCity)) {
                    selectCity(locationCity);
                }
            }
        });
        //热门城市
        vh.li_hotcity.removeAllViews();
        for (HashMap<String, String> map : hotCityInfo) {
            final String city = map.get("city");
            TextView textView = (TextView) LayoutInflater.from(activity)
                    .inflate(R.layout.simple_listview_searchcity_item, vh.li_hotcity, false);
            textView.setText(city);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCity(city);
                }
            });
            vh.li_hotcity.addView(textView);
        }
    }

    private void selectCity(String city) {
        Intent intent = new Intent(activity, BuyTicketsActivity.class);
        intent.putExtra("city", city);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    private class VH extends RecyclerView.ViewHolder {
        TextView text_locationcity;
        LinearLayout li_hotcity;

        public VH(View itemView) {
            super(itemView);
            text_locationcity = (TextView) itemView.findViewById(R.id.text_locationcity);
            li_hotcity = (LinearLayout) itemView.findViewById(R.id.li_hotcity);
        }
    }
}
